/*
 * Read-only mock-exam category. All four values are Strings, so started must be parsed into a
 * number before any time arithmetic.
 */
package com.callatra.bean;

/**
 * 模考分类（Exam/Exam/exam_category 的 data 项，Gson 按字段名解析）
 * started 为开通时间的秒数
 */
public class MockExamBean {
	private String id;
	private String name;
	private String start_time;
	private String started;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getStart_time() {
		return start_time;
	}

	public String getStarted() {
		return started;
	}
}
