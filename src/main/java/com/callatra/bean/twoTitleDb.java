/*
 * Holds one second-level entry of a question-bank list: its ids, name, count, year and unit, and
 * the ids of the questions in it. The setters store exactly what is passed, and the getters return
 * it. Nothing keeps total, the id array and topics consistent with one another.
 */
package com.callatra.bean;

import java.util.List;

/**
 * 题库列表的二级目录（章节或试卷单元），不入库
 */
public class twoTitleDb {
	private String cate_id;// 章节 id
	private String cate_p_id;
	private String cate_name;
	private String total;// 题数
	private String year;
	private String unit;// 试卷单元 U1..U4
	/**
	 * The setter and getter share this array without copying it. A caller that changes the
	 * returned array changes the bean's data as well.
	 */
	private long[] list_questionid;// 本目录下的题目 id
	/**
	 * This class offers no setter for this list, so it stays null unless something else assigns
	 * it.
	 */
	private List<QuestionInfoBean> topics;// 本目录下的题目

	public String getCate_id() {
		return cate_id;
	}

	public void setCate_id(String cate_id) {
		this.cate_id = cate_id;
	}

	public void setCate_p_id(String cate_p_id) {
		this.cate_p_id = cate_p_id;
	}

	public String getCate_name() {
		return cate_name;
	}

	public void setCate_name(String cate_name) {
		this.cate_name = cate_name;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public long[] getList_questionid() {
		return list_questionid;
	}

	public void setList_questionid(long[] list_questionid) {
		this.list_questionid = list_questionid;
	}

	public List<QuestionInfoBean> getTopics() {
		return topics;
	}
}
