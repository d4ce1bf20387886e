/*
 * Gson response model that holds a list of ChanceItem circles, each with a name, description,
 * cover image, today's topic count and a collected flag.
 */
package com.example.psygarden.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CircleChanceList extends ResponseBase{
    private List<ChanceItem> data;

    public List<ChanceItem> getData() {
        return data;
    }

    public class ChanceItem {
        private String id;

        /**名字*/
        private String name;

        private String description;

        /**图片*/
        private String cover;

        /**今日话题数字*/
        @SerializedName("today_topic_num")
        private String todayTopicNum;

        /**
         * The server sends the collected flag as a string. Only "1" counts as collected, so null
         * or any other value reads as not collected in isCollect().
         */
        @SerializedName("is_collect")
        private String isCollect;

        /**
         * Writes the flag back in the same "1"/"0" form, so isCollect() and getIsCollect() stay
         * consistent.
         */
        public void setCollect(boolean isCollect) {
            if(isCollect)
            this.isCollect = "1";
            else
                this.isCollect = "0";
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getCover() {
            return cover;
        }

        public String getIsCollect() {
            return isCollect;
        }

        public String getTodayTopicNum() {
            return todayTopicNum;
        }

        public boolean isCollect(){
            return TextUtils.equals(isCollect, "1");
        }
    }
}
