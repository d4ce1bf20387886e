package com.callatra.live.base.util.string;

/**
 * 直播模块的 MD5，同 com.callatra.utils.MD5
 */
public class MD5 extends com.callatra.utils.MD5 {
}
