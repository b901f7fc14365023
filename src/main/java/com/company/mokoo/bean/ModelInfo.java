/*
 * Carries one member's profile as strings for display. Many fields come in pairs of a code and its
 * readable text, such as style and style_name or country and country_name. The jingli list nests
 * more ModelInfo objects, so one class serves both the profile and each entry within it. There are
 * only getters, so values arrive through reflection or deserialization, and any field the source
 * lacks stays null.
 */
package com.company.mokoo.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A member's profile and model data. The same class holds one experience (jingli: jl_id,
 * type, desc) and one model card (card_id, img_url, width, height).
 */
public class ModelInfo implements Serializable {
	/**
	 * Uses the same fixed serialization version as the other serializable beans in this package.
	 */
	private static final long serialVersionUID = 1L;
	private String user_id;
	private String user_img;
	private String nick_name;
	private String sex;
	private String sign;
	private String is_verify;
	private String is_follow;
	/**
	 * Counts and body measures are strings, so a caller that needs numbers must parse them and
	 * handle null or empty text.
	 */
	private String follow_count;
	private String fans_count;
	private String address;
	private String address_name;
	private String height;
	private String weight;
	private String three_size;
	private String shoe_size;
	private String shoulder;
	private String legs;
	private String company;
	private String style;
	private String style_name;
	private String work_type;
	private String work_type_name;
	private String country;
	private String country_name;
	private String hair;
	private String hair_name;
	private String color;
	private String color_name;
	private String eye;
	private String eye_name;
	private String language;
	private String language_name;
	private String price;
	private String price_name;
	/**
	 * Recursive: entries are ModelInfo too. getJingli returns this very list, so changes made
	 * through it alter this object.
	 */
	private List<ModelInfo> jingli;
	private String jl_id;
	private String type;
	private String desc;
	private String card_id;
	private String img_url;
	/**
	 * Width is text here, unlike the int width of ModelBean, so it must be parsed before computing
	 * a size or an aspect ratio.
	 */
	private String width;
	public String getUser_id() {
		return user_id;
	}
	public String getUser_img() {
		return user_img;
	}
	public String getNick_name() {
		return nick_name;
	}
	public String getSex() {
		return sex;
	}
	public String getSign() {
		return sign;
	}
	public String getIs_verify() {
		return is_verify;
	}
	public String getIs_follow() {
		return is_follow;
	}
	public String getFollow_count() {
		return follow_count;
	}
	public String getFans_count() {
		return fans_count;
	}
	public String getAddress() {
		return address;
	}
	public String getAddress_name() {
		return address_name;
	}
	public String getHeight() {
		return height;
	}
	public String getWeight() {
		return weight;
	}
	public String getThree_size() {
		return three_size;
	}
	public String getShoe_size() {
		return shoe_size;
	}
	public String getShoulder() {
		return shoulder;
	}
	public String getLegs() {
		return legs;
	}
	public String getCompany() {
		return company;
	}
	public String getStyle() {
		return style;
	}
	public String getStyle_name() {
		return style_name;
	}
	public String getWork_type() {
		return work_type;
	}
	public String getWork_type_name() {
		return work_type_name;
	}
	public String getCountry() {
		return country;
	}
	public String getCountry_name() {
		return country_name;
	}
	public String getHair() {
		return hair;
	}
	public String getHair_name() {
		return hair_name;
	}
	public String getColor() {
		return color;
	}
	public String getColor_name() {
		return color_name;
	}
	public String getEye() {
		return eye;
	}
	public String getEye_name() {
		return eye_name;
	}
	public String getLanguage() {
		return language;
	}
	public String getLanguage_name() {
		return language_name;
	}
	public String getPrice() {
		return price;
	}
	public String getPrice_name() {
		return price_name;
	}
	public List<ModelInfo> getJingli() {
		return jingli;
	}
	public String getjl_id() {
		return jl_id;
	}
	public String getType() {
		return type;
	}
	public String getDesc() {
		return desc;
	}
	public String getCard_id() {
		return card_id;
	}
	public String getImg_url() {
		return img_url;
	}
	public String getWidth() {
		return width;
	}
}
