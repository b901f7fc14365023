/*
 * Holds two separate string settings, apply and yue, each null until its setter runs.
 */
package com.company.mokoo.bean;

public class GetSet {
	
	private String apply_set;
	
	private String yue_set;

	public String getYue_set() {
		return yue_set;
	}

	public void setYue_set(String yue_set) {
		this.yue_set = yue_set;
	}

	public String getApply_set() {
		return apply_set;
	}

	public void setApply_set(String apply_set) {
		this.apply_set = apply_set;
	}
	
	
	
}
