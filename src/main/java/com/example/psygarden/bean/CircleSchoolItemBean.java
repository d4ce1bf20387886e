/*
 * Plain model for a school circle that sorts by the tone-numbered pinyin of its name and stores
 * its collected flag as "1" or "0".
 */
package com.example.psygarden.bean;

import android.text.TextUtils;

import net.sourceforge.pinyin4j.PinyinHelper;

public class CircleSchoolItemBean implements Comparable<CircleSchoolItemBean>{
    /**名字*/
    public String name;

    public String id;

    public String description;

    /**图片*/
    public String cover;

    /**今日话题数字*/
    public String todayTopicNum;

    /**
     * Private, unlike the public fields above. Only "1" counts as collected in isCollect(), so a
     * flag that was never set reads false.
     */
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

    public String getPinyinSuoxie(){
        StringBuilder sb = new StringBuilder();

        // Guards null and empty names. Characters that pinyin4j cannot convert are kept as they are.
        if (name != null && !name.equals("")) {

            for (int i = 0; i < name.length(); i++) {
                // The string is rebuilt on each call, so compareTo converts both names every time
                // it runs.
                String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(getName().charAt(i));
                sb.append(pinyin != null ? pinyin[0] : String.valueOf(getName().charAt(i)));
            }

            return sb.toString();
        } else {
            return "";
        }
    }

    /**
     * Null or empty names map to "", which sorts before every non-empty pinyin string, so an
     * unnamed item comes first.
     */
    @Override
    public int compareTo(CircleSchoolItemBean another) {
        return getPinyinSuoxie().compareTo(another.getPinyinSuoxie());
    }
}
