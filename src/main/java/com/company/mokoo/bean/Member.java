/*
 * Holds a member's account fields and model measurements as plain strings, with no parsing or
 * checking, so each getter returns exactly what was stored and null for anything never set.
 * Setters exist only for the id, the nick name and the model fields from sex to place. The other
 * fields (user_name, user_img, user_type, ry_token) can therefore change only through reflection
 * or deserialization.
 */
package com.company.mokoo.bean;

import java.io.Serializable;

/**
 * The logged-in member as the server answers a login or registration, and the model data
 * collected while registering.
 */
public class Member implements Serializable {
	/**
	 * Fixed at 1 so serialized members stay readable while the class changes compatibly; changing
	 * it makes existing serialized data fail to read back.
	 */
	private static final long serialVersionUID = 1L;
	private String user_id;
	private String user_name;
	private String nick_name;
	private String user_img;
	private String user_type;
	private String ry_token;
	private String user_sex;
	/**
	 * Measurements are text, so callers must parse them before comparing or computing, and an
	 * empty or non-numeric value passes through unchanged.
	 */
	private String user_height;
	private String user_weight;
	private String user_sanwei;
	private String user_foot;
	private String user_style;
	private String user_job;
	private String user_gj;
	private String user_place;
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getUser_name() {
		return user_name;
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
	public String getUser_type() {
		return user_type;
	}
	public String getRy_token() {
		return ry_token;
	}
	public String getUser_sex() {
		return user_sex;
	}
	public void setUser_sex(String user_sex) {
		this.user_sex = user_sex;
	}
	public String getUser_height() {
		return user_height;
	}
	public void setUser_height(String user_height) {
		this.user_height = user_height;
	}
	public String getUser_weight() {
		return user_weight;
	}
	public void setUser_weight(String user_weight) {
		this.user_weight = user_weight;
	}
	public String getUser_sanwei() {
		return user_sanwei;
	}
	public void setUser_sanwei(String user_sanwei) {
		this.user_sanwei = user_sanwei;
	}
	public String getUser_foot() {
		return user_foot;
	}
	public void setUser_foot(String user_foot) {
		this.user_foot = user_foot;
	}
	public String getUser_style() {
		return user_style;
	}
	public void setUser_style(String user_style) {
		this.user_style = user_style;
	}
	public String getUser_job() {
		return user_job;
	}
	public void setUser_job(String user_job) {
		this.user_job = user_job;
	}
	public String getUser_gj() {
		return user_gj;
	}
	public void setUser_gj(String user_gj) {
		this.user_gj = user_gj;
	}
	public String getUser_place() {
		return user_place;
	}
	public void setUser_place(String user_place) {
		this.user_place = user_place;
	}
}
