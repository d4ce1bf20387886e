/*
 * Only forwards to the parent parser, so results parse the same in both packages.
 */
package com.callatra.utils.pay;

/**
 * 支付宝支付结果（旧购买页使用），解析同 com.callatra.utils.PayResult
 */
public class PayResult extends com.callatra.utils.PayResult {

	public PayResult(String rawResult) {
		super(rawResult);
	}
}
