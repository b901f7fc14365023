/*
 * Describes one show and its author for display; all counts and flags are strings, except show_id,
 * which is an int, and imglist, which is a list of sized images.
 */
package com.company.mokoo.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A show (a post with images) and its author. is_zan is "1" when the user liked it.
 */
public class ShowTimeBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private int show_id;
	private String user_id;
	private String user_type;
	private String user_img;
	private String nick_name;
	private String is_verify;
	private String time;
	private String title;
	/**
	 * good_count and comment_count are text, so parse them before adding or subtracting, and
	 * expect null when they are absent.
	 */
	private String good_count;
	private String comment_count;
	private String address;
	private String is_zan;
	/**
	 * getImglist returns this list itself, so edits made through it change this show; it may be
	 * null.
	 */
	private List<ImgShowList> imglist;
	public int getShow_id() {
		return show_id;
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
	public String getIs_verify() {
		return is_verify;
	}
	public String getTime() {
		return time;
	}
	public String getTitle() {
		return title;
	}
	public String getGood_count() {
		return good_count;
	}
	public String getComment_count() {
		return comment_count;
	}
	public String getAddress() {
		return address;
	}
	public String getIs_zan() {
		return is_zan;
	}
	public List<ImgShowList> getImglist() {
		return imglist;
	}
}
