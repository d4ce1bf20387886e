package com.callatra.bean;

/**
 * 随机组题的题目分类（RandQuestion/Cate/index 的 cate_list 项）
 */
public class RandomCateListBean {
	private String title;

	public String getTitle() {
		return title;
	}
}
