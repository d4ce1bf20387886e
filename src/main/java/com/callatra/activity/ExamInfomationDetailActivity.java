/*
 * Shows one exam information article in a WebView and offers collecting, sharing, opening the
 * comment list and posting a comment. init takes the title, URL, collect flag and id from the
 * launching intent, loads the page, draws the collect icon and requests the comment count. A
 * collect toggle posts to the server; on success it updates isCollect, posts an
 * ExamInfomationCollectChange on EventBus and redraws the icon. Posting a comment first starts the
 * Baidu location client so province, city and district can be attached, and both request
 * callbacks, onPause and onDestroy stop it again.
 */
package com.callatra.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lanjiyin.yaojishi.R;
import com.callatra.bean.ExamInfomationCollectChange;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.http.YJYHttpUtils;
import com.callatra.interfaceclass.LocationUtil;
import com.callatra.interfaceclass.MyLocationListener;
import com.callatra.interfaceclass.onDialogClickListener;
import com.callatra.interfaceclass.onDialogShareClickListener;
import com.callatra.utils.EventBusAction;
import com.callatra.utils.ShareUtils;
import com.callatra.utils.UrlsConfig;
import com.callatra.widget.AlphaImageView;
import com.callatra.widget.AlphaTextView;
import com.callatra.widget.DialogInput;
import com.callatra.widget.DialogShare;
import com.umeng.socialize.UMShareAPI;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ExamInfomationDetailActivity extends BaseActivity implements
		View.OnClickListener {

	private long examId;
	private String title = "";
	private String infoUrl = "";
	/**
	 * 0 means not collected and any other value means collected, as read by setCollectStatus.
	 */
	private int isCollect;
	private AlphaImageView aiv_collect;
	private AlphaTextView atv_comment;
	private WebView web_view;
	/**
	 * Created and configured together with the layout, but started only when the comment input
	 * dialog is opened.
	 */
	private LocationClient mLocationClient = null;
	/**
	 * These three stay null until the location callback fills them; pushComment tests only
	 * province before sending all three.
	 */
	private String province;
	private String city;
	private String district;
	/**
	 * Bridges location results into this activity's fields; MyLocationListener hands each result
	 * to it.
	 */
	LocationUtil locationUtil = new LocationUtil() {

		@Override
		public void LocalStr(String p, String c, String d) {
			province = p;
			city = c;
			district = d;

		}
	};
	public BDLocationListener myListener = new MyLocationListener(locationUtil);
	ShareUtils.ShareListener shareListener = new ShareUtils.ShareListener() {
		public void onReuslt(ShareUtils.SHARE_TYPE share_media) {
			AlertToast("分享成功");
		}

		public void onError(ShareUtils.SHARE_TYPE share_media, Throwable throwable) {

		}

		public void onCancel(ShareUtils.SHARE_TYPE share_media) {

		}
	};
	/**
	 * shareUrl and shareContent are filled in init; shareContent's initializer copies title while
	 * it is still "", so init must assign it again.
	 */
	String shareUrl = "";
	String shareTitle = "考试资讯";
	String shareContent = title;
	String shareImgUrl = UrlsConfig.shareImageUrl;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_exam_infomation_detail);
		mLocationClient = new LocationClient(getApplicationContext());
		// 声明LocationClient类
		mLocationClient.registerLocationListener(myListener);
		// 注册监听函数
		initLocation();
	}

	/**
	 * Requests high-accuracy fixes in bd09ll coordinates, repeated every 1000 ms, with address
	 * data enabled so the listener can supply province, city and district.
	 */
	private void initLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		// 可选，设置定位模式，默认高精度
		// LocationMode.Hight_Accuracy：高精度；
		// LocationMode. Battery_Saving：低功耗；
		// LocationMode. Device_Sensors：仅使用设备；
		option.setCoorType("bd09ll");
		// 可选，设置返回经纬度坐标类型，默认gcj02
		// gcj02：国测局坐标；
		// bd09ll：百度经纬度坐标；
		// bd09：百度墨卡托坐标；
		// 海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标
		int span = 1000;
		option.setScanSpan(span);
		// 可选，设置发起定位请求的间隔，int类型，单位ms
		// 如果设置为0，则代表单次定位，即仅定位一次，默认为0
		// 如果设置非0，需设置1000ms以上才有效

		option.setIsNeedAddress(true);
		// 可选，设置是否需要地址信息，默认不需要

		option.setOpenGps(true);
		// 可选，默认false,设置是否使用gps

		option.setLocationNotify(true);
		// 可选，默认false，设置是否当GPS有效时按照1S/1次频率输出GPS结果

		option.setIsNeedLocationDescribe(true);
		// 可选，默认false，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe
		// 里得到，结果类似于“在北京天安门附近”

		option.setIsNeedLocationPoiList(true);
		// 可选，默认false，设置是否需要POI结果，可以在BDLocation.getPoiList里得到

		option.setIgnoreKillProcess(false);
		// 可选，默认false，定位SDK内部是一个SERVICE，并放到了独立进程，
		// 设置是否在stop的时候杀死这个进程，默认杀死

		option.SetIgnoreCacheException(false);
		// 可选，默认false，设置是否收集CRASH信息，默认收集

		option.setEnableSimulateGps(false);
		// 可选，默认false，设置是否需要过滤GPS仿真结果，默认需要

		mLocationClient.setLocOption(option);
	}

	@Override
	public void init() {

		// Without extras every field keeps its default, so infoUrl "" is loaded and examId 0 is
		// sent in requests.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			title = bundle.getString("title");
			infoUrl = bundle.getString("infourl");
			isCollect = bundle.getInt("iscollect");
			examId = bundle.getLong("examid");
			// Appends a fixed suffix, so an infoUrl ending in "/article" gives a share link ending
			// in "/article/is_share/1".
			shareUrl = infoUrl + "/is_share/1";
			// Guards against a missing "title" extra so the share text is never null.
			shareContent = title == null ? "" : title;

		}
		aiv_collect = (AlphaImageView) findViewById(R.id.aiv_collect);
		atv_comment = (AlphaTextView) findViewById(R.id.atv_comment);
		web_view = (WebView) findViewById(R.id.web_view);
		aiv_collect.setOnClickListener(this);
		atv_comment.setOnClickListener(this);
		findViewById(R.id.aiv_share).setOnClickListener(this);
		findViewById(R.id.btn_comment).setOnClickListener(this);
		findViewById(R.id.aiv_comment).setOnClickListener(this);
		setTitle(title);
		// JavaScript is enabled before loadUrl so scripts on the article page run on the first
		// load.
		web_view.getSettings().setJavaScriptEnabled(true);
		web_view.loadUrl(infoUrl);
		// The icon is drawn from the intent's flag without asking the server.
		setCollectStatus();
		getCommentCount();

	}

	/**
	 * The selected state mirrors isCollect because onClick reads isSelected to choose between
	 * adding and cancelling.
	 */
	private void setCollectStatus() {
		if (isCollect == 0) {
			aiv_collect
					.setImageResource(R.drawable.icon_exam_information_no_selected);
			aiv_collect.setSelected(false);
		} else {
			aiv_collect
					.setImageResource(R.drawable.icon_exam_information_selected);
			aiv_collect.setSelected(true);
		}

	}

	@Override
	public void setListenerForWidget() {

	}

	@Override
	public void onEventMainThread(String str) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.aiv_collect:
			String act;
			// Example: with isCollect 1 the icon is selected, so act is "cancel"; a successful
			// reply then sets isCollect to 0 and deselects the icon.
			if (v.isSelected()) {
				act = "cancel";
			} else {
				act = "add";
			}
			collectOperation(act);
			break;
		case R.id.aiv_share:
			// The share dialog appears only when isLogin returns true; otherwise the click does
			// nothing.
			if (isLogin()) {

				new DialogShare(mContext, new onDialogShareClickListener() {

					@Override
					public void onclickIntBack(int i) {
						// The integer from the dialog is matched against each SHARE_TYPE's
						// getType; a value matching none of the four starts no share.
						if (i == ShareUtils.SHARE_TYPE.QQ.getType()) {
							ShareUtils.shareQQ(ExamInfomationDetailActivity.this,
									shareTitle, shareContent, shareImgUrl,
									shareUrl, shareListener);
						} else if (i == ShareUtils.SHARE_TYPE.QZONE.getType()) {
							ShareUtils.shareQZONE(ExamInfomationDetailActivity.this,
									shareTitle, shareContent, shareImgUrl,
									shareUrl, shareListener);
						} else if (i == ShareUtils.SHARE_TYPE.WEIXIN.getType()) {
							ShareUtils.shareWeiXin(ExamInfomationDetailActivity.this,
									shareTitle, shareContent, shareImgUrl,
									shareUrl, shareListener);
						} else if (i == ShareUtils.SHARE_TYPE.WEIXIN_CIRCLE
								.getType()) {
							ShareUtils.shareWeiXinCircle(ExamInfomationDetailActivity.this,
									shareTitle, shareContent, shareImgUrl,
									shareUrl, shareListener);
						}
					}
				}, 2).show();

			}
			break;
		case R.id.aiv_comment:
		case R.id.atv_comment:
			// The comment icon and the count label both open the comment list for this examId,
			// passing a fixed commenttype value.
			Intent mIntent = new Intent(mContext, CommentListActivity.class);
			mIntent.putExtra("question_id", examId);
			mIntent.putExtra("commenttype", 1001);
			startActivity(mIntent);
			break;
		case R.id.btn_comment:
			if (isLogin()) {
				// Location starts before the input dialog so a fix can arrive while the user
				// types; if none has arrived by submission, the comment is sent without a place.
				mLocationClient.start();
				new DialogInput(mContext, new onDialogClickListener() {

					@Override
					public void onclickStringBack(String str) {
						pushComment(str);
					}
				}).show();
			}
			break;

		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded to UMShareAPI so the share library gets the results of the activities it
		// launched for sharing.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * act is "add" or "cancel"; isCollect changes only after the server answers with code "200".
	 */
	private void collectOperation(final String act) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", SharePreferencesUtils.readStrConfig("user_id",
				mContext));
		map.put("point_id", examId + "");
		map.put("act", act);
		map.put("from_module", "0");
		YJYHttpUtils.post(mContext, "https://point.exam-app.example/index.php/Api/Point/point_collect", map,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response, String requestType) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							// The code is compared as a string; any other value shows the server's
							// message and leaves the icon unchanged.
							if (jsonObject.optString("code").equals("200")) {
								if (act.equals("add")) {
									isCollect = 1;
								} else {
									isCollect = 0;
								}
								ExamInfomationCollectChange change = new ExamInfomationCollectChange(
										EventBusAction.EXAM_INFOMATION_COLLECT_CHANGE);
								change.setExamId(examId);
								change.setIsCollect(isCollect);
								// Broadcast so other screens holding this item can update their
								// own collect state for examId.
								EventBus.getDefault().post(change);
								setCollectStatus();
							} else {
								AlertToast(jsonObject.optString("message"));
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error, String requestType) {
						AlertToast(requestType);
					}
				});

	}

	/**
	 * Sends token, secret, the text and examId; comment_id and to_user_id are fixed at "0", and
	 * location fields are added only when a fix has been stored.
	 */
	private void pushComment(String str) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", SharePreferencesUtils.readStrConfig("token",
				mContext, ""));
		map.put("secret", SharePreferencesUtils.readStrConfig("secret",
				mContext, ""));
		map.put("point_id", examId + "");
		map.put("content", str);
		if (!TextUtils.isEmpty(province)) {
			map.put("province", province);
			map.put("city", city);
			map.put("xian", district);
		}
		map.put("comment_id", "0");
		map.put("to_user_id", "0");
		map.put("user_id",
				SharePreferencesUtils.readStrConfig("user_id", mContext));
		// The progress dialog is hidden in both the success and the error callback.
		showProgressDialog("发布中");
		YJYHttpUtils.post(mContext, "https://point.exam-app.example/index.php/Api/Comment/post", map,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response, String requestType) {
						Log.e("testtest", "=======知识点添加评论success======" + response);
						try {
							JSONObject obj = new JSONObject(response);
							if (obj.optString("code").equals("200")) {
								// The reply carries the new total, which replaces the label text.
								JSONObject data = obj.optJSONObject("data");
								atv_comment.setText(data
										.optString("commentCount"));
							} else {
								AlertToast(obj.optString("message"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Placed after the try/catch so a reply that fails to parse still hides
						// the dialog and stops location.
						hideProgressDialog();
						if (mLocationClient != null)
							mLocationClient.stop();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error, String requestType) {
						Log.e("testtest", "=======知识点添加评论error======" + requestType);
						hideProgressDialog();
						if (mLocationClient != null)
							mLocationClient.stop();
					}
				});

	}

	/**
	 * Fills the comment count label; request failures are ignored and leave the label as it was.
	 */
	private void getCommentCount() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", SharePreferencesUtils.readStrConfig("user_id",
				mContext));
		map.put("point_id", examId + "");
		YJYHttpUtils.post(mContext, "https://point.exam-app.example/index.php/Api/Point/get_point_info", map,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response, String requestType) {
						try {
							JSONObject data = new JSONObject(response)
									.optJSONObject("data");
							// A reply without a data object leaves the label unchanged.
							if (data != null) {
								atv_comment.setText(data
										.optString("commentCount"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error, String requestType) {
					}
				});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Location stops whenever the screen leaves the foreground, and any exception from stop is
		// swallowed.
		try {
			if (mLocationClient != null)
				mLocationClient.stop();
		} catch (Exception e) {
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopped again here for a client still running when the activity is destroyed.
		if (mLocationClient != null)
			mLocationClient.stop();
	}

}
