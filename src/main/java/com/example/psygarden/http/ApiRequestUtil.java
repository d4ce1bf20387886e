/*
 * Builds Volley POST requests for the circle, topic, comment and collection endpoints. Each static
 * factory returns an unsent StringRequest subclass, and the caller adds it to a queue. Its
 * getParams and getHeaders run later, when Volley builds the request, not when the factory is
 * called. Every getParams fills a HashMap with the caller's fields plus the app id, app_type, a
 * millisecond timestamp t, and token and secret when a token is stored. It copies them into a
 * key-sorted TreeMap, joins the pairs, appends a fixed suffix and stores the MD5 as sign. Every
 * getHeaders attaches the app version code and a device id.
 */
package com.example.psygarden.http;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.example.psygarden.utils.JsonUtil;
import com.callatra.ProjectApp;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.utils.AndroidBaseUtils;
import com.callatra.utils.CommonParameter;
import com.callatra.utils.LogUtils;
import com.callatra.utils.Md5Util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;

public class ApiRequestUtil {

    /**
     * Returns a request for the CIRCLE_MYCIRCLE_API endpoint. user_id is captured by the anonymous
     * subclass and is read only when Volley asks for the body. Passing respListener as both the
     * fourth and fifth constructor argument compiles because ApiListener serves as both the
     * success Listener and the ErrorListener. The one object then receives either the response
     * string or the VolleyError.
     */
    public static StringRequest getMyCircleRequest(final String user_id, ApiListener<String> respListener) {
        StringRequest circleRequest = new StringRequest(Request.Method.POST,
                IApi.getTestUrl(IApi.API.CIRCLE_MYCIRCLE_API), respListener, respListener) {
            // Volley form-encodes the map returned here into the POST body. The map is rebuilt on
            // each call, so t and sign are recomputed every time this method runs rather than
            // fixed when the factory was called.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The order of the put calls does not matter for signing. Every field is re-sorted
                // by key when it is copied into the TreeMap below, so a new field may be added
                // anywhere before that copy.
                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id", user_id);
                map.put("app_id", "YOUR_APP_ID");
                // token and secret are added as a pair only when the stored token differs from the
                // empty string. Without a stored token neither key is sent, and neither appears in
                // the signed string.
                if (!SharePreferencesUtils.readStrConfig("token", ProjectApp.instance()).equals("")) {
                    map.put("token", SharePreferencesUtils.readStrConfig("token", ProjectApp.instance()));
                    map.put("secret", SharePreferencesUtils.readStrConfig("secret", ProjectApp.instance()));
                }
                // app_type is the preference stored under CommonParameter.MARK. Like every other
                // field, it is part of the signature input.
                map.put("app_type", SharePreferencesUtils.readStrConfig(CommonParameter.MARK, ProjectApp.instance()));
                // t is the current time in milliseconds turned into text, for example 123456
                // becomes "123456". Because it changes between calls, two bodies built from the
                // same arguments carry different signs.
                map.put("t", System.currentTimeMillis() + "");

                String req_str = "";
                // TreeMap orders String keys by comparing characters in turn, and a key that is a
                // prefix of another comes first. That gives a fixed signing order regardless of
                // HashMap iteration. For this request with a token stored, the order is app_id,
                // app_type, secret, t, token, user_id.
                TreeMap<String, String> mTreeMap = new TreeMap<>(map);
                Iterator<Entry<String, String>> iterator = mTreeMap.entrySet()
                        .iterator();
                // Each pair is written as key "=" value, with nothing between pairs. For example,
                // app_id=A, app_type=B, t=5, user_id=9 and no token produce
                // "app_id=Aapp_type=Bt=5user_id=9". A null value would appear as the text "null".
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    req_str += entry.getKey() + "=" + entry.getValue();
                }
                // sign is put only after the loop ends. This keeps it out of its own input and
                // avoids changing the TreeMap during iteration, which would throw
                // ConcurrentModificationException. The MD5 input is the joined string followed
                // directly by the fixed suffix.
                mTreeMap.put("sign", Md5Util.MD5Encode(req_str + "YOUR_SIGN_SECRET"));
                // Only the key set reaches the logger, for example [app_id, app_type, sign, t,
                // user_id]. The values, including token and secret, are not passed to it.
                LogUtils.e("参数", mTreeMap.keySet().toString());
                // The same sorted map that was signed is returned with sign added, so the body
                // fields match the signed ones plus sign.
                return mTreeMap;
            }


