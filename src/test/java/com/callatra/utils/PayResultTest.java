/*
 * Checks that PayResult splits the raw Alipay result into key={value} parts.
 */
package com.callatra.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayResultTest {

    @Test
    public void parsesTheAlipayRawResult() {
        // The inner result holds '&', quotes, '+', '/' and '=', and it must come back unchanged.
        String result = "partner=\"2088\"&out_trade_no=\"A1\"&success=\"true\"&sign=\"ab+c/d==\"";
        PayResult paid = new com.callatra.utils.pay.PayResult(
                "resultStatus={9000};memo={处理成功};result={" + result + "}");
        assertEquals("9000", paid.getResultStatus());
        assertEquals(result, paid.getResult());

        // The keys come in a different order here, and the result braces are empty, which gives an
        // empty result rather than null.
        PayResult pending = new PayResult("result={};memo={};resultStatus={8000}");
        assertEquals("8000", pending.getResultStatus());
        assertEquals("", pending.getResult());

        // An empty input leaves the status null.
        assertNull(new PayResult("").getResultStatus());
    }
}
