/*
 * Holds an article list and an activity, with no methods using them.
 */
package com.callatra.adapter;

import android.app.Activity;

import com.callatra.bean.ItemArticle;

import java.util.List;

public class HeaderAdapter {
	private static final String LOG = "NEWS_LOG";
	private List<ItemArticle> articles;
	private Activity context;

	
}
