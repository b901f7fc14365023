/*
 * Plain mutable record for one entry in an apply list: who applied (user id, nick name, image,
 * user type, verify flag, token), which apply and case it belongs to, and its status. Getters and
 * setters pass values straight through with no checks, so String fields stay null and the two int
 * fields stay 0 until set.
 */
package com.company.mokoo.bean;

public class ApplylistBean {

	private int is_verify;
	private String nick_name;
	private String apply_id;
	private String case_id;
	private String user_img;
	private String user_type;
	private String user_id;
	private int status;
	private String ry_token;
	public String getApply_id() {
		return apply_id;
	}
	public void setApply_id(String apply_id) {
		this.apply_id = apply_id;
	}
	public String getCase_id() {
		return case_id;
	}
	public void setCase_id(String case_id) {
		this.case_id = case_id;
	}
	public String getRy_token() {
		return ry_token;
	}
	public void setRy_token(String ry_token) {
		this.ry_token = ry_token;
	}
	public String getUser_type() {
		return user_type;
	}
	public void setUser_type(String user_type) {
		this.user_type = user_type;
	}


	public int getIs_verify() {
		return is_verify;
	}
	public void setIs_verify(int is_verify) {
		this.is_verify = is_verify;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getNick_name() {
		return nick_name;
	}
	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}
	public String getUser_img() {
		return user_img;
	}
	public void setUser_img(String user_img) {
		this.user_img = user_img;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
}
