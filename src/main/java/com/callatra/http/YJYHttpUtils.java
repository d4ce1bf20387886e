/*
 * Builds and sends signed HTTP requests to the app's backend through three clients: afinal's
 * FinalHttp for AjaxParams calls, Volley StringRequests for Map calls, and OkHttpUtils for
 * multipart file uploads. Each send method first calls checkNet, and when offline it reports
 * failure to its callback without touching the network. Otherwise it fills in shared fields read
 * from SharePreferencesUtils and TableUtils, such as app_type, app_id, version, t and, for a
 * stored user, token and secret. It then signs them with Md5Util.MD5Encode over every entry sorted
 * by key and joined as key=value, followed by APP_KEY. Every field must be added before that
 * signing step, and the static version field is shared by all methods and rewritten on each
 * request.
 */
package com.callatra.http;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lanjiyin.yaojishi.R;
import com.callatra.ProjectApp;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.utils.AndroidBaseUtils;
import com.callatra.utils.CommonParameter;
import com.callatra.utils.LogUtils;
import com.callatra.utils.Md5Util;
import com.callatra.utils.TableUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import okhttp3.Call;

import org.apache.http.message.BasicHeader;

public class YJYHttpUtils {

	private static final String TAG = "YJYHttpUtils";
	/**
	 * Put into the parameters as app_id by every send method, so it travels in clear alongside the
	 * other fields.
	 */
	private static final String APP_ID = "YOUR_APP_ID";
	/**
	 * Never put into any parameter map; it reaches requests only as the tail of the string that is
	 * hashed into sign.
	 */
	private static final String APP_KEY = "YOUR_APP_KEY";
	/**
	 * Sent as from_device by every method except getmd5 and postFiles.
	 */
	private static final String from_device = "1";

	/**
	 * Shared across all methods: each request overwrites it with the app's version code. If that
	 * lookup throws, the request sends whatever the last successful lookup left, or "101" when
	 * none has succeeded yet.
	 */
	private static String version = "101";

	/**
	 * Lazily created single instance; every request method is static and reads no instance state.
	 */
	private static YJYHttpUtils vcyberHttpUtils;

	/**
	 * Builds the instance on the first call; synchronized on the class so two threads cannot both
	 * see null and each create one.
	 */
	public synchronized static YJYHttpUtils getSingleIntance() {
		if (vcyberHttpUtils == null) {
			vcyberHttpUtils = new YJYHttpUtils();
		}
		return vcyberHttpUtils;
	}

