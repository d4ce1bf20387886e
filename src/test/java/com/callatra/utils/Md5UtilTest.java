/*
 * Checks that Md5Util.MD5Encode gives the lower-case hex MD5 of a string's UTF-8 bytes, and that
 * MD5.getStringMD5 agrees on "abc".
 */
package com.callatra.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class Md5UtilTest {

    @Test
    public void givesTheLowerCaseHexDigestOfTheUtf8Bytes() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Util.MD5Encode("abc"));
        assertEquals("2824d8f9dc08358ea3b96e054f148985", Md5Util.MD5Encode("药师"));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5.getStringMD5("abc"));
    }
}
