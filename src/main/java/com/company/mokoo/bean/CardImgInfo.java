/*
 * Carries the five card image strings and a list of ModelInfo experiences. It is Serializable, so
 * it can be put in an Intent or Bundle.
 */
package com.company.mokoo.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The five images and the experiences shown on a model card.
 */
public class CardImgInfo implements Serializable {
	/**
	 * A fixed value lets a serialised copy still read back after the class changes.
	 */
	private static final long serialVersionUID = 1L;
	private String img1;
	private String img2;
	private String img3;
	private String img4;
	private String img5;
	private List<ModelInfo> jingli;
	public String getImg1() {
		return img1;
	}
	public String getImg2() {
		return img2;
	}
	public String getImg3() {
		return img3;
	}
	public String getImg4() {
		return img4;
	}
	public String getImg5() {
		return img5;
	}
	public List<ModelInfo> getJingli() {
		return jingli;
	}
}
