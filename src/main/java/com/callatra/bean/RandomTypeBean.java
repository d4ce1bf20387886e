/*
 * Holds a single name string that is exposed only through a getter.
 */
package com.callatra.bean;

/**
 * 随机组题的题量或模式选项（question_num、pattern 的项）
 */
public class RandomTypeBean {
	private String name;

	public String getName() {
		return name;
	}
}
