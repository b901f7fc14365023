package com.company.mokoo.bean;

import java.io.Serializable;

/**
 * One image of a show with its size in pixels.
 */
public class ImgShowList implements Serializable {
	private static final long serialVersionUID = 1L;
	private String url;
	/**
	 * Pixel size of the image at url. It is 0 when never filled, as int fields default to 0.
	 */
	private int width;
	private int height;
	public String getUrl() {
		return url;
	}
	public int getWidth() {
		return width;
	}
	public int getHeight() {
		return height;
	}
}
