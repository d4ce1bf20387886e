/*
 * Second step of a picker chain: it lists undergraduate schools (flag 1), postgraduate schools
 * (2), undergraduate major groups (3) or postgraduate major groups (4), with the list taken from
 * Intent extras in init. Tapping a school, or a major entry whose have field is not "1", returns
 * its title and id with RESULT_OK and finishes. A major entry marked "1" instead opens
 * RegisterSelectThreeActivity with its sub-items and the same flag as the request code.
 * onActivityResult then relays that child's result upward and finishes, so the final choice passes
 * back through this screen to the original caller.
 */
package com.callatra.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanjiyin.yaojishi.R;
import com.callatra.adapter.RegistetTwoAdapter;
import com.callatra.bean.MessNowmajorItemsBean;
import com.callatra.bean.MessSchoolBean;
import com.callatra.bean.MessTargetScoolBean;
import com.callatra.bean.MessTargetmajorItemsBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**选择专业，选择院校
 */
public class RegisterSelectTwoActivity extends BaseActivity {
    private ListView lv_select;
    private RegistetTwoAdapter mAdapter;
    /**
     * init overwrites this with Bundle.getInt("flag"), which yields 0 when the key is absent; 0
     * matches no case, so the list stays empty.
     */
    private int flag  = 1;
    /**
     * 本科院校集合
     */
    public List<MessSchoolBean> messSchoolBeans;
    /**
     * 考研院校集合
     */
    public List<MessTargetScoolBean> messTargetScoolBeans;
    /**
     * 本科专业
     */
    public List<MessNowmajorItemsBean> messNowmajorItemsBeans;
    /**
     * 考研专业集合
     */
    public List<MessTargetmajorItemsBean> messTargetmajorItemsBeans;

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
                Intent mIntent;
                switch (flag){
                    case 1:
                        /**
                         * 获取本科院校
                         */
                        mIntent = new Intent(mContext,RegisterSelectOneActivity.class);
                        // Schools return "id" from getSchool_id while majors return getMajor_id,
                        // so the caller gets the same two keys, "title" and "id", in every case.
                        mIntent.putExtra("title",messSchoolBeans.get(i).getTitle());
                        mIntent.putExtra("id",messSchoolBeans.get(i).getSchool_id());
                        setResult(RESULT_OK, mIntent);
                        finish();
                        break;
                    case 2:
                        /**
                         * 获取考研院校
                         */
                        mIntent = new Intent(mContext,RegisterSelectOneActivity.class);
                        mIntent.putExtra("title",messTargetScoolBeans.get(i).getTitle());
                        mIntent.putExtra("id",messTargetScoolBeans.get(i).getSchool_id());
                        setResult(RESULT_OK, mIntent);
                        finish();
                        break;
                    case 3:
                        /**
                         * 本科 专业目录
                         */
                        if (messNowmajorItemsBeans.get(i).getHave().equals("1")){
                            mIntent = new Intent(mContext,
                                    RegisterSelectThreeActivity.class);
                            // The key and flag 3 must match what RegisterSelectThreeActivity reads
                            // in init; the cast lets the sub-list travel as a Serializable extra.
                            mIntent.putExtra("messNowmajorItemsBeans",
                                    (Serializable) messNowmajorItemsBeans.get(i).getItem());
                            mIntent.putExtra("flag",3);
                            // Request code 3 is the one onActivityResult matches to relay the
                            // sub-major choice.
                            startActivityForResult(mIntent,3);
                        }else{
                            mIntent = new Intent(mContext,RegisterSelectOneActivity.class);
                            mIntent.putExtra("title",messNowmajorItemsBeans.get(i).getTitle());
                            mIntent.putExtra("id",messNowmajorItemsBeans.get(i).getMajor_id());
                            setResult(RESULT_OK, mIntent);
                            finish();
                        }
                        break;
                    case 4:
                        /**
                         * 考研 专业目录
                         */
                        if (messTargetmajorItemsBeans.get(i).getHave().equals("1")){
                            mIntent = new Intent(mContext,
                                    RegisterSelectThreeActivity.class);
                            // RegisterSelectThreeActivity reads this list under
                            // "messTargetmajorItemBeans" when flag is 4, so both keys must stay in
                            // step.
                            mIntent.putExtra("messTargetmajorItemBeans",
                                    (Serializable) messTargetmajorItemsBeans.get(i).getItem());
                            mIntent.putExtra("flag",4);
                            // Request code 4 pairs with case 4 in onActivityResult.
                            startActivityForResult(mIntent,4);
                        }else{
                            mIntent = new Intent(mContext,RegisterSelectOneActivity.class);
                            mIntent.putExtra("title",messTargetmajorItemsBeans.get(i).getTitle());
                            mIntent.putExtra("id",messTargetmajorItemsBeans.get(i).getMajor_id());
                            setResult(RESULT_OK, mIntent);
                            finish();
                        }
                        break;
                }

            }
        });
    }

    @Override
    public void init() {
        // getExtras is read directly, so this screen expects to be started with a Bundle holding
        // "flag" and the list for that flag.
        flag = getIntent().getExtras().getInt("flag");
        lv_select = (ListView) findViewById(R.id.lv_select);//绑定listview
        switch (flag){
            case 1:
                /**
                 * 本科院校
                 */
                setTitle("本科院校");
                // Schools for flag 1 arrive under "messProvinceBeans"; the sender must use this
                // exact key.
                messSchoolBeans  = (ArrayList<MessSchoolBean>) getIntent().getExtras().getSerializable("messProvinceBeans");
                mAdapter = new RegistetTwoAdapter(mContext,messSchoolBeans,1);
                lv_select.setAdapter(mAdapter);
                break;
            case 2:
                /**
                 * 考研院校
                 */
                setTitle("考研院校");
                // Postgraduate schools are read under "messTargetBeans".
                messTargetScoolBeans  = (ArrayList<MessTargetScoolBean>) getIntent().getExtras().getSerializable("messTargetBeans");

                mAdapter = new RegistetTwoAdapter(mContext, 2, messTargetScoolBeans);
                lv_select.setAdapter(mAdapter);
                break;
            case 3:
                setTitle("本科专业");
                messNowmajorItemsBeans = (ArrayList<MessNowmajorItemsBean>) getIntent().getExtras().getSerializable("messNowmajorItemsBeans");
                // Each mode calls a different RegistetTwoAdapter constructor whose argument order
                // differs, so the adapter can tell which bean type it holds.
                mAdapter = new RegistetTwoAdapter(3, mContext, messNowmajorItemsBeans);
                lv_select.setAdapter(mAdapter);
                break;
            case 4:
                setTitle("考研专业");
                messTargetmajorItemsBeans = (ArrayList<MessTargetmajorItemsBean>)
                        getIntent().getExtras().getSerializable("messTargetmajorItemsBeans");
                mAdapter = new RegistetTwoAdapter(messTargetmajorItemsBeans, mContext, 4);
                lv_select.setAdapter(mAdapter);
                break;
        }
    }

    @Override
    public void onEventMainThread(String event_type) {

    }

    /**
     * Relays the child screen's pick to this screen's caller and closes, so one tap in
     * RegisterSelectThreeActivity closes both screens. If the child is left with Back before any
     * tap it sets no result, data is null, and this list stays open for another choice. resultCode
     * is not checked.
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
                case 3:
                    /**
                     * 获取本科专业
                     */
                    setResult(RESULT_OK,data);
                    finish();
                    break;
                case 4:
                    /**
                     * 获取考研专业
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
