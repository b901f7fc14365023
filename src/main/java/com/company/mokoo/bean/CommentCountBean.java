package com.company.mokoo.bean;

/**
 * One comment on an event, with its author. is_verify is 0 when the author is not verified.
 */
public class CommentCountBean {
	private String user_id;
	private String user_type;
	private String user_img;
	private String nick_name;
	/**
	 * Stays 0, which means unverified, when nothing sets it.
	 */
	private int is_verify;
	private String content;
	private String time;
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
	public String getContent() {
		return content;
	}
	public String getTime() {
		return time;
	}
}
