package com.callatra.bean;

/**
 * An EventBus event named by its action (EventBusAction); subclasses carry the data.
 */
public class EventBasicBean {

	private String action;

	public EventBasicBean(String action) {
		this.action = action;
	}

	public String getAction() {
		return action;
	}
}
