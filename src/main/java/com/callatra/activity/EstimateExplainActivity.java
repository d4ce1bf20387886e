/*
 * Shows a countdown to the estimate start and keeps the start button locked until two shares
 * succeed. init picks a server check (getTime) when online and a device-clock check (gettime)
 * otherwise. Either check sets the shared time field, then either unlocks the button at once or
 * starts a one-second Timer whose ticks go to mHandler, which counts time down on the main thread.
 * The stored counter gufenShare decides what a click does: below 2 it opens the share dialog,
 * otherwise getAssessmentTest loads the question ids and opens the question list. shareListener
 * raises that counter after each successful share and relabels the button.
 */
package com.callatra.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lanjiyin.yaojishi.R;
import com.callatra.ProjectApp;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.http.YJYHttpUtils;
import com.callatra.interfaceclass.onDialogShareClickListener;
import com.callatra.utils.CommonUtil;
import com.callatra.utils.LogUtils;
import com.callatra.utils.ShareUtils;
import com.callatra.widget.DialogLoading;
import com.callatra.widget.DialogShare;
import com.umeng.socialize.UMShareAPI;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EstimateExplainActivity extends BaseActivity{
    private TextView tv_day;
    private TextView tv_hour;
    private TextView tv_minute;
    private TextView tv_second;
    private Button btn_start;
    private TextView tv_explain;
    /**
     * Seconds left until the start; getTime or gettime writes it, and mHandler takes one off per
     * tick.
     */
    private long time = 0;
    /**
     * Each scheduling path cancels the previous Timer before making a new one, and onDestroy
     * cancels it, so ticks come from one timer at a time.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Created in setContentView; getTime calls show on it, so setContentView must run before init
     * reaches the network path.
     */
    DialogLoading loading;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer thread so it no longer posts ticks for views that are gone; timer is
        // still null if no countdown was started.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Splits a count of seconds into day, hour, minute and second strings, padding the last three
     * to two digits. E.g. 90061 gives day 90061/86400 = 1, hour (90061/3600)%24 = 1, minute
     * (90061/60)%60 = 1 and second 1, so {"1","01","01","01"}. Zero or negative input gives
     * {"0","00","00","00"}.
     */
    public String[] getTimeFromInt(long time1){
        String[] times = new String[4];
        if(time1<=0){
            times[0]="0";
            times[1]="00";
            times[2]="00";
            times[3]="00";
        }else {
            long day = time1/(24*60*60);
            long hour = (time1/3600)%24;
            long minute = ((time1/60)%60);
            long second = (time1/1)%60;
            String h=hour<10?("0"+hour):(""+hour);
            String m=minute<10?("0"+minute):(""+minute);
            String s=second<10?("0"+second):(""+second);

            times[0]=""+day;
            times[1]=""+h;
            times[2]=""+m;
            times[3]=""+s;
        }
        return times;
    }

    /**
     * Fetches the estimate question set. When the reply code is "1", it copies each item's id from
     * the data array into a long array and passes that to YearQuestionListActivity with fixed
     * year, type and title extras. Any other code opens nothing.
     */
    protected void getAssessmentTest() {
        AjaxParams params = new AjaxParams();
        YJYHttpUtils.get(mContext, "https://pharmacist.app.example/index.php/Appv2/QuestionBase/getAssessmentTest", params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                hideProgressDialog();
                AlertToast(strMsg);
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                LogUtils.e(TAG, s);
                try {
                    JSONObject obj = new JSONObject(s);
                    if(obj.optString("code").equals("1")){
                        // data holds a JSON-encoded array; an item without an id contributes 0
                        // through optLong.
                        JSONArray array = new JSONArray(obj.optString("data"));
                        LogUtils.e(TAG, "题目个数" + array.length());
                        long[] list_questionid = new long[array.length()];
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.optJSONObject(i);
                            list_questionid[i] = object.optLong("id");
                        }
                        Intent mIntent = new Intent(mContext, YearQuestionListActivity.class);
                        mIntent.putExtra("year", "2016");
                        mIntent.putExtra("list", list_questionid);
                        mIntent.putExtra("type", "gufen");
                        mIntent.putExtra("title", "2016估分西医综合真题");
                        startActivity(mIntent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after the catch as well, so a malformed reply still hides the progress
                // dialog.
                hideProgressDialog();
            }
        });
    }

    @Override
    public void onEventMainThread(String event) {

    }

    @Override
    public void init() {
        tv_day=(TextView) findViewById(R.id.tv_day);
        tv_hour=(TextView) findViewById(R.id.tv_hour);
        tv_minute=(TextView) findViewById(R.id.tv_minute);
        tv_second=(TextView) findViewById(R.id.tv_second);
        btn_start = (Button) findViewById(R.id.btn_start);
        tv_explain = (TextView) findViewById(R.id.tv_explain);
        btn_start.setOnClickListener(mOnclick);
        // The button stays inert until one of the time checks below decides the countdown is over.
        btn_start.setClickable(false);
        btn_start.setEnabled(false);
        // With no network, the start moment is judged from the device clock alone.
        if(CommonUtil.isNetworkConnected(mContext)){
            getTime();
        }else {
            gettime();
        }
    }
    //    获取系统时间
    private void getTime(){
        // Asks the settings endpoint for state. A reply with code "1" sets time to 0, so the
        // button unlocks at once and the countdown views are hidden. A network error falls back to
        // gettime, and the loading dialog is dismissed on every path.
        loading.show();
        StringRequest request = new StringRequest(Request.Method.GET, "https://api.app.example:8023/app/index.php/Appv2/Setting/setting",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response, String requestType) {
                        Log.d(TAG, response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("code").equals("1")) {
                                time = 0;
                                if (time <= 0) {
                                    btn_start.setClickable(true);
                                    btn_start.setEnabled(true);
                                    // With fewer than two recorded shares the button stays in its
                                    // locked form: the label gives the shares still needed (2 at
                                    // count 0, 1 at count 1) and a lock icon sits on its right.
                                    if(SharePreferencesUtils.readIntConfig("gufenShare",EstimateExplainActivity.this,0)<2){
                                        switch (SharePreferencesUtils.readIntConfig("gufenShare",EstimateExplainActivity.this,0)){
                                            case 0:
                                                btn_start.setText("点击转发2个考研qq群解锁");
                                                break;
                                            case 1:
                                                btn_start.setText("点击转发1个考研qq群解锁");
                                                break;
                                        }
                                        btn_start.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.estimate_share_lock), null);
                                        btn_start.setBackgroundResource(R.color.red_txt_color);
                                    }else {
                                        btn_start.setText("开始估分");
                                        btn_start.setBackgroundResource(R.color.red_txt_color);
                                    }
                                    // Hides both countdown views and shows the already-started
                                    // notice instead.
                                    findViewById(R.id.tv_llay_time).setVisibility(View.GONE);
                                    findViewById(R.id.llay_time).setVisibility(View.GONE);
                                    findViewById(R.id.tv_al_start).setVisibility(View.VISIBLE);
                                } else {
                                    if (timer != null) {
                                        timer.cancel();
                                    }
                                    timer = new Timer();
                                    timerTask = new TimerTask() {
                                        @Override
                                        public void run() {
                                            Message message = Message.obtain();
                                            message.what = 1;
                                            mHandler.sendMessage(message);
                                        }
                                    };
                                    timer.schedule(timerTask, 1000, 1000);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Reached after parsing or its exception, so the dialog never stays up
                        // once a reply arrives.
                        loading.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error, String requestType) {
                        loading.dismiss();
                        // A failed request falls back to the device-clock check.
                        gettime();

                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("hash", "111111");
                map.put("phone_id", "1");
                return map;
            }
        };
        ProjectApp.getRequestQueue().add(request);

    }
    /**
     * Computes the seconds until a fixed start moment from the device clock, stores them in time
     * and returns them. A non-positive result unlocks the button at once; a positive one starts
     * the countdown. E.g. with the start 90 seconds away, time becomes 90, the display counts down
     * to 0, and the tick after that unlocks the button.
     */
    public long gettime() {


        Date date = new Date();

        long startTime = date.getTime();


        // hh is the 12-hour field, and parsing uses the device's default time zone.
        SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss");


        String dateString = "2015/12/28 08:30:00";// 时间点

        Date dateend = null;
        try {
            dateend = df.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        long endTime = dateend.getTime();


        Log.e(TAG, startTime + "当前时间");
        Log.e(TAG, endTime + "结束时间");


        // Converts milliseconds to whole seconds; integer division drops the remainder, so 90500
        // ms becomes 90.
        time = (endTime - startTime) / 1000;

        if (time <= 0) {
                        btn_start.setClickable(true);
            btn_start.setEnabled(true);
            if(SharePreferencesUtils.readIntConfig("gufenShare",this,0)<2){
                switch (SharePreferencesUtils.readIntConfig("gufenShare",this,0)){
                    case 0:
                        btn_start.setText("点击转发2个考研qq群解锁");
                        break;
                    case 1:
                        btn_start.setText("点击转发1个考研qq群解锁");
                        break;
                }
                btn_start.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.estimate_share_lock), null);
                btn_start.setBackgroundResource(R.color.red_txt_color);
            }else {
                btn_start.setText("开始估分");
                btn_start.setBackgroundResource(R.color.red_txt_color);
            }
            findViewById(R.id.tv_llay_time).setVisibility(View.GONE);
            findViewById(R.id.llay_time).setVisibility(View.GONE);
            findViewById(R.id.tv_al_start).setVisibility(View.VISIBLE);
        } else {
            // Cancels any earlier countdown so two timers never decrement the same field.
            if (timer != null) {
                timer.cancel();
            }
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    Message message = Message.obtain();
                    message.what = 1;
                    mHandler.sendMessage(message);
                }
            };
            // The first tick comes after one second and then one every second, each running on the
            // timer's own thread.
            timer.schedule(timerTask, 1000, 1000);
        }
        return time;

    }
    /**
     * Bound to the thread that constructs the activity, so ticks posted from the timer thread are
     * handled there, where touching views is allowed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Ticks stop once time has reached 0. E.g. from time 2 the display shows 1 and
                // then 0, and the third tick cancels the timer and unlocks the button with the
                // same share-count rules as the other paths.
                if (time - 1 < 0) {
                    timer.cancel();
                    findViewById(R.id.tv_llay_time).setVisibility(View.GONE);
                    findViewById(R.id.llay_time).setVisibility(View.GONE);
                    findViewById(R.id.tv_al_start).setVisibility(View.VISIBLE);
                    int shares = SharePreferencesUtils.readIntConfig("gufenShare",EstimateExplainActivity.this,0);
                    btn_start.setCompoundDrawablesWithIntrinsicBounds(null, null, shares<2 ? mContext.getResources().getDrawable(R.drawable.estimate_share_lock) : null, null);
                    btn_start.setBackgroundResource(R.color.red_txt_color);
                    btn_start.setText(shares<2 ? (shares==1 ? "点击转发1个考研qq群解锁" : "点击转发2个考研qq群解锁") : "开始估分");
                    btn_start.setClickable(true);
                    btn_start.setEnabled(true);
                } else {
                    time = time - 1;
                    // Recomputed for each field; the four calls see the same time value because
                    // all of this runs on one thread.
                    tv_day.setText(getTimeFromInt(time)[0]);
                    tv_hour.setText(getTimeFromInt(time)[1]);
                    tv_minute.setText(getTimeFromInt(time)[2]);
                    tv_second.setText(getTimeFromInt(time)[3]);

                    // During the countdown the button is disabled and any lock icon is removed.
                    btn_start.setText("等待开始");
                    btn_start.setClickable(false);
                    btn_start.setEnabled(false);
                    btn_start.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            }
        }
    };

    View.OnClickListener mOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.btn_start:
                    // When isLogin returns false, the click does nothing.
                    if(isLogin()){
                        if(SharePreferencesUtils.readIntConfig("gufenShare",EstimateExplainActivity.this,0)<2){
                            // Each platform choice shares with empty strings for its four text
                            // arguments and reports back to shareListener.
                            DialogShare share = new DialogShare(EstimateExplainActivity.this, new onDialogShareClickListener() {
                                @Override
                                public void onclickIntBack(int i) {
                                    if(i==ShareUtils.SHARE_TYPE.QQ.getType()){
                                        ShareUtils.shareQQ(EstimateExplainActivity.this, "", "", "", "", shareListener);
                                    }else if(i==ShareUtils.SHARE_TYPE.QZONE.getType()){
                                        ShareUtils.shareQZONE(EstimateExplainActivity.this, "", "", "", "", shareListener);
                                    }else if(i==ShareUtils.SHARE_TYPE.WEIXIN.getType()){
                                        ShareUtils.shareWeiXin(EstimateExplainActivity.this, "", "", "", "", shareListener);
                                    }else if(i==ShareUtils.SHARE_TYPE.WEIXIN_CIRCLE.getType()){
                                        ShareUtils.shareWeiXinCircle(EstimateExplainActivity.this, "", "", "", "", shareListener);
                                    }
                                }
                            });
                            share.show();
                        }else {
                            // With two or more recorded shares, the click loads the questions and
                            // opens the list.
                            getAssessmentTest();
                        }

                    }
                    break;
            }
        }
    };
    /**
     * Keeps share progress in storage: each successful share adds one to gufenShare, so two
     * successes unlock the start button across restarts. Errors and cancels leave the count
     * unchanged.
     */
    ShareUtils.ShareListener shareListener = new ShareUtils.ShareListener() {
        @Override
        public void onReuslt(ShareUtils.SHARE_TYPE share_type) {
            // The stored count is read, incremented and written back; the checks below read it
            // again rather than reuse the new value.
            SharePreferencesUtils.writeIntConfig("gufenShare", SharePreferencesUtils.readIntConfig("gufenShare", EstimateExplainActivity.this, 0) + 1, EstimateExplainActivity.this);
            AlertToast("分享成功");
            // While the count is still below 2 the lock label and icon stay; reaching 2 shows the
            // start label and drops the icon.
            if(SharePreferencesUtils.readIntConfig("gufenShare",EstimateExplainActivity.this,0)<2){

                switch (SharePreferencesUtils.readIntConfig("gufenShare",EstimateExplainActivity.this,0)){
                    case 0:
                        btn_start.setText("点击转发2个考研qq群解锁");
                        break;
                    case 1:
                        btn_start.setText("点击转发1个考研qq群解锁");
                        break;
                }
                btn_start.setBackgroundResource(R.color.red_txt_color);
                btn_start.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.estimate_share_lock), null);
            }else {
                btn_start.setText("开始估分");
                btn_start.setBackgroundResource(R.color.red_txt_color);
                btn_start.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                               }


        }

        @Override
        public void onError(ShareUtils.SHARE_TYPE share_type, Throwable throwable) {

        }

        @Override
        public void onCancel(ShareUtils.SHARE_TYPE share_type) {

        }
    };
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_estimate_explain);
        // The loading dialog is built here, and getTime relies on it existing.
        loading = new DialogLoading(this);
setTitle("2016考研估分");

    }

    @Override
    public void setListenerForWidget() {

    }
    /**
     * Passes activity results to the share SDK so that share screens it opened can complete.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

}
