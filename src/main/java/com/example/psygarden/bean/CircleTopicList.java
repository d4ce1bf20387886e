/*
 * Holds one circle's topic page as parsed data: the circle's own entry, its pinned topics and the
 * remaining topics. Each part is set and read on its own, and a part that was never set stays
 * null.
 */
package com.example.psygarden.bean;

import com.callatra.bean.CircleCategoryBean;

import java.util.List;

/**
 * 一个圈子的话题列表：圈子信息（top）、置顶话题（stick）和其余话题（other）
 */
public class CircleTopicList {
    private CircleCategoryBean top;
    /**
     * Pinned topics are kept apart from other, so a screen can lay them out first without sorting
     * one list.
     */
    private List<CircleTopicListBean> stick;
    private List<CircleTopicListBean> other;

    public CircleCategoryBean getTop() {
        return top;
    }

    public void setTop(CircleCategoryBean top) {
        this.top = top;
    }

    public List<CircleTopicListBean> getStick() {
        return stick;
    }

    public void setStick(List<CircleTopicListBean> stick) {
        this.stick = stick;
    }

    public List<CircleTopicListBean> getOther() {
        return other;
    }

    public void setOther(List<CircleTopicListBean> other) {
        this.other = other;
    }
}
