/*
 * Shows a user's result for one exam named in the starting intent: a header built from the stored
 * profile, the user's score and rank, and a ranking list under four tabs. Each tab sets flag to
 * 1–4 and sends two GET requests with rank_type one less than flag. getRank returns the user's
 * score and rank, and getAllRank returns the list. Each reply is dropped unless its tab is still
 * selected, so a slow reply cannot overwrite a newer tab. The list is kept in countryBeans and
 * shown through a StaticSimulatDataAdapter that is rebuilt when the list or the tab changes.
 */
package com.callatra.activity;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanjiyin.yaojishi.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.callatra.adapter.StaticSimulatDataAdapter;
import com.callatra.bean.CountryBean;
import com.callatra.bean.TargetInstitutionsBean;
import com.callatra.bean.UndergraduateCollegesBean;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.http.YJYHttpUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：模拟考试成绩统计的Activity
 */

public class StatiSimulatDataActivity extends BaseActivity {
    private ImageView iv_mycenter_icon, iv_my_user_sex;
    private TextView tv_my_username;
    

    /**
     * Each of the four tabs has a container (lin_*), a label (tv_*) and an indicator (view1–3,
     * viewz), and a tap on any of the three does the same thing.
     */
    LinearLayout lin_all, lin_sc, lin_s, lin_z;
    TextView tv_all, tv_sc, tv_s, tv_z, view1, view2, view3, viewz,tv_score;
    TextView tv_paiming;
    ListView mlistview;
    /**
     * Holds the rank text from the last accepted getRank reply and is "0" until one arrives.
     */
    String userRank = "0";
    StaticSimulatDataAdapter mAdapter;

    // selected tab (1-4), passed to the adapter
    int flag = 1;



