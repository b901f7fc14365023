package com.company.mokoo.bean;

/**
 * A place from the map search: its name and street address.
 */
public class Address {
	/**
	 * Plain holder, filled through the setters.
	 */
	private String name;
	private String addr;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getAddr() {
		return addr;
	}
	public void setAddr(String addr) {
		this.addr = addr;
	}
}
