/*
 * Holds the review summary of one product: the total, with-image, good, medium and poor counts,
 * kept as text, plus the list of individual comments. It only stores values, through public fields
 * or the matching getters and setters; nothing here parses or checks them.
 */
package com.callatra.shop.bean;

import java.util.List;

public class CommodityEvaluationBean {
    public String count;//共有了几条评论
    public String img_count;//包含图片有几条
    public String best;//好评
    public String common;//中评
    public String worst;//差评




    /**
     * Comment entries; null until setList or a direct assignment fills it.
     */
    public List<CommentList> list;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getImg_count() {
        return img_count;
    }

    public void setImg_count(String img_count) {
        this.img_count = img_count;
    }

    public String getBest() {
        return best;
    }

    public void setBest(String best) {
        this.best = best;
    }

    public String getCommon() {
        return common;
    }

    public void setCommon(String common) {
        this.common = common;
    }

    public String getWorst() {
        return worst;
    }

    public void setWorst(String worst) {
        this.worst = worst;
    }

    public List<CommentList> getList() {
        return list;
    }

    public void setList(List<CommentList> list) {
        this.list = list;
    }
}
