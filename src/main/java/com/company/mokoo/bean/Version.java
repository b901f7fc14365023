package com.company.mokoo.bean;

/**
 * The server's answer on the app version: update_level "1" means no update.
 */
public class Version {
	private String update_level;
	/**
	 * Only used when update_level is not "1".
	 */
	private String update_url;
	public String getUpdate_level() {
		return update_level;
	}
	public String getUpdate_url() {
		return update_url;
	}
}
