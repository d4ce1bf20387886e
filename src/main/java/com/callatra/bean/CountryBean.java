/*
 * Read-only row of four strings; with no setters or constructor arguments, each getter returns
 * null until the fields are filled outside these methods.
 */
package com.callatra.bean;

/**
 * 模考排行的一行（Exam/Statistics/rank 的 a1 项）
 */
public class CountryBean {
	private String head_img;
	private String nickname;
	private String score;
	private String rank;

	public String getHead_img() {
		return head_img;
	}

	public String getNickname() {
		return nickname;
	}

	public String getScore() {
		return score;
	}

	public String getRank() {
		return rank;
	}
}
