/*
 * Public string fields describing a live room. is_book and buy_number start as "0", while the
 * other fields stay null until assigned.
 */
package com.callatra.bean;

public class LiveVedioRoomBean {
	public String service_id;
	public String room_id;
	public String name;
	public String creator;
	public String thumb;
	public String announcement;
	public String is_book = "0";
	public String buy_number = "0";
	public String status;
	public String start_time;
	public String started;
	public String end_time;
	public String ended;
	public String app_type;

}
