/*
 * Holds one year's group of questions: a year label, a total kept as a string, and the list of
 * QuestionInfoBean topics. Each field stays null until its setter is called.
 */
package com.callatra.bean;

import java.util.List;

/**
 * 历年真题的一年：题数与该年的题目
 */
public class QuestionYearBean {
	private String year;
	private String total;
	private List<QuestionInfoBean> topics;

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public List<QuestionInfoBean> getTopics() {
		return topics;
	}

	public void setTopics(List<QuestionInfoBean> topics) {
		this.topics = topics;
	}
}
