/*
 * Shows the time left until an end time across nine single-digit text views: three for days, then
 * two each for hours, minutes and seconds. A Handler drives a loop that recomputes the remaining
 * time from the system clock, writes one character per view, and repeats one second later.
 * initView queues the first tick, attaching clears any pending ticks and starts one fresh loop,
 * and detaching stops it. setEndTime only stores the target, so the display changes on the next
 * tick.
 */
package com.callatra.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanjiyin.yaojishi.R;

import java.text.DecimalFormat;

public class CountDownTimer extends LinearLayout {
    private TextView tv_day1, tv_day2, tv_day3, tv_h1, tv_h2, tv_m1, tv_m2, tv_s1, tv_s2;
    /**
     * Views in display order; setText puts character i of the formatted string into element i.
     */
    private TextView[] tvArr;
    private Context mContext;
    private final int SENDMSG_TIME_CHANGE = 0;
    private final int START_CHANGE_TIME = 2;
    /**
     * Epoch milliseconds compared with System.currentTimeMillis; while it is 0, every tick shows
     * all zeros.
     */
    private long endTime = 0;
    private long currentTime = 0;
    /**
     * Three day digits plus three pairs make nine characters, one per view; 1000 or more days
     * gives a tenth character that setText drops.
     */
    DecimalFormat format3 = new DecimalFormat("000");
    DecimalFormat format2 = new DecimalFormat("00");

    public CountDownTimer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public CountDownTimer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CountDownTimer(Context context) {
        super(context);
        initView(context);
    }

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SENDMSG_TIME_CHANGE:
                    // The two messages alternate until the view is detached: the redraw schedules this message
                    // one second later, and this message queues the next redraw at once.
                    mHandler.sendEmptyMessage(START_CHANGE_TIME);
                    break;
                case START_CHANGE_TIME:
                    setTime();
                    mHandler.sendEmptyMessageDelayed(SENDMSG_TIME_CHANGE, 1000);
                    break;
                default:
                    break;
            }
        };
    };

    private void setTime() {
        long time = endTime - System.currentTimeMillis();
        String times;
        if (time > 0) {
            // Example: 90,061,000 ms left is 1 day, 1 hour, 1 minute and 1 second, which formats
            // as 001010101.
            long day = time / (24 * 60 * 60 * 1000);
            long hour = (time % (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
            long minute = ((time % (24 * 60 * 60 * 1000)) % (60 * 60 * 1000)) / (60 * 1000);
            long second = (((time % (24 * 60 * 60 * 1000)) % (60 * 60 * 1000)) % (60 * 1000)) / 1000;
            times = format3.format(day) + format2.format(hour) + format2.format(minute) + format2.format(second);
        } else {
            // A past or unset end time fills all nine views with zeros.
            times = "000000000";
        }

        setText(times);
    }

    private void setText(String time) {
        char[] c = time.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // The bound check keeps a string longer than nine characters from indexing past the
            // array.
            if (i < tvArr.length) tvArr[i].setText(String.valueOf(c[i]));
        }
    }

    public void setEndTime(Long endtime) {
        endTime = endtime;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // initView has already queued a tick, so clearing both message types first leaves just one
        // loop running.
        mHandler.removeMessages(SENDMSG_TIME_CHANGE);
        mHandler.removeMessages(START_CHANGE_TIME);
        mHandler.sendEmptyMessage(START_CHANGE_TIME);
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeMessages(SENDMSG_TIME_CHANGE);
        mHandler.removeMessages(START_CHANGE_TIME);
        super.onDetachedFromWindow();
    }

    private void initView(Context context) {
        mContext = context;
        setOrientation(LinearLayout.HORIZONTAL);
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        currentTime = System.currentTimeMillis();
        // Inflated without a parent and then attached with addView, so this layout becomes a child
        // of the view.
        View view = layoutInflater.inflate(R.layout.view_count_down_timer, null);

        tv_day1 = (TextView) view.findViewById(R.id.tv_day1);
        tv_day2 = (TextView) view.findViewById(R.id.tv_day2);
        tv_day3 = (TextView) view.findViewById(R.id.tv_day3);
        tv_h1 = (TextView) view.findViewById(R.id.tv_h1);
        tv_h2 = (TextView) view.findViewById(R.id.tv_h2);
        tv_m1 = (TextView) view.findViewById(R.id.tv_m1);
        tv_m2 = (TextView) view.findViewById(R.id.tv_m2);
        tv_s1 = (TextView) view.findViewById(R.id.tv_s1);
        tv_s2 = (TextView) view.findViewById(R.id.tv_s2);

        tvArr = new TextView[]{tv_day1, tv_day2, tv_day3, tv_h1, tv_h2, tv_m1, tv_m2, tv_s1, tv_s2};
        // Queued before addView, but it is handled only after initView returns, when every digit
        // view has been found.
        mHandler.sendEmptyMessage(START_CHANGE_TIME);
        addView(view);
    }
}