            // Headers are rebuilt on each call. ANDROIDYJY carries the app version code and
            // DEVICEID the value from AndroidBaseUtils.getIMEI, each turned into text by
            // concatenation with an empty string.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                HashMap<String, String> headerMap = new HashMap<String, String>();
                // The version lookup runs first. If it throws NameNotFoundException, control skips
                // both puts and an empty header map is returned instead of failing the request.
                // The stack trace is only printed.
                try {
                    headerMap.put("ANDROIDYJY", AndroidBaseUtils.getAPPVersionCode(ProjectApp.instance()) + "");
                    headerMap.put("DEVICEID", AndroidBaseUtils.getIMEI(ProjectApp.instance()) + "");
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                return headerMap;
            }
        };
        return circleRequest;
    }

    /**
     * Uses the same signing and header scheme as getMyCircleRequest, but posts to
     * CIRCLE_DELETE_DELETE and adds record_id to the signed fields.
     */
    public static StringRequest getMyCircleDeleteRequest(final String user_id, final String record_id, ApiListener<String> respListener) {
        StringRequest circleRequest = new StringRequest(Request.Method.POST,
                IApi.getTestUrl(IApi.API.CIRCLE_DELETE_DELETE), respListener, respListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {


                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id", user_id);
                // token is put before the non-empty check. So this map carries a token key even
                // when the stored value is empty, and the conditional block below rewrites token
                // with the same value and adds secret. With no stored token, the sorted keys are
                // app_id, app_type, record_id, t, token, user_id. The signed string then holds
                // "token=" with nothing after the equals sign.
                map.put("token", SharePreferencesUtils.readStrConfig("token", ProjectApp.instance()));
                map.put("record_id", record_id);
                map.put("app_id", "YOUR_APP_ID");
                if (!SharePreferencesUtils.readStrConfig("token", ProjectApp.instance()).equals("")) {
                    map.put("token", SharePreferencesUtils.readStrConfig("token", ProjectApp.instance()));
                    map.put("secret", SharePreferencesUtils.readStrConfig("secret", ProjectApp.instance()));
                }
                map.put("app_type", SharePreferencesUtils.readStrConfig(CommonParameter.MARK, ProjectApp.instance()));
                map.put("t", System.currentTimeMillis() + "");

                String req_str = "";
                // With a token stored, the sorted key order is app_id, app_type, record_id,
                // secret, t, token, user_id. record_id falls between app_type and secret because
                // 'r' sorts before 's'.
                TreeMap<String, String> mTreeMap = new TreeMap<>(map);
                Iterator<Entry<String, String>> iterator = mTreeMap.entrySet()
                        .iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    req_str += entry.getKey() + "=" + entry.getValue();
                }
                // Appending sign after the loop means it stays out of the digest input. A field
                // added below this line would be sent but not signed.
                mTreeMap.put("sign", Md5Util.MD5Encode(req_str + "YOUR_SIGN_SECRET"));
                LogUtils.e("参数", mTreeMap.keySet().toString());
                return mTreeMap;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                // Same header pair as the other builders. A NameNotFoundException from the version
                // lookup leaves the map empty.
                HashMap<String, String> headerMap = new HashMap<String, String>();
                try {
                    headerMap.put("ANDROIDYJY", AndroidBaseUtils.getAPPVersionCode(ProjectApp.instance()) + "");
                    headerMap.put("DEVICEID", AndroidBaseUtils.getIMEI(ProjectApp.instance()) + "");
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                return headerMap;
            }
        };
        return circleRequest;
    }

    /**
     * Builds a request for CATEGORY_UPDATED. It sends no user_id, only the caller's updated_time
     * under the key "updated" plus the common fields.
     */
    public static StringRequest getCategoryUpdateRequest(final String updated_time, ApiListener<String> respListener) {
        StringRequest circleRequest = new StringRequest(Request.Method.POST,
                IApi.getTestUrl(IApi.API.CATEGORY_UPDATED), respListener, respListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {


                Map<String, String> map = new HashMap<String, String>();
                map.put("app_id", "YOUR_APP_ID");
                // updated_time is put as given. If it is null, the signed string contains
                // "updated=null".
                map.put("updated", updated_time);
                map.put("app_type", SharePreferencesUtils.readStrConfig(CommonParameter.MARK, ProjectApp.instance()));
                map.put("t", System.currentTimeMillis() + "");
                // Here the token check comes after t, unlike the first builder. This changes
                // nothing, because the TreeMap copy sorts all keys before signing.
                if (!SharePreferencesUtils.readStrConfig("token", ProjectApp.instance()).equals("")) {
                    map.put("token", SharePreferencesUtils.readStrConfig("token", ProjectApp.instance()));
                    map.put("secret", SharePreferencesUtils.readStrConfig("secret", ProjectApp.instance()));
                }
                String req_str = "";
                // Sorted key order with a token stored: app_id, app_type, secret, t, token,
                // updated. "t" precedes "token" because it is a prefix of it, and "updated" sorts
                // last.
                TreeMap<String, String> mTreeMap = new TreeMap<>(map);
                Iterator<Entry<String, String>> iterator = mTreeMap.entrySet()
                        .iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    req_str += entry.getKey() + "=" + entry.getValue();
                }
                // The digest covers exactly the keys listed above, and sign is added afterwards so
                // it is excluded.
                mTreeMap.put("sign", Md5Util.MD5Encode(req_str + "YOUR_SIGN_SECRET"));
                LogUtils.e("参数", mTreeMap.keySet().toString());
                return mTreeMap;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Header construction is identical to the other builders: version code, then
                // device id, with an empty map if the version lookup throws.
                HashMap<String, String> headerMap = new HashMap<String, String>();
                try {
                    headerMap.put("ANDROIDYJY", AndroidBaseUtils.getAPPVersionCode(ProjectApp.instance()) + "");
                    headerMap.put("DEVICEID", AndroidBaseUtils.getIMEI(ProjectApp.instance()) + "");
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                return headerMap;
            }
        };
        return circleRequest;
    }

    /**
     * Builds the CIRCLE_MY_SCHOOL request. Its form fields are the same as in
     * getCategoryUpdateRequest, so with equal arguments and time only the endpoint differs.
     */
    public static StringRequest getMySchool(final String updated_time, ApiListener<String> respListener) {
        StringRequest circleRequest = new StringRequest(Request.Method.POST,
                IApi.getTestUrl(IApi.API.CIRCLE_MY_SCHOOL), respListener, respListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {


                Map<String, String> map = new HashMap<String, String>();
                map.put("app_id", "YOUR_APP_ID");
                // The updated value is sent under "updated", and there is no user_id. The school
                // lookup therefore relies on the token and secret fields when a token is stored.
                map.put("updated", updated_time);
                map.put("app_type", SharePreferencesUtils.readStrConfig(CommonParameter.MARK, ProjectApp.instance()));
                map.put("t", System.currentTimeMillis() + "");
                if (!SharePreferencesUtils.readStrConfig("token", ProjectApp.instance()).equals("")) {
                    map.put("token", SharePreferencesUtils.readStrConfig("token", ProjectApp.instance()));
                    map.put("secret", SharePreferencesUtils.readStrConfig("secret", ProjectApp.instance()));
                }
                String req_str = "";
                // The key order matches the category-update request: app_id, app_type, secret, t,
                // token, updated.
                TreeMap<String, String> mTreeMap = new TreeMap<>(map);
                Iterator<Entry<String, String>> iterator = mTreeMap.entrySet()
                        .iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    req_str += entry.getKey() + "=" + entry.getValue();
                }
                // sign is computed over the joined sorted pairs plus the fixed suffix, then added
                // to the map that is returned.
                mTreeMap.put("sign", Md5Util.MD5Encode(req_str + "YOUR_SIGN_SECRET"));
                LogUtils.e("参数", mTreeMap.keySet().toString());
                return mTreeMap;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Same ANDROIDYJY and DEVICEID headers. They are recomputed each time Volley asks.
                HashMap<String, String> headerMap = new HashMap<String, String>();
                try {
                    headerMap.put("ANDROIDYJY", AndroidBaseUtils.getAPPVersionCode(ProjectApp.instance()) + "");
                    headerMap.put("DEVICEID", AndroidBaseUtils.getIMEI(ProjectApp.instance()) + "");
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                return headerMap;
            }
        };
        return circleRequest;
    }

    /**
     * Builds the CIRCLE_CATEGORY_LIST request. cateType is sent under the key parent_id, together
     * with the user id.
     */
    public static StringRequest getCircleCategoryListRequest(final String userId, final String cateType, ApiListener<String> respListener) {
        StringRequest circleRequest = new StringRequest(Request.Method.POST,
                IApi.getTestUrl(IApi.API.CIRCLE_CATEGORY_LIST), respListener, respListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id", userId);
                map.put("app_id", "YOUR_APP_ID");
                // Note the key mapping: the cateType argument becomes parent_id. The server sees
                // parent_id, not a cate type key.
                map.put("parent_id", cateType);
                map.put("app_type", SharePreferencesUtils.readStrConfig(CommonParameter.MARK, ProjectApp.instance()));
                map.put("t", System.currentTimeMillis() + "");
                if (!SharePreferencesUtils.readStrConfig("token", ProjectApp.instance()).equals("")) {
                    map.put("token", SharePreferencesUtils.readStrConfig("token", ProjectApp.instance()));
                    map.put("secret", SharePreferencesUtils.readStrConfig("secret", ProjectApp.instance()));
                }

                String req_str = "";
                // Sorted key order with a token stored: app_id, app_type, parent_id, secret, t,
                // token, user_id.
                TreeMap<String, String> mTreeMap = new TreeMap<>(map);
                Iterator<Map.Entry<String, String>> iterator = mTreeMap.entrySet()
                        .iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    req_str += entry.getKey() + "=" + entry.getValue();
                }
                // The digest input ends with "user_id=" and the user id, followed by the fixed
                // suffix. sign itself is put afterwards.
                mTreeMap.put("sign", Md5Util.MD5Encode(req_str + "YOUR_SIGN_SECRET"));
                LogUtils.e("参数", mTreeMap.keySet().toString());
                return mTreeMap;

            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Headers follow the shared pattern. A NameNotFoundException from the version
                // lookup yields an empty map.
                HashMap<String, String> headerMap = new HashMap<String, String>();
                try {
                    headerMap.put("ANDROIDYJY", AndroidBaseUtils.getAPPVersionCode(ProjectApp.instance()) + "");
                    headerMap.put("DEVICEID", AndroidBaseUtils.getIMEI(ProjectApp.instance()) + "");
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                return headerMap;
            }
        };
        return circleRequest;
    }

    /**
     * Builds a paged topic list request for CIRCLE_TOPICS_LIST. page and pageNum arrive as ints
     * and are converted to text, so page 2 with 20 per page sends "2" and "20".
     */
    public static StringRequest getTopicsListRequest(final String userId, final String cateId, final int page, final int pageNum, final String topicLabelId, final String topic_show_type, ApiListener<String> respListener) {
        StringRequest circleRequest = new StringRequest(Request.Method.POST,
                IApi.getTestUrl(IApi.API.CIRCLE_TOPICS_LIST), respListener, respListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("app_id", "YOUR_APP_ID");
                params.put("user_id", userId);
                params.put("bbs_cate_id", cateId);
                // topic_label_id is sent only when the argument is non-null. An empty string still
                // passes this test and is sent and signed as "topic_label_id=".
                if (topicLabelId != null) {
                    params.put("topic_label_id", topicLabelId);
                }
                params.put("page", String.valueOf(page));
                params.put("page_num", String.valueOf(pageNum));
                // topic_show_type is always put, even when null. In that case the signed string
                // holds "topic_show_type=null".
                params.put("topic_show_type", topic_show_type);
                params.put("app_type", SharePreferencesUtils.readStrConfig(CommonParameter.MARK, ProjectApp.instance()));
                params.put("t", System.currentTimeMillis() + "");
                if (!SharePreferencesUtils.readStrConfig("token", ProjectApp.instance()).equals("")) {
                    params.put("token", SharePreferencesUtils.readStrConfig("token", ProjectApp.instance()));
                    params.put("secret", SharePreferencesUtils.readStrConfig("secret", ProjectApp.instance()));
                }

                String req_str = "";
                // Sorted key order with every optional field present: app_id, app_type,
                // bbs_cate_id, page, page_num, secret, t, token, topic_label_id, topic_show_type,
                // user_id. "page" precedes "page_num" as its prefix, and "token" precedes
                // "topic_label_id" because 'k' sorts before 'p'.
                TreeMap<String, String> mTreeMap = new TreeMap<>(params);
                Iterator<Map.Entry<String, String>> iterator = mTreeMap.entrySet()
                        .iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    req_str += entry.getKey() + "=" + entry.getValue();
                }
                // Because topic_label_id may be absent, the signed string differs between labelled
                // and unlabelled list requests. The server must sign exactly the keys it receives.
                mTreeMap.put("sign", Md5Util.MD5Encode(req_str + "YOUR_SIGN_SECRET"));
                LogUtils.e("参数", mTreeMap.keySet().toString());
                return mTreeMap;
            }


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Headers are identical to the other builders and are rebuilt on each call.
                HashMap<String, String> headerMap = new HashMap<String, String>();
                try {
                    headerMap.put("ANDROIDYJY", AndroidBaseUtils.getAPPVersionCode(ProjectApp.instance()) + "");
                    headerMap.put("DEVICEID", AndroidBaseUtils.getIMEI(ProjectApp.instance()) + "");
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                return headerMap;
            }
        };
        return circleRequest;
    }

    /**
     * Builds the CIRCLE_CLASSIFY_LIST request from a single category id, sent as bbs_cate_id, plus
     * the common fields. No user id is included.
     */
    public static StringRequest getCircleClassifyList(final String cateId, ApiListener<String> respListener) {
        StringRequest circleRequest = new StringRequest(Request.Method.POST,
                IApi.getTestUrl(IApi.API.CIRCLE_CLASSIFY_LIST), respListener, respListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // The category id is stored under bbs_cate_id, the same key the topic builders use
                // for their category argument.
                params.put("bbs_cate_id", cateId);
                params.put("app_id", "YOUR_APP_ID");
                params.put("app_type", SharePreferencesUtils.readStrConfig(CommonParameter.MARK, ProjectApp.instance()));
                params.put("t", System.currentTimeMillis() + "");
                if (!SharePreferencesUtils.readStrConfig("token", ProjectApp.instance()).equals("")) {
                    params.put("token", SharePreferencesUtils.readStrConfig("token", ProjectApp.instance()));
                    params.put("secret", SharePreferencesUtils.readStrConfig("secret", ProjectApp.instance()));
                }

                String req_str = "";
                // Sorted key order with a token stored: app_id, app_type, bbs_cate_id, secret, t,
                // token. Without a token it shrinks to app_id, app_type, bbs_cate_id, t.
                TreeMap<String, String> mTreeMap = new TreeMap<>(params);
                Iterator<Map.Entry<String, String>> iterator = mTreeMap.entrySet()
                        .iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    req_str += entry.getKey() + "=" + entry.getValue();
                }
                // The fixed suffix is appended after the last pair, for example after "t=" and the
                // timestamp when no token is stored.
                mTreeMap.put("sign", Md5Util.MD5Encode(req_str + "YOUR_SIGN_SECRET"));
                LogUtils.e("参数", mTreeMap.keySet().toString());
                return mTreeMap;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Standard header pair. The version lookup failing leaves both headers out.
                HashMap<String, String> headerMap = new HashMap<String, String>();
                try {
                    headerMap.put("ANDROIDYJY", AndroidBaseUtils.getAPPVersionCode(ProjectApp.instance()) + "");
                    headerMap.put("DEVICEID", AndroidBaseUtils.getIMEI(ProjectApp.instance()) + "");
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                return headerMap;
            }
        };
        return circleRequest;
    }

    /**
     * Builds the CIRCLE_PUBLISH_TOPIC request for a new topic. It can carry optional images and
     * options, and includes an aid field that depends on the stored ADMIN_CONTENT flag.
     */
    public static StringRequest getCirclePublishTopic(final String cateId, final String labelId, final String topicType, final String userId, final String title, final String content, final List<String> images, final String options, ApiListener<String> respListener) {
        StringRequest circleRequest = new StringRequest(Request.Method.POST,
                IApi.getTestUrl(IApi.API.CIRCLE_PUBLISH_TOPIC), respListener, respListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // When the stored ADMIN_CONTENT value equals "1", aid is the stored user_id.
                // Otherwise aid is the empty string. Either way the key is always present, so for
                // an ordinary user the signed string starts with "aid=app_id=...".
                if (SharePreferencesUtils.readStrConfig("ADMIN_CONTENT", ProjectApp.instance()).equals("1")) {
                    params.put("aid", SharePreferencesUtils.readStrConfig("user_id", ProjectApp.instance()));
                }else {
                    params.put("aid","");
                }

                params.put("app_id", "YOUR_APP_ID");
                params.put("bbs_cate_id", cateId);
                params.put("topic_label_id", labelId);
                params.put("topic_type", topicType);
                params.put("user_id", userId);
                params.put("title", title);
                params.put("content", content);
                // img is sent only for a non-null, non-empty list, converted to a single string by
                // JsonUtil.getUploadImages. An empty list omits img from both the body and the
                // signature.
                if (images != null && images.size() > 0) {
                    params.put("img", JsonUtil.getUploadImages(images));
                }
                // TextUtils.isEmpty is true for both null and "", so option is left out in either
                // case rather than being sent empty.
                if (!TextUtils.isEmpty(options)) {
                    params.put("option", options);
                }
                params.put("app_type", SharePreferencesUtils.readStrConfig(CommonParameter.MARK, ProjectApp.instance()));
                params.put("t", System.currentTimeMillis() + "");
                if (!SharePreferencesUtils.readStrConfig("token", ProjectApp.instance()).equals("")) {
                    params.put("token", SharePreferencesUtils.readStrConfig("token", ProjectApp.instance()));
                    params.put("secret", SharePreferencesUtils.readStrConfig("secret", ProjectApp.instance()));
                }
                String req_str = "";
                // Sorted key order with everything present: aid, app_id, app_type, bbs_cate_id,
                // content, img, option, secret, t, title, token, topic_label_id, topic_type,
                // user_id. aid comes first because 'i' sorts before 'p'. "title" precedes "token"
                // because 'i' sorts before 'o'.
                TreeMap<String, String> mTreeMap = new TreeMap<>(params);
                Iterator<Map.Entry<String, String>> iterator = mTreeMap.entrySet()
                        .iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    req_str += entry.getKey() + "=" + entry.getValue();
                }
                // title and content are joined raw into the digest input, with no escaping. A "="
                // inside content simply becomes part of the string that is hashed.
                mTreeMap.put("sign", Md5Util.MD5Encode(req_str + "YOUR_SIGN_SECRET"));
                LogUtils.e("参数", mTreeMap.keySet().toString());
                return mTreeMap;
            }


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Headers are built as in every other builder.
                HashMap<String, String> headerMap = new HashMap<String, String>();
                try {
                    headerMap.put("ANDROIDYJY", AndroidBaseUtils.getAPPVersionCode(ProjectApp.instance()) + "");
                    headerMap.put("DEVICEID", AndroidBaseUtils.getIMEI(ProjectApp.instance()) + "");
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                return headerMap;
            }
        };
        return circleRequest;
    }

    /**
     * Builds the CIRCLE_TOPIC_DETAIL request for one topic's page of content. page and pageNum are
     * already strings here, unlike the int parameters of getTopicsListRequest.
     */
    public static StringRequest getCircleTopicDetail(final String userId, final String cateId, final String topicId, final String page, final String pageNum, final String onlyFloorHost, final String order, ApiListener<String> respListener) {

        StringRequest circleRequest = new StringRequest(Request.Method.POST,
                IApi.getTestUrl(IApi.API.CIRCLE_TOPIC_DETAIL), respListener, respListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("app_id", "YOUR_APP_ID");
                params.put("topic_id", topicId);
                params.put("user_id", userId);
                params.put("bbs_cate_id", cateId);
                params.put("page", page);
                params.put("page_num", pageNum);
                // show_floor_host and order are each added only when non-empty. Passing "" or null
                // for either removes that key from both the body and the signed string.
                if (!TextUtils.isEmpty(onlyFloorHost)) {
                    params.put("show_floor_host", onlyFloorHost);
                }
                if (!TextUtils.isEmpty(order)) {
                    params.put("order", order);
                }
                params.put("app_type", SharePreferencesUtils.readStrConfig(CommonParameter.MARK, ProjectApp.instance()));
                params.put("t", System.currentTimeMillis() + "");
                if (!SharePreferencesUtils.readStrConfig("token", ProjectApp.instance()).equals("")) {
                    params.put("token", SharePreferencesUtils.readStrConfig("token", ProjectApp.instance()));
                    params.put("secret", SharePreferencesUtils.readStrConfig("secret", ProjectApp.instance()));
                }
                String req_str = "";
                // Sorted key order with both optional fields and a token present: app_id,
                // app_type, bbs_cate_id, order, page, page_num, secret, show_floor_host, t, token,
                // topic_id, user_id. secret precedes show_floor_host because 'e' sorts before 'h'.
                TreeMap<String, String> mTreeMap = new TreeMap<>(params);
                Iterator<Map.Entry<String, String>> iterator = mTreeMap.entrySet()
                        .iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    req_str += entry.getKey() + "=" + entry.getValue();
                }
                // The signed set varies with the two optional flags, so four distinct key sets are
                // possible for the same topic.
                mTreeMap.put("sign", Md5Util.MD5Encode(req_str + "YOUR_SIGN_SECRET"));
                LogUtils.e("参数", mTreeMap.keySet().toString());
                return mTreeMap;
            }


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Standard header pair, rebuilt per call.
                HashMap<String, String> headerMap = new HashMap<String, String>();
                try {
                    headerMap.put("ANDROIDYJY", AndroidBaseUtils.getAPPVersionCode(ProjectApp.instance()) + "");
                    headerMap.put("DEVICEID", AndroidBaseUtils.getIMEI(ProjectApp.instance()) + "");
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                return headerMap;
            }
        };
        return circleRequest;
    }

    /*
           * 我的主题
           */
    public static StringRequest getUserMyTopics(final String userId, final String page, final String pageNum,
                                                final String updated, ApiListener<String> respListener) {
        // Builds the USER_MY_TOPICS request. It pages through a user's own topics using string
        // page values and an updated marker.
        StringRequest circleRequest = new StringRequest(Request.Method.POST,
                IApi.getTestUrl(IApi.API.USER_MY_TOPICS), respListener, respListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("app_id", "YOUR_APP_ID");
                params.put("user_id", userId);
                params.put("page", page);
                params.put("page_num", pageNum);

                // updated is always put, so a null argument is signed as "updated=null" rather
                // than being omitted.
                params.put("updated", updated);
                params.put("app_type", SharePreferencesUtils.readStrConfig(CommonParameter.MARK, ProjectApp.instance()));
                params.put("t", System.currentTimeMillis() + "");
                if (!SharePreferencesUtils.readStrConfig("token", ProjectApp.instance()).equals("")) {
                    params.put("token", SharePreferencesUtils.readStrConfig("token", ProjectApp.instance()));
                    params.put("secret", SharePreferencesUtils.readStrConfig("secret", ProjectApp.instance()));
                }

                String req_str = "";
                // Sorted key order with a token stored: app_id, app_type, page, page_num, secret,
                // t, token, updated, user_id. updated precedes user_id because 'p' sorts before
                // 's'.
                TreeMap<String, String> mTreeMap = new TreeMap<>(params);
                Iterator<Map.Entry<String, String>> iterator = mTreeMap.entrySet()
                        .iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    req_str += entry.getKey() + "=" + entry.getValue();
                }
                // sign is derived from those nine pairs plus the suffix and then added to the map.
                mTreeMap.put("sign", Md5Util.MD5Encode(req_str + "YOUR_SIGN_SECRET"));
                LogUtils.e("参数", mTreeMap.keySet().toString());
                return mTreeMap;
            }


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {


                // Headers follow the same version code and device id pattern.
                HashMap<String, String> headerMap = new HashMap<String, String>();
                try {
                    headerMap.put("ANDROIDYJY", AndroidBaseUtils.getAPPVersionCode(ProjectApp.instance()) + "");
                    headerMap.put("DEVICEID", AndroidBaseUtils.getIMEI(ProjectApp.instance()) + "");
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                return headerMap;
            }
        };
        return circleRequest;
    }

    /*
    * 我收藏的主题
    */
    public static StringRequest getUserMyCollect(final String userId, final String page, final String pageNum,
                                                 final String updated, ApiListener<String> respListener) {
        // Builds the USER_MY_COLLECT request. Its fields are identical to getUserMyTopics, so with
        // the same arguments and time only the endpoint differs.
        StringRequest circleRequest = new StringRequest(Request.Method.POST,
                IApi.getTestUrl(IApi.API.USER_MY_COLLECT), respListener, respListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {


                Map<String, String> params = new HashMap<String, String>();
                params.put("app_id", "YOUR_APP_ID");
                params.put("user_id", userId);
                params.put("page", page);
                params.put("page_num", pageNum);
                // updated, page and pageNum are put unchecked, so each appears in the signature
                // even when empty.
                params.put("updated", updated);

                params.put("app_type", SharePreferencesUtils.readStrConfig(CommonParameter.MARK, ProjectApp.instance()));
                params.put("t", System.currentTimeMillis() + "");
                if (!SharePreferencesUtils.readStrConfig("token", ProjectApp.instance()).equals("")) {
                    params.put("token", SharePreferencesUtils.readStrConfig("token", ProjectApp.instance()));
                    params.put("secret", SharePreferencesUtils.readStrConfig("secret", ProjectApp.instance()));
                }

                String req_str = "";
                // Key order matches getUserMyTopics: app_id, app_type, page, page_num, secret, t,
                // token, updated, user_id.
                TreeMap<String, String> mTreeMap = new TreeMap<>(params);
                Iterator<Map.Entry<String, String>> iterator = mTreeMap.entrySet()
                        .iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    req_str += entry.getKey() + "=" + entry.getValue();
                }
                // The MD5 covers the sorted pairs and the suffix. sign is excluded from its own
                // input.
                mTreeMap.put("sign", Md5Util.MD5Encode(req_str + "YOUR_SIGN_SECRET"));
                LogUtils.e("参数", mTreeMap.keySet().toString());
                return mTreeMap;
            }


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {



                // Standard header pair. An empty map is returned if the version lookup throws.
                HashMap<String, String> headerMap = new HashMap<String, String>();
                try {
                    headerMap.put("ANDROIDYJY", AndroidBaseUtils.getAPPVersionCode(ProjectApp.instance()) + "");
                    headerMap.put("DEVICEID", AndroidBaseUtils.getIMEI(ProjectApp.instance()) + "");
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                return headerMap;
            }
        };
        return circleRequest;
    }

    /*
    * 我的回复
    */
    public static StringRequest getUserReplyTopics(final String userId, final String page, final String pageNum,
                                                   final String replyType, final String updated, ApiListener<String> respListener) {
        // Builds the USER_MY_REPLY_TOPICS request. It is the paged my-topics shape with an extra
        // reply_type field.
        StringRequest circleRequest = new StringRequest(Request.Method.POST,
                IApi.getTestUrl(IApi.API.USER_MY_REPLY_TOPICS), respListener, respListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {


                Map<String, String> params = new HashMap<String, String>();
                params.put("app_id", "YOUR_APP_ID");
                params.put("user_id", userId);
                params.put("page", page);
                params.put("page_num", pageNum);
                // reply_type is always sent as given.
                params.put("reply_type", replyType);
                params.put("updated", updated);
                params.put("app_type", SharePreferencesUtils.readStrConfig(CommonParameter.MARK, ProjectApp.instance()));
                params.put("t", System.currentTimeMillis() + "");
                if (!SharePreferencesUtils.readStrConfig("token", ProjectApp.instance()).equals("")) {
                    params.put("token", SharePreferencesUtils.readStrConfig("token", ProjectApp.instance()));
                    params.put("secret", SharePreferencesUtils.readStrConfig("secret", ProjectApp.instance()));
                }

                String req_str = "";
                // Sorted key order with a token stored: app_id, app_type, page, page_num,
                // reply_type, secret, t, token, updated, user_id. reply_type precedes secret
                // because 'r' sorts before 's'.
                TreeMap<String, String> mTreeMap = new TreeMap<>(params);
                Iterator<Map.Entry<String, String>> iterator = mTreeMap.entrySet()
                        .iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    req_str += entry.getKey() + "=" + entry.getValue();
                }
                // The signature input is these ten pairs joined without separators, followed by
                // the fixed suffix.
                mTreeMap.put("sign", Md5Util.MD5Encode(req_str + "YOUR_SIGN_SECRET"));
                LogUtils.e("参数", mTreeMap.keySet().toString());
                return mTreeMap;
            }


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {


                // Headers are identical to the other builders.
                HashMap<String, String> headerMap = new HashMap<String, String>();
                try {
                    headerMap.put("ANDROIDYJY", AndroidBaseUtils.getAPPVersionCode(ProjectApp.instance()) + "");
                    headerMap.put("DEVICEID", AndroidBaseUtils.getIMEI(ProjectApp.instance()) + "");
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                return headerMap;
            }
        };
        return circleRequest;
    }

    /*
    * 话题评论
    */
    public static StringRequest getTopicComment(final String cateId, final String topicLabelId, final String topicId, final String userId, final String content, final List<String> images, ApiListener<String> respListener) {
        // Builds the CIRCLE_TOPIC_COMMENT request that posts a comment on a topic. It carries the
        // same aid rule and optional img field as getCirclePublishTopic.
        StringRequest circleRequest = new StringRequest(Request.Method.POST,
                IApi.getTestUrl(IApi.API.CIRCLE_TOPIC_COMMENT), respListener, respListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("app_id", "YOUR_APP_ID");

                // aid becomes the stored user_id only when ADMIN_CONTENT is "1", and is otherwise
                // "". The key is always sent and signed.
                if (SharePreferencesUtils.readStrConfig("ADMIN_CONTENT", ProjectApp.instance()).equals("1")) {
                    params.put("aid", SharePreferencesUtils.readStrConfig("user_id", ProjectApp.instance()));
                }else {
                    params.put("aid","");
                }


                params.put("bbs_cate_id", cateId);
                params.put("topic_label_id", topicLabelId);
                params.put("topic_id", topicId);
                params.put("user_id", userId);
                params.put("content", content);
                // Images are attached only for a non-null, non-empty list. A comment without
                // pictures sends no img key at all.
                if (images != null && images.size() > 0) {
                    params.put("img", JsonUtil.getUploadImages(images));
                }
                params.put("app_type", SharePreferencesUtils.readStrConfig(CommonParameter.MARK, ProjectApp.instance()));
                params.put("t", System.currentTimeMillis() + "");
                if (!SharePreferencesUtils.readStrConfig("token", ProjectApp.instance()).equals("")) {
                    params.put("token", SharePreferencesUtils.readStrConfig("token", ProjectApp.instance()));
                    params.put("secret", SharePreferencesUtils.readStrConfig("secret", ProjectApp.instance()));
                }

                String req_str = "";
                // Sorted key order with images and a token: aid, app_id, app_type, bbs_cate_id,
                // content, img, secret, t, token, topic_id, topic_label_id, user_id. topic_id
                // precedes topic_label_id because 'i' sorts before 'l'.
                TreeMap<String, String> mTreeMap = new TreeMap<>(params);
                Iterator<Map.Entry<String, String>> iterator = mTreeMap.entrySet()
                        .iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    req_str += entry.getKey() + "=" + entry.getValue();
                }
                // sign goes in after the loop, so the digest and the returned body differ only by
                // the sign entry.
                mTreeMap.put("sign", Md5Util.MD5Encode(req_str + "YOUR_SIGN_SECRET"));
                LogUtils.e("参数", mTreeMap.keySet().toString());
                return mTreeMap;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Standard headers, recomputed on each call.
                HashMap<String, String> headerMap = new HashMap<String, String>();
                try {
                    headerMap.put("ANDROIDYJY", AndroidBaseUtils.getAPPVersionCode(ProjectApp.instance()) + "");
                    headerMap.put("DEVICEID", AndroidBaseUtils.getIMEI(ProjectApp.instance()) + "");
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                return headerMap;
            }
        };
        return circleRequest;
    }

    /*
           * 评论回复
           *
           */
    public static StringRequest getTopicCommentReply(final String topicId, final String topic_label_id, final String bbs_cate_id, final String userCommentId, final String userId, final String toUserId, final String floorNum, final String content, final List<String> images, ApiListener<String> respListener) {

        // Builds the CIRCLE_TOPIC_REPLY request that replies to a comment. userCommentId is sent
        // as topic_comment_id, and the addressed user as to_user_id.
        StringRequest circleRequest = new StringRequest(Request.Method.POST,
                IApi.getTestUrl(IApi.API.CIRCLE_TOPIC_REPLY), respListener, respListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                // The same ADMIN_CONTENT rule applies: aid is the stored user_id for "1",
                // otherwise "". aid is always present in the body.
                if (SharePreferencesUtils.readStrConfig("ADMIN_CONTENT", ProjectApp.instance()).equals("1")) {
                    params.put("aid", SharePreferencesUtils.readStrConfig("user_id", ProjectApp.instance()));
                }else {
                    params.put("aid","");
                }

                params.put("app_id", "YOUR_APP_ID");
                params.put("topic_id", topicId);
                params.put("topic_label_id", topic_label_id);
                params.put("bbs_cate_id", bbs_cate_id);
                // The userCommentId argument is sent under the key topic_comment_id.
                params.put("topic_comment_id", userCommentId);
                params.put("user_id", userId);
                params.put("to_user_id", toUserId);
                params.put("content", content);
                if (images != null && images.size() > 0) {
                    params.put("img", JsonUtil.getUploadImages(images));
                }
                params.put("app_type", SharePreferencesUtils.readStrConfig(CommonParameter.MARK, ProjectApp.instance()));
                params.put("t", System.currentTimeMillis() + "");
                if (!SharePreferencesUtils.readStrConfig("token", ProjectApp.instance()).equals("")) {
                    params.put("token", SharePreferencesUtils.readStrConfig("token", ProjectApp.instance()));
                    params.put("secret", SharePreferencesUtils.readStrConfig("secret", ProjectApp.instance()));
                }

                String req_str = "";
                // Sorted key order with images and a token: aid, app_id, app_type, bbs_cate_id,
                // content, img, secret, t, to_user_id, token, topic_comment_id, topic_id,
                // topic_label_id, user_id. to_user_id precedes token because '_' (95) sorts before
                // 'k' (107).
                TreeMap<String, String> mTreeMap = new TreeMap<>(params);
                Iterator<Map.Entry<String, String>> iterator = mTreeMap.entrySet()
                        .iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    req_str += entry.getKey() + "=" + entry.getValue();
                }
                // The digest input ends with the user_id pair and then the fixed suffix. sign is
                // added afterwards.
                mTreeMap.put("sign", Md5Util.MD5Encode(req_str + "YOUR_SIGN_SECRET"));
                LogUtils.e("参数", mTreeMap.keySet().toString());
                return mTreeMap;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                // Headers match the other builders. An empty map is returned on
                // NameNotFoundException from the version lookup.
                HashMap<String, String> headerMap = new HashMap<String, String>();
                try {
                    headerMap.put("ANDROIDYJY", AndroidBaseUtils.getAPPVersionCode(ProjectApp.instance()) + "");
                    headerMap.put("DEVICEID", AndroidBaseUtils.getIMEI(ProjectApp.instance()) + "");
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                return headerMap;
            }
        };
        return circleRequest;
    }

    /*
           * 投票
           */
    public static StringRequest getVote2Topic(final String bbs_cate_id, final String userId, final String topicId, final String voteTopicOptionId, ApiListener<String> respListener) {
        // Builds the CIRCLE_TOPIC_VOTE request that records one option chosen for a topic.
        StringRequest circleRequest = new StringRequest(Request.Method.POST,
                IApi.getTestUrl(IApi.API.CIRCLE_TOPIC_VOTE), respListener, respListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                params.put("app_id", "YOUR_APP_ID");
                params.put("bbs_cate_id", bbs_cate_id);
                params.put("user_id", userId);
                params.put("topic_id", topicId);
                // vote_topic_option_id carries the chosen option and is always sent.
                params.put("vote_topic_option_id", voteTopicOptionId);

                params.put("app_type", SharePreferencesUtils.readStrConfig(CommonParameter.MARK, ProjectApp.instance()));
                params.put("t", System.currentTimeMillis() + "");
                if (!SharePreferencesUtils.readStrConfig("token", ProjectApp.instance()).equals("")) {
                    params.put("token", SharePreferencesUtils.readStrConfig("token", ProjectApp.instance()));
                    params.put("secret", SharePreferencesUtils.readStrConfig("secret", ProjectApp.instance()));
                }

                String req_str = "";
                // Sorted key order with a token stored: app_id, app_type, bbs_cate_id, secret, t,
                // token, topic_id, user_id, vote_topic_option_id. 'v' puts the option id last.
                TreeMap<String, String> mTreeMap = new TreeMap<>(params);
                Iterator<Map.Entry<String, String>> iterator = mTreeMap.entrySet()
                        .iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    req_str += entry.getKey() + "=" + entry.getValue();
                }
                // The signed string therefore ends with "vote_topic_option_id=" and the option id,
                // then the suffix.
                mTreeMap.put("sign", Md5Util.MD5Encode(req_str + "YOUR_SIGN_SECRET"));
                LogUtils.e("参数", mTreeMap.keySet().toString());
                return mTreeMap;
            }


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {


                // Standard header pair.
                HashMap<String, String> headerMap = new HashMap<String, String>();
                try {
                    headerMap.put("ANDROIDYJY", AndroidBaseUtils.getAPPVersionCode(ProjectApp.instance()) + "");
                    headerMap.put("DEVICEID", AndroidBaseUtils.getIMEI(ProjectApp.instance()) + "");
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                return headerMap;
            }
        };
        return circleRequest;
    }

    /*
    * 收藏某一个类型
    */
    public static StringRequest getCollectCate(final String parent_cate, final String userId, final String cateId, ApiListener<String> respListener) {

        // Builds the CIRCLE_COLLECT_CATE request. It sends the category id and its parent category
        // for the given user.
        StringRequest circleRequest = new StringRequest(Request.Method.POST,
                IApi.getTestUrl(IApi.API.CIRCLE_COLLECT_CATE), respListener, respListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                params.put("app_id", "YOUR_APP_ID");
                params.put("user_id", userId);
                params.put("bbs_cate_id", cateId);
                // parent_cate is sent exactly as the caller gives it, including null, which is
                // signed as "parent_cate=null".
                params.put("parent_cate", parent_cate);
                params.put("app_type", SharePreferencesUtils.readStrConfig(CommonParameter.MARK, ProjectApp.instance()));
                params.put("t", System.currentTimeMillis() + "");
                if (!SharePreferencesUtils.readStrConfig("token", ProjectApp.instance()).equals("")) {
                    params.put("token", SharePreferencesUtils.readStrConfig("token", ProjectApp.instance()));
                    params.put("secret", SharePreferencesUtils.readStrConfig("secret", ProjectApp.instance()));
                }

                String req_str = "";
                // Sorted key order with a token stored: app_id, app_type, bbs_cate_id,
                // parent_cate, secret, t, token, user_id.
                TreeMap<String, String> mTreeMap = new TreeMap<>(params);
                Iterator<Map.Entry<String, String>> iterator = mTreeMap.entrySet()
                        .iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    req_str += entry.getKey() + "=" + entry.getValue();
                }
                // The MD5 is taken over those pairs plus the suffix, and the result is stored
                // under sign.
                mTreeMap.put("sign", Md5Util.MD5Encode(req_str + "YOUR_SIGN_SECRET"));
                LogUtils.e("参数", mTreeMap.keySet().toString());
                return mTreeMap;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Headers are built the same way as elsewhere.
                HashMap<String, String> headerMap = new HashMap<String, String>();
                try {
                    headerMap.put("ANDROIDYJY", AndroidBaseUtils.getAPPVersionCode(ProjectApp.instance()) + "");
                    headerMap.put("DEVICEID", AndroidBaseUtils.getIMEI(ProjectApp.instance()) + "");
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                return headerMap;
            }
        };
        return circleRequest;
    }

    /*
         * 取消收藏某个分类
         */
    public static StringRequest getCancelCollectCate(final String token, final String userId, final String cateId, ApiListener<String> respListener) {

        // Builds the CIRCLE_CANCEL_COLLECT_CATE request. The token placed in the body is the
        // stored preference value read inside getParams.
        StringRequest circleRequest = new StringRequest(Request.Method.POST,
                IApi.getTestUrl(IApi.API.CIRCLE_CANCEL_COLLECT_CATE), respListener, respListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                params.put("app_id", "YOUR_APP_ID");
                // The user id and category id are the only caller-supplied fields in this body.
                params.put("user_id", userId);

                params.put("bbs_cate_id", cateId);
                params.put("app_type", SharePreferencesUtils.readStrConfig(CommonParameter.MARK, ProjectApp.instance()));
                params.put("t", System.currentTimeMillis() + "");
                if (!SharePreferencesUtils.readStrConfig("token", ProjectApp.instance()).equals("")) {
                    params.put("token", SharePreferencesUtils.readStrConfig("token", ProjectApp.instance()));
                    params.put("secret", SharePreferencesUtils.readStrConfig("secret", ProjectApp.instance()));
                }

                String req_str = "";
                // Sorted key order with a token stored: app_id, app_type, bbs_cate_id, secret, t,
                // token, user_id. This is the same key set as the collect request minus
                // parent_cate.
                TreeMap<String, String> mTreeMap = new TreeMap<>(params);
                Iterator<Map.Entry<String, String>> iterator = mTreeMap.entrySet()
                        .iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    req_str += entry.getKey() + "=" + entry.getValue();
                }
                // sign covers exactly the keys above and is added after them.
                mTreeMap.put("sign", Md5Util.MD5Encode(req_str + "YOUR_SIGN_SECRET"));
                LogUtils.e("参数", mTreeMap.keySet().toString());
                return mTreeMap;
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Standard headers. An empty map is returned if the version lookup throws.
                HashMap<String, String> headerMap = new HashMap<String, String>();
                try {
                    headerMap.put("ANDROIDYJY", AndroidBaseUtils.getAPPVersionCode(ProjectApp.instance()) + "");
                    headerMap.put("DEVICEID", AndroidBaseUtils.getIMEI(ProjectApp.instance()) + "");
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                return headerMap;
            }
        };
        return circleRequest;
    }

    /*
    * 搜索话题
    */

    public static StringRequest getSearchTopics(final String cateId, final String page, final String pageNum, final String keyword, ApiListener<String> respListener) {

        // Builds the CIRCLE_SEARCH_TOPICS request. It searches one category by keyword, with
        // paging.
        StringRequest circleRequest = new StringRequest(Request.Method.POST,
                IApi.getTestUrl(IApi.API.CIRCLE_SEARCH_TOPICS), respListener, respListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                params.put("app_id", "YOUR_APP_ID");
                // user_id is read from stored preferences at body-building time, not passed by the
                // caller. It reflects whoever is stored when Volley sends the request.
                params.put("user_id", SharePreferencesUtils.readStrConfig("user_id", ProjectApp.instance()));

                params.put("bbs_cate_id", cateId);
                params.put("page", page);
                params.put("page_num", pageNum);
                // keyword is joined raw into the signature input. Spaces or "=" in the keyword
                // become part of the hashed text unchanged.
                params.put("keyword", keyword);
                params.put("app_type", SharePreferencesUtils.readStrConfig(CommonParameter.MARK, ProjectApp.instance()));
                params.put("t", System.currentTimeMillis() + "");
                if (!SharePreferencesUtils.readStrConfig("token", ProjectApp.instance()).equals("")) {
                    params.put("token", SharePreferencesUtils.readStrConfig("token", ProjectApp.instance()));
                    params.put("secret", SharePreferencesUtils.readStrConfig("secret", ProjectApp.instance()));
                }

                String req_str = "";
                // Sorted key order with a token stored: app_id, app_type, bbs_cate_id, keyword,
                // page, page_num, secret, t, token, user_id.
                TreeMap<String, String> mTreeMap = new TreeMap<>(params);
                Iterator<Map.Entry<String, String>> iterator = mTreeMap.entrySet()
                        .iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    req_str += entry.getKey() + "=" + entry.getValue();
                }
                // The digest is appended as sign after the loop, keeping it out of its own input.
                mTreeMap.put("sign", Md5Util.MD5Encode(req_str + "YOUR_SIGN_SECRET"));
                LogUtils.e("参数", mTreeMap.keySet().toString());
                return mTreeMap;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Standard header pair.
                HashMap<String, String> headerMap = new HashMap<String, String>();
                try {
                    headerMap.put("ANDROIDYJY", AndroidBaseUtils.getAPPVersionCode(ProjectApp.instance()) + "");
                    headerMap.put("DEVICEID", AndroidBaseUtils.getIMEI(ProjectApp.instance()) + "");
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                return headerMap;
            }
        };
        return circleRequest;
    }

    /*
        * 收藏话题
        */
    public static StringRequest getCollectTopic(final String userId, final String topicId, final String cateId, final String title, ApiListener<String> respListener) {

        // Builds the CIRCLE_COLLECT_TOPIC request that bookmarks a topic and sends its title
        // along.
        StringRequest circleRequest = new StringRequest(Request.Method.POST,
                IApi.getTestUrl(IApi.API.CIRCLE_COLLECT_TOPIC), respListener, respListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                params.put("app_id", "YOUR_APP_ID");
                // user_id comes from stored preferences when the body is built.
                params.put("user_id", SharePreferencesUtils.readStrConfig("user_id", ProjectApp.instance()));

                params.put("bbs_cate_id", cateId);
                params.put("topic_id", topicId);

                // title is always put. A null title is signed as "title=null".
                params.put("title", title);
                params.put("app_type", SharePreferencesUtils.readStrConfig(CommonParameter.MARK, ProjectApp.instance()));
                params.put("t", System.currentTimeMillis() + "");
                if (!SharePreferencesUtils.readStrConfig("token", ProjectApp.instance()).equals("")) {
                    params.put("token", SharePreferencesUtils.readStrConfig("token", ProjectApp.instance()));
                    params.put("secret", SharePreferencesUtils.readStrConfig("secret", ProjectApp.instance()));
                }

                String req_str = "";
                // Sorted key order with a token stored: app_id, app_type, bbs_cate_id, secret, t,
                // title, token, topic_id, user_id. t precedes title as its prefix, and title
                // precedes token because 'i' sorts before 'o'.
                TreeMap<String, String> mTreeMap = new TreeMap<>(params);
                Iterator<Map.Entry<String, String>> iterator = mTreeMap.entrySet()
                        .iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    req_str += entry.getKey() + "=" + entry.getValue();
                }
                // sign is computed from these pairs plus the fixed suffix.
                mTreeMap.put("sign", Md5Util.MD5Encode(req_str + "YOUR_SIGN_SECRET"));
                LogUtils.e("参数", mTreeMap.keySet().toString());
                return mTreeMap;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Headers match the other builders.
                HashMap<String, String> headerMap = new HashMap<String, String>();
                try {
                    headerMap.put("ANDROIDYJY", AndroidBaseUtils.getAPPVersionCode(ProjectApp.instance()) + "");
                    headerMap.put("DEVICEID", AndroidBaseUtils.getIMEI(ProjectApp.instance()) + "");
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                return headerMap;
            }
        };
        return circleRequest;
    }

    /*
    * 取消收藏话题
    */
    public static StringRequest getCancelCollectTopic(final String token, final String userId, final String topicId, final String cateId, ApiListener<String> respListener) {

        // Builds the CIRCLE_CANCEL_COLLECT_TOPIC request. The body carries the stored token and
        // stored user_id read inside getParams.
        StringRequest circleRequest = new StringRequest(Request.Method.POST,
                IApi.getTestUrl(IApi.API.CIRCLE_CANCEL_COLLECT_TOPIC), respListener, respListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                params.put("app_id", "YOUR_APP_ID");

                // user_id is the stored preference value at send time, as in the search and
                // collect-topic builders.
                params.put("user_id", SharePreferencesUtils.readStrConfig("user_id", ProjectApp.instance()));
                params.put("bbs_cate_id", cateId);
                params.put("topic_id", topicId);
                params.put("app_type", SharePreferencesUtils.readStrConfig(CommonParameter.MARK, ProjectApp.instance()));
                params.put("t", System.currentTimeMillis() + "");
                if (!SharePreferencesUtils.readStrConfig("token", ProjectApp.instance()).equals("")) {
                    params.put("token", SharePreferencesUtils.readStrConfig("token", ProjectApp.instance()));
                    params.put("secret", SharePreferencesUtils.readStrConfig("secret", ProjectApp.instance()));
                }

                String req_str = "";
                // Sorted key order with a token stored: app_id, app_type, bbs_cate_id, secret, t,
                // token, topic_id, user_id. This is the collect-topic set without title.
                TreeMap<String, String> mTreeMap = new TreeMap<>(params);
                Iterator<Map.Entry<String, String>> iterator = mTreeMap.entrySet()
                        .iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    req_str += entry.getKey() + "=" + entry.getValue();
                }
                // The signed string ends with the user_id pair followed by the suffix. sign is
                // added afterwards.
                mTreeMap.put("sign", Md5Util.MD5Encode(req_str + "YOUR_SIGN_SECRET"));
                LogUtils.e("参数", mTreeMap.keySet().toString());
                return mTreeMap;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Standard header pair, rebuilt on every call.
                HashMap<String, String> headerMap = new HashMap<String, String>();
                try {
                    headerMap.put("ANDROIDYJY", AndroidBaseUtils.getAPPVersionCode(ProjectApp.instance()) + "");
                    headerMap.put("DEVICEID", AndroidBaseUtils.getIMEI(ProjectApp.instance()) + "");
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                return headerMap;
            }
        };
        return circleRequest;
    }

    /*
      * 编辑话题
      */

    public static StringRequest getEditTopic(final String topicId, final String bbs_cate_id, final String user_id, final String aid, final String title, final String content, ApiListener<String> respListener) {

        // Builds the CIRCLE_EDIT_TOPIC request that replaces a topic's title and content.
        StringRequest circleRequest = new StringRequest(Request.Method.POST,
                IApi.getTestUrl(IApi.API.CIRCLE_EDIT_TOPIC), respListener, respListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("app_id", "YOUR_APP_ID");
                // token is put before the non-empty check, so the key is present even when the
                // stored token is empty. The block further down rewrites it and adds secret only
                // for a non-empty token.
                params.put("token", SharePreferencesUtils.readStrConfig("token", ProjectApp.instance()));

                // aid is the stored user_id when ADMIN_CONTENT is "1", and "" otherwise.
                if (SharePreferencesUtils.readStrConfig("ADMIN_CONTENT", ProjectApp.instance()).equals("1")) {
                    params.put("aid", SharePreferencesUtils.readStrConfig("user_id", ProjectApp.instance()));
                }else {
                    params.put("aid","");
                }
                params.put("bbs_cate_id", bbs_cate_id);
                params.put("topic_id", topicId);
                params.put("title", title);
                params.put("content", content);
                params.put("user_id", user_id);

                params.put("app_type", SharePreferencesUtils.readStrConfig(CommonParameter.MARK, ProjectApp.instance()));
                params.put("t", System.currentTimeMillis() + "");
                if (!SharePreferencesUtils.readStrConfig("token", ProjectApp.instance()).equals("")) {
                    params.put("token", SharePreferencesUtils.readStrConfig("token", ProjectApp.instance()));
                    params.put("secret", SharePreferencesUtils.readStrConfig("secret", ProjectApp.instance()));
                }

                String req_str = "";
                // Sorted key order: aid, app_id, app_type, bbs_cate_id, content, secret, t, title,
                // token, topic_id, user_id. Without a stored token, secret is missing but "token="
                // still appears in the signed string.
                TreeMap<String, String> mTreeMap = new TreeMap<>(params);
                Iterator<Map.Entry<String, String>> iterator = mTreeMap.entrySet()
                        .iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    req_str += entry.getKey() + "=" + entry.getValue();
                }
                // The digest covers title and content as raw text, followed by the remaining pairs
                // and the suffix.
                mTreeMap.put("sign", Md5Util.MD5Encode(req_str + "YOUR_SIGN_SECRET"));
                LogUtils.e("参数", mTreeMap.keySet().toString());
                return mTreeMap;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Standard headers. An empty map is returned on a failed version lookup.
                HashMap<String, String> headerMap = new HashMap<String, String>();
                try {
                    headerMap.put("ANDROIDYJY", AndroidBaseUtils.getAPPVersionCode(ProjectApp.instance()) + "");
                    headerMap.put("DEVICEID", AndroidBaseUtils.getIMEI(ProjectApp.instance()) + "");
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                return headerMap;
            }
        };
        return circleRequest;
    }

    /*
         * 编辑评论
         */

    public static StringRequest getEditCommentTopic(final String user_id, final String bbs_cate_id, final String topicId, final String commentId, final String content, ApiListener<String> respListener) {

        // Builds the CIRCLE_EDIT_COMMENT request that replaces one comment's content.
        StringRequest circleRequest = new StringRequest(Request.Method.POST,
                IApi.getTestUrl(IApi.API.CIRCLE_EDIT_COMMENT), respListener, respListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // As in getEditTopic, token is put unconditionally before the non-empty check, so
                // a token key is always sent and signed.
                params.put("token", SharePreferencesUtils.readStrConfig("token", ProjectApp.instance()));
                // The ADMIN_CONTENT rule sets aid to the stored user_id for "1" and to ""
                // otherwise.
                if (SharePreferencesUtils.readStrConfig("ADMIN_CONTENT", ProjectApp.instance()).equals("1")) {
                    params.put("aid", SharePreferencesUtils.readStrConfig("user_id", ProjectApp.instance()));
                }else {
                    params.put("aid","");
                }
                params.put("app_id", "YOUR_APP_ID");
                params.put("topic_id", topicId);
                params.put("comment_id", commentId);
                params.put("content", content);
                params.put("user_id", user_id);
                params.put("bbs_cate_id", bbs_cate_id);
                params.put("app_type", SharePreferencesUtils.readStrConfig(CommonParameter.MARK, ProjectApp.instance()));
                params.put("t", System.currentTimeMillis() + "");
                if (!SharePreferencesUtils.readStrConfig("token", ProjectApp.instance()).equals("")) {
                    params.put("token", SharePreferencesUtils.readStrConfig("token", ProjectApp.instance()));
                    params.put("secret", SharePreferencesUtils.readStrConfig("secret", ProjectApp.instance()));
                }

                String req_str = "";
                // Sorted key order: aid, app_id, app_type, bbs_cate_id, comment_id, content,
                // secret, t, token, topic_id, user_id. comment_id precedes content because 'm'
                // sorts before 'n'.
                TreeMap<String, String> mTreeMap = new TreeMap<>(params);
                Iterator<Map.Entry<String, String>> iterator = mTreeMap.entrySet()
                        .iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    req_str += entry.getKey() + "=" + entry.getValue();
                }
                // sign is computed over these pairs and the suffix, then added.
                mTreeMap.put("sign", Md5Util.MD5Encode(req_str + "YOUR_SIGN_SECRET"));
                LogUtils.e("参数", mTreeMap.keySet().toString());
                return mTreeMap;
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Headers follow the common pattern.
                HashMap<String, String> headerMap = new HashMap<String, String>();
                try {
                    headerMap.put("ANDROIDYJY", AndroidBaseUtils.getAPPVersionCode(ProjectApp.instance()) + "");
                    headerMap.put("DEVICEID", AndroidBaseUtils.getIMEI(ProjectApp.instance()) + "");
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                return headerMap;
            }
        };
        return circleRequest;
    }

    /*
        * 删除话题
        */

    public static StringRequest getDeleteTopic(final String bbs_cate_id, final String userId, final String topicId, final String type, final String aid, ApiListener<String> respListener) {

        // Builds the CIRCLE_DELETE_TOPIC request. Its type field and aid value both come from the
        // caller.
        StringRequest circleRequest = new StringRequest(Request.Method.POST,
                IApi.getTestUrl(IApi.API.CIRCLE_DELETE_TOPIC), respListener, respListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                params.put("bbs_cate_id", bbs_cate_id);
                params.put("app_id", "YOUR_APP_ID");
                params.put("user_id", userId);
                params.put("topic_id", topicId);
                params.put("type", type);
                // Unlike the other builders, aid here is the caller's aid argument when
                // ADMIN_CONTENT is "1". Otherwise it is "", so the key is always present.
                if (SharePreferencesUtils.readStrConfig("ADMIN_CONTENT", ProjectApp.instance()).equals("1")) {
                    params.put("aid", aid);
                }
                else {
                    params.put("aid","");
                }

                params.put("app_type", SharePreferencesUtils.readStrConfig(CommonParameter.MARK, ProjectApp.instance()));
                params.put("t", System.currentTimeMillis() + "");
                if (!SharePreferencesUtils.readStrConfig("token", ProjectApp.instance()).equals("")) {
                    params.put("token", SharePreferencesUtils.readStrConfig("token", ProjectApp.instance()));
                    params.put("secret", SharePreferencesUtils.readStrConfig("secret", ProjectApp.instance()));
                }

                String req_str = "";
                // Sorted key order with a token stored: aid, app_id, app_type, bbs_cate_id,
                // secret, t, token, topic_id, type, user_id. topic_id precedes type because 'o'
                // sorts before 'y'.
                TreeMap<String, String> mTreeMap = new TreeMap<>(params);
                Iterator<Map.Entry<String, String>> iterator = mTreeMap.entrySet()
                        .iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    req_str += entry.getKey() + "=" + entry.getValue();
                }
                // The MD5 over the joined pairs and suffix becomes sign, added after the loop.
                mTreeMap.put("sign", Md5Util.MD5Encode(req_str + "YOUR_SIGN_SECRET"));
                LogUtils.e("参数", mTreeMap.keySet().toString());
                return mTreeMap;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Standard header pair.
                HashMap<String, String> headerMap = new HashMap<String, String>();
                try {
                    headerMap.put("ANDROIDYJY", AndroidBaseUtils.getAPPVersionCode(ProjectApp.instance()) + "");
                    headerMap.put("DEVICEID", AndroidBaseUtils.getIMEI(ProjectApp.instance()) + "");
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                return headerMap;
            }
        };
        return circleRequest;
    }

    /*
         * 删除评论
         */

    public static StringRequest getDeleteComment(final String topic_Id, final String bbs_cate_id, final String comment_Id, ApiListener<String> respListener) {

        // Builds the CIRCLE_DELETE_PINGLUN request that deletes one comment. No user_id is sent,
        // so identity rests on aid and on token and secret when present.
        StringRequest circleRequest = new StringRequest(Request.Method.POST,
                IApi.getTestUrl(IApi.API.CIRCLE_DELETE_PINGLUN), respListener, respListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                params.put("topic_id", topic_Id);
                params.put("bbs_cate_id", bbs_cate_id);
                params.put("comment_id", comment_Id);
                params.put("app_id", "YOUR_APP_ID");
                // aid is the stored user_id when ADMIN_CONTENT is "1", and "" otherwise.
                if (SharePreferencesUtils.readStrConfig("ADMIN_CONTENT", ProjectApp.instance()).equals("1")) {
                    params.put("aid", SharePreferencesUtils.readStrConfig("user_id", ProjectApp.instance()));
                }else {
                    params.put("aid","");
                }

                params.put("app_type", SharePreferencesUtils.readStrConfig(CommonParameter.MARK, ProjectApp.instance()));
                params.put("t", System.currentTimeMillis() + "");
                if (!SharePreferencesUtils.readStrConfig("token", ProjectApp.instance()).equals("")) {
                    params.put("token", SharePreferencesUtils.readStrConfig("token", ProjectApp.instance()));
                    params.put("secret", SharePreferencesUtils.readStrConfig("secret", ProjectApp.instance()));
                }

                String req_str = "";
                // Sorted key order with a token stored: aid, app_id, app_type, bbs_cate_id,
                // comment_id, secret, t, token, topic_id.
                TreeMap<String, String> mTreeMap = new TreeMap<>(params);
                Iterator<Map.Entry<String, String>> iterator = mTreeMap.entrySet()
                        .iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    req_str += entry.getKey() + "=" + entry.getValue();
                }
                // sign is computed from the nine pairs above plus the suffix and is the last key
                // added.
                mTreeMap.put("sign", Md5Util.MD5Encode(req_str + "YOUR_SIGN_SECRET"));
                LogUtils.e("参数", mTreeMap.keySet().toString());
                return mTreeMap;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Headers are built exactly as in the other builders, and the version lookup
                // failing leaves the map empty.
                HashMap<String, String> headerMap = new HashMap<String, String>();
                try {
                    headerMap.put("ANDROIDYJY", AndroidBaseUtils.getAPPVersionCode(ProjectApp.instance()) + "");
                    headerMap.put("DEVICEID", AndroidBaseUtils.getIMEI(ProjectApp.instance()) + "");
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                return headerMap;
            }
        };
        return circleRequest;
    }
}
