package com.company.mokoo.bean;

import java.io.Serializable;

/**
 * One plan of a model's calendar: start is "yyyy-MM-dd HH:mm", end is "HH:mm";
 * status "1" means booked.
 */
public class DataListBean implements Serializable {
	/**
	 * Serializable, so plans can travel in Intent extras. The fixed id keeps stored copies
	 * readable.
	 */
	private static final long serialVersionUID = 1L;
	private String plan_id;
	private String content;
	private String start;
	private String end;
	private String status;
	public String getPlan_id() {
		return plan_id;
	}
	public String getContent() {
		return content;
	}
	public String getStart() {
		return start;
	}
	public String getEnd() {
		return end;
	}
	public String getStatus() {
		return status;
	}
}
