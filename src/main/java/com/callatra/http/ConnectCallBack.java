/*
 * Callback contract with start, success-with-text and failure notifications for HTTP calls.
 */
package com.callatra.http;

public interface ConnectCallBack {
	public void onStart();

	public void onSuccess(String result);

	public void onFaile(Exception e);

}
