/*
 * Describes one mock exam as Gson parses it, with counts, scores and times all kept as strings and
 * the share fields filled for exams that sharing can unlock. Only is_unlock has a setter, so an
 * exam's lock state can be updated in place after parsing.
 */
package com.callatra.bean;

/**
 * 一场模考（Exam/Exam/exam 的 data 项，Gson 按字段名解析）
 * is_unlock "0" 未解锁；service_id 非 "0"/"" 时需购买；share_type 非 "0" 时可分享解锁
 */
public class CeshiBean {
	private String exam_id;
	private String name;
	private String type;
	private String exam_time;
	private String date_end;
	/**
	 * The four cache_ values arrive as strings; parse them before any sum or comparison, and
	 * expect null when the reply omits a key.
	 */
	private String cache_user_num;
	private String cache_avg_score;
	private String cache_topic_num;
	private String cache_total_score;
	/**
	 * Also a string, so an empty or missing score must be told apart from a real value before
	 * parsing.
	 */
	private String score;
	private String is_unlock;
	/**
	 * Readable both directly, as a public field, and through getService_id; both give the same
	 * value.
	 */
	public String service_id;
	private String share_type;
	private String share_title;
	private String share_button;
	private String share_desc;
	private String share_url;

	public String getExam_id() {
		return exam_id;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getExam_time() {
		return exam_time;
	}

	public String getDate_end() {
		return date_end;
	}

	public String getCache_user_num() {
		return cache_user_num;
	}

	public String getCache_avg_score() {
		return cache_avg_score;
	}

	public String getCache_topic_num() {
		return cache_topic_num;
	}

	public String getCache_total_score() {
		return cache_total_score;
	}

	public String getScore() {
		return score;
	}

	public String getIs_unlock() {
		return is_unlock;
	}

	public void setIs_unlock(String is_unlock) {
		this.is_unlock = is_unlock;
	}

	public String getService_id() {
		return service_id;
	}

	public String getShare_type() {
		return share_type;
	}

	public String getShare_title() {
		return share_title;
	}

	public String getShare_button() {
		return share_button;
	}

	public String getShare_desc() {
		return share_desc;
	}

	public String getShare_url() {
		return share_url;
	}
}
