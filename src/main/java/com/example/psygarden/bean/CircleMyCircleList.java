/*
 * Gson response model for a user's circles. It holds three lists of HeadItem circles, read from
 * the kaoyan, zige and shenghuo keys, and a list of ListItem records read from record. HeadItem
 * keeps a "1"/"0" collected flag, and ListItem formats its time when the time is read.
 */
package com.example.psygarden.bean;

import android.text.TextUtils;

import com.example.psygarden.utils.StringUtil;

import java.util.List;

public class CircleMyCircleList extends ResponseBase {
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        private List<HeadItem> kaoyan;
        private List<HeadItem> zige;
        private List<HeadItem> shenghuo;
        private List<ListItem> record;

        public List<HeadItem> getKaoyan() {
            return kaoyan;
        }

        public List<HeadItem> getZige() {
            return zige;
        }

        public List<HeadItem> getShenghuo() {
            return shenghuo;
        }

        public List<ListItem> getRecord() {
            return record;
        }

        public class HeadItem {
            /**
             * ID
             */
            private String bbs_cate_id;
            private String user_id;
            private String cover;
            private String parent_cate;
            private String name;
            private String description;
            private String today_topic_num;
            /**
             * With no SerializedName annotation, this field matches the JSON key isCollect
             * exactly, unlike the is_collect key used by the other circle models.
             */
            private String isCollect;

            public void setCollect(boolean isCollect) {
                if (isCollect)
                    this.isCollect = "1";
                else
                    this.isCollect = "0";
            }

            /**
             * A missing flag counts as collected. A null flag is overwritten with "1" before the
             * check, so the first call changes the stored state. For example, an item with no flag
             * reports true and then keeps "1".
             */
            public boolean isCollect() {
                if (isCollect == null)
                    isCollect = "1";
                return TextUtils.equals("1", isCollect);
            }

            public String getBbs_cate_id() {
                return bbs_cate_id;
            }

            public String getUser_id() {
                return user_id;
            }

            public String getCover() {
                return cover;
            }

            public String getParent_cate() {
                return parent_cate;
            }

            public String getName() {
                return name;
            }

            public String getDescription() {
                return description;
            }

            public String getToday_topic_num() {
                return today_topic_num;
            }
        }

        public class ListItem {
            private String record_id;
            private String title;
            private String name;
            private String time;
            private String topic_id;
            private String bbs_cate_id;

            /**
             * time holds a numeric timestamp string, and parsing and formatting run again on each
             * call. On any exception, such as a null or non-numeric value, the raw string is
             * returned unchanged, so null gives null.
             */
            public String getTime() {
                try {
                    return StringUtil.formatDateTime(Long.parseLong(time));
                } catch (Exception e) {
                    return time;
                }
            }

            public String getName() {
                return name;
            }

            public String getTitle() {
                return title;
            }

            public String getRecord_id() {
                return record_id;
            }

            public String getTopic_id() {
                return topic_id;
            }

            public String getBbs_cate_id() {
                return bbs_cate_id;
            }
        }
    }


}
