/*
 * Shows an ExamInfomationFragment in a full-screen layout whose top bar has a back arrow and a
 * checkbox. init reads the launching intent's extras, builds the fragment from the type and
 * keyword values, and places it in fl_content. The checkbox listener then passes its checked state
 * to that fragment and asks it to reload. If the intent carries no extras, no fragment is created
 * and the checkbox has no effect.
 */
package com.callatra.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanjiyin.yaojishi.R;
import com.callatra.fragment.ExamInfomationFragment;

public class ExamInfomationActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Starts as default_status and is replaced by the "type" extra in init when extras are
     * present.
     */
    private int           type=ExamInfomationType.default_status;
    private ImageView     iv_left;
    private TextView      tv_center;
    private ExamInfomationFragment examInfomationFragment;
    private CheckBox      cb_right;
    private String        keyWodds="";

    /**
     * Values for the "type" extra; search_status marks a launch from search and is passed on to
     * the fragment unchanged.
     */
    public interface ExamInfomationType {
        public final static int default_status  = 0;// 默认状态
        public final static int search_status   = 1;// 从搜索跳转进入
    }
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_exam_infomation);
    }

    @Override
    public void init() {
        mActionBar.hide();
        iv_left  = (ImageView) findViewById(R.id.iv_left);
        tv_center = (TextView) findViewById(R.id.tv_center);
        cb_right = (CheckBox) findViewById(R.id.cb_right);
        iv_left.setOnClickListener(this);
        // The listener is registered before the fragment exists and the fragment may never be
        // created, which is why the null check is needed.
        cb_right.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                if (examInfomationFragment!=null) {
                    examInfomationFragment.setIsCollect(isChecked);
                    examInfomationFragment.refreshDate();
                }

            }
        });
        Bundle bund=getIntent().getExtras();
        if (bund!=null) {
            // getInt yields 0 when the key is absent, which equals default_status.
            type=bund.getInt("type");
            keyWodds=bund.getString("keywords","");
            examInfomationFragment=ExamInfomationFragment.newInstantFragment(type,keyWodds);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // replace swaps out anything already in fl_content, so the container holds only this
            // tagged instance.
            fragmentTransaction.replace(R.id.fl_content,examInfomationFragment,"examInfomationFragment");
            fragmentTransaction.commit();

        }
    }

    @Override
    public void setListenerForWidget() {

    }

    @Override
    public void onEventMainThread(String str) {
        
    }

    /**
     * Only the back arrow is handled; it closes the screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_left:
            finish();
            break;

        default:
            break;
        }
        
    }

}
