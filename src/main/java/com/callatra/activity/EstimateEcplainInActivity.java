/*
 * Shows the entrance screen for a timed mock exam: it loads the exam's schedule, counts down to
 * its start, and then enables a start button that opens the question screen. init picks the
 * network path (getTime) or the stored path (gettime). Both paths, and any failure of the network
 * path, end the same way: they set the shared time field to the seconds left, then either unlock
 * the button at once or start a one-second Timer. The Timer only posts messages, and mHandler
 * applies them by decrementing time and redrawing the day, hour, minute and second views. The
 * "ceshi" preference count, raised by each successful share, decides whether the button asks for a
 * share or starts the exam.
 */
package com.callatra.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.lanjiyin.yaojishi.R;
import com.callatra.ProjectApp;
import com.callatra.bean.EstimateinBean;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.interfaceclass.onDialogShareClickListener;
import com.callatra.utils.CommonParameter;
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

import org.json.JSONObject;

/**
 * 测试入场说明
 */
public class EstimateEcplainInActivity extends  BaseActivity{
    /**
     * Disabled in init and enabled only once the countdown reaches zero, either directly by a
     * countdown path or later by the handler.
     */
    private Button btn_start;
    /**
     * At most one Timer runs at a time: both countdown paths cancel the previous one before
     * scheduling a new one, and onDestroy cancels it.
     */
    private Timer timer;
    private TimerTask timerTask;
    private TextView  textView2;
    /**
     * Set by whichever path loaded the schedule and passed to the question screen on click; in the
     * stored path it is read back from CommonParameter.NEXT_EXAM_ID.
     */
    String exam_id;
    private TextView tv_day,tv_hour,tv_minute,tv_second,time_tv,time2_tv,title_id,tv_explain;
    /**
     * Seconds left until the exam starts; written by getTime or gettime and then decremented once
     * per tick by mHandler, so it is the only countdown state.
     */
    private long time=0;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    /**
     * Created in setContentView, so it must exist before init reaches getTime, which shows it;
     * both request callbacks dismiss it.
     */
    DialogLoading loading;

    @Override
    public void onEventMainThread(String str) {

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the Timer so no more tick messages are sent once the screen is destroyed.
        if(timer!=null){timer.cancel();}
    }
    /**
     * Splits a count of seconds into day, hour, minute and second strings, padding all but the day
     * to two digits; zero or negative gives 0, 00, 00, 00. For example 90061 seconds is 1 day, 25
     * hours mod 24 = 1 hour, 1501 minutes mod 60 = 1 minute and 1 second, giving 1, 01, 01, 01.
     */
    public String[] getTimeFromInt(long time){
        String[] str=new String[4];
        if(time<=0){
            str[0]="0";
            str[1]="00";
            str[2]="00";
            str[3]="00";
        }else{
            long day=time/24/60/60;
            long hour=time/60/60%24;
            long minute=time/60%60;
            long second=time/1%60;
            String h=null;
            if(hour<10){h="0"+hour;}else{h=""+hour;}
            String m=null;
            if(minute<10){m="0"+minute;}else{m=""+minute;}
            String s=null;
            if(second<10){s="0"+second;}else{s=""+second;}
            str[0]=""+day;
            str[1]=""+h;
            str[2]=""+m;
            str[3]=""+s;
        }
        return str;
    }
    @Override
    public void init() {
        tv_day=(TextView)findViewById(R.id.tv_day);
        tv_hour=(TextView)findViewById(R.id.tv_hour);
        tv_minute=(TextView)findViewById(R.id.tv_minute);
        tv_second=(TextView)findViewById(R.id.tv_second);
        time_tv=(TextView)findViewById(R.id.time_tv);
        time2_tv=(TextView)findViewById(R.id.time2_tv);
        btn_start=(Button)findViewById(R.id.btn_start);
        tv_explain=(TextView)findViewById(R.id.tv_explain);
        btn_start.setOnClickListener(mOnclick);
        // The button stays inert until a countdown path finds the start time reached.
        btn_start.setClickable(false);
        btn_start.setEnabled(false);
        tv_explain.setText(Html.fromHtml("为了让广大考生更加准确的把握自身复习情况，模拟考试采取全国统一考试的方式，完全按照执业药师的考试模式进行。每次测试结束后，系统将会给出相应的考试分数并且提供精确的全国排名信息，请各位考生珍惜每一次测试的机会，并仔细阅读以下注意事项，祝同学们答题愉快，考试顺利！"));
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // With a network connection the server schedule is fetched; without one, the countdown
        // uses the schedule stored by an earlier fetch.
        if(CommonUtil.isNetworkConnected(mContext)) {
            getTime();
        }else{
            gettime();
        }
    }

