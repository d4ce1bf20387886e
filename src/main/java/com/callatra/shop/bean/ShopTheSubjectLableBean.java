/*
 * Represents one top-level subject label that holds a list of discipline labels. It can be built
 * from a JSONObject, or rebuilt from a Parcel so it can travel between Android components.
 * writeToParcel and CREATOR.createFromParcel must stay in step: both handle sid, then sname, then
 * child, and changing the order on one side only would mix up the fields.
 */
package com.callatra.shop.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.callatra.bean.ShopTheDisciplineLableBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页三级列表 (科目标签 1级）
 */

public class ShopTheSubjectLableBean implements Parcelable {


	private String sid;//子集合ID
	private String sname;//子集合名称
	private List<ShopTheDisciplineLableBean> child;

	public static final Creator<ShopTheSubjectLableBean> CREATOR = new Creator<ShopTheSubjectLableBean>() {
		@Override
		public ShopTheSubjectLableBean[] newArray(int size) {
			return new ShopTheSubjectLableBean[size];
		}

		@Override
		public ShopTheSubjectLableBean createFromParcel(Parcel source) {
			ShopTheSubjectLableBean bean = new ShopTheSubjectLableBean();
			bean.sid = source.readString();
			bean.sname = source.readString();
			// The ShopTheDisciplineLableBean class loader is passed so the list's elements,
			// written by writeList, can be recreated when they are read back.
			bean.child = source.readArrayList(ShopTheDisciplineLableBean.class.getClassLoader());
			return bean;
		}
	};

	public ShopTheSubjectLableBean(){

	}
	public ShopTheSubjectLableBean(JSONObject json){
		if(json != null) {
			this.sid = json.optString("sid");
			this.sname = json.optString("sname");
			JSONArray childJ = json.optJSONArray("child");
			// child is created only for a non-empty array. It stays null when the key is missing
			// or the array is empty, so callers must null-check getChild. A non-object entry
			// reaches the child constructor as null, because optJSONObject returns null for it.
			if(childJ != null && childJ.length() > 0){
				this.child = new ArrayList<>();
				for (int i = 0; i < childJ.length(); i++) {
					this.child.add(new ShopTheDisciplineLableBean(childJ.optJSONObject(i)));
				}
			}
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(sid);
		dest.writeString(sname);
		dest.writeList(child);
	}


	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getSname() {
		return sname;
	}

	public void setSname(String sname) {
		this.sname = sname;
	}

	public List<ShopTheDisciplineLableBean> getChild() {
		return child;
	}

	public void setChild(List<ShopTheDisciplineLableBean> child) {
		this.child = child;
	}
}
