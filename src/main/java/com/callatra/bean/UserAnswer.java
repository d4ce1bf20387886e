/*
 * Groups two maps keyed by a Long id: full answer records and the selected answer text. Both are
 * null until set.
 */
package com.callatra.bean;

import java.io.Serializable;
import java.util.Map;

public class UserAnswer implements Serializable{
	/**
	 * Package-private, so other classes in com.callatra.bean can reach the maps directly without
	 * the accessors.
	 */
	Map<Long,UserAnserBean> userAnser;
	Map<Long,String> userSelectAnser;
	public Map<Long, UserAnserBean> getUserAnser() {
		return userAnser;
	}
	public void setUserAnser(Map<Long, UserAnserBean> userAnser) {
		this.userAnser = userAnser;
	}
	public Map<Long, String> getUserSelectAnser() {
		return userSelectAnser;
	}
	public void setUserSelectAnser(Map<Long, String> userSelectAnser) {
		this.userSelectAnser = userSelectAnser;
	}
	
}
