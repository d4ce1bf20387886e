/*
 * Holds per-chapter answer statistics as public String fields that all start as "0". A nested type
 * with the same fields holds the sub-chapters in son.
 */
package com.callatra.bean;

import java.util.List;

public class StatisticsSubjectBean {
public String chapter_id="0";
public String title="0";
public String parent_id="0";
public String person_total="0";
public String person_right="0";
public String person_percent="0";
public String diff="0";
public String is_warning="0";
public String total="0";
public String right="0";
public String percent="0";
public String diff_percent="0";
/**
 * Null until assigned. The nested type has no son list of its own, so the tree stops at two
 * levels.
 */
public List<StatisticsSubjectChildBean> son;
public static class StatisticsSubjectChildBean {
	public String chapter_id="0";
	public String title="0";
	public String parent_id="0";
	public String person_total="0";
	public String person_right="0";
	public String person_percent="0";
	public String diff="0";
	public String is_warning="0";
	public String total="0";
	public String right="0";
	public String percent="0";
	public String diff_percent="0";
	
}
}
