/*
 * Serializable wrapper around one list of QuestionInfoBean, exposed through its getter and setter.
 */
package com.callatra.bean;

import java.io.Serializable;
import java.util.List;

public class QuestionInfoList  implements Serializable{
    private List<QuestionInfoBean> list;

    public List<QuestionInfoBean> getList() {
        return list;
    }

    public void setList(List<QuestionInfoBean> list) {
        this.list = list;
    }
}
