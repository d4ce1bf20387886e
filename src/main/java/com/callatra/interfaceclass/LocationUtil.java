/*
 * Callback that receives a location as province, city and district strings.
 */
package com.callatra.interfaceclass;

/**
 * 定位结果：省、市、区
 */
public interface LocationUtil {
	void LocalStr(String province, String city, String district);
}
