/*
 * Public-field data holder for one course-page ad: id, title, image, two links.
 */
package com.callatra.bean;

/**
 *课程页广告
 */
public class CourseAdBean {

	public String ad_id;

	public String title;

	public String img_url;

	public String ios_url;

	public String and_url;

}
