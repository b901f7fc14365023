package com.company.mokoo.bean;

/**
 * One member who liked an event. is_verify is 0 when the member is not verified.
 */
public class GoodCountBean {
	private String user_id;
	private String user_type;
	private String user_img;
	private String nick_name;
	/**
	 * An int here, while ModelBean and ShowTimeBean hold is_verify as a String, so compare with 0,
	 * not "0".
	 */
	private int is_verify;
	public String getUser_id() {
		return user_id;
	}
	public String getUser_type() {
		return user_type;
	}
	public String getUser_img() {
		return user_img;
	}
	public String getNick_name() {
		return nick_name;
	}
	public int getIs_verify() {
		return is_verify;
	}
}
