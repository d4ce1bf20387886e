/*
 * Represents one subject with an id, a name and an optional list of child discipline entries,
 * parsed from JSON and made Parcelable so Android can pass it between components. writeToParcel
 * and CREATOR must write and read the three fields in the same order, or the values land in the
 * wrong fields.
 */
package com.callatra.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopTheSubjectLableBean implements Parcelable{

	private String sid;
	private String sname;
	private List<ShopTheDisciplineLableBean> child;

	public ShopTheSubjectLableBean() {

	}

	public ShopTheSubjectLableBean(JSONObject json) {
		if (json != null) {
			this.sid = json.optString("sid");
			this.sname = json.optString("sname");
			JSONArray childJ = json.optJSONArray("child");
			// A missing or empty child array leaves child null rather than an empty list, so
			// callers must null-check getChild().
			if (childJ != null && childJ.length() > 0) {
				child = new ArrayList<ShopTheDisciplineLableBean>();
				for (int i = 0; i < childJ.length(); i++) {
					ShopTheDisciplineLableBean bean = new ShopTheDisciplineLableBean(
							childJ.optJSONObject(i));
					child.add(bean);
				}
			}
		}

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

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(sid);
		dest.writeString(sname);
		// writeList accepts a null list, and readArrayList in createFromParcel returns null for
		// it. The empty case therefore survives a round trip unchanged.
		dest.writeList(child);
	}

	
	public  static final Parcelable.Creator<ShopTheSubjectLableBean> CREATOR = new Creator<ShopTheSubjectLableBean>() {  
        public ShopTheSubjectLableBean[] newArray(int size) {  
            return new ShopTheSubjectLableBean[size];  
        }  
        public ShopTheSubjectLableBean createFromParcel(Parcel source) {  
        	ShopTheSubjectLableBean bean = new ShopTheSubjectLableBean();  
        	bean.sid = source.readString();
        	bean.sname=source.readString();
        	// The element class loader lets the entries written by writeList be recreated as
        	// ShopTheDisciplineLableBean objects.
        	bean.child =source.readArrayList(ShopTheDisciplineLableBean.class.getClassLoader());
            return bean;  
        }  
    }; 
}
