package com.company.mokoo.bean;

/**
 * The extras of a push notification: type "1" an event (id is its case id), "2" an appointment.
 */
public class TuiSong {
	private String type;
	/**
	 * No setters: both values come only from the notification's extras.
	 */
	private String id;
	public String getType() {
		return type;
	}
	public String getId() {
		return id;
	}
}
