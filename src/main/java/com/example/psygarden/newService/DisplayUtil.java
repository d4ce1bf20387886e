package com.example.psygarden.newService;

/**
 * 客服弹窗使用的显示工具，同 com.callatra.utils.DisplayUtil
 */
public class DisplayUtil extends com.callatra.utils.DisplayUtil {
}
