/*
 * Serializable data holder for one item of a question: its id, number, is_right value, text and an
 * optional image path, all kept as strings with public fields plus getters and setters.
 */
package com.callatra.bean;

import java.io.Serializable;

public class QuestItem  implements Serializable{

    private static final long serialVersionUID = 1L;

    /**
     * Defaults to "0", so getType returns that value rather than null until setType is called.
     */
    public String type="0";


    public String exam_topic_item_id;

    public String item_no;
    /**
     * Held as a string, so callers compare its text rather than a boolean.
     */
    public String is_right;
    public String content;
    public String content_img;//图片

    public String getContent_img() {
        return content_img;
    }

    public void setContent_img(String content_img) {
        this.content_img = content_img;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getExam_topic_item_id() {
        return exam_topic_item_id;
    }
    public void setExam_topic_item_id(String exam_topic_item_id) {
        this.exam_topic_item_id = exam_topic_item_id;
    }
    public String getItem_no() {
        return item_no;
    }
    public void setItem_no(String item_no) {
        this.item_no = item_no;
    }
    public String getIs_right() {
        return is_right;
    }
    public void setIs_right(String is_right) {
        this.is_right = is_right;
    }
    public String getContent() {
        return content;
    }
    public void setContent(String content) {
        this.content = content;
    }
    
    
}
