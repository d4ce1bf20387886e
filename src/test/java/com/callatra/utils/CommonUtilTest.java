/*
 * Checks CommonUtil.isFastClick against Robolectric's controllable clock.
 */
package com.callatra.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilTest {

    @Test
    public void aTapSoonAfterTheLastIsFast() {
        // The clock moves a second ahead first so that the first tap is not counted as fast; then
        // a 100 ms gap counts as fast and a 600 ms gap does not.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        assertFalse(CommonUtil.isFastClick());
        ShadowSystemClock.advanceBy(Duration.ofMillis(100));
        assertTrue(CommonUtil.isFastClick());
        ShadowSystemClock.advanceBy(Duration.ofMillis(600));
        assertFalse(CommonUtil.isFastClick());
    }
}
