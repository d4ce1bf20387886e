package com.callatra.bean;

/**
 * 排行页的目标院校（页面只声明了列表，未使用）
 */
public class TargetInstitutionsBean {
}
