/*
 * Serializable holder for one map from Long keys to lists of QuestionOptionBean, reached through
 * its getter and setter.
 */
package com.callatra.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class QuesetionOptionList implements Serializable{
    private  Map<Long,List<QuestionOptionBean>> list;
    public Map<Long, List<QuestionOptionBean>> getList() {
        return list;
    }
    public void setList(Map<Long, List<QuestionOptionBean>> list) {
        this.list = list;
    }
}
