/*
 * Holds one topic page response: TopicDetail carries the topic with its images, vote options, this
 * page's comments and hot comments, and Comment, CommentReply, Image and VoteOption are the nested
 * records. Gson fills them by field name, with selected_num the one renamed key. Nearly every
 * value stays a string; setters on the praise, vote, collect and count fields let callers change
 * those in place after parsing. myVotedOption is set only locally.
 */
package com.example.psygarden.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 话题详情：话题本身（图片、投票选项）及本页的评论和热门评论（created、add_time 为秒，计数为数字字符串）
 */
public class CircleTopicDetail extends ResponseBase {
    /**
     * The whole topic payload sits under the response's data key.
     */
    private TopicDetail data;

    public TopicDetail getData() {
        return data;
    }

    /**
     * Static nested, so it is created without a CircleTopicDetail instance.
     */
    public static class TopicDetail {
        private String id;
        private String bbs_cate_id;
        private String topic_label_id;
        private String user_id;
        private String title;
        private String content;
        private String sort_pos;
        private String is_stick;
        private String is_elite;
        private String is_img_topic;
        private String view_num;
        private String vote_num;
        private String reply_num;
        private String type;
        private String created;
        private String nickname;
        private String head_img;
        /**
         * is_praise, is_vote and is_collect are flags; only is_collect is read through a boolean
         * getter.
         */
        private String is_praise;
        private String praise_num;
        private String school_college;
        private String is_vote;
        private String is_collect;
        /**
         * Each image carries only a url.
         */
        private List<Image> img;
        private List<VoteOption> option;
        /**
         * comment and hot_comment use the same Comment record, including its typeitem and reply
         * fields.
         */
        private List<Comment> comment;
        private List<Comment> hot_comment;
        /**
         * transient, so Gson neither fills it from the response nor writes it out; it holds only
         * what setMyVotedOption gives it.
         */
        private transient MyPraisedOption myVotedOption;

        public String getId() {
            return id;
        }

        public String getBbs_cate_id() {
            return bbs_cate_id;
        }

        public String getTopic_label_id() {
            return topic_label_id;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getSort_pos() {
            return sort_pos;
        }

        public String getIs_stick() {
            return is_stick;
        }

        public String getIs_elite() {
            return is_elite;
        }

        public String getIs_img_topic() {
            return is_img_topic;
        }

        public String getView_num() {
            return view_num;
        }

        public String getVote_num() {
            return vote_num;
        }

        public void setVote_num(String vote_num) {
            this.vote_num = vote_num;
        }

        public String getReply_num() {
            return reply_num;
        }

        public String getType() {
            return type;
        }

        public String getCreated() {
            return created;
        }

        public String getNickname() {
            return nickname;
        }

        public String getHead_img() {
            return head_img;
        }

        public String getIs_praise() {
            return is_praise;
        }

        /**
         * The topic's praise flag and count are replaced as plain strings.
         */
        public void setIs_praise(String is_praise) {
            this.is_praise = is_praise;
        }

        public String getPraise_num() {
            return praise_num;
        }

        public void setPraise_num(String praise_num) {
            this.praise_num = praise_num;
        }

        public String getSchool_college() {
            return school_college;
        }

        public String getIs_vote() {
            return is_vote;
        }

        public void setIs_vote(String is_vote) {
            this.is_vote = is_vote;
        }

        public boolean isCollect() {
            // Null or any value but "1" reads as not collected; setCollect writes "1" or "0" back.
            return TextUtils.equals(is_collect, "1");
        }

        public void setCollect(boolean collect) {
            is_collect = collect ? "1" : "0";
        }

        public List<Image> getImg() {
            return img;
        }

        public List<VoteOption> getOption() {
            return option;
        }

        public List<Comment> getComment() {
            return comment;
        }

        public List<Comment> getHot_comment() {
            return hot_comment;
        }

        /** 本机刚投的选项 */
        public void setMyVotedOption(MyPraisedOption myVotedOption) {
            this.myVotedOption = myVotedOption;
        }

        /**
         * An inner class, not static: each one belongs to a TopicDetail and is made through it, as
         * detail.new MyPraisedOption(id, content). It keeps the chosen option's id and content.
         */
        public class MyPraisedOption {
            private final String id;
            private final String content;

            public MyPraisedOption(String id, String content) {
                this.id = id;
                this.content = content;
            }
        }
    }

