/*
 * Lets the signed-in user view and change their avatar, nickname, sex and five exam-info rows.
 * init first shows the stored values from SharePreferencesUtils. It then fires two independent
 * GETs: getInfo fills the fields and the ids array, and getSelectData stores the picker lists in
 * selectData and only then enables the rows. A row click opens a picker with its flag as the
 * request code, and onActivityResult routes the reply through show, which keeps ids and the row
 * text in step. save sends the nickname, the sex and the ids, while the avatar goes separately
 * through uploadAvatar after the image picker returns.
 */
package com.callatra.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.callatra.bean.MessNowmajorBean;
import com.callatra.bean.MessProvinceBean;
import com.callatra.bean.MessTargetBean;
import com.callatra.bean.MessTargetmajorBean;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.http.ConnectCallBack;
import com.callatra.http.NetworkRequestsURL;
import com.callatra.http.YJYHttpUtils;
import com.callatra.utils.CommonUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanjiyin.yaojishi.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息：头像（从相册选图，上传 Register/Index/avatar）、昵称（user_nickname_is_editor 为 1 表示已改过，
 * 不能再改）、性别，以及报考信息：本科院校、考研院校、本科专业、考研专业（RegisterSelectOneActivity，flag 1-4）
 * 和考研时间（RegisterSelectThreeActivity，flag 5），选项来自 User/Data/data。保存走 Register/Index/edit，
 * 成功后发 "PersonalCenterFragment" 让个人中心刷新。
 */
