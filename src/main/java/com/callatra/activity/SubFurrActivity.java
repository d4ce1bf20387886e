/*
 * Shows the outcome of a submitted exam paper by fetching the paper's questions from the server
 * and matching them against answer records stored in shared preferences. getQuestionData fills
 * questBeans, wrongQuestions, lldui, questionNumbers and answeredNumbers, then gives a
 * MyFurrAdapter to the view pager. showSelectPop reads the same lists to build a full-screen grid
 * with right, wrong and unanswered counts. Its toggle flips chageView between wrong-only mode (1)
 * and all-questions mode (2), rebuilding both grid and pager adapters. The page counter in tishu
 * is also computed from chageView, so the pager listener and the dialog share that flag.
 */
package com.callatra.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanjiyin.yaojishi.R;
import com.callatra.adapter.MyFurrAdapter;
import com.callatra.adapter.QuestListAdapter;
import com.callatra.adapter.SubFrrAdapter;
import com.callatra.bean.QuestBean;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.http.YJYHttpUtils;
import com.callatra.interfaceclass.onDialogShareClickListener;
import com.callatra.utils.LogUtils;
import com.callatra.widget.ViewPagerCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class SubFurrActivity extends BaseActivity {

    static int postion = 0;
    private LinearLayout actionbar_ll;
    /**
     * Static so the grid dialog's item click can reach the pager through the class; onDestroy
     * releases it.
     */
    public static ViewPagerCompat viewPager;
    private MyFurrAdapter msAdapter;
    TextView zaixianrenshu;
    /**
     * Static page counter shown as "number/total"; clicking it or line_tushu opens the question
     * grid.
     */
    static TextView tishu;
    TextView shijian;
    int type = 1;
    TextView jiaojuan;
    LinearLayout line_jiaojuan;
    TextView questiondetails_tv_title_gufen;
    double score;
    LinearLayout line_tushu;
    long minute = 0, second = 0;
    TimerTask timerTask;
    Timer timer;
    /**
     * 1 means the pager and grid show only wrongly answered questions, 2 means all questions; it
     * starts at 1 and only the dialog's toggle changes it.
     */
    int chageView = 1;
    /**
     * Questions marked wrong that have a chosen option, in paper order.
     */
    List<QuestBean> wrongQuestions;
    /**
     * Questions marked right that have a chosen option, in paper order; only its size is read, for
     * the right count.
     */
    List<QuestBean> lldui;
    /**
     * 1-based paper numbers of wrongQuestions in the same index order, so entry k labels wrong
     * question k.
     */
    List<String> questionNumbers = new ArrayList<>();

    @Override
    public void setContentView() {
        setSwipeBackEnable(false);
        setContentView(R.layout.activity_subceshiqusetion);
        questiondetails_tv_title_gufen = (TextView) findViewById(R.id.questiondetails_tv_title_gufen);//标题
        questiondetails_tv_title_gufen.setVisibility(View.VISIBLE);
        // Both texts describe 120 one-point questions and differ only in where B-type ends and
        // C-type begins (41-90/91-110 versus 41-100/101-110).
        if (getIntent().getExtras().getString("type_monstor").equals("1")) {
            questiondetails_tv_title_gufen.setText("A型（单选1-40），B型配伍（单选41-90），C型综合分析（单选91-110），X型（多选111-120）。每题1分，共计120分");
        } else {
            questiondetails_tv_title_gufen.setText("A型（单选1-40），B型配伍（单选41-100），C型综合分析（单选101-110），X型（多选111-120）。每题1分，共计120分");
        }
        viewPager = (ViewPagerCompat) findViewById(R.id.questiondetails_viewPager);
        actionbar_ll = (LinearLayout) findViewById(R.id.actionbar_ll);
        line_tushu = (LinearLayout) findViewById(R.id.line_tushu);
        actionbar_ll.setVisibility(View.VISIBLE);
        zaixianrenshu = (TextView) findViewById(R.id.zaixianrenshu);
        tishu = (TextView) findViewById(R.id.tishu);
        shijian = (TextView) findViewById(R.id.shijian);
        line_jiaojuan = (LinearLayout) findViewById(R.id.line_jiaojuan);
        line_jiaojuan.setVisibility(View.GONE);
        l1 = (LinearLayout) findViewById(R.id.l1);
        l2 = (LinearLayout) findViewById(R.id.l2);
        l1.setVisibility(View.GONE);
        l2.setVisibility(View.GONE);
        setTitle(getIntent().getExtras().getString("exam_name"));

        tishu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSelectPop();
            }
        });


        line_tushu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSelectPop();
            }
        });


        getHuanCunData();
        // The request is asynchronous, so the answer lists are still null when this returns;
        // showSelectPop returns early until they are filled.
        getQuestionData();
        viewPager.setOnListener(new onDialogShareClickListener() {

            @Override
            public void onclickIntBack(int pos) {
                LogUtils.d("当前页数", pos + "");
                // A callback value of 1 shows a "last question" toast; 0 and any other value do
                // nothing.
                switch (pos) {
                    case 0:

                        break;
                    case 1:
                        AlertToast("已为最后一题");
                        break;

                    default:
                        break;
                }
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // In wrong-only mode the label is the wrong question's paper number over the full
                // question count, e.g. wrong questions 3 and 7 of 120 give "7/120" on the second
                // page; in all-questions mode it is simply the page index plus one.
                if (chageView == 1) {
                    tishu.setText(questionNumbers.get(position) + "/" + questBeans.size());
                } else {
                    tishu.setText((position + 1) + "/" + questBeans.size());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    private void getQuestionData() {
        AjaxParams params = new AjaxParams();
        params.put("exam_id", getIntent().getExtras().getString("exam_id"));
        params.put("exam_type", getIntent().getExtras().getString("exam_type"));
        params.put("user_id", SharePreferencesUtils.readStrConfig("user_id", mContext));
        params.put("token", SharePreferencesUtils.readStrConfig("token", mContext));

        YJYHttpUtils.get(getApplicationContext(), "https://api.example/index.php/Exam/Topic/index", params, new AjaxCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog();
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject mJsonObject = new JSONObject(t);
                    // Only code "1" is treated as success; any other code shows the server's
                    // message.
                    if (mJsonObject.optString("code").equals("1")) {
                        Gson gson = new Gson();
                        questBeans = gson.fromJson(mJsonObject.optString("data"), new TypeToken<List<QuestBean>>() {
                        }.getType());
                        tishu.setText("1/" + questBeans.size());

                        // Each stored record is a string map read under exam_topic_id, is_right
                        // and topic_items_id; matching compares every question with every record.
                        answerRecords = SharePreferencesUtils.getInfo(mContext, "submitanswer");
                        wrongQuestions = new ArrayList<QuestBean>();
                        lldui = new ArrayList<QuestBean>();
                        for (int i = 0; i < questBeans.size(); i++) {
                            for (int j = 0; j < answerRecords.size(); j++) {
                                // Every stored answer whose exam_topic_id matches adds the 1-based
                                // question number to answeredNumbers. A question matched by several
                                // stored entries is added once per entry. An entry with a null or
                                // empty topic_items_id goes into neither the wrong list nor the
                                // right list.
                                if (questBeans.get(i).getExam_topic_id().equals(answerRecords.get(j).get("exam_topic_id"))) {
                                    answeredNumbers.add((i + 1) + "");
                                    // An is_right of "0" marks a wrong answer. Its question goes to
                                    // wrongQuestions and its 1-based number to questionNumbers, so
                                    // the two lists stay index-aligned.
                                    if (answerRecords.get(j).get("is_right").equals("0")) {
                                        if (answerRecords.get(j).get("topic_items_id") == null || answerRecords.get(j).get("topic_items_id").equals("")) {
                                        } else {
                                            wrongQuestions.add(questBeans.get(i));
                                            questionNumbers.add((i + 1) + "");
                                        }
                                    } else {
                                        if (answerRecords.get(j).get("topic_items_id") == null || answerRecords.get(j).get("topic_items_id").equals("")) {
                                        } else {
                                            lldui.add(questBeans.get(i));
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        AlertToast(mJsonObject.optString("message"));// 请求失败
                    }
                    // The pager starts in wrong-only mode, matching chageView's initial value of
                    // 1.
                    msAdapter = new MyFurrAdapter(mContext, wrongQuestions,questionNumbers,questBeans);
                    viewPager.setAdapter(msAdapter);
                    viewPager.setOffscreenPageLimit(0);
                    hideProgressDialog();
                } catch (Exception e) {
                    hideProgressDialog();
                    LogUtils.d("SubFurrActivity", String.valueOf(e));
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // The progress dialog is hidden but no message is shown to the user.
                super.onFailure(t, errorNo, strMsg);
                hideProgressDialog();
            }

        });
    }

    @Override
    public void init() {

    }

    @Override
    public void setListenerForWidget() {

    }

    @Override
    public void onEventMainThread(String result) {

    }


    @Override
    protected void onPause() {
        super.onPause();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Because the fields are static, another instance may have replaced them; comparing with
        // this activity's own views clears them only if they still point here, so a destroyed
        // activity's views are not kept.
        if (viewPager == findViewById(R.id.questiondetails_viewPager)) {
            viewPager = null;
        }
        if (tishu == findViewById(R.id.tishu)) {
            tishu = null;
        }
    }

    /**
     * Answer records loaded from shared preferences under "submitanswer"; null until a successful
     * load.
     */
    List<Map<String, String>> answerRecords;




    /***
     * 获取缓存的
     */
    private void getHuanCunData() {
        List<Map<String, String>> mapSelest = new ArrayList<Map<String, String>>();
        AjaxParams mParams = new AjaxParams();
        mParams.put("user_id", SharePreferencesUtils.readStrConfig("user_id", mContext));
        mParams.put("exam_type", getIntent().getExtras().getString("exam_type"));
        mParams.put("exam_id", getIntent().getExtras().getString("exam_id")); //试卷ID
        mParams.put("token", SharePreferencesUtils.readStrConfig("token", mContext));
    }


    LinearLayout l1, l2;


    /**
     * This reads wrongQuestions, lldui and answerRecords, so it needs getQuestionData to have
     * finished successfully first.
     */
    public void showSelectPop() {
        if (wrongQuestions == null || lldui == null || answerRecords == null) {
            return;
        }
        // The dialog is shown before its window is resized and given a layout, so these settings
        // apply to the window that show() created.
        final AlertDialog alertDialog1 = new AlertDialog.Builder(mContext).create();
        alertDialog1.show();
        WindowManager.LayoutParams params = alertDialog1.getWindow().getAttributes();
        // Both dimensions fill the parent, so the grid covers the whole screen.
        params.width = WindowManager.LayoutParams.FILL_PARENT;
        params.height = WindowManager.LayoutParams.FILL_PARENT;
        alertDialog1.getWindow().setAttributes(params);
        alertDialog1.getWindow().setContentView(R.layout.activity_questlist);
        final GridView mgGridView = (GridView) alertDialog1.findViewById(R.id.gridView1);
        TextView zuoguode = (TextView) alertDialog1.findViewById(R.id.zuoguode);
        TextView xiaoshi = (TextView) alertDialog1.findViewById(R.id.xiaoshi);
        final TextView xuanze = (TextView) alertDialog1.findViewById(R.id.xuanze);
        xuanze.setVisibility(View.VISIBLE);
        xuanze.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switching to all-questions mode pairs questBeans with answeredNumbers; switching
                // back pairs wrongQuestions with questionNumbers, so the grid and pager always use
                // the same list.
                if (chageView == 1) {
                    xuanze.setText("只看错题");
                    QuestListAdapter allQuestionsAdapter = new QuestListAdapter(mContext, questBeans, 1);
                    mgGridView.setAdapter(allQuestionsAdapter);
                    chageView = 2;
                    msAdapter = new MyFurrAdapter(mContext, questBeans,answeredNumbers);
                    viewPager.removeView(viewPager);
                    viewPager.setAdapter(msAdapter);
                } else {
                    xuanze.setText("查看全部");
                    SubFrrAdapter adapter = new SubFrrAdapter(mContext, wrongQuestions,questionNumbers);
                    mgGridView.setAdapter(adapter);
                    chageView = 1;
                    msAdapter = new MyFurrAdapter(mContext, wrongQuestions,questionNumbers);
                    viewPager.removeView(viewPager);
                    viewPager.setAdapter(msAdapter);
                }
            }
        });
        xiaoshi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog1.dismiss();
            }
        });


        //获取缓存的答案
        String zg = "答对 <font color='#79C229'>" + lldui.size() + "</font>" + " 答错" + " <font color='#E85353'>" + wrongQuestions.size() + "</font>" + " 未答" + (answerRecords.size() - lldui.size() - wrongQuestions.size());
        zuoguode.setText(Html.fromHtml(zg));

        // The dialog opens in whichever mode chageView holds, so the grid lists the same questions
        // as the pager.
        if (chageView == 1) {
            xuanze.setText("查看全部");
            SubFrrAdapter adapter = new SubFrrAdapter(mContext, wrongQuestions,questionNumbers);
            mgGridView.setAdapter(adapter);
        } else {
            xuanze.setText("查看错题");
            QuestListAdapter allQuestionsAdapter = new QuestListAdapter(mContext, questBeans, 1);
            mgGridView.setAdapter(allQuestionsAdapter);
        }
        mgGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Grid position i equals pager position i because both adapters were built from
                // the same list; the jump is not animated.
                SubFurrActivity.viewPager.setCurrentItem(i,false);
                alertDialog1.dismiss();
            }
        });
        alertDialog1.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });
        // Tapping outside the dialog or pressing back closes it, as does the xiaoshi view.
        alertDialog1.setCanceledOnTouchOutside(true);
        alertDialog1.setCancelable(true);

    }

    /**
     * Full question list from the last successful load; static, and used for the counter total and
     * the all-questions mode.
     */
    static List<QuestBean> questBeans;
    /**
     * 1-based numbers of answered questions, added once for each matching record, so a number may
     * repeat; these label the pages in all-questions mode.
     */
    List<String> answeredNumbers = new ArrayList<String>();
}
