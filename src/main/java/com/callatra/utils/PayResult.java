/*
 * Parses key={value} pairs joined by semicolons and keeps only resultStatus and result; other keys
 * are ignored, and null or empty input leaves both fields null.
 */
package com.callatra.utils;

import android.text.TextUtils;

/**
 * 支付宝支付结果，原始串形如 resultStatus={9000};memo={...};result={...}
 * resultStatus：9000 支付成功，8000 等待确认，其他为失败
 */
public class PayResult {
	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		// Splitting on "};" removes the closing brace from each pair but the last:
		// "resultStatus={9000};result={ok}" gives "resultStatus={9000" and "result={ok}", whose
		// brace the check below trims.
		for (String resultParam : rawResult.split("\\};")) {
			int start = resultParam.indexOf("={");
			if (start < 0) {
				continue;
			}
			String key = resultParam.substring(0, start).trim();
			String value = resultParam.substring(start + 2);
			if (value.endsWith("}")) {
				value = value.substring(0, value.length() - 1);
			}
			if (key.equals("resultStatus")) {
				resultStatus = value;
			} else if (key.equals("result")) {
				result = value;
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
