package com.callatra.shop.bean;

/**
 * One goods review in CommodityEvaluationBean's list, as Gson reads it from the reply.
 */
public class CommentList {
	public String user_name;
	public String avatar;
	public String content;
	public String ctime;
}