	/**
	 * Signs params and POSTs them with FinalHttp, relaying onStart, onSuccess and onFailure to
	 * icallBack after logging each. When offline, icallBack.onFailure gets a null Throwable, error
	 * number 10100 and a fixed message, and onStart is never called. params must be non-null and
	 * is filled in place, so after the call it also holds sign.
	 */
	public static <T> void post(final Context context, final String url,
                                final AjaxParams params, final AjaxCallBack<T> icallBack) {
		if (!checkNet(context)) {
			icallBack.onFailure(null, 10100, "当前网络不可用");
		} else {
			// A non-empty stored user_id marks a logged-in session; only then are the stored token
			// and secret attached, replacing any values the caller put.
			if (!SharePreferencesUtils.readStrConfig("user_id", context).equals("")){
				params.put("token", SharePreferencesUtils.readStrConfig("token", context));
				params.put("secret", SharePreferencesUtils.readStrConfig("secret", context));
			}

			// app_type falls back to "Xiyao" when no MARK value is stored; put replaces any
			// app_type the caller supplied.
			String appType = SharePreferencesUtils.readStrConfig(CommonParameter.MARK, context).equals("") ? "Xiyao" : SharePreferencesUtils.readStrConfig(CommonParameter.MARK, context);
			params.put("app_type", appType);
			String question_type = TableUtils.getQuestionStatus(context);
			// AddParams only fills a key the caller left out, so a caller's own question_type or
			// user_id wins, while app_type, app_id and from_device are overwritten.
			AddParams(params, "question_type", question_type);
			AddParams(params, "user_id", SharePreferencesUtils.readStrConfig("user_id", context));
			params.put("from_device", from_device);
			params.put("app_id", APP_ID);
			params.put("from_device", from_device);

			// If the version lookup throws, the request still goes out with the stale static
			// version.
			try {
				version = "" + AndroidBaseUtils.getAPPVersionCode(context);
			} catch (Exception e) {
				e.printStackTrace();
			}
			params.put("version", version);

			// Millisecond timestamp, set before signing so that it is covered by sign.
			params.put("t", "" + System.currentTimeMillis());

			// Entries are sorted by key through TreeMap and joined as key=value with no separator.
			// For example {user_id=5, app_id=X, t=100} gives "app_id=Xt=100user_id=5", then
			// APP_KEY is appended and the whole string hashed. sign is added only after this, so
			// it is sent but not hashed, and any field put after this point would not be signed.
			String req_str = "";
			TreeMap<String, String> mTreeMap = new TreeMap<>(params.getParam());
			for (Map.Entry<String, String> entry : mTreeMap.entrySet()) {
				req_str += entry.getKey() + "=" + entry.getValue();
			}
			params.put("sign", Md5Util.MD5Encode(req_str + APP_KEY));
			LogUtils.e("sadsfdsgvfdg...", params.toString());

			FinalHttp mFinalHttp = new FinalHttp();
			// Two headers: the version code as ANDROIDYJY and the getIMEI value as DEVICEID. A
			// NameNotFoundException is only printed, and the request is still sent.
			BasicHeader[] headers = new BasicHeader[2];
			try {
				headers[0] = new BasicHeader("ANDROIDYJY", "" + AndroidBaseUtils.getAPPVersionCode(context));
				headers[1] = new BasicHeader("DEVICEID", AndroidBaseUtils.getIMEI(context) + "");

			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			// Each call creates its own FinalHttp, so this 5000 ms timeout applies to this request
			// alone.
			mFinalHttp.configTimeout(5000);
			// The wrapper logs each event, then forwards the same arguments unchanged to
			// icallBack. Its onSuccess calls t.toString() for logging, so it expects a non-null
			// result.
			mFinalHttp.post(url, headers, null, params,
					new AjaxCallBack<T>() {

						@Override
						public void onStart() {
							super.onStart();
							LogUtils.e(TAG, "onStart");
							icallBack.onStart();

						}

						@Override
						public void onSuccess(T t) {
							super.onSuccess(t);
							LogUtils.e(TAG, "onSuccess");
							LogUtils.e("返回数据", t.toString() + "");
							icallBack.onSuccess(t);

						}

						@Override
						public void onFailure(Throwable t, int errorNo,
                                              String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							LogUtils.e(TAG, "onFailure");
							icallBack.onFailure(t, errorNo, strMsg);

						}

					});
		}
	}

	/**
	 * Same fields, signing, headers, timeout and callback relay as the AjaxParams post, sent as a
	 * FinalHttp GET. The fields are added in a different order, but that does not change sign
	 * because entries are sorted before hashing.
	 */
	public static <T> void get(final Context context, final String url,
                               final AjaxParams params, final AjaxCallBack<T> icallBack) {
		if (!checkNet(context)) {
			icallBack.onFailure(null, 10100, "当前网络不可用");
		} else {
			if (!SharePreferencesUtils.readStrConfig("user_id", context).equals("")){
				params.put("token", SharePreferencesUtils.readStrConfig("token", context));
				params.put("secret", SharePreferencesUtils.readStrConfig("secret", context));
			}

			String appType = SharePreferencesUtils.readStrConfig(CommonParameter.MARK, context).equals("") ? "Xiyao" : SharePreferencesUtils.readStrConfig(CommonParameter.MARK, context);
			params.put("app_type", appType);
			params.put("app_id", APP_ID);
			params.put("from_device", from_device);

			String question_type = TableUtils.getQuestionStatus(context);
			AddParams(params, "question_type", question_type);
			AddParams(params, "user_id", SharePreferencesUtils.readStrConfig("user_id", context));

			try {
				version = "" + AndroidBaseUtils.getAPPVersionCode(context);
			} catch (Exception e) {
				e.printStackTrace();
			}
			params.put("version", version);

			params.put("t", "" + System.currentTimeMillis());

			// Same sorted key=value signing as post; sign is put into params after the hash, so it
			// is sent but not part of it.
			String req_str = "";
			TreeMap<String, String> mTreeMap = new TreeMap<String, String>(params.getParam());
			for (Map.Entry<String, String> entry : mTreeMap.entrySet()) {
				req_str += entry.getKey() + "=" + entry.getValue();
			}
			params.put("sign", Md5Util.MD5Encode(req_str + APP_KEY));
			LogUtils.e(TAG, "=====url======" + url);
			LogUtils.e(TAG, "=====params=====" + params.toString());

			FinalHttp mFinalHttp = new FinalHttp();
			BasicHeader[] headers = new BasicHeader[2];
			try {
				headers[0] = new BasicHeader("ANDROIDYJY", "" + AndroidBaseUtils.getAPPVersionCode(context));
				headers[1] = new BasicHeader("DEVICEID", AndroidBaseUtils.getIMEI(context) + "");
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			mFinalHttp.configTimeout(5000);
			mFinalHttp.get(url, headers, null, params,
					new AjaxCallBack<T>() {

						@Override
						public void onStart() {
							super.onStart();
							LogUtils.e(TAG, "onStart");
							icallBack.onStart();
						}

						@Override
						public void onSuccess(T t) {
							super.onSuccess(t);
							LogUtils.e(TAG, "onSuccess");
							LogUtils.e("返回数据", t.toString() + "");
							icallBack.onSuccess(t);

						}

						@Override
						public void onFailure(Throwable t, int errorNo,
                                              String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							LogUtils.e(TAG, "onFailure");
							icallBack.onFailure(t, errorNo, strMsg);

						}

					});
		}
	}


	/**
	 * Returns true only when an active network exists, reports itself available and is connected.
	 * A missing ConnectivityManager, no active network, or any exception raised while asking all
	 * give false.
	 */
	public static boolean checkNet(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService((Context.CONNECTIVITY_SERVICE));
			if (cm != null) {
				NetworkInfo netInfo = cm.getActiveNetworkInfo();
				if (netInfo != null && netInfo.isAvailable()) {
					if (netInfo.isConnected())
						return true;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return false;
	}


	/**
	 * Volley POST whose body is built lazily in getParams. A null params becomes a new empty
	 * HashMap; otherwise the caller's map is filled in place with every shared field except sign.
	 * When offline, errorListener gets a VolleyError with a fixed message and the url as
	 * requestType, and nothing is queued.
	 */
	public static void post(final Context context, String url, Map<String, String> params, final Response.Listener<String> listener, final Response.ErrorListener errorListener) {
		final Map<String, String> map = params == null ? new HashMap<String, String>() : params;
		if (!checkNet(context)) {
			VolleyError mVolleyError = new VolleyError("当前网络不可用");
			errorListener.onErrorResponse(mVolleyError, url);
		} else {
			StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

				@Override
				public void onResponse(String response, String requestType) {
					LogUtils.e(TAG, "onResponse" + response);

					listener.onResponse(response, requestType);
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error, String requestType) {
					LogUtils.e(TAG, "onErrorResponse" + error.getMessage());
					errorListener.onErrorResponse(error, requestType);
				}

			}) {

				// Volley calls this when it builds the body, so t and sign are taken at that
				// moment, not when post was called. Unlike the AjaxParams methods, caller values
				// for app_type and app_id are kept, while from_device, version and t are
				// overwritten.
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {

					if (map == null) {
						String appType = SharePreferencesUtils.readStrConfig(CommonParameter.MARK, context).equals("") ? "Xiyao" : SharePreferencesUtils.readStrConfig(CommonParameter.MARK, context);

						map.put("app_type", appType);
					} else {
						if (!map.containsKey("app_type")) {

							String appType = SharePreferencesUtils.readStrConfig(CommonParameter.MARK, context).equals("") ? "Xiyao" : SharePreferencesUtils.readStrConfig(CommonParameter.MARK, context);
							map.put("app_type", appType);
						}
					}
					if (!map.containsKey("app_id")) {
						map.put("app_id", APP_ID);
					}
					map.put("from_device", from_device);

					try {
						version = "" + AndroidBaseUtils.getAPPVersionCode(context);
					} catch (Exception e) {
						e.printStackTrace();
					}
					map.put("version", version);

					map.put("t", System.currentTimeMillis() + "");

					String question_type = TableUtils.getQuestionStatus(context);
					AddMaps(map, "question_type", question_type);
					AddMaps(map, "user_id", SharePreferencesUtils.readStrConfig("user_id", context));


					if (!SharePreferencesUtils.readStrConfig("user_id", context).equals("")){
						map.put("token", SharePreferencesUtils.readStrConfig("token", context));
						map.put("secret", SharePreferencesUtils.readStrConfig("secret", context));
					}

					// For example {t=1, app_id=X, from_device=1} sorts to
					// "app_id=Xfrom_device=1t=1"; APP_KEY is appended before hashing.
					String req_str = "";
					TreeMap<String, String> mTreeMap = new TreeMap<String, String>(map);
					for (Map.Entry<String, String> entry : mTreeMap.entrySet()) {
						req_str += entry.getKey() + "=" + entry.getValue();
					}
					// sign goes only into the sorted copy that is returned, so it is sent in the
					// body but never written into the caller's map.
					mTreeMap.put("sign", Md5Util.MD5Encode(req_str + APP_KEY));
					LogUtils.e(TAG, "===post===params===" + mTreeMap.toString());
					LogUtils.e(TAG, "===post===url===" + url);

					return mTreeMap;
				}

				// Same two headers as the FinalHttp methods, built when Volley asks. On
				// NameNotFoundException the map is returned holding whatever was put before the
				// failure.
				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					Map<String, String> headers = new HashMap<String, String>();
					try {
						headers.put("ANDROIDYJY", "" + AndroidBaseUtils.getAPPVersionCode(context));
						headers.put("DEVICEID", AndroidBaseUtils.getIMEI(context) + "");
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
					return headers;
				}

			};
			// First attempt waits 15000 ms, then one retry. With multiplier 1, Volley doubles the
			// timeout to 30000 ms for that retry. Volley.newRequestQueue builds a new queue for
			// every request.
			request.setRetryPolicy(new DefaultRetryPolicy(15*1000, 1, 1f));
			Volley.newRequestQueue(context).add(request);
		}
	}

	/**
	 * FinalHttp GET that signs like get but adds neither question_type nor user_id. Token and
	 * secret, the headers, the 5000 ms timeout and the callback relay match get.
	 */
	public static <T> void getgoodsmd5(final Context context, final String url,
                                       final AjaxParams params, final AjaxCallBack<T> icallBack) {
		if (!checkNet(context)) {
			icallBack.onFailure(null, 10100, "当前网络不可用");
		} else {
			if (!SharePreferencesUtils.readStrConfig("user_id", context).equals("")){
				params.put("token", SharePreferencesUtils.readStrConfig("token", context));
				params.put("secret", SharePreferencesUtils.readStrConfig("secret", context));
			}
			String appType = SharePreferencesUtils.readStrConfig(CommonParameter.MARK, context).equals("") ? "Xiyao" : SharePreferencesUtils.readStrConfig(CommonParameter.MARK, context);
			params.put("app_type", appType);
			params.put("app_id", APP_ID);
			params.put("from_device", from_device);

			try {
				version = "" + AndroidBaseUtils.getAPPVersionCode(context);
			} catch (Exception e) {
				e.printStackTrace();
			}
			params.put("version", version);

			params.put("t", "" + System.currentTimeMillis());

			String req_str = "";
			TreeMap<String, String> mTreeMap = new TreeMap<String, String>(params.getParam());
			for (Map.Entry<String, String> entry : mTreeMap.entrySet()) {
				req_str += entry.getKey() + "=" + entry.getValue();
			}
			params.put("sign", Md5Util.MD5Encode(req_str + APP_KEY));
			LogUtils.e(TAG, params.toString());

			FinalHttp mFinalHttp = new FinalHttp();
			BasicHeader[] headers = new BasicHeader[2];
			try {
				headers[0] = new BasicHeader("ANDROIDYJY", "" + AndroidBaseUtils.getAPPVersionCode(context));
				headers[1] = new BasicHeader("DEVICEID", AndroidBaseUtils.getIMEI(context) + "");
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			mFinalHttp.configTimeout(5000);
			mFinalHttp.get(url, headers, null, params,
					new AjaxCallBack<T>() {

						@Override
						public void onStart() {
							super.onStart();
							LogUtils.e(TAG, "onStart");
							icallBack.onStart();
						}

						@Override
						public void onSuccess(T t) {
							super.onSuccess(t);
							LogUtils.e(TAG, "onSuccess");
							LogUtils.e("返回数据", t.toString() + "");
							icallBack.onSuccess(t);

						}

						@Override
						public void onFailure(Throwable t, int errorNo,
                                              String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							LogUtils.e(TAG, "onFailure");
							icallBack.onFailure(t, errorNo, strMsg);

						}

					});
		}
	}

	/**
	 * Volley POST like the Map post, with these differences: map must be non-null, app_type and
	 * app_id overwrite caller values, an extra header carries the device name, and the retry
	 * policy starts at 5000 ms.
	 */
	public static void postgoodsmd5(final Context context, String url, final Map<String, String> map, final Response.Listener<String> listener, final Response.ErrorListener errorListener) {
		if (!checkNet(context)) {
			VolleyError mVolleyError = new VolleyError("当前网络不可用");
			errorListener.onErrorResponse(mVolleyError, url);
		} else {
			StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

				@Override
				public void onResponse(String response, String requestType) {
					LogUtils.e(TAG, "onResponse" + response);
					listener.onResponse(response, requestType);
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error, String requestType) {
					LogUtils.e(TAG, "onErrorResponse" + error.getMessage());
					errorListener.onErrorResponse(error, requestType);
				}

			}) {

				// Runs each time Volley asks for the body: t and sign are recomputed per call, and
				// the added fields remain in the caller's map afterwards.
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {

					String appType = SharePreferencesUtils.readStrConfig(CommonParameter.MARK, context).equals("") ? "Xiyao" : SharePreferencesUtils.readStrConfig(CommonParameter.MARK, context);
					map.put("app_type", appType);
					map.put("app_id", APP_ID);
					map.put("from_device", from_device);
					try {
						version = "" + AndroidBaseUtils.getAPPVersionCode(context);
					} catch (Exception e) {
						e.printStackTrace();
					}
					map.put("version", version);

					map.put("t", System.currentTimeMillis() + "");

					String question_type = TableUtils.getQuestionStatus(context);
					AddMaps(map, "question_type", question_type);
					AddMaps(map, "user_id", SharePreferencesUtils.readStrConfig("user_id", context));

					if (!SharePreferencesUtils.readStrConfig("user_id", context).equals("")){
						map.put("token", SharePreferencesUtils.readStrConfig("token", context));
						map.put("secret", SharePreferencesUtils.readStrConfig("secret", context));
					}

					String req_str = "";
					TreeMap<String, String> mTreeMap = new TreeMap<String, String>(map);
					for (Map.Entry<String, String> entry : mTreeMap.entrySet()) {
						req_str += entry.getKey() + "=" + entry.getValue();
					}
					// sign lives only in the returned copy, after hashing the sorted entries with
					// APP_KEY appended.
					mTreeMap.put("sign", Md5Util.MD5Encode(req_str + APP_KEY));
					LogUtils.e(TAG, mTreeMap.toString());

					return mTreeMap;
				}

				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					Map<String, String> headers = new HashMap<String, String>();
					try {
						headers.put("ANDROIDYJY", "" + AndroidBaseUtils.getAPPVersionCode(context));
						// The only method that sends yjymobiletype, taken from
						// AndroidBaseUtils.getDeviceName().
						headers.put("yjymobiletype", AndroidBaseUtils.getDeviceName());
						headers.put("DEVICEID", AndroidBaseUtils.getIMEI(context) + "");
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
					return headers;
				}

			};
			// 5000 ms first attempt, then one retry whose timeout Volley doubles to 10000 ms.
			request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1f));
			Volley.newRequestQueue(context).add(request);
		}
	}

	/**
	 * AjaxParams overload of postgoodsmd5, sent with FinalHttp. It fills the same fields as post
	 * in another order, which leaves sign unchanged since entries are sorted before hashing.
	 * app_type and app_id are overwritten, and question_type and user_id are only filled when
	 * absent.
	 */
	public static <T> void postgoodsmd5(final Context context, String url,
                                        final AjaxParams params, final AjaxCallBack<T> icallBack) {
		if (!checkNet(context)) {
			icallBack.onFailure(null, 10100, "当前网络不可用");
		} else {
			String appType = SharePreferencesUtils.readStrConfig(CommonParameter.MARK, context).equals("") ? "Xiyao" : SharePreferencesUtils.readStrConfig(CommonParameter.MARK, context);
			params.put("app_type", appType);
			params.put("app_id", APP_ID);
			params.put("from_device", from_device);
			try {
				version = "" + AndroidBaseUtils.getAPPVersionCode(context);
			} catch (Exception e) {
				e.printStackTrace();
			}
			params.put("version", version);
			if (!SharePreferencesUtils.readStrConfig("user_id", context).equals("")){
				params.put("token", SharePreferencesUtils.readStrConfig("token", context));
				params.put("secret", SharePreferencesUtils.readStrConfig("secret", context));
			}

			params.put("t", "" + System.currentTimeMillis());

			String question_type = TableUtils.getQuestionStatus(context);
			AddParams(params, "question_type", question_type);
			AddParams(params, "user_id", SharePreferencesUtils.readStrConfig("user_id", context));

			// Signing follows the same rule as the other methods: sorted key=value entries plus
			// APP_KEY, hashed, with sign itself put afterwards.
			String req_str = "";
			TreeMap<String, String> mTreeMap = new TreeMap<String, String>(params.getParam());
			for (Map.Entry<String, String> entry : mTreeMap.entrySet()) {
				req_str += entry.getKey() + "=" + entry.getValue();
			}
			params.put("sign", Md5Util.MD5Encode(req_str + APP_KEY));
			LogUtils.e(TAG, params.toString());

			FinalHttp mFinalHttp = new FinalHttp();
			BasicHeader[] headers = new BasicHeader[2];
			try {
				headers[0] = new BasicHeader("ANDROIDYJY", "" + AndroidBaseUtils.getAPPVersionCode(context));
				headers[1] = new BasicHeader("DEVICEID", AndroidBaseUtils.getIMEI(context) + "");
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			mFinalHttp.configTimeout(5000);
			mFinalHttp.post(url, headers, null, params,
					new AjaxCallBack<T>() {

						@Override
						public void onStart() {
							super.onStart();
							LogUtils.e(TAG, "onStart");
							icallBack.onStart();
						}

						@Override
						public void onSuccess(T t) {
							super.onSuccess(t);
							LogUtils.e(TAG, "onSuccess");
							LogUtils.e("返回数据", t.toString() + "");
							icallBack.onSuccess(t);

						}

						@Override
						public void onFailure(Throwable t, int errorNo,
                                              String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							LogUtils.e(TAG, "onFailure");
							icallBack.onFailure(t, errorNo, strMsg);

						}

					});
		}
	}

	/**
	 * volley get请求  只提供get方式请求
	 *
	 * @param context       上下文
	 * @param url           请求路径
	 * @param map           需要传递的参数
	 * @param listener      请求回来后的数据处理成功时回调的方法
	 * @param errorListener 请求回来后的数据处理失败时回调的方法
	 */
	public static void get(final Context context, String url, final Map<String, String> map, final Response.Listener<String> listener, final Response.ErrorListener errorListener) {
		// When offline, errorListener gets a VolleyError with the url as requestType. map must be
		// non-null, because getParams writes into it. No question_type is added here, unlike get2.
		if (!checkNet(context)) {
			VolleyError mVolleyError = new VolleyError("当前网络不可用");
			errorListener.onErrorResponse(mVolleyError, url);
		} else {
			StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

				@Override
				public void onResponse(String response, String requestType) {
					LogUtils.e(TAG, response);
					listener.onResponse(response, requestType);
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error, String requestType) {
					LogUtils.e(TAG, requestType);
					errorListener.onErrorResponse(error, requestType);
				}

			}) {

				// Called by getUrl below, so every read of the URL generates a new t and sign.
				// app_type and app_id overwrite caller values, and user_id is filled only when
				// absent.
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					String appType = SharePreferencesUtils.readStrConfig(CommonParameter.MARK, context).equals("") ? "Xiyao" : SharePreferencesUtils.readStrConfig(CommonParameter.MARK, context);

					map.put("app_type", appType);
					map.put("app_id", APP_ID);
					map.put("from_device", from_device);

					AddMaps(map, "user_id", SharePreferencesUtils.readStrConfig("user_id", context));

					try {
						version = "" + AndroidBaseUtils.getAPPVersionCode(context);
					} catch (Exception e) {
						e.printStackTrace();
					}
					map.put("version", version);

					if (!SharePreferencesUtils.readStrConfig("user_id", context).equals("")){
						map.put("token", SharePreferencesUtils.readStrConfig("token", context));
						map.put("secret", SharePreferencesUtils.readStrConfig("secret", context));
					}

					map.put("t", System.currentTimeMillis() + "");
					String req_str = "";
					TreeMap<String, String> mTreeMap = new TreeMap<String, String>(map);
					for (Map.Entry<String, String> entry : mTreeMap.entrySet()) {
						req_str += entry.getKey() + "=" + entry.getValue();
					}
					mTreeMap.put("sign", Md5Util.MD5Encode(req_str + APP_KEY));
					LogUtils.e(TAG, mTreeMap.toString());
					return mTreeMap;
				}

				// A GET carries no body: the signed parameters go in the query, as get2 sends them.
				@Override
				public String getUrl() {
					// Builds base?key=value&... from the signed entries in sorted key order, then
					// drops the last character to remove the trailing "&". For example {app_id=X,
					// sign=S, t=9} gives base?app_id=X&sign=S&t=9. The map always holds app_type,
					// so there is an "&" to drop. Values are appended as they are.
					StringBuilder builder = new StringBuilder(super.getUrl()).append("?");
					try {
						for (Map.Entry<String, String> entry : getParams().entrySet()) {
							builder.append(entry.getKey() + "=" + entry.getValue());
							builder.append("&");
						}
					} catch (AuthFailureError e) {
						e.printStackTrace();
					}
					builder.deleteCharAt(builder.length() - 1);
					return builder.toString();
				}

				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					Map<String, String> headers = new HashMap<String, String>();
					try {
						headers.put("ANDROIDYJY", "" + AndroidBaseUtils.getAPPVersionCode(context));
						headers.put("DEVICEID", AndroidBaseUtils.getIMEI(context) + "");
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
					return headers;
				}

			};
			// 5000 ms first attempt, then one retry at 10000 ms.
			request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1f));
			Volley.newRequestQueue(context).add(request);
		}
	}

	/**
	 * Signs the parameters once, up front, and puts them in the query string of a Volley GET.
	 * There is no getParams override, so t and sign are fixed at the moment get2 runs. A null map
	 * becomes a new HashMap; otherwise the caller's map is filled in place, though sign goes only
	 * into the sorted copy.
	 */
	public static void get2(final Context context, String url, final Map<String, String> map, final Response.Listener<String> listener, final Response.ErrorListener errorListener) {
		if (!checkNet(context)) {
			VolleyError mVolleyError = new VolleyError("当前网络不可用");
			errorListener.onErrorResponse(mVolleyError, url);
		} else {
			StringBuilder builder = new StringBuilder();
			Map<String, String> params;
			if (map == null) {
				params = new HashMap<>();
			} else {
				params = map;
			}
			// The containsKey checks let a caller's own app_type and app_id survive; from_device,
			// version and t are always overwritten.
			if (!params.containsKey("app_type")) {
				String appType = SharePreferencesUtils.readStrConfig(CommonParameter.MARK, context).equals("") ? "Xiyao" : SharePreferencesUtils.readStrConfig(CommonParameter.MARK, context);
				params.put("app_type", appType);
			}
			if (!params.containsKey("app_id")) {
				params.put("app_id", APP_ID);
			}
			params.put("from_device", from_device);

			AddMaps(params, "question_type", TableUtils.getQuestionStatus(context));
			AddMaps(params, "user_id", SharePreferencesUtils.readStrConfig("user_id", context));

			try {
				version = "" + AndroidBaseUtils.getAPPVersionCode(context);
			} catch (Exception e) {
				e.printStackTrace();
			}
			params.put("version", version);

			if (!SharePreferencesUtils.readStrConfig("user_id", context).equals("")){
				params.put("token", SharePreferencesUtils.readStrConfig("token", context));
				params.put("secret", SharePreferencesUtils.readStrConfig("secret", context));
			}

			params.put("t", System.currentTimeMillis() + "");
			String req_str = "";
			TreeMap<String, String> mTreeMap = new TreeMap<String, String>(params);
			for (Map.Entry<String, String> entry : mTreeMap.entrySet()) {
				req_str += entry.getKey() + "=" + entry.getValue();
			}
			mTreeMap.put("sign", Md5Util.MD5Encode(req_str + APP_KEY));

			// The URL lists entries in sorted key order, so sign sits wherever it sorts:
			// {app_id=X, sign=S, t=9} gives url?app_id=X&sign=S&t=9. deleteCharAt then trims the
			// trailing "&".
			builder.append(url).append("?");
			for (Map.Entry<String, String> entry : mTreeMap.entrySet()) {
				builder.append(entry.getKey() + "=" + entry.getValue());
				builder.append("&");
			}
			builder.deleteCharAt(builder.length() - 1);
			LogUtils.e(TAG, " =====get2== url=== " + builder.toString());
			StringRequest request = new StringRequest(Request.Method.GET, builder.toString(), new Response.Listener<String>() {

				@Override
				public void onResponse(String response, String requestType) {
					LogUtils.e(TAG, response);
					listener.onResponse(response, requestType);
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error, String requestType) {
					LogUtils.e(TAG, requestType);
					errorListener.onErrorResponse(error, requestType);
				}

			}) {

				// Headers only; the body is empty because everything travels in the URL.
				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					Map<String, String> headers = new HashMap<String, String>();
					try {
						headers.put("ANDROIDYJY", "" + AndroidBaseUtils.getAPPVersionCode(context));
						headers.put("DEVICEID", AndroidBaseUtils.getIMEI(context) + "");
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
					return headers;
				}

			};
			request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1f));
			Volley.newRequestQueue(context).add(request);
		}
	}

	/**
	 * Volley POST with the same fields and rules as the Map form of postgoodsmd5, but without the
	 * device-name header. map must be non-null, and app_type and app_id overwrite caller values.
	 */
	public static void postpaymd5(final Context context, String url, final Map<String, String> map, final Response.Listener<String> listener, final Response.ErrorListener errorListener) {
		if (!checkNet(context)) {
			VolleyError mVolleyError = new VolleyError("当前网络不可用");
			errorListener.onErrorResponse(mVolleyError, url);
		} else {
			StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

				@Override
				public void onResponse(String response, String requestType) {
					LogUtils.e(TAG, "onResponse" + response);
					listener.onResponse(response, requestType);
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error, String requestType) {
					LogUtils.e(TAG, "onErrorResponse" + error.getMessage());
					errorListener.onErrorResponse(error, requestType);
				}

			}) {

				// Volley calls this when it builds the body, so t and sign are fresh for each
				// call. user_id is filled before question_type, only when the caller left it out.
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {

					String appType = SharePreferencesUtils.readStrConfig(CommonParameter.MARK, context).equals("") ? "Xiyao" : SharePreferencesUtils.readStrConfig(CommonParameter.MARK, context);
					map.put("app_type", appType);
					map.put("app_id", APP_ID);
					map.put("from_device", from_device);

					AddMaps(map, "user_id", SharePreferencesUtils.readStrConfig("user_id", context));

					try {
						version = "" + AndroidBaseUtils.getAPPVersionCode(context);
					} catch (Exception e) {
						e.printStackTrace();
					}
					map.put("version", version);

					map.put("t", System.currentTimeMillis() + "");

					String question_type = TableUtils.getQuestionStatus(context);
					AddMaps(map, "question_type", question_type);
					AddMaps(map, "user_id", SharePreferencesUtils.readStrConfig("user_id", context));

					if (!SharePreferencesUtils.readStrConfig("user_id", context).equals("")){
						map.put("token", SharePreferencesUtils.readStrConfig("token", context));
						map.put("secret", SharePreferencesUtils.readStrConfig("secret", context));
					}

					String req_str = "";
					TreeMap<String, String> mTreeMap = new TreeMap<String, String>(map);
					for (Map.Entry<String, String> entry : mTreeMap.entrySet()) {
						req_str += entry.getKey() + "=" + entry.getValue();
					}
					// sign is added to the returned sorted copy only, after hashing with APP_KEY
					// appended.
					mTreeMap.put("sign", Md5Util.MD5Encode(req_str + APP_KEY));
					LogUtils.e(TAG, mTreeMap.toString());

					return mTreeMap;
				}

				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					Map<String, String> headers = new HashMap<String, String>();
					try {
						headers.put("ANDROIDYJY", "" + AndroidBaseUtils.getAPPVersionCode(context));
						headers.put("DEVICEID", AndroidBaseUtils.getIMEI(context) + "");
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
					return headers;
				}

			};
			// 5000 ms first attempt, then one retry at 10000 ms.
			request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1f));
			Volley.newRequestQueue(context).add(request);
		}
	}

	/**
	 * FinalHttp GET with rules of its own. Token and secret are attached when a stored token, not
	 * a user_id, is non-empty, and they are read through ProjectApp.instance() rather than
	 * context. It sends no from_device, only the ANDROIDYJY header, and uses a 10000 ms timeout.
	 */
	public static <T> void getmd5(final Context context, String url,
                                  final AjaxParams params, final AjaxCallBack<T> icallBack) {
		if (!checkNet(context)) {
			icallBack.onFailure(null, 10100, "当前网络不可用");
		} else {
			if (!SharePreferencesUtils.readStrConfig("token", ProjectApp.instance()).equals("")){
				params.put("token", SharePreferencesUtils.readStrConfig("token", ProjectApp.instance()));
				params.put("secret", SharePreferencesUtils.readStrConfig("secret", ProjectApp.instance()));
			}

			// app_type is forced to "zhiyeyaoshi" unless the caller set is_apptype to "1", in
			// which case any app_type the caller supplied stays. When is_apptype is absent, get
			// returns null, equals throws, and the catch applies the same default.
			try {
				if (!params.getParam().get("is_apptype").equals("1"))
					params.put("app_type", "zhiyeyaoshi");
			} catch (Exception e) {
				params.put("app_type", "zhiyeyaoshi");
			}
			params.put("app_id", APP_ID);
			try {
				version = "" + AndroidBaseUtils.getAPPVersionCode(context);
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			String question_type = TableUtils.getQuestionStatus(context);
			AddParams(params, "question_type", question_type);
			AddParams(params, "user_id", SharePreferencesUtils.readStrConfig("user_id", context));
			params.put("version", version);
			params.put("t", "" + System.currentTimeMillis());

			String req_str = "";
			TreeMap<String, String> mTreeMap = new TreeMap<String, String>(params.getParam());
			for (Map.Entry<String, String> entry : mTreeMap.entrySet()) {
				req_str += entry.getKey() + "=" + entry.getValue();
			}
			// sign covers every entry present at this point, including is_apptype when the caller
			// sent it.
			params.put("sign", Md5Util.MD5Encode(req_str + APP_KEY));
			LogUtils.e(TAG, params.toString());

			FinalHttp mFinalHttp = new FinalHttp();
			// Single-slot array: only ANDROIDYJY is sent, with no DEVICEID.
			BasicHeader[] headers = new BasicHeader[1];
			try {
				headers[0] = new BasicHeader("ANDROIDYJY", "" + AndroidBaseUtils.getAPPVersionCode(context));
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			mFinalHttp.configTimeout(10000);
			mFinalHttp.get(url, headers, null, params,
					new AjaxCallBack<T>() {

						@Override
						public void onStart() {
							super.onStart();
							LogUtils.e(TAG, "onStart");
							icallBack.onStart();

						}

						@Override
						public void onSuccess(T t) {
							super.onSuccess(t);
							LogUtils.e(TAG, "onSuccess");
							LogUtils.e("返回数据", t.toString() + "");
							icallBack.onSuccess(t);

						}

						@Override
						public void onFailure(Throwable t, int errorNo,
                                              String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							LogUtils.e(TAG, "onFailure");
							icallBack.onFailure(t, errorNo, strMsg);

						}

					});
		}
	}

	/**
	 * Puts value only when params is non-null and either getParam() is null or key is absent, so a
	 * caller-supplied value is never replaced. A null params is ignored.
	 */
	private static void AddParams(AjaxParams params, String key, String value) {
		if (params != null) {
			if (params.getParam() == null || !params.getParam().containsKey(key)) {
				params.put(key, value);
			}
		}

	}

	/**
	 * Map counterpart of AddParams: it puts value only when key is absent, and does nothing for a
	 * null map.
	 */
	private static void AddMaps(Map<String, String> params, String key, String value) {
		if (params != null) {
			if (params == null || !params.containsKey(key)) {
				params.put(key, value);
			}
		}
	}

	/**
	 * 文件上传
	 */
	public static void postFiles(final Context context,
                                 final String url,
                                 Map<String, String> params,
                                 List<String> files,
                                 final ConnectCallBack callBack) {
		// onStart fires before the connectivity check, so when offline callBack sees onStart and
		// then onFaile, with an ErrorException built from the network_disconnect string. Otherwise
		// each path in files becomes one multipart part named mFile[] that carries the file's own
		// name. Null params or files are replaced by empty collections, and a non-null params map
		// is filled in place, sign included.
		callBack.onStart();
		if (!checkNet(context)) {
			callBack.onFaile(new ErrorException(context.getString(R.string.network_disconnect)));
		} else {
			if (params == null) {
				params = new HashMap<>();
			}
			if (files == null) {
				files = new ArrayList<>();
			}
			PostFormBuilder builder = OkHttpUtils.post().url(url);
			for (String item : files) {
				// A null path becomes an empty one so new File does not receive null.
				if (item == null) {
					item = "";
				}
				File mfile = new File(item);
				builder.addFile("mFile[]", mfile.getName(), mfile);
			}

			try {
				version = "" + AndroidBaseUtils.getAPPVersionCode(context);
			} catch (Exception e) {
				e.printStackTrace();
			}
			params.put("version", version);

			// Only app_type and user_id keep caller values; version, token, secret, app_id and t
			// overwrite. No from_device or question_type is sent.
			if (!params.containsKey("app_type")) {
				String appType = SharePreferencesUtils.readStrConfig(CommonParameter.MARK, context).equals("") ? "Xiyao" : SharePreferencesUtils.readStrConfig(CommonParameter.MARK, context);
				params.put("app_type", appType);
			}
			if (!params.containsKey("user_id")) {
				params.put("user_id", SharePreferencesUtils.readStrConfig("user_id", context));
			}

			if (!SharePreferencesUtils.readStrConfig("user_id", context).equals("")){
				params.put("token", SharePreferencesUtils.readStrConfig("token", context));
				params.put("secret", SharePreferencesUtils.readStrConfig("secret", context));
			}
			params.put("app_id", APP_ID);
			params.put("t", "" + System.currentTimeMillis());

			String req_str = "";
			TreeMap<String, String> mTreeMap = new TreeMap<String, String>(params);
			for (Map.Entry<String, String> entry : mTreeMap.entrySet()) {
				req_str += entry.getKey() + "=" + entry.getValue();
			}
			// Here sign goes into params itself, after hashing, so the loop below copies every
			// entry, sign included, into the form fields.
			params.put("sign", Md5Util.MD5Encode(req_str + APP_KEY));
			for (Map.Entry<String, String> map : params.entrySet()) {
				builder.addParams(map.getKey(), map.getValue());
			}
			LogUtils.e(TAG, params.toString());

			// OkHttp results go straight to callBack: any error to onFaile, the response body to
			// onSuccess. The id argument is not used.
			builder.build().execute(new StringCallback() {
				@Override
				public void onError(Call call, Exception e, int id) {
					callBack.onFaile(e);
				}

				@Override
				public void onResponse(String response, int id) {
					callBack.onSuccess(response);
				}
			});
		}
	}
}
