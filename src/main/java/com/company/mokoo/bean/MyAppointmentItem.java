/*
 * Holds one appointment as read-only strings except status, the only field with a setter, so a
 * held item can take a new state without being rebuilt.
 */
package com.company.mokoo.bean;

/**
 * One appointment. type "2" is one made to the user; status "1" waiting, "2" accepted,
 * "3" refused.
 */
public class MyAppointmentItem {
	private String yue_id;
	private String type;
	private String status;
	private String date;
	private String time;
	private String nick_name;
	private String user_img;
	/**
	 * is_verify is an int here, while ModelBean and ShowTimeBean keep it as a string, so compare
	 * it as a number.
	 */
	private int is_verify;
	private String from_user_id;
	private String to_user_id;
	private String user_type;
	public String getYue_id() {
		return yue_id;
	}
	public String getType() {
		return type;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getDate() {
		return date;
	}
	public String getTime() {
		return time;
	}
	public String getNick_name() {
		return nick_name;
	}
	public String getUser_img() {
		return user_img;
	}
	public int getIs_verify() {
		return is_verify;
	}
	public String getFrom_user_id() {
		return from_user_id;
	}
	public String getTo_user_id() {
		return to_user_id;
	}
	public String getUser_type() {
		return user_type;
	}
}
