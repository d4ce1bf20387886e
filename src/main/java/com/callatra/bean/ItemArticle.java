package com.callatra.bean;

/**
 * 资讯头部的一篇文章（HeaderAdapter 只持有它们的列表）
 */
public class ItemArticle {
}
