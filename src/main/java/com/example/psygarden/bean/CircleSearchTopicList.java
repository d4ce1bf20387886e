/*
 * Holds one topic search response: data lists the hits, and each TopicItem keeps ids, counts, time
 * and flags as the strings the server sent. view_num is the only field a caller can replace after
 * parsing.
 */
package com.example.psygarden.bean;

import android.text.TextUtils;

import java.util.List;

/**
 * 话题搜索结果（created、view_num 为数字字符串）
 */
public class CircleSearchTopicList extends ResponseBase {
    private List<TopicItem> data;

    public List<TopicItem> getData() {
        return data;
    }

    /**
     * Static nested, so it is created without a CircleSearchTopicList instance.
     */
    public static class TopicItem {
        private String topic_id;
        private String title;
        private String head_img;
        private String nickname;
        private String created;
        private String bbs_cate_id;
        private String topic_label_id;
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

        public String getHead_img() {
            return head_img;
        }

        public String getNickname() {
            return nickname;
        }

        public String getCreated() {
            return created;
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
         * Takes a string like the parsed value, so a caller bumping the count formats it, e.g.
         * "40" to "41".
         */
        public void setView_num(String view_num) {
            this.view_num = view_num;
        }

        public String getIs_img_topic() {
            return is_img_topic;
        }

        /** type "1" 为投票帖 */
        public boolean isVoteTopic() {
            // Null or any type but "1" is an ordinary topic.
            return TextUtils.equals(type, "1");
        }
    }
}
