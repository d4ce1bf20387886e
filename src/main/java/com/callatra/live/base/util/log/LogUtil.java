package com.callatra.live.base.util.log;

import com.callatra.utils.LogUtils;

/**
 * 直播模块的日志，同 com.callatra.utils.LogUtils
 */
public class LogUtil extends LogUtils {
}
