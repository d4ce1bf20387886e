/*
 * Parses the topics the user has collected, on top of the shared code and message result. Each
 * item keeps only the topic id, its title and the circle id it belongs to.
 */
package com.example.psygarden.bean;

import java.util.List;

/**
 * 我收藏的帖子
 */
public class MyCollectList extends ResponseBase {
    /**
     * There is no setter, so this is null unless the parser fills the field; check isError()
     * before reading it.
     */
    private List<MyCollectItem> data;

    public List<MyCollectItem> getData() {
        return data;
    }

    public static class MyCollectItem {
        private String topic_id;
        private String title;
        private String bbs_cate_id;

        public String getTopic_id() {
            return topic_id;
        }

        public String getTitle() {
            return title;
        }

        public String getBbs_cate_id() {
            return bbs_cate_id;
        }
    }
}
