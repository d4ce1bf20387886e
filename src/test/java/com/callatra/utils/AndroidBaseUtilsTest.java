package com.callatra.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The manifest, aapt and Robolectric wiring: the app reads its own versionCode and name. */
@RunWith(RobolectricTestRunner.class)
public class AndroidBaseUtilsTest {

    @Test
    public void readsTheManifestsVersion() throws Exception {
        assertEquals(1, AndroidBaseUtils.getAPPVersionCode(RuntimeEnvironment.getApplication()));
        assertEquals("1.0", AndroidBaseUtils.getAppVersion(RuntimeEnvironment.getApplication()));
    }
}
