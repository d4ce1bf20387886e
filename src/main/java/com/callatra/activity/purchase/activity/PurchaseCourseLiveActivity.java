/*
 * Course purchase screen: it first fetches the goods ids of the user's services and stores them in
 * SharePreferences under "mGetServiceList", then loads the course groups into an expandable list.
 * getData runs after the service request whether that request succeeds or fails, so one progress
 * dialog covers both requests and is hidden only when the group list finishes. A tap on a child
 * item opens GoodsHomeActivity only if that item's goods id is in the fetched service list.
 * Expanding a group collapses the group that was expanded before it.
 */
package com.callatra.activity.purchase.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanjiyin.yaojishi.R;
import com.callatra.activity.BaseActivity;
import com.callatra.activity.purchase.GoodsHomeActivity;
import com.callatra.adapter.CourseLiveAdapter;
import com.callatra.bean.CourseLiveBean;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.http.YJYHttpUtils;
import com.callatra.utils.CommonUtil;
import com.callatra.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购买课程直播
 */
public class PurchaseCourseLiveActivity extends BaseActivity{
    ExpandableListView mExpandableListView;
    private List<CourseLiveBean> list_buy = new ArrayList<>();
    /**
     * Index of the group most recently expanded. It starts at 0, so the first expansion of any
     * other group collapses group 0.
     */
    private int tempPosition = 0;
    /**
     * Goods ids returned by the service request; child clicks are only allowed for ids in this
     * list.
     */
    private List<String> list_ServiceListBean = new ArrayList<>();
    private CourseLiveAdapter mAdapter;
    @Override
    public void setContentView() {
        setTitle("购买课程");
        setContentView(R.layout.activity_purchase_course_live);

    }

    @Override
    public void init() {
         mExpandableListView = (ExpandableListView) findViewById(R.id.elv_re_purchase_live);
        // Starts the request chain: getServiceList runs first and then always calls getData.
        getServiceList();
    }

    /**
     * 判断课程是否存在
     */
    private void getServiceList() {
        showProgressDialog();
        Map<String,String> map = new HashMap<>();
        // The token and secret from SharePreferences are sent as they are, and default to empty
        // strings when nothing is stored.
        map.put("token",SharePreferencesUtils.readStrConfig("token", mContext,""));
        map.put("secret",SharePreferencesUtils.readStrConfig("secret", mContext,""));
        YJYHttpUtils.post(mContext, "https://pharmacist.app.example/index.php/User/Service/getServiceList",map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response, String url) {
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.optString("code").equals("200")) {
                        // The data field is read as a string and parsed again as a JSONArray; each
                        // element adds its goods_id to the list.
                        JSONArray array = new JSONArray(obj.optString("data"));
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject = array.optJSONObject(i);
                            list_ServiceListBean.add(jsonObject.optString("goods_id"));
                        }
                        // The ids are saved as a JSON array, for example ["12","34"], so other
                        // code can read them back with Gson.
                        SharePreferencesUtils.writeStrConfig(
                                "mGetServiceList",
                                new Gson().toJson(list_ServiceListBean),
                                mContext);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Called after the try block, so the group list still loads when the response has
                // a non-200 code or malformed JSON.
                getData();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error, String error1) {
                // A failed service request leaves the id list empty, so the list still loads but
                // no child click opens anything.
                getData();
            }
        });
    }

    private void getData() {
        AjaxParams params = new AjaxParams();
        YJYHttpUtils.getgoodsmd5(mContext, "https://pay.app.example/Goods/getGroupList", params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject json = new JSONObject(t);
                    if (json.optString("code").equals("200")) {
                        // The list is replaced, not appended to, and a new adapter is created for
                        // each successful load.
                        list_buy = new Gson().fromJson(json.optString("data"),
                                new TypeToken<List<CourseLiveBean>>() {
                                }.getType());
                        mAdapter = new CourseLiveAdapter(mContext, list_buy);
                        mExpandableListView.setAdapter(mAdapter);
                    }
                } catch (Exception e) {
                } finally {
                    // The progress dialog started in getServiceList is hidden here, even if
                    // parsing failed.
                    hideProgressDialog();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                hideProgressDialog();
            }
        });
    }

    @Override
    public void setListenerForWidget() {
        mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The goods id is read by group and child position, so list_buy must still match
                // what the adapter shows.
                if (list_ServiceListBean != null && list_ServiceListBean.size() > 0 && list_ServiceListBean.contains(list_buy.get(groupPosition).getItem().get(childPosition).getGoods_id())) {
                    if (CommonUtil.isFastClick()) {
                        return false;
                    }
                    Intent mIntent = new Intent(
                            mContext,
                            GoodsHomeActivity.class);
                    mIntent.putExtra("goods_id",
                            list_buy.get(groupPosition).getItem().get(childPosition).getGoods_id());
                    startActivity(mIntent);
                }
                // Returning false leaves the click unconsumed, whether or not a screen was opened.
                return false;
            }
        });

        mExpandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                LogUtils.e(TAG, "setOnGroupExpandListener" + groupPosition);
                // Expanding the group at tempPosition again collapses nothing; for example, with
                // group 0 open, expanding 2 collapses 0 and sets tempPosition to 2.
                if (tempPosition != groupPosition) {
                    mExpandableListView
                            .collapseGroup(tempPosition);
                    tempPosition = groupPosition;
                }
            }
        });
    }

    @Override
    public void onEventMainThread(String event) {

    }
}
