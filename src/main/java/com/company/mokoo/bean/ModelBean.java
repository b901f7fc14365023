package com.company.mokoo.bean;

/**
 * A member in a list (models on the home page, fans, follows, friends). is_verify and
 * is_follow are "1" for yes; width and height are the size of model_img.
 */
public class ModelBean {
	private String user_id;
	private String user_type;
	private String user_img;
	private String nick_name;
	/**
	 * Both flags are Strings that mean yes only when "1", so a numeric or boolean comparison never
	 * matches.
	 */
	private String is_verify;
	private String sign;
	private String is_follow;
	private String city;
	private String card_id;
	private String model_img;
	/**
	 * 0 when the answer has no size, so a width/height ratio would divide by zero.
	 */
	private int width;
	private int height;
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
	public String getIs_verify() {
		return is_verify;
	}
	public String getSign() {
		return sign;
	}
	public String getIs_follow() {
		return is_follow;
	}
	/**
	 * The only setter, so is_follow is the one field a list can change in place after loading.
	 */
	public void setIs_follow(String is_follow) {
		this.is_follow = is_follow;
	}
	public String getCity() {
		return city;
	}
	public String getCard_id() {
		return card_id;
	}
	public String getModel_img() {
		return model_img;
	}
	public int getWidth() {
		return width;
	}
	public int getHeight() {
		return height;
	}
}
