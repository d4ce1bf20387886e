/*
 * Carries one topic row of a circle's list, with every field kept as the string it was received
 * as. view_num is the only field with a setter, so it is the only one that can change after
 * parsing. There are no boolean helpers here, so callers compare the flag strings themselves.
 */
package com.example.psygarden.bean;

/**
 * 话题列表中的一个话题（updated、view_num 为数字字符串，type "1" 为投票帖）
 */
public class CircleTopicListBean {
    private String id;
    private String title;
    private String head_img;
    private String nickname;
    /**
     * A numeric string, not a number; callers parse it before doing any date arithmetic.
     */
    private String updated;
    private String bbs_cate_id;
    private String topic_label_id;
    private String reply_num;
    private String view_num;
    /**
     * is_elite, is_stick and is_img_topic are raw flag strings; a missing field stays null.
     */
    private String is_elite;
    private String is_stick;
    private String type;
    private String is_img_topic;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getHead_img() {
        return head_img;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUpdated() {
        return updated;
    }

    public String getBbs_cate_id() {
        return bbs_cate_id;
    }

    public String getTopic_label_id() {
        return topic_label_id;
    }

    public String getReply_num() {
        return reply_num;
    }

    public String getView_num() {
        return view_num;
    }

    /**
     * Lets the shown view count be replaced in place, for example after the topic has been opened,
     * without reloading the list.
     */
    public void setView_num(String view_num) {
        this.view_num = view_num;
    }

    public String getIs_elite() {
        return is_elite;
    }

    public String getIs_stick() {
        return is_stick;
    }

    public String getType() {
        return type;
    }

    public String getIs_img_topic() {
        return is_img_topic;
    }
}
