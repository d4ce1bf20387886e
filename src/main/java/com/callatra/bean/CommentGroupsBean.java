/*
 * Holds one named group of comments: a name and its list of CommentListBean entries, both null
 * until their setters are called.
 */
package com.callatra.bean;

import java.util.List;

/**
 * 评论列表的一组（热门评论 / 最新评论）
 */
public class CommentGroupsBean {
	private String name;
	private List<CommentListBean> list;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<CommentListBean> getList() {
		return list;
	}

	public void setList(List<CommentListBean> list) {
		this.list = list;
	}
}
