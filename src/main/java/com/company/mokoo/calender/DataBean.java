package com.company.mokoo.calender;

/**
 * A marked day of the calendar: date is "yyyy-MM-dd", type the kind of mark.
 */
public class DataBean {
	private String date;
	/**
	 * KCalendar draws type "2" as a blue dot and any other type as a red one.
	 */
	private String type;
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
}
