/*
 * Shows a one-choice list in one of three modes chosen by the int "flag" extra: 3 lists
 * undergraduate majors, 4 lists postgraduate majors and 5 lists exam times. init reads the flag,
 * pulls the matching list from the launching Intent and binds it to a RegisteThreeAdapter. The
 * click listener uses that same list, so it must be set up after init, which is the only place
 * lv_select is assigned. A tap packs the chosen item's title and id, or the time string, into a
 * result Intent and finishes with RESULT_OK. Any other flag leaves the list without an adapter.
 */
package com.callatra.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanjiyin.yaojishi.R;
import com.callatra.adapter.RegisteThreeAdapter;
import com.callatra.bean.MessNowmajorItemBean;
import com.callatra.bean.MessTargetmajorItemBean;

import java.util.ArrayList;
import java.util.List;

/**选择专业
 */
public class RegisterSelectThreeActivity extends BaseActivity {
    private ListView lv_select;
    private RegisteThreeAdapter mAdapter;
    /**
     * Defaults to 1, which matches no case in init or the click listener, so a launch without a
     * "flag" extra shows an empty list and ignores taps.
     */
    private int flag  = 1;
    /**
     * 本科专业
     */
    public List<MessNowmajorItemBean> messNowmajorItemBeans;
    /**
     * 考研专业集合
     */
    public List<MessTargetmajorItemBean> messTargetmajorItemBeans;
    /**
     * 考试时间
     */
    public List<String> exam_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView() {
        this.setContentView(R.layout.activity_register_select);
    }

    @Override
    public void setListenerForWidget() {
        lv_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // setResult hands this Intent back to the caller as data; the class named in cases
                // 4 and 5 is not started.
                Intent mIntent;
                switch (flag){
                    case 3:
                        /**
                         *  本科专业
                         */
                        mIntent  = new Intent();
                        // Position i indexes the same list the adapter was built from in init, so
                        // a tap on row 2 returns element 2's title and major id.
                        mIntent.putExtra("title",messNowmajorItemBeans.get(i).getTitle());
                        mIntent.putExtra("id",messNowmajorItemBeans.get(i).getMajor_id());
                        setResult(RESULT_OK,mIntent);
                        finish();
                        break;
                    case 4:
                        /**
                         * 考研专业
                         */
                        mIntent  = new Intent(mContext,RegisterSelectTwoActivity.class);
                        mIntent.putExtra("title",messTargetmajorItemBeans.get(i).getTitle());
                        mIntent.putExtra("id",messTargetmajorItemBeans.get(i).getMajor_id());
                        setResult(RESULT_OK,mIntent);
                        finish();
                        break;

                    case 5:
                        /**
                         * 获取考试时间
                         */
                        mIntent = new Intent(mContext, RegisterInfoActivity.class);
                        mIntent.putExtra("time",exam_time.get(i));
                        setResult(RESULT_OK,mIntent);
                        finish();
                        break;
                }

            }
        });
    }

    @Override
    public void init() {
        flag = getIntent().getIntExtra("flag",1);
        lv_select = (ListView) findViewById(R.id.lv_select);//绑定listview
        switch (flag){
            case 3:
                /**
                 * 本科专业
                 */
                setTitle("本科专业");
                // The key must match the one the sender used; RegisterSelectTwoActivity puts the
                // sub-major list under "messNowmajorItemsBeans" with flag 3.
                messNowmajorItemBeans = (ArrayList<MessNowmajorItemBean>) getIntent().getExtras()
                        .get("messNowmajorItemsBeans");
                mAdapter = new RegisteThreeAdapter(mContext, 3, messNowmajorItemBeans);
                lv_select.setAdapter(mAdapter);
                break;
            case 4:
                /**
                 * 考研专业
                 */
                setTitle("考研专业");
                // Read under "messTargetmajorItemBeans", the key RegisterSelectTwoActivity uses
                // when it opens this screen with flag 4.
                messTargetmajorItemBeans  = (ArrayList<MessTargetmajorItemBean>) getIntent().getSerializableExtra("messTargetmajorItemBeans");
                mAdapter = new RegisteThreeAdapter(4, mContext, messTargetmajorItemBeans);
                lv_select.setAdapter(mAdapter);
                break;
            case 5:
                /**
                 * 考研时间
                 */
                setTitle("考研时间");
                // The times come from a serializable ArrayList of strings; the returned "time"
                // extra is the tapped entry as it is.
                exam_time = (ArrayList<String>) getIntent().getExtras().getSerializable("exam_time");
                mAdapter = new RegisteThreeAdapter(mContext,exam_time,5);
                lv_select.setAdapter(mAdapter);
                break;
            }
    }

    @Override
    public void onEventMainThread(String event_type) {

    }

    /**
     * Passes a non-null result with request code 1 straight back to this activity's caller and
     * closes, without checking resultCode; null data or any other code leaves the screen open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != data) {
            switch (requestCode) {
                case 1:
                    /**
                     * 获取本科专业
                     */
                    setResult(RESULT_OK,data);
                    finish();
                    break;
                default:
                    break;
            }
        }
    }
}