    /*
    获取考试信息并设置开始按钮
     */
    private void getTime(){
        // Shown here and dismissed after either callback; in the catch path the fallback runs
        // first and the dismissal follows.
        loading.show();
        // user_id and token are read from stored preferences and appended to the query string.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://api.example/index.php/test/exam/entrance?user_id="+SharePreferencesUtils.readStrConfig("user_id",getApplicationContext())+"&token="+SharePreferencesUtils.readStrConfig("token",getApplicationContext()),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s, String requestType) {
                        Log.d(TAG,s);
                        try {
                            JSONObject jsonObject=new JSONObject(s);
                            // Only code "1" is handled; any other code leaves the button disabled
                            // with no countdown, and loading is simply dismissed.
                            if(jsonObject.getString("code").equals("1")) {
                                Gson gson = new Gson();
                                EstimateinBean meBean = new EstimateinBean();
                                meBean = gson.fromJson(jsonObject.optString("data"), EstimateinBean.class);
                                long timelong;
                                String date_timelong;
                                String sta_time,end_time;
                                SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                Date  date;
                                // Picks which exam to show: a user_status of "1", or an exam_id of
                                // "0" with an empty date_start, selects the next exam's fields;
                                // otherwise the current exam's fields are used. Whichever is
                                // chosen, its start, end and name go under the same keys, so later
                                // readers need not know which branch ran.
                                if (meBean.getUser_status().equals("1")){
                                    date=simpleDateFormat.parse(meBean.getNext_date_start());
                                    SharePreferencesUtils.writeStrConfig("next_date_end",meBean.getNext_date_end(),mContext);
                                    SharePreferencesUtils.writeStrConfig("next_date_start",meBean.getNext_date_start(),mContext);
                                    SharePreferencesUtils.writeStrConfig("exam_title",meBean.getNext_exam_name(),mContext);
                                    exam_id=meBean.getNext_exam_id();
                                    sta_time=meBean.getNext_date_start();
                                    end_time=meBean.getNext_date_end();
                                }else{
                                    if (meBean.getExam_id().equals("0")&&meBean.getDate_start().equals("")){
                                        date=simpleDateFormat.parse(meBean.getNext_date_start());
                                        SharePreferencesUtils.writeStrConfig("next_date_end",meBean.getNext_date_end(),mContext);
                                        SharePreferencesUtils.writeStrConfig("next_date_start",meBean.getNext_date_start(),mContext);
                                        SharePreferencesUtils.writeStrConfig("exam_title",meBean.getNext_exam_name(),mContext);
                                        exam_id=meBean.getNext_exam_id();
                                        sta_time=meBean.getNext_date_start();
                                        end_time=meBean.getNext_date_end();
                                    }else{
                                        date=simpleDateFormat.parse(meBean.getDate_start());
                                        SharePreferencesUtils.writeStrConfig("next_date_end",meBean.getDate_end(),mContext);
                                        SharePreferencesUtils.writeStrConfig("next_date_start",meBean.getDate_start(),mContext);
                                        SharePreferencesUtils.writeStrConfig("exam_title",meBean.getExam_name(),mContext);
                                        exam_id=meBean.getExam_id();
                                        sta_time=meBean.getDate_start();
                                        end_time=meBean.getDate_end();
                                    }
                                }
                                // Kept with the exam's other data, for an entrance whose request fails.
                                SharePreferencesUtils.writeStrConfig(CommonParameter.NEXT_EXAM_ID,exam_id,mContext);

                                // Start of the chosen exam in epoch milliseconds.
                                timelong = date.getTime();//开始时间
                                title_id=(TextView)findViewById(R.id.title_id);
                                title_id.setText(SharePreferencesUtils.readStrConfig("exam_title",mContext));
                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                // Formatting now and parsing it back drops the milliseconds, so
                                // both times are compared at whole-second precision.
                                date_timelong=dateFormat.format(new Date());
                                Date  now_date=dateFormat.parse(date_timelong);
                                long now_timelong = now_date.getTime();//当前时间
                                LogUtils.d("sta_time",sta_time+"034");
                                LogUtils.d("end_time",end_time+"345");
                                LogUtils.d("timelong",timelong+"101");
                                LogUtils.d("now_timelong",now_timelong+"103");
                                // Seconds left is the difference of the two times in whole
                                // seconds, clamped to zero once the start has passed; for example,
                                // a start of 10:00:00 seen at 09:58:30 gives 90.
                                if(timelong>now_timelong) {
                                    time = timelong / 1000 - now_timelong / 1000;
                                }else {
                                time=0;
                                }
                                // Already started: unlock the button at once and swap the
                                // countdown block for the started notice instead of scheduling a
                                // Timer.
                                if(time<=0){
                                    btn_start.setClickable(true);
                                    btn_start.setEnabled(true);
                                    // A negative share count puts the lock icon on the button so
                                    // that a click opens the share dialog; otherwise the button
                                    // reads as a start button.
                                    if (SharePreferencesUtils.readIntConfig("ceshi",EstimateEcplainInActivity.this,0)<0) {
                                        switch (SharePreferencesUtils.readIntConfig("ceshi",EstimateEcplainInActivity.this,0)) {
                                            case 0:
                                                btn_start.setText("点击转发0个考研qq群解锁");
                                                break;
                                            case 1:
                                                btn_start.setText("点击转发1个考研qq群解锁");
                                                break;

                                        }
                                        btn_start.setCompoundDrawablesWithIntrinsicBounds(null, null,
                                                mContext.getResources().getDrawable(R.drawable.estimate_share_lock), null);
                                        btn_start.setBackgroundResource(R.color.red_txt_color);
                                    }else{
                                        btn_start.setText("开始做题");
                                        btn_start.setBackgroundResource(R.color.red_txt_color);
                                    }
                                    findViewById(R.id.tv_llay_time).setVisibility(View.GONE);
                                    findViewById(R.id.llay_time).setVisibility(View.GONE);
                                    findViewById(R.id.tv_al_start).setVisibility(View.VISIBLE);
                                }else{
                                    // The previous Timer is cancelled so that repeated calls never
                                    // leave two tasks decrementing time.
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
                                    // First tick after one second, then one every second; the task
                                    // only posts message 1, so all view changes happen in
                                    // mHandler.
                                    timer.schedule(timerTask, 1000, 1000);
                                }
                            }

                        }catch (Exception e){
                            e.printStackTrace();
                            gettime();
                        }
                        loading.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError, String requestType) {
                loading.dismiss();
                // A failed request also falls back to the stored schedule, after dismissing
                // loading.
                gettime();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Extra parameters hash and phone_id, supplied through Volley's getParams hook.
                Map<String,String> params=new HashMap<String,String>();
                params.put("hash","111111");
                params.put("phone_id","1");
                return params;
            }
        };
        // Queued on the app-wide request queue; the callbacks above run when the request
        // completes.
        ProjectApp.instance().getRequestQueue().add(stringRequest);
    }
    /*
    按本地时间与上次取到的那场考试的开始时间（没有时用固定时间）计算倒计时
     */
    public long gettime() {
        // exam_id is restored from the value getTime saved, so a click in the stored path still
        // passes the last loaded exam.
        exam_id = SharePreferencesUtils.readStrConfig(CommonParameter.NEXT_EXAM_ID, mContext);

        String dateString;
        Date date = new Date();
        long startTime = date.getTime();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Uses a built-in start time when nothing is stored under this key.
        dateString = SharePreferencesUtils.readStrConfig(CommonParameter.NEXT_EXAM_START, mContext, "2016-10-08 08:30:00");
        // 再转换为时间
        Date dateend = null;
        try {
            dateend = df.parse(dateString);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        long endTime = dateend.getTime();
        Log.e(TAG, startTime + "当前时间");
        Log.e(TAG, endTime + "结束时间");
        // Unlike getTime, this keeps milliseconds in both values and does not clamp, so a past
        // start gives a negative time, which the check below treats like zero.
        time = (endTime - startTime) / 1000;
        // Same unlock and Timer logic as in getTime, so both paths leave the screen in the same
        // state.
        if(time<=0){
            btn_start.setClickable(true);
            btn_start.setEnabled(true);
            if (SharePreferencesUtils.readIntConfig("ceshi",this,0)<0) {
                switch (SharePreferencesUtils.readIntConfig("ceshi",this,0)) {
                    case 0:
                        btn_start.setText("点击转发0个考研qq群解锁");
                        break;
                    case 1:
                        btn_start.setText("点击转发1个考研qq群解锁");
                        break;

                }
                btn_start.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        mContext.getResources().getDrawable(R.drawable.estimate_share_lock), null);
                btn_start.setBackgroundResource(R.color.red_txt_color);
            }else{
                btn_start.setText("开始做题");
                btn_start.setBackgroundResource(R.color.red_txt_color);
            }
            findViewById(R.id.tv_llay_time).setVisibility(View.GONE);
            findViewById(R.id.llay_time).setVisibility(View.GONE);
            findViewById(R.id.tv_al_start).setVisibility(View.VISIBLE);
        }else{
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
        // Returns the seconds left, which is zero or negative when the exam has already started.
        return time;
    }
    /**
     * Created with no looper argument, so it handles the Timer's messages on the thread that
     * constructed the activity, where views may be changed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // When time is already zero the countdown is over: stop the Timer, show the
                // started notice and unlock the button. Otherwise time drops by one and the
                // display shows the new value, so a start of 90 shows 89 after the first tick and
                // switches over one second after showing zero.
                if(time-1<0){
                    timer.cancel();
                    findViewById(R.id.tv_llay_time).setVisibility(View.GONE);
                    findViewById(R.id.llay_time).setVisibility(View.GONE);
                    findViewById(R.id.tv_al_start).setVisibility(View.VISIBLE);
                    // The lock icon and share wording appear only while the share count is
                    // negative; otherwise the icon is removed.
                    if (SharePreferencesUtils.readIntConfig("ceshi",EstimateEcplainInActivity.this,0)<0) {
                    btn_start.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            mContext.getResources().getDrawable(R.drawable.estimate_share_lock), null);
                    btn_start.setBackgroundResource(R.color.red_txt_color);
                    btn_start.setText("点击转发0个考研qq群解锁");
                    }else{
                        btn_start.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        btn_start.setBackgroundResource(R.color.red_txt_color);
                        btn_start.setText("开始做题");
                    }
                    btn_start.setClickable(true);
                    btn_start.setEnabled(true);
                }else{
                    time = time - 1;
                    tv_day.setText(getTimeFromInt(time)[0]);
                    tv_hour.setText(getTimeFromInt(time)[1]);
                    tv_minute.setText(getTimeFromInt(time)[2]);
                    tv_second.setText(getTimeFromInt(time)[3]);
                    // Keeps the button locked with the waiting label while the countdown runs.
                    btn_start.setText("等待开始");
                    btn_start.setClickable(false);
                    btn_start.setEnabled(false);
                    btn_start.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            null, null);
                }
            }
        }
    };

    /**
     * Start button handler: it requires isLogin, then either asks for a share or opens the exam.
     */
    View.OnClickListener mOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.btn_start:
                    if(isLogin()){
                        // A negative share count opens the share dialog, whose chosen position
                        // maps to QQ, QZone, WeChat or WeChat Moments; each share reports back to
                        // shareListener.
                        if(SharePreferencesUtils.readIntConfig("ceshi",EstimateEcplainInActivity.this,0)<0){
                            new DialogShare(EstimateEcplainInActivity.this, new onDialogShareClickListener() {
                                @Override
                                public void onclickIntBack(int position) {
                                    if (position == ShareUtils.SHARE_TYPE.QQ.getType()) {
                                        ShareUtils.shareQQ(EstimateEcplainInActivity.this,"","","","",shareListener);
                                    } else if (position == ShareUtils.SHARE_TYPE.QZONE.getType()) {
                                        ShareUtils.shareQZONE(EstimateEcplainInActivity.this,"","","","",shareListener);
                                    } else if (position == ShareUtils.SHARE_TYPE.WEIXIN.getType()) {
                                        ShareUtils.shareWeiXin(EstimateEcplainInActivity.this,"","","","",shareListener);
                                    } else if (position == ShareUtils.SHARE_TYPE.WEIXIN_CIRCLE.getType()) {
                                        ShareUtils.shareWeiXinCircle(EstimateEcplainInActivity.this,"","","","",shareListener);
                                    }
                                }
                            }).show();
                        }else {
                          // Opens the question screen with the loaded exam id and the stored end
                          // time of the exam.
                          Intent intent = new Intent(EstimateEcplainInActivity.this, SubQuestionCheshiActivity.class);
                          intent.putExtra("exam_id", exam_id);
                          intent.putExtra("exam_time_date", SharePreferencesUtils.readStrConfig("next_date_end", getApplicationContext()));
                            startActivity(intent);
                        }
                    }
                    break;
            }
        }
    };
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the Umeng share SDK so that shares finished in another app
        // reach shareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Raises the stored share count by one on each successful share and redraws the button; once
     * the count is no longer negative, the lock icon is removed and the button reads as a start
     * button.
     */
    ShareUtils.ShareListener shareListener =new ShareUtils.ShareListener() {
        @Override
        public void onReuslt(ShareUtils.SHARE_TYPE share_type) {
            SharePreferencesUtils.writeIntConfig("ceshi", SharePreferencesUtils.readIntConfig("ceshi", EstimateEcplainInActivity.this, 0) + 1, EstimateEcplainInActivity.this);
            AlertToast("分享成功");
            if (SharePreferencesUtils.readIntConfig("ceshi",EstimateEcplainInActivity.this,0)<0) {
                switch (SharePreferencesUtils.readIntConfig("ceshi",EstimateEcplainInActivity.this,0)) {
                    case 0:
                        btn_start.setText("点击转发0个考研qq群解锁");
                        break;
                    case 1:
                        btn_start.setText("点击转发1个考研qq群解锁");
                        break;

                }
                btn_start.setBackgroundResource(R.color.red_txt_color);
                btn_start.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        mContext.getResources().getDrawable(R.drawable.estimate_share_lock), null);
            }else{
                btn_start.setText("开始做题");
                btn_start.setBackgroundResource(R.color.red_txt_color);
                btn_start.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        null, null);
            }
        }

        // Errors and cancellations leave the share count unchanged.
        @Override
        public void onError(ShareUtils.SHARE_TYPE share_type, Throwable throwable) {

        }

        @Override
        public void onCancel(ShareUtils.SHARE_TYPE share_type) {

        }
    };
    @Override
    public void setContentView() {
        // Also creates the loading dialog, which getTime needs before it can show it.
        setContentView(R.layout.activity_estimate_explainin);
        loading=new DialogLoading(this);
        setTitle("测试");
    }

    @Override
    public void setListenerForWidget() {

    }
}
