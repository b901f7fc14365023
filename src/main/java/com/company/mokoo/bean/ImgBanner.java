package com.company.mokoo.bean;

/**
 * One banner image of the home page.
 */
public class ImgBanner {
	/**
	 * Never assigned in this class, so it stays null unless filled reflectively.
	 */
	private String img_url;
	public String getImg_url() {
		return img_url;
	}
}
