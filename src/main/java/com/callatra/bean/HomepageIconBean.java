package com.callatra.bean;

/**首页的图标数据
 */
public class HomepageIconBean {

	/**
	 * Public fields with no setters or checks; each one is null until assigned.
	 */
	public String id;//活动的id

	public String title;//活动的标题

	public String url;//服务的数据

	public String img_url;//图标的地址

}
