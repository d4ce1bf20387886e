/*
 * Gson response model whose data holds two lists: top, made of category circles, and bottom, made
 * of school circles. Both item types carry a "1"/"0" collected flag with a boolean reader and a
 * setter. School items sort by the tone-numbered pinyin of their names, so a sorted list follows
 * the reading of each name and not its character codes.
 */
package com.example.psygarden.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;

public class CircleKaoyanList extends ResponseBase {
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        /**
         * Gson leaves these lists null when their keys are missing from the response.
         */
        private List<CateItem> top;
        private List<SchoolItem> bottom;

        public List<CateItem> getTop() {
            return top;
        }

        public List<SchoolItem> getBottom() {
            return bottom;
        }

        public class CateItem {
            private String id;

            /**名字*/
            private String name;

            private String description;

            /**图片*/
            private String cover;

            /**今日话题数字*/
            @SerializedName("today_topic_num")
            private String todayTopicNum;

            @SerializedName("is_collect")
            private String isCollect;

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

            /**
             * The argument order is reversed compared with the other isCollect methods.
             * TextUtils.equals is symmetric and handles null, so a null flag still reads as not
             * collected.
             */
            public boolean isCollect() {
                return TextUtils.equals("1", isCollect);
            }

            /**
             * Stores "1" or "0" so that the value round-trips through isCollect().
             */
            public void setCollect(boolean isCollect) {
                if (isCollect)
                    this.isCollect = "1";
                else
                    this.isCollect = "0";
            }
        }

        /**
         * Ordering compares pinyin strings, not names, so two names with identical readings
         * compare as equal even when their characters differ.
         */
        public class SchoolItem implements Comparable<SchoolItem>{
            private String id;

            /**名字*/
            private String name;

            private String description;

            /**图片*/
            private String cover;

            /**今日话题数字*/
            @SerializedName("today_topic_num")
            private String todayTopicNum;

            @SerializedName("is_collect")
            private String isCollect;

            public void setCollect(boolean isCollect) {
                if(isCollect)
                    this.isCollect = "1";
                else
                    this.isCollect = "0";
            }

            public String getDescription() {
                return description;
            }

            public String getCover() {
                return cover;
            }

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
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

            /**
             * Joins the first pinyin reading of each character, with pinyin4j's tone digits. For
             * example, a two-character name gives two readings such as "bei3" followed by "jing1".
             * name must be non-null. Characters that pinyin4j cannot convert are kept as they are.
             */
            public String getPinyinSuoxie(){
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < name.length(); i++) {
                    // Only pinyin[0] is kept, so for a character with several readings the first
                    // one pinyin4j returns decides the sort position.
                    String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(getName().charAt(i));
                    sb.append(pinyin != null ? pinyin[0] : String.valueOf(getName().charAt(i)));
                }
                return sb.toString();
            }

            /**
             * Both pinyin strings are rebuilt on every call, so a sort converts names once per
             * comparison, not once per item. Both items need non-null names. For example, a name
             * read "an1..." sorts before one read "bei3...".
             */
            @Override
            public int compareTo(SchoolItem another) {
                return getPinyinSuoxie().compareTo(another.getPinyinSuoxie());
            }
        }
    }
}
