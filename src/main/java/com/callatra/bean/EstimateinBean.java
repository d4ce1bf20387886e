/*
 * Read-only holder for an estimate-exam session and the session after it, with id, name and start
 * and end values for each, plus the user's status, all as strings. The class has no setters or
 * constructor, so its fields are filled only by code that writes private fields directly;
 * otherwise every getter returns null.
 */
package com.callatra.bean;

/**
 * 估分考试的场次信息：本场与下一场的时间，user_status "1" 表示本场已考
 */
public class EstimateinBean {
	private String exam_id;
	private String exam_name;
	private String date_start;
	private String date_end;
	private String next_exam_id;
	private String next_exam_name;
	private String next_date_start;
	private String next_date_end;
	/**
	 * Kept as a String, so callers must compare it with equals rather than treat it as a number.
	 */
	private String user_status;

	public String getExam_id() {
		return exam_id;
	}

	public String getExam_name() {
		return exam_name;
	}

	public String getDate_start() {
		return date_start;
	}

	public String getDate_end() {
		return date_end;
	}

	public String getNext_exam_id() {
		return next_exam_id;
	}

	public String getNext_exam_name() {
		return next_exam_name;
	}

	public String getNext_date_start() {
		return next_date_start;
	}

	public String getNext_date_end() {
		return next_date_end;
	}

	public String getUser_status() {
		return user_status;
	}
}
