/*
 * Holds two fixed second-based timestamps, kept as strings, for two question banks.
 */
package com.example.psygarden.utils;

/**
 * 题库更新的默认起始时间（秒），本地还没有更新记录时使用
 */
public class UrlConfigs {
	public static final String XIYAO_QUESTIOIN_DEFAULT_UPDATE_TIME = "1546501980";
	public static final String ZHONGYAO_QUESTIOIN_DEFAULT_UPDATE_TIME = "1546503453";
}
