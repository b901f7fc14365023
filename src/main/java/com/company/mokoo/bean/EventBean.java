/*
 * Holds one event's fields under the server's JSON key names. is_verify and is_zan are numbers;
 * the other values are strings, including the counts and the price. It is Serializable, so it can
 * travel in an Intent or Bundle. Only is_zan, apply_count, good_count and type have setters, so a
 * screen can change those four in place.
 */
package com.company.mokoo.bean;

import java.io.Serializable;

/**
 * An event (case) as the server sends it. is_zan is 1 when the user liked it, status "2"
 * means ended, type "0" opens it on its sign-ups.
 */
public class EventBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String case_id;
	private String user_id;
	private String user_type;
	private String user_img;
	private String nick_name;
	private int is_verify;
	private int is_zan;
	private String title;
	private String case_desc;
	private String time;
	private String start;
	private String end;
	private String address;
	private String price;
	private String need_count;
	private String apply_count;
	private String comment_count;
	/**
	 * Counts arrive as strings. A screen that changes one must parse it and write a string back
	 * through the setter, for example turning "4" into "5".
	 */
	private String good_count;
	private String status;
	private String type;
	public String getCase_id() {
		return case_id;
	}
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
	public int getIs_zan() {
		return is_zan;
	}
	public void setIs_zan(int is_zan) {
		this.is_zan = is_zan;
	}
	public String getTitle() {
		return title;
	}
	public String getCase_desc() {
		return case_desc;
	}
	public String getTime() {
		return time;
	}
	public String getStart() {
		return start;
	}
	public String getEnd() {
		return end;
	}
	public String getAddress() {
		return address;
	}
	public String getPrice() {
		return price;
	}
	public String getNeed_count() {
		return need_count;
	}
	public String getApply_count() {
		return apply_count;
	}
	public void setApply_count(String apply_count) {
		this.apply_count = apply_count;
	}
	public String getComment_count() {
		return comment_count;
	}
	public String getGood_count() {
		return good_count;
	}
	public void setGood_count(String good_count) {
		this.good_count = good_count;
	}
	public String getStatus() {
		return status;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
}