    List<UndergraduateCollegesBean> coll;
    List<TargetInstitutionsBean> targetInstitutionsBeans;
    List<UndergraduateCollegesBean> undergraduateCollegesBeans;
    /**
     * Holds the current ranking list. Each accepted getAllRank reply replaces it, and the click
     * handler rebinds it.
     */
    List<CountryBean> countryBeans;
    List<String> strValue = new ArrayList<>();
private RelativeLayout rl_paiming_di;
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_ssd);
        strValue = (List<String>) getIntent().getSerializableExtra("valueStr");
        // getExtras() is used without a check, so an intent with no extras throws here; exam_id
        // and exam_type are read the same way by both requests.
        setTitle(getIntent().getExtras().getString("exam_name"));
        iv_mycenter_icon = (ImageView) findViewById(R.id.iv_mycenter_icon);
        iv_my_user_sex = (ImageView) findViewById(R.id.iv_my_user_sex);
        tv_my_username = (TextView) findViewById(R.id.tv_my_username);
        // The profile header is filled only when a user_id is stored; otherwise the layout's
        // default views are left as they are.
        if (!SharePreferencesUtils.readStrConfig("user_id",mContext,"").equals("")){
            ImageLoader.getInstance().displayImage(SharePreferencesUtils.readStrConfig("avatar",mContext,""),iv_mycenter_icon);
            // A stored sex of "1" shows the male icon and "2" the female one; any other value,
            // including an empty one, hides the icon.
            if (SharePreferencesUtils.readStrConfig("sex",mContext,"").equals("1")){
                iv_my_user_sex.setBackgroundResource(R.drawable.male_icon);
            }else if (SharePreferencesUtils.readStrConfig("sex",mContext,"").equals("2")){
                iv_my_user_sex.setBackgroundResource(R.drawable.female_icon);
            }else {
                iv_my_user_sex.setVisibility(View.GONE);
            }
            tv_my_username.setText(SharePreferencesUtils.readStrConfig("nickname",mContext,""));
        }




        mlistview = (ListView) findViewById(R.id.listView1);
        tv_z = (TextView) findViewById(R.id.tv_z);
        viewz = (TextView) findViewById(R.id.viewz);
        tv_all = (TextView) findViewById(R.id.tv_all);
        tv_sc = (TextView) findViewById(R.id.tv_sc);
        tv_s = (TextView) findViewById(R.id.tv_s);
        view1 = (TextView) findViewById(R.id.view1);
        view2 = (TextView) findViewById(R.id.view2);
        view3 = (TextView) findViewById(R.id.view3);

        lin_z = (LinearLayout) findViewById(R.id.lin_z);
        lin_all = (LinearLayout) findViewById(R.id.lin_all);
        lin_sc = (LinearLayout) findViewById(R.id.lin_sc);
        lin_s = (LinearLayout) findViewById(R.id.lin_s);
        tv_score = (TextView) findViewById(R.id.tv_score);
        tv_paiming = (TextView) findViewById(R.id.tv_paiming);
        rl_paiming_di = (RelativeLayout) findViewById(R.id.rl_paiming_di);

        // Opens on tab 1, which is rank_type 0. On first entry countryBeans is still null, so the
        // adapter block below is skipped and the list stays empty until getAllRank's reply
        // arrives.
        flag = 1;
        isSelect(true, false, false, false);
        getRank(0);
        getAllRank(0);
        if (countryBeans != null) {
            mAdapter = new StaticSimulatDataAdapter(getApplicationContext(), countryBeans, flag);
            mlistview.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Fetches the ranking list for rankType 0–3, which matches tab flag 1–4. It replaces
     * countryBeans with the "a1" array inside "data", parsed by Gson.
     */
    private void getAllRank(int rankType) {
        AjaxParams params = new AjaxParams();
        params.put("user_id", SharePreferencesUtils.readStrConfig("user_id", getApplicationContext()));
        params.put("token", SharePreferencesUtils.readStrConfig("token", getApplicationContext()));
        // String concatenation turns a missing exam_id into the text "null"; getRank passes the
        // raw value instead.
        params.put("exam_id",  ""+getIntent().getExtras().getString("exam_id"));
        String type = getIntent().getExtras().getString("exam_type");
        params.put("exam_type", type);
        params.put("rank_type", "" + rankType);
        // Captured for each request so the reply can be matched to its tab. For example, tab 3
        // sends rank_type 2 with requestFlag 3; if the user has since tapped tab 4, flag is 4 and
        // the reply is dropped.
        final int requestFlag = rankType + 1;
        YJYHttpUtils.get(getBaseContext(), "https://api.example/index.php/Exam/Statistics/rank", params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // flag is read when the reply arrives, so this compares the request's tab with the
                // tab selected now.
                if (requestFlag != flag) {
                    return;
                }
                try {
                    JSONObject mObject = new JSONObject(t);
                    if (mObject.optString("code").equals("200")) {
                        String a1Json = mObject.optJSONObject("data").optString("a1");
                        // The old adapter holds this same list, so clearing it and notifying
                        // empties the view before the new list is parsed.
                        if (countryBeans != null) {
                            if (countryBeans.size() > 0) {
                                countryBeans.clear();
                                if (mAdapter != null) {
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                        Gson gson = new Gson();

                        // Gson builds a new list rather than filling the cleared one, so a new
                        // adapter has to be built below. If Gson yields null, no adapter is set
                        // and the emptied list stays on screen.
                        countryBeans = gson.fromJson(a1Json, new TypeToken<List<CountryBean>>() {
                        }.getType());

                        if (countryBeans != null) {
                            // The adapter gets the current flag, which the guard above has made
                            // equal to the tab that sent this request.
                            mAdapter = new StaticSimulatDataAdapter(getApplicationContext(), countryBeans, flag);
                            mlistview.setAdapter(mAdapter);
                            mAdapter.notifyDataSetChanged();
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }
        });

    }

    /**
     * Fetches the user's own score and rank for rankType and writes them to tv_score and
     * tv_paiming. It uses the same stale-reply guard as getAllRank.
     */
    private void getRank(int rankType) {
        AjaxParams params = new AjaxParams();
        params.put("user_id", SharePreferencesUtils.readStrConfig("user_id", getApplicationContext()));
        params.put("token", SharePreferencesUtils.readStrConfig("token", getApplicationContext()));
        params.put("exam_id",  getIntent().getExtras().getString("exam_id"));

        String type = getIntent().getExtras().getString("exam_type");
        params.put("exam_type", type);
        params.put("rank_type", "" + rankType);
        final int requestFlag = rankType + 1;
        YJYHttpUtils.get(getApplicationContext(), "https://api.example/index.php/Exam/Statistics/get_user_exam_rank", params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                if (requestFlag != flag) {
                    return;
                }
                try {
                    JSONObject mjJsonObject = new JSONObject(t);
                    if (mjJsonObject.optString("code").equals("200")) {
                        String score = mjJsonObject.optJSONObject("data").optString("score");
                        // Here "a1" is the user's own rank, kept in the userRank field and shown in
                        // tv_paiming.
                        userRank = mjJsonObject.optJSONObject("data").optString("a1");
                        // optString returns "" when score is absent, so this else branch covers
                        // both a missing and an empty score and shows a red 0.
                        if (score != null && !score.equals("")){
                            tv_score.setText(""+score);
                        }else {
                            tv_score.setText(Html.fromHtml("<font  color='#E85353'>0</font>"));
                        }
                    }
                    // Runs even when code is not "200". If "data" is absent, the exception it
                    // causes is caught below and the previous text stays.
                    tv_paiming.setText("" + mjJsonObject.optJSONObject("data").optString("a1"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    @Override
    public void onEventMainThread(String result){

    }

    /**
     * Routes all twelve tab views to one listener: a label, an indicator and a container for each
     * of four tabs. These fields are assigned in setContentView; if this ran first, each call
     * would throw NullPointerException.
     */
    @Override
    public void init() {
        tv_all.setOnClickListener(mClickListener);
        tv_sc.setOnClickListener(mClickListener);
        tv_s.setOnClickListener(mClickListener);
        tv_z.setOnClickListener(mClickListener);
        view1.setOnClickListener(mClickListener);
        view2.setOnClickListener(mClickListener);
        view3.setOnClickListener(mClickListener);
        viewz.setOnClickListener(mClickListener);

        lin_all.setOnClickListener(mClickListener);
        lin_sc.setOnClickListener(mClickListener);
        lin_s.setOnClickListener(mClickListener);
        lin_z.setOnClickListener(mClickListener);

    }

    @Override
    public void setListenerForWidget() {

    }

    /**
     * Maps any of a tab's three views to that tab. Each case sets flag before sending its
     * requests, because both replies are checked against flag.
     */
    View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.view1:
                case R.id.lin_all:
                case R.id.tv_all:
                    flag = 1;

                    getRank(0);
                    getAllRank(0);
                    isSelect(true, false, false, false);
                    // Rebinds the list held now, laid out with the new flag. That list still holds
                    // the previous reply until getAllRank's answer replaces it.
                    if (countryBeans != null) {
                        mAdapter = new StaticSimulatDataAdapter(getApplicationContext(), countryBeans, flag);
                        mlistview.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                case R.id.view2:
                case R.id.lin_sc:
                case R.id.tv_sc:
                    flag = 2;

                    getRank(1);
                    getAllRank(1);
                    isSelect(false, true, false, false);
                    // Same rebinding as tab 1: the list from the last accepted reply, now laid out
                    // for tab 2.
                    if (countryBeans != null) {
                        mAdapter = new StaticSimulatDataAdapter(getApplicationContext(), countryBeans, flag);
                        mlistview.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                case R.id.view3:
                case R.id.lin_s:
                case R.id.tv_s:
                    flag = 3;

                    getRank(2);
                    getAllRank(2);
                    isSelect(false, false, true, false);
                    // Same rebinding, for tab 3.
                    if (countryBeans != null) {
                        mAdapter = new StaticSimulatDataAdapter(getApplicationContext(), countryBeans, flag);
                        mlistview.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                case R.id.lin_z:
                case R.id.tv_z:
                case R.id.viewz:
                    flag = 4;

                    getRank(3);
                    getAllRank(3);
                    isSelect(false, false, false, true);
                    // Same rebinding, for tab 4.
                    if (countryBeans != null) {
                        mAdapter = new StaticSimulatDataAdapter(getApplicationContext(), countryBeans, flag);
                        mlistview.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Highlights one tab by setting the selected state on its label and its indicator. Every call
     * here passes exactly one true, with arguments in the order all, sc, s, z.
     */
    public void isSelect(boolean exp1, boolean exp2, boolean exp3, boolean exp4) {
        tv_all.setSelected(exp1);
        tv_sc.setSelected(exp2);
        tv_s.setSelected(exp3);
        tv_z.setSelected(exp4);

        view1.setSelected(exp1);
        view2.setSelected(exp2);
        view3.setSelected(exp3);
        viewz.setSelected(exp4);

    }


}
