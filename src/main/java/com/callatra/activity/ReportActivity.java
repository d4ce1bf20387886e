/*
 * Report screen: four reason checkboxes, a text box capped at 50 characters with a live red
 * remaining-count label, and an action-bar submit button. init finds the views, checks the first
 * box and shows a count of 50. setListenerForWidget, which needs those views in place, adds
 * listeners that keep at least one box checked and enforce the length limit. The submit click
 * handler shown only displays a toast.
 */
package com.callatra.activity;

import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.lanjiyin.yaojishi.R;

/** 举报
 */
public class ReportActivity extends BaseActivity {
    private CheckBox checkBox1,checkBox2,checkBox3,checkBox4;
    private EditText et_report;//举报内容
    private TextView et_content_num;//剩余字符
    @Override
    public void setContentView() {
        setTitle("举报");
        // mBtnActionbarRight is inherited from BaseActivity and is shown here as the submit
        // button.
        mBtnActionbarRight.setVisibility(View.VISIBLE);
        mBtnActionbarRight.setText("提交");
        this.setContentView(R.layout.activity_report);
    }
    /**
     * 至少保持一个选项被选中
     */
    @Override
    public void setListenerForWidget() {
        checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // If this box is being unchecked while the other three are off, it is rechecked.
                // That recheck fires this listener again with isChecked true, which does nothing,
                // so there is no loop. Example: only box 1 on and the user taps it, and box 1
                // stays on.
                if (!isChecked&&!checkBox2.isChecked()&&!checkBox3.isChecked()&&!checkBox4.isChecked()) {
                    checkBox1.setChecked(true);
                }
            }
        });
        checkBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked&&!checkBox1.isChecked()&&!checkBox3.isChecked()&&!checkBox4.isChecked()) {
                    checkBox2.setChecked(true);
                }
            }
        });
        checkBox3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked&&!checkBox2.isChecked()&&!checkBox1.isChecked()&&!checkBox4.isChecked()) {
                    checkBox3.setChecked(true);
                }
            }
        });
        checkBox4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked&&!checkBox2.isChecked()&&!checkBox3.isChecked()&&!checkBox1.isChecked()) {
                    checkBox4.setChecked(true);
                }
            }
        });
        mBtnActionbarRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertToast("提交成功");
            }
        });
        //监听输入内容
        et_report.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //光标移到末尾
                Editable etable = et_report.getText();
                // Runs before any trimming below; the setText there re-enters this method, so the
                // cursor is moved to the end again after each trim.
                Selection.setSelection(etable,etable.length());
                // Trims one character per pass. Each setText re-triggers afterTextChanged, so
                // pasting 53 characters trims to 52, 51 and then 50, with a toast each time, and
                // the last pass shows 0 left.
                if( (50-s.length())<0 ) {
                    AlertToast("超出可输入的字数");
                    et_report.setText(s.toString().substring(0,s.length()-1));
                }else {
                    // Html.fromHtml renders the remaining count in red; at 12 characters typed it
                    // reads 38.
                    String html = "当前可输入<font color='red'>"+ (50-s.length()) +"</font>字";
                    et_content_num.setText(Html.fromHtml(html));
                }
            }
        });
    }

    @Override
    public void init() {
        checkBox1 = (CheckBox) findViewById(R.id.checkBox1);
        checkBox2 = (CheckBox) findViewById(R.id.checkBox2);
        checkBox3 = (CheckBox) findViewById(R.id.checkBox3);
        checkBox4 = (CheckBox) findViewById(R.id.checkBox4);
        et_report = (EditText) findViewById(R.id.et_report);
        et_content_num = (TextView) findViewById(R.id.et_content_num);
        // Starts with one reason selected so the at-least-one rule already holds before the user
        // touches any box.
        checkBox1.setChecked(true);
        // Shows the full 50 as the initial count, matching the limit used in afterTextChanged.
        String html = "当前可输入<font color='red'>"+ 50 +"</font>字";
        et_content_num.setText(Html.fromHtml(html));
    }

    @Override
    public void onEventMainThread(String event_type) {

    }
}