public class PersonalInfoEditActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Kept outside 1-5, the row flags also used as request codes, so onActivityResult can tell an
	 * avatar pick from a row picker.
	 */
	private static final int PICK_AVATAR = 100;
	/** 报考信息各行在 get_info / edit 里的字段名，下标即选择页的 flag */
	private static final String[] KEYS = {"", "school", "target_school", "major", "target_major", "exam_time"};
	/**
	 * View ids of the rows, parallel to KEYS; slot 0 is a placeholder so that one flag indexes
	 * both arrays directly.
	 */
	private static final int[] ROWS = {0, R.id.tv_school, R.id.tv_target_school, R.id.tv_major, R.id.tv_target_major, R.id.tv_exam_time};

	private ImageView iv_avatar;
	private EditText edt_nickname;
	private RadioGroup rg_sex;
	/** 各行选中项的 id（考研时间就是其文字），下标同 KEYS */
	private String[] ids = new String[KEYS.length];
	/** User/Data/data 的 data：各选择页的列表 */
	private JSONObject selectData = new JSONObject();

	@Override
	public void setContentView() {
		setTitle("个人信息");
		setContentView(R.layout.activity_personal_info_edit);
	}

	@Override
	public void init() {
		iv_avatar = (ImageView) findViewById(R.id.iv_avatar);
		edt_nickname = (EditText) findViewById(R.id.edt_nickname);
		rg_sex = (RadioGroup) findViewById(R.id.rg_sex);
		// The avatar comes only from this stored URL or from a finished upload; getInfo does not
		// touch it.
		ImageLoader.getInstance().displayImage(SharePreferencesUtils.readStrConfig("avatar", mContext, ""), iv_avatar);
		edt_nickname.setText(SharePreferencesUtils.readStrConfig("nickname", mContext, ""));
		// A stored value of 1 locks the field; a missing value reads as 0 and leaves it editable.
		edt_nickname.setEnabled(SharePreferencesUtils.readIntConfig("user_nickname_is_editor", mContext, 0) != 1);
		checkSex(SharePreferencesUtils.readStrConfig("sex", mContext, ""));
		((TextView) findViewById(R.id.tv_mobile)).setText(SharePreferencesUtils.readStrConfig("local_save_phone_number", mContext, ""));
		// The two replies may arrive in either order; they touch different state, so neither waits
		// for the other.
		getInfo();
		getSelectData();
	}

	@Override
	public void setListenerForWidget() {
		iv_avatar.setOnClickListener(this);
		findViewById(R.id.bt_save).setOnClickListener(this);
		// Index 0 is skipped. Rows start disabled and are enabled by getSelectData, so a picker is
		// not opened while selectData is still the empty default.
		for (int i = 1; i < ROWS.length; i++) {
			findViewById(ROWS[i]).setOnClickListener(this);
			findViewById(ROWS[i]).setEnabled(false);
		}
	}

	@Override
	public void onEventMainThread(String event) {
	}

	/**
	 * "1" checks male and "2" female; any other value, including "", leaves the group's current
	 * check as it is.
	 */
	private void checkSex(String sex) {
		if (sex.equals("1")) {
			rg_sex.check(R.id.rb_male);
		} else if (sex.equals("2")) {
			rg_sex.check(R.id.rb_female);
		}
	}

	@Override
	public void onClick(View v) {
		// Repeated taps inside CommonUtil's fast-click window are dropped, so a picker or save is
		// not started twice.
		if (CommonUtil.isFastClick()) {
			return;
		}
		if (v.getId() == R.id.iv_avatar) {
			Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
			pick.setType("image/*");
			startActivityForResult(pick, PICK_AVATAR);
		} else if (v.getId() == R.id.bt_save) {
			save();
		} else {
			for (int flag = 1; flag < ROWS.length; flag++) {
				if (v.getId() == ROWS[flag]) {
					select(flag);
				}
			}
		}
	}

	/** Opens the picker of one row with its list; the result comes back to onActivityResult with this flag. */
	private void select(int flag) {
		Intent intent = new Intent(mContext, flag == 5 ? RegisterSelectThreeActivity.class : RegisterSelectOneActivity.class);
		intent.putExtra("flag", flag);
		switch (flag) {
			case 1:
				// Each flag sends its list under its own extra name, plus school_type or
				// major_type: "1" for the undergraduate row and "2" for the target row. For
				// example, flag 4 sends targetmajor as messTargetmajorBeans with major_type "2".
				intent.putExtra("messProvinceBeans", list("province", new TypeToken<ArrayList<MessProvinceBean>>() {}.getType()));
				intent.putExtra("school_type", "1");
				break;
			case 2:
				intent.putExtra("messTargetBeans", list("target", new TypeToken<ArrayList<MessTargetBean>>() {}.getType()));
				intent.putExtra("school_type", "2");
				break;
			case 3:
				intent.putExtra("messNowmajorBeans", list("nowmajor", new TypeToken<ArrayList<MessNowmajorBean>>() {}.getType()));
				intent.putExtra("major_type", "1");
				break;
			case 4:
				intent.putExtra("messTargetmajorBeans", list("targetmajor", new TypeToken<ArrayList<MessTargetmajorBean>>() {}.getType()));
				intent.putExtra("major_type", "2");
				break;
			default:
				intent.putExtra("exam_time", list("exam_time", new TypeToken<ArrayList<String>>() {}.getType()));
				break;
		}
		// The flag doubles as the request code, so the result lands on the right row.
		startActivityForResult(intent, flag);
	}

	/**
	 * Gson parses the JSON text of the stored array; a missing key falls back to "[]" and so gives
	 * an empty list rather than null.
	 */
	private ArrayList<?> list(String key, Type type) {
		return new Gson().fromJson(selectData.optString(key, "[]"), type);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		if (requestCode == PICK_AVATAR) {
			uploadAvatar(data);
		} else if (requestCode == 5) {
			// The exam-time picker returns only "time", which is used as both the id and the shown
			// text.
			show(5, data.getStringExtra("time"), data.getStringExtra("time"));
		} else if (requestCode > 0 && requestCode < 5) {
			show(requestCode, data.getStringExtra("id"), data.getStringExtra("title"));
		}
	}

	private void show(int flag, String id, String title) {
		// ids is what save sends, so every row update goes through here to keep the id and the
		// text together.
		ids[flag] = id;
		((TextView) findViewById(ROWS[flag])).setText(title);
	}

	/** The account's current info: nickname, sex and the five rows (id and title). */
	private void getInfo() {
		Map<String, String> map = new HashMap<String, String>();
		YJYHttpUtils.get2(mContext, NetworkRequestsURL.mGetInfoURL, map, new Response.Listener<String>() {
			@Override
			public void onResponse(String response, String tag) {
				JSONObject data = data(response);
				if (data != null) {
					edt_nickname.setText(data.optString("nickname"));
					checkSex(data.optString("sex"));
					for (int flag = 1; flag < KEYS.length; flag++) {
						// Flags 1-4 read the id from "<key>_id" and the text from "<key>"; for
						// example, flag 2 reads target_school_id and target_school. Flag 5 reads
						// exam_time for both. optString gives "" for a missing field, so after
						// this reply no ids entry is null and save sends all five.
						String id = flag == 5 ? data.optString(KEYS[flag]) : data.optString(KEYS[flag] + "_id");
						show(flag, id, data.optString(KEYS[flag]));
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error, String tag) {
				AlertToast(R.string.please_check_your_network);
			}
		});
	}

	/** The pickers' lists: province, target, nowmajor, targetmajor, exam_time; the rows open once they are here. */
	private void getSelectData() {
		Map<String, String> map = new HashMap<String, String>();
		YJYHttpUtils.get2(mContext, NetworkRequestsURL.mRegisterDataURL, map, new Response.Listener<String>() {
			@Override
			public void onResponse(String response, String tag) {
				JSONObject data = data(response);
				if (data != null) {
					// On a failed or non-200 reply selectData stays empty and the rows stay
					// disabled.
					selectData = data;
					for (int i = 1; i < ROWS.length; i++) {
						findViewById(ROWS[i]).setEnabled(true);
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error, String tag) {
				AlertToast(R.string.please_check_your_network);
			}
		});
	}

	/** The reply's data object when its code is 200; otherwise shows its message and gives null. */
	private JSONObject data(String response) {
		try {
			JSONObject json = new JSONObject(response);
			// optString turns a numeric code into text, so 200 and "200" both match. A 200 reply
			// with no data object gives null without a toast, and a reply that is not JSON gives
			// null silently; callers then do nothing.
			if (json.optString("code").equals("200")) {
				return json.optJSONObject("data");
			}
			AlertToast(json.optString("message"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	private void save() {
		String nickname = edt_nickname.getText().toString().trim();
		if (nickname.equals("")) {
			AlertToast("请输入昵称");
			return;
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("nickname", nickname);
		// Sex is sent as "1" or "2" according to the checked button, or "0" when neither is
		// checked.
		map.put("sex", rg_sex.getCheckedRadioButtonId() == R.id.rb_male ? "1" : rg_sex.getCheckedRadioButtonId() == R.id.rb_female ? "2" : "0");
		for (int flag = 1; flag < KEYS.length; flag++) {
			// A row is left out only when neither getInfo nor a picker has set it. Exam time goes
			// under exam_time and the others under "<key>_id", e.g. school_id.
			if (ids[flag] != null) {
				map.put(flag == 5 ? KEYS[flag] : KEYS[flag] + "_id", ids[flag]);
			}
		}
		showProgressDialog(R.string.request);
		YJYHttpUtils.post(mContext, NetworkRequestsURL.mEditURL, map, new Response.Listener<String>() {
			@Override
			public void onResponse(String response, String tag) {
				hideProgressDialog();
				JSONObject data = data(response);
				if (data != null) {
					// The stored values come from the reply, not the form; is_edit becomes the
					// flag that locks the nickname field on the next visit.
					SharePreferencesUtils.writeStrConfig("nickname", data.optString("nickname"), mContext);
					SharePreferencesUtils.writeStrConfig("sex", data.optString("sex"), mContext);
					SharePreferencesUtils.writeStrConfig("sex_str", data.optString("sex_str"), mContext);
					SharePreferencesUtils.writeIntConfig("user_nickname_is_editor", data.optInt("is_edit"), mContext);
					EventBus.getDefault().post("PersonalCenterFragment");
					AlertToast("保存成功");
					// Only success closes the screen; on failure the inputs stay for another try.
					finish();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error, String tag) {
				hideProgressDialog();
				AlertToast(R.string.please_check_your_network);
			}
		});
	}

	/** Copies the picked image to the cache and uploads it; the reply's avatar URL is kept and shown. */
	private void uploadAvatar(Intent data) {
		// The fixed name means each pick overwrites the previous copy in the app cache.
		File file = new File(getCacheDir(), "avatar.jpg");
		try {
			InputStream in = getContentResolver().openInputStream(data.getData());
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
				out.write(buffer, 0, n);
			}
			in.close();
			out.close();
		} catch (Exception e) {
			AlertToast("读取图片失败");
			return;
		}
		// No form fields are sent, just the one copied file; onStart shows the dialog and both
		// outcomes hide it.
		YJYHttpUtils.postFiles(mContext, NetworkRequestsURL.mAvatarURL, null, Collections.singletonList(file.getPath()), new ConnectCallBack() {
			@Override
			public void onStart() {
				showProgressDialog(R.string.request);
			}

			@Override
			public void onSuccess(String result) {
				hideProgressDialog();
				JSONObject data = data(result);
				if (data != null) {
					// Storing the returned URL makes init show the new avatar next time; the event
					// lets the personal center refresh.
					SharePreferencesUtils.writeStrConfig("avatar", data.optString("avatar"), mContext);
					ImageLoader.getInstance().displayImage(data.optString("avatar"), iv_avatar);
					EventBus.getDefault().post("PersonalCenterFragment");
				}
			}

			@Override
			public void onFaile(Exception e) {
				hideProgressDialog();
				AlertToast(R.string.please_check_your_network);
			}
		});
	}
}
