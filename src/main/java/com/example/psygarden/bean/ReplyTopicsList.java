/*
 * Parses a list of replies on top of the shared code and message result. Each item is one reply,
 * with its author, floor, time and text, plus the title, topic id and circle id of the topic it
 * belongs to. It may also carry the earlier reply that it answers.
 */
package com.example.psygarden.bean;

import java.util.List;

/**
 * 我的回复 / 回复我的：每条回复及其所在帖子，reply 为被回复的那条
 */
public class ReplyTopicsList extends ResponseBase {
    private List<ReplyTopicItem> data;

    public List<ReplyTopicItem> getData() {
        return data;
    }

    /**
     * The topic_id and bbs_cate_id fields together identify which topic, and in which circle, the
     * reply sits.
     */
    public static class ReplyTopicItem {
        private String user_id;
        private String nickname;
        private String head_img;
        /**
         * The floor number is kept as a string, exactly as it was received.
         */
        private String floor_num;
        private String created;
        private String content;
        private String title;
        private String topic_id;
        private String bbs_cate_id;
        /**
         * The reply this one answers; it stays null when the response has no nested reply, so
         * callers check before reading it.
         */
        private ReplyTopicItemReply reply;

        public String getUser_id() {
            return user_id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getHead_img() {
            return head_img;
        }

        public String getFloor_num() {
            return floor_num;
        }

        public String getCreated() {
            return created;
        }

        public String getContent() {
            return content;
        }

        public String getTitle() {
            return title;
        }

        public String getTopic_id() {
            return topic_id;
        }

        public String getBbs_cate_id() {
            return bbs_cate_id;
        }

        public ReplyTopicItemReply getReply() {
            return reply;
        }
    }

    /**
     * Holds the answered reply. It names its time add_time instead of created, so the two times
     * come from differently named fields.
     */
    public static class ReplyTopicItemReply {
        private String nickname;
        private String floor_num;
        private String add_time;
        private String content;

        public String getNickname() {
            return nickname;
        }

        public String getFloor_num() {
            return floor_num;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getContent() {
            return content;
        }
    }
}
