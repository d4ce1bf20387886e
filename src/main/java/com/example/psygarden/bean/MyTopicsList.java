/*
 * Parses the topics the user has posted, on top of the shared code and message result. Each item
 * carries the topic's counters and flags, and two helpers turn the flag strings into booleans.
 */
package com.example.psygarden.bean;

import android.text.TextUtils;

import java.util.List;

/**
 * 我发表的帖子（created、view_num 为数字字符串）
 */
public class MyTopicsList extends ResponseBase {
    private List<MyTopicsItem> data;

    public List<MyTopicsItem> getData() {
        return data;
    }

    public static class MyTopicsItem {
        private String topic_id;
        private String title;
        /**
         * A numeric string, like view_num.
         */
        private String created;
        private String bbs_cate_id;
        private String reply_num;
        private String view_num;
        private String is_img_topic;
        private String type;

        public String getTopic_id() {
            return topic_id;
        }

        public String getTitle() {
            return title;
        }

        public String getCreated() {
            return created;
        }

        public String getBbs_cate_id() {
            return bbs_cate_id;
        }

        public String getReply_num() {
            return reply_num;
        }

        public String getView_num() {
            return view_num;
        }

        /**
         * The only mutator, so a screen can update the view count it shows in place.
         */
        public void setView_num(String view_num) {
            this.view_num = view_num;
        }

        public boolean isImageTopic() {
            // TextUtils.equals tolerates null, so a missing is_img_topic reads as false instead of
            // throwing.
            return TextUtils.equals(is_img_topic, "1");
        }

        /** type "1" 为投票帖 */
        public boolean isVoteTopic() {
            return TextUtils.equals(type, "1");
        }
    }
}
