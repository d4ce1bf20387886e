/*
 * Records one question's chosen answer, a correctness flag and the correct answer as a
 * Serializable value.
 */
package com.callatra.bean;

import java.io.Serializable;

public class UserAnserBean implements Serializable{
	private String anser;//已经选择的答案
	/**
	 * An int flag that is 0 until set.
	 */
	private int isRight;//是否正确
	private String rightAnser;//正确答案
	public String getAnser() {
		return anser;
	}
	public void setAnser(String anser) {
		this.anser = anser;
	}
	public int getIsRight() {
		return isRight;
	}
	public void setIsRight(int isRight) {
		this.isRight = isRight;
	}
	public String getRightAnser() {
		return rightAnser;
	}
	public void setRightAnser(String rightAnser) {
		this.rightAnser = rightAnser;
	}
	
}
