/*
 * Holds one chapter row: its id, its parent id, title, sort order and question_type.
 * SectionBeanDao maps these five fields to SECTION_BEAN in this order, with chapter_id as the
 * INTEGER PRIMARY KEY. That DAO builds new objects with the full constructor and refreshes
 * existing ones through the setters.
 */
package com.callatra.bean;

/**
 * A chapter of the question bank (chapter_parent_id "0" for a subject).
 */
public class SectionBean {

	private Long chapter_id;
	/**
	 * Kept as text while chapter_id is a Long, so matching a child to its parent needs a
	 * string-to-number conversion on one side.
	 */
	private String chapter_parent_id;
	private String title;
	private Long sort;
	private String question_type;

	public SectionBean() {
	}

	public SectionBean(Long chapter_id, String chapter_parent_id, String title, Long sort, String question_type) {
		this.chapter_id = chapter_id;
		this.chapter_parent_id = chapter_parent_id;
		this.title = title;
		this.sort = sort;
		this.question_type = question_type;
	}

	public Long getChapter_id() {
		return chapter_id;
	}

	public void setChapter_id(Long chapter_id) {
		this.chapter_id = chapter_id;
	}

	public String getChapter_parent_id() {
		return chapter_parent_id;
	}

	public void setChapter_parent_id(String chapter_parent_id) {
		this.chapter_parent_id = chapter_parent_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Long getSort() {
		return sort;
	}

	public void setSort(Long sort) {
		this.sort = sort;
	}

	public String getQuestion_type() {
		return question_type;
	}

	public void setQuestion_type(String question_type) {
		this.question_type = question_type;
	}
}
