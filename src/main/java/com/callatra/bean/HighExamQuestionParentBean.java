/*
 * Builds one top-level menu entry from JSON, holding its id, name, mtime and unlock flag, and
 * turns each element of the "child" array into a HighExamQuestionChildrenBean. app_type is not
 * read from JSON and is only filled through its setter.
 */
package com.callatra.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 高频试题的一级菜单
 */
public class HighExamQuestionParentBean implements Serializable {

  private int id;//一级目录的id
  private String title;//一级目录的名称
  private long time;//更新时间
  private int isUnLock;//是否解锁
  private String app_type;

  private ArrayList<HighExamQuestionChildrenBean> childList;//二级目录的数据

  /**
   * The title comes from the "name" key and time from "mtime". A missing, empty or non-array
   * "child" leaves childList null rather than empty, so callers must check for null. An array
   * element that is not an object reaches the child constructor as null.
   */
  public HighExamQuestionParentBean(JSONObject jsonObject) {
    if (jsonObject != null) {
      this.id=jsonObject.optInt("id");
      this.title = jsonObject.optString("name");
      this.time = jsonObject.optLong("mtime");
      this.isUnLock = jsonObject.optInt("is_unlock");
      JSONArray child = jsonObject.optJSONArray("child");
      if (child != null && child.length() > 0) {
        childList=new ArrayList<HighExamQuestionChildrenBean>();
        for (int i=0;i<child.length();i++) {
          HighExamQuestionChildrenBean children=new HighExamQuestionChildrenBean(child.optJSONObject(i));
          childList.add(children);
        }
      } else {
        this.childList = null;
      }
    }
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public ArrayList<HighExamQuestionChildrenBean> getChildList() {
    return childList;
  }

  public void setChildList(ArrayList<HighExamQuestionChildrenBean> childList) {
    this.childList = childList;
  }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getIsUnLock() {
        return isUnLock;
    }

    public void setIsUnLock(int isUnLock) {
        this.isUnLock = isUnLock;
    }

    public String getApp_type() {
        return app_type;
    }

    public void setApp_type(String app_type) {
        this.app_type = app_type;
    }
}