    /** 一条评论；typeitem 为 "1" 时是列表中的分组标题（items 为标题文字），为 "0" 时是评论 */
    public static class Comment {
        private String comment_id;
        private String topic_id;
        private String bbs_cate_id;
        private String user_id;
        private String nickname;
        private String head_img;
        private String floor_num;
        private String school_college;
        private String created;
        private String content;
        private String praise_num;
        private String is_praise;
        private List<Image> img;
        /**
         * The comment being answered, held as a CommentReply with its own time field add_time.
         */
        private CommentReply reply;
        /**
         * typeitem and items are filled for title rows made by the public constructor, and
         * otherwise only if the response sends them.
         */
        private String typeitem;
        private String items;

        /**
         * No-argument constructor for records read from the response; it leaves every field at
         * null.
         */
        Comment() {
        }

        /**
         * Sets only typeitem and items, so every other getter on such a row returns null.
         */
        public Comment(String typeitem, String items) {
            this.typeitem = typeitem;
            this.items = items;
        }

        public String getComment_id() {
            return comment_id;
        }

        public String getTopic_id() {
            return topic_id;
        }

        public String getBbs_cate_id() {
            return bbs_cate_id;
        }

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

        public String getSchool_college() {
            return school_college;
        }

        public String getCreated() {
            return created;
        }

        public String getContent() {
            return content;
        }

        public String getPraise_num() {
            return praise_num;
        }

        /**
         * A comment's praise count and flag can be changed in place, like the topic's.
         */
        public void setPraise_num(String praise_num) {
            this.praise_num = praise_num;
        }

        public String getIs_praise() {
            return is_praise;
        }

        public void setIs_praise(String is_praise) {
            this.is_praise = is_praise;
        }

        public List<Image> getImg() {
            return img;
        }

        public CommentReply getReply() {
            return reply;
        }

        public String getTypeitem() {
            return typeitem;
        }

        /**
         * Lets a caller mark or unmark an existing comment as a title row.
         */
        public void setTypeitem(String typeitem) {
            this.typeitem = typeitem;
        }

        public String getItems() {
            return items;
        }
    }

    /** 评论所回复的那条 */
    public static class CommentReply {
        private String id;
        private String topic_id;
        private String bbs_cate_id;
        private String user_id;
        private String nickname;
        private String floor_num;
        private String school_college;
        /**
         * The reply's time is named add_time, not created as on topics and comments.
         */
        private String add_time;
        private String content;
        /**
         * Same Image record as topics and comments.
         */
        private List<Image> img;

        public String getId() {
            return id;
        }

        public String getTopic_id() {
            return topic_id;
        }

        public String getBbs_cate_id() {
            return bbs_cate_id;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getFloor_num() {
            return floor_num;
        }

        public String getSchool_college() {
            return school_college;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getContent() {
            return content;
        }

        public List<Image> getImg() {
            return img;
        }
    }

    public static class Image {
        /**
         * The image address as sent; it is handed out unchanged.
         */
        private String url;

        public String getUrl() {
            return url;
        }
    }

    /** 投票选项，selected_num 为已投票数 */
    public static class VoteOption {
        private String id;
        private String content;
        /**
         * Maps the JSON key selected_num onto the camel-case field; every other field matches its
         * key by name.
         */
        @SerializedName("selected_num")
        private String selectedNum;

        public String getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public String getSelectedNum() {
            return selectedNum;
        }

        /**
         * Takes a string like the parsed value, so a caller counting a vote formats it, e.g. "12"
         * to "13".
         */
        public void setSelectedNum(String selectedNum) {
            this.selectedNum = selectedNum;
        }
    }
}
