/*
 * Holds one of the user's own questions with its answer and the two time strings, plus the nested
 * teacher record it was asked of; no field has a setter, so values come only from Gson.
 */
package com.callatra.bean;

import java.io.Serializable;

/**
 * 我的提问（Faq/index/get_question_by_user_id 的 data 项，Gson），faq 为所问的老师
 */
public class AskBarMyPublishBean implements Serializable {
	private String question_content;
	private String answer_content;
	private String ctime_str;
	private String actime_str;
	private AskBarListBean faq;

	public String getQuestion_content() {
		return question_content;
	}

	public String getAnswer_content() {
		return answer_content;
	}

	public String getCtime_str() {
		return ctime_str;
	}

	public String getActime_str() {
		return actime_str;
	}

	public AskBarListBean getFaq() {
		return faq;
	}
}
