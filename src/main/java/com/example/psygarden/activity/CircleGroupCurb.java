/*
 * Lets the user pick a group member and hands the member's id back to the caller. onCreate
 * requests the user's groups into the list behind listView2, which sits in an overlay that a title
 * tap toggles. When the groups arrive, the first group's name becomes the title and its members
 * are requested. Picking a group loads its members through getGroupZu into listView1, and picking
 * a member sets RESULT_OK with an "id" extra and finishes. Once getGroupZu has run, members refers
 * to the list from its latest call, which that call's callback checks to drop stale replies.
 */
package com.example.psygarden.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.example.psygarden.adapter.CircleTopicAdapter;
import com.example.psygarden.http.IApi;
import com.lanjiyin.yaojishi.R;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.http.YJYHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

public class CircleGroupCurb extends BaseActivity implements
		View.OnClickListener {

	public RelativeLayout rela_list;
	public ListView listView1;
	public ListView listView2;
	public CircleTopicAdapter adapter;
	public CircleTopicAdapter adapter1;
	public List<HashMap<String, String>> groups;
	public List<HashMap<String, String>> members;
	public ImageView include_btn_l;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_circlrg);
		rela_list = (RelativeLayout) findViewById(R.id.rela_list);
		listView1 = (ListView) findViewById(R.id.listView1);
		listView2 = (ListView) findViewById(R.id.listView2);
		include_btn_l = (ImageView) findViewById(R.id.include_btn_l);
		findViewById(R.id.include_title_layout)
				.setOnClickListener(this);
		groups = new ArrayList<HashMap<String, String>>();
		members = new ArrayList<HashMap<String, String>>();
		// groups now refers to the list getGroupCurb returns, which stays empty until its callback
		// fills it in place. adapter1 wraps that same list, so notifying it is enough to show the
		// rows.
		groups = getGroupCurb();
		listView1
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent i = new Intent(getApplicationContext(),
								CircleEditActivity.class);
						// members is the list the member adapter was built from, so position
						// indexes into it.
						i.putExtra("id", members.get(position).get("id"));
						// setResult does not start this intent; the intent only carries the id
						// back to the activity that started this one.
						setResult(RESULT_OK, i);
						finish();
					}
				});

		include_btn_l.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(RESULT_OK);
				finish();
			}
		});
		adapter1 = new CircleTopicAdapter(mContext, groups);
		listView2.setAdapter(adapter1);
		listView2
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						initBackTitle(groups.get(position).get("name"),
								R.drawable.bg_title_open_arrow);
						rela_list.setVisibility(View.GONE);
						// Clears the list the current member adapter wraps and refreshes that
						// adapter, so listView1 empties at once. The new rows come with a new
						// adapter when the reply for this group arrives.
						members.clear();
						members = getGroupZu(position);
						// No member adapter yet while no member reply has been listed.
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
					}
				});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back without repeat returns RESULT_OK with no data. Every key, back or not, returns true
		// and so gets no default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			setResult(RESULT_OK);
			finish();
		}
		return true;
	}

	/**
	 * Returns an empty list immediately. The callback fills it and sets a new adapter on
	 * listView1, unless another group has been picked since. A failure leaves it empty, and parse
	 * errors are swallowed.
	 */
	public List<HashMap<String, String>> getGroupZu(int num) {
		final List<HashMap<String, String>> memberRows = new ArrayList<HashMap<String, String>>();
		AjaxParams params = new AjaxParams();
		// gid is the id of the picked group row; aid is the stored user id.
		params.put("gid", groups.get(num).get("id"));
		params.put("aid",
				SharePreferencesUtils
						.readStrConfig("user_id", mContext));
		params.put("updated", "0");
		YJYHttpUtils.getgoodsmd5(mContext,
				IApi.getTestUrl(IApi.API.CIRCLE_USER_ALT), params,
				new AjaxCallBack<String>() {

					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						// A reply for a group picked before the last one lists nothing: a tap reads members.
						if (memberRows != members) {
							return;
						}
						try {
							JSONObject json = new JSONObject(response);
							JSONArray jsona = new JSONArray(
									json.optString("data"));
							HashMap<String, String> m;
							for (int i = 0; i < jsona.length(); i++) {
								JSONObject jsono = jsona.optJSONObject(i);
								m = new HashMap<String, String>();
								m.put("id", jsono.optString("id"));
								// The member's display name comes from the reply's "nickname"
								// field.
								m.put("name", jsono.optString("nickname"));
								memberRows.add(m);
							}
							adapter = new CircleTopicAdapter(
									mContext, memberRows);
							listView1.setAdapter(adapter);
						} catch (Exception e) {
						}
					}

					@Override
					public void onFailure(Throwable t, int strMsg, String s) {
						super.onFailure(t, strMsg, s);
					}
				});
		return memberRows;
	}

	/**
	 * Views and listeners are wired in onCreate, so these hooks stay empty.
	 */
	@Override
	protected void findViewById() {

	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void init() {

	}

	public List<HashMap<String, String>> getGroupCurb() {
		final List<HashMap<String, String>> groupRows = new ArrayList<HashMap<String, String>>();
		AjaxParams params = new AjaxParams();
		params.put("aid",
				SharePreferencesUtils
						.readStrConfig("user_id", mContext));
		params.put("updated", "0");
		YJYHttpUtils.getgoodsmd5(mContext,
				IApi.getTestUrl(IApi.API.CIRCLE_USER_ALT_G), params,
				new AjaxCallBack<String>() {

					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						try {
							JSONObject json = new JSONObject(response);
							JSONArray jsona = new JSONArray(
									json.optString("data"));
							HashMap<String, String> m;
							for (int i = 0; i < jsona.length(); i++) {
								JSONObject jsono = jsona.optJSONObject(i);
								m = new HashMap<String, String>();
								m.put("id", jsono.optString("id"));
								m.put("name", jsono.optString("name"));
								m.put("status", jsono.optString("status"));
								m.put("updated", jsono.optString("updated"));
								groupRows.add(m);
							}
							adapter1.notifyDataSetChanged();
							// With an empty group list, get(0) throws inside the try, so no title
							// is set and no members are requested.
							initBackTitle(groupRows.get(0).get("name"),
									R.drawable.bg_title_open_arrow);
							members = getGroupZu(0);

						} catch (Exception e) {
						}
					}

					@Override
					public void onFailure(Throwable t, int strMsg, String s) {
						super.onFailure(t, strMsg, s);
					}
				});

		return groupRows;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.include_title_layout:// 标题点击事件
			if (rela_list.getVisibility() == View.GONE) {
				rela_list.setVisibility(View.VISIBLE);
			} else {
				rela_list.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

}
