/*
 * Keeps the server's string fields; the collected flag stays "1" or "0", the form isCollect reads.
 */
package com.example.psygarden.bean;

import android.text.TextUtils;

/**
 * 圈子列表中的一个圈子：id、今日话题数、是否已关注（"1" 为已关注）；名称、封面等取自本地分类表
 */
public class CircleCategoryListBean {
    private String id;
    private String today_topic_num;
    private String is_collect;

    public String getId() {
        return id;
    }

    public String getToday_topic_num() {
        return today_topic_num;
    }

    public boolean isCollect() {
        // Null or any value but "1" reads as not collected.
        return TextUtils.equals(is_collect, "1");
    }

    public void setCollect(boolean isCollect) {
        is_collect = isCollect ? "1" : "0";
    }
}
