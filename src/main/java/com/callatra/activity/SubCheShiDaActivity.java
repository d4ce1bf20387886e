/*
 * Loads an exam's question results for the current user, sorts every question into right, wrong or
 * unanswered, and pages through the questions in a ViewPager. A grid "answer card" dialog lets the
 * user jump to any question. getQuestionData parses the same response twice: once into plain maps,
 * which are saved to preferences and read back as answerRecords, and once into QuestBean objects,
 * which are then matched to those records by exam_topic_id. showSelectPop reads the lists built by
 * that success path and does nothing before they exist. The pager, question list and counter view
 * are static and so shared between instances, and onDestroy clears them only when they still
 * belong to this activity.
 */
package com.callatra.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import com.callatra.adapter.QuestListAdapter;
import com.callatra.adapter.SubFrrAdapter;
import com.callatra.adapter.SubQuestionCheshiAdapter;
import com.callatra.bean.QuestBean;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.http.YJYHttpUtils;
import com.callatra.interfaceclass.onDialogShareClickListener;
import com.callatra.utils.LogUtils;
import com.callatra.widget.ViewPagerCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubCheShiDaActivity extends BaseActivity {
    /**
     * 1-based question numbers of wrongly answered questions, kept in the same order as
     * wrongQuestions. Index i of labels belongs to wrongQuestions.get(i).
     */
    List<String> labels = new ArrayList<String>();

    static int postion = 0;
    private LinearLayout actionbar_ll;
    /**
     * Replaced on each successful load. The page counter and the grid both read it.
     */
    static List<QuestBean> questBeans;
    /**
     * Shows "current/total", for example "3/20" on the third of twenty questions.
     */
    static TextView tishu;

    double score;
    TextView zaixianrenshu, jiaojuan, shijian;


    //定时器
    Timer timer;
    TimerTask timerTask;


    /**
     * One map per question in server order. "location" holds that position, and the list is
     * rebuilt on each successful load.
     */
    List<Map<String, String>> listmap = new ArrayList<Map<String, String>>();
    /**
     * Public and static so the grid dialog and other code reach it through the class. It is nulled
     * in onDestroy.
     */
    public static ViewPagerCompat viewPager;
    private SubQuestionCheshiAdapter msAdapter;
    int type = 1;
    long minute = 0;
    long second = 0;
    /**
     * listmap as read back from preferences under "submitanswer". Every tally in the grid's
     * summary line is counted against it.
     */
    List<Map<String, String>> answerRecords;
    /**
     * Wrongly answered questions. It is null until the first successful load.
     */
    List<QuestBean> wrongQuestions;
    /**
     * Questions marked wrong that have an empty user answer.
     */
    List<QuestBean> noanswer;
    /**
     * Questions marked right. It stays null until a load succeeds, and showSelectPop uses this to
     * refuse opening early.
     */
    List<QuestBean> lldui;
    /**
     * 1 while the grid lists only wrong questions. It decides how a tapped grid position maps to a
     * pager page.
     */
    int flag = 0;
    TextView questiondetails_tv_title_gufen;
    LinearLayout line_jiaojuan;
    LinearLayout l1, l2, line_tushu;
    /**
     * 是否是切换界面
     */
    int chageView = 1;

    @Override
    public void setContentView() {
        setSwipeBackEnable(false);
        setContentView(R.layout.activity_subceshiqusetion);
        questiondetails_tv_title_gufen = (TextView) findViewById(R.id.questiondetails_tv_title_gufen);
        questiondetails_tv_title_gufen.setVisibility(View.VISIBLE);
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
        // The launching intent must carry extras with "exam_name" and "exam_id".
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
        getQuestionData();
        viewPager.setOnListener(new onDialogShareClickListener() {
            @Override
            public void onclickIntBack(int index) {
                LogUtils.d("当前页数", "" + index);
                // The pager calls back with 1 when the user swipes past the last question, which
                // shows a toast. 0 is ignored.
                if (index == 0) {

                } else if (index == 1) {
                    AlertToast("已为最后一题");
                }
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Pages are 0-based and the counter is 1-based. For example, page 0 of 20
                // questions shows "1/20".
                tishu.setText((i + 1) + "/" + questBeans.size());
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    private void getQuestionData() {
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("exam_id", getIntent().getExtras().getString("exam_id"));
        // Sends type "1" together with the exam, user and token.
        ajaxParams.put("type", "1");
        ajaxParams.put("user_id", SharePreferencesUtils.readStrConfig("user_id", mContext));
        ajaxParams.put("token", SharePreferencesUtils.readStrConfig("token", mContext));
        YJYHttpUtils.get(getApplicationContext(), "https://app.example/index.php/Exam/Topic/index", ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                JSONObject mJsonObject = null;
                try {
                    mJsonObject = new JSONObject(result);
                    if (mJsonObject.optString("code").equals("200")) {
                        // Cleared so that a repeated load does not append to older records.
                        if (listmap.size() > 0) {
                            listmap.clear();
                        }
                        JSONArray json = new JSONArray(mJsonObject.optString("data"));
                        for (int i = 0; i < json.length(); i++) {
                            JSONObject jo = json.getJSONObject(i);
                            Map<String, String> map = new HashMap<>();
                            map.put("exam_topic_id", jo.optString("exam_topic_id"));
                            // Stores the server's topic_no under this key. The classification
                            // below uses it to tell whether a record is a real question.
                            map.put("topic_items_id", jo.optString("topic_no"));
                            map.put("user_answer", jo.optString("stu_answer"));
                            map.put("is_right", jo.optString("is_right"));
                            map.put("right_answer", jo.optString("right_answer"));
                            map.put("location", "" + i);
                            listmap.add(map);
                        }

                        // The maps are saved and then read back as answerRecords, so the tallies
                        // reflect the stored copy.
                        SharePreferencesUtils.saveInfo(mContext, "submitanswer", listmap);
                        questiondetails_tv_title_gufen.setText(mJsonObject.optString("message"));
                        Gson gson = new Gson();
                        // The same "data" array is parsed again into beans, so bean i matches
                        // listmap entry i.
                        questBeans = gson.fromJson(mJsonObject.optString("data"), new TypeToken<List<QuestBean>>() {
                        }.getType());
                        tishu.setText("1/" + questBeans.size());


                        answerRecords = SharePreferencesUtils.getInfo(mContext, "submitanswer");
                        wrongQuestions = new ArrayList<>();
                        lldui = new ArrayList<>();
                        noanswer = new ArrayList<>();
                        // Matches each bean to its record by exam_topic_id. is_right "0" with an
                        // empty user answer goes to noanswer, and any other answer goes to
                        // wrongQuestions. A non-"0" value goes to lldui. Records with an empty
                        // topic_no are placed in none of them, and a duplicated id adds the
                        // question twice.
                        for (int i = 0; i < questBeans.size(); i++) {
                            for (int j = 0; j < answerRecords.size(); j++) {
                                if (questBeans.get(i).getExam_topic_id().equals(answerRecords.get(j).get("exam_topic_id"))) {
                                    if (answerRecords.get(j).get("is_right").equals("0")) {
                                        if (answerRecords.get(j).get("topic_items_id") != null && !answerRecords.get(j).get("topic_items_id").equals("")) {
                                            if (answerRecords.get(j).get("user_answer").equals("")) {
                                                noanswer.add(questBeans.get(i));
                                            } else {
                                                //错题
                                                wrongQuestions.add(questBeans.get(i));
                                                // Stores the 1-based number of the question. For
                                                // example, the bean at index 4 is labelled "5".
                                                labels.add((i + 1) + "");
                                            }
                                        }
                                    } else {
                                        if (answerRecords.get(j).get("topic_items_id") != null && !answerRecords.get(j).get("topic_items_id").equals("")) {
                                            lldui.add(questBeans.get(i));
                                        }
                                    }
                                }
                            }
                        }

                        // The adapter receives the full question list with display type 1.
                        msAdapter = new SubQuestionCheshiAdapter(mContext, questBeans, type);
                        viewPager.setAdapter(msAdapter);
                        viewPager.setOffscreenPageLimit(0);
                    } else {
                        AlertToast(mJsonObject.optString("message"));
                    }
                    // The progress dialog is hidden on both code branches and also in the catch
                    // below, so a parse error does not leave it showing.
                    hideProgressDialog();

                } catch (Exception e) {
                    e.printStackTrace();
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
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The statics are cleared only if they still point to this activity's pager. This way an
        // older instance being destroyed does not wipe references that a newer instance set.
        if (viewPager == findViewById(R.id.questiondetails_viewPager)) {
            viewPager = null;
            tishu = null;
        }

    }

    @Override
    public void init() {

    }

    @Override
    public void setListenerForWidget() {

    }

    @Override
    public void onEventMainThread(String message) {

    }


    /**
     * ******
     * 弹出卡片
     */
    public void showSelectPop() {
        // Does nothing until a load has succeeded, because lldui, wrongQuestions and answerRecords
        // are built together there.
        if (lldui == null) {
            return;
        }
        // Full-screen dialog holding the answer-card grid. Tapping outside or pressing back closes
        // it.
        final AlertDialog alertDialog = new AlertDialog.Builder(mContext, R.style.MyDialog).create();
        alertDialog.show();
        WindowManager.LayoutParams layoutParams = alertDialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.FILL_PARENT;
        layoutParams.height = WindowManager.LayoutParams.FILL_PARENT;
        alertDialog.getWindow().setAttributes(layoutParams);
        alertDialog.getWindow().setContentView(R.layout.activity_questlist);
        GridView mgGridView;
        TextView zuoguode, xuanze, xiaoshi;
        mgGridView = (GridView) alertDialog.findViewById(R.id.gridView1);
        mgGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        zuoguode = (TextView) alertDialog.findViewById(R.id.zuoguode);
        xiaoshi = (TextView) alertDialog.findViewById(R.id.xiaoshi);
        xuanze = (TextView) alertDialog.findViewById(R.id.xuanze);
        xuanze.setText("只看错题");
        xuanze.setVisibility(View.VISIBLE);
        // Toggles the grid between all questions and only the wrong ones, and swaps the button
        // text to match. Exceptions are swallowed, so a failed swap leaves the grid as it was.
        xuanze.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (chageView == 1) {//就是切换到错题
                        xuanze.setText("查看全部");
                        // This adapter receives both wrongQuestions and labels, so a grid position
                        // indexes both lists.
                        SubFrrAdapter mQuestListAdapter = new SubFrrAdapter(mContext, wrongQuestions, labels);
                        mgGridView.setAdapter(mQuestListAdapter);
                        flag = 1;
                        chageView = 2;
                    } else {//查看全部
                        xuanze.setText("只看错题");
                        QuestListAdapter mQuestListAdapter = new QuestListAdapter(mContext, questBeans, 1);
                        mgGridView.setAdapter(mQuestListAdapter);
                        flag = 0;
                        chageView = 1;

                    }
                } catch (Exception e) {

                }
            }
        });

        xiaoshi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                // Closing via this button also resets the mode. The dismiss listener resets it
                // again.
                flag = 0;
            }
        });
        // The unanswered count is the number of records minus the right and wrong counts. For
        // example, 50 records with 30 right and 12 wrong gives 8, which includes blank answers and
        // records with an empty topic_no.
        String zg = "答对 <font color='#79C229'>" + lldui.size() + "</font> 答错 <font color='#E85353'>" + wrongQuestions.size() + "</font> 未答" + (answerRecords.size() - lldui.size() - wrongQuestions.size());
        zuoguode.setText(Html.fromHtml(zg));

        // The grid always opens in the full list, which matches the chageView value restored on
        // dismiss.
        QuestListAdapter mQuestListAdapter = new QuestListAdapter(mContext, questBeans, 1);
        mgGridView.setAdapter(mQuestListAdapter);
        mgGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                alertDialog.dismiss();
                if (flag == 1) {
                    // In wrong-only mode the position indexes labels. For example, a label of "7"
                    // jumps to page 6.
                    viewPager.setCurrentItem(Integer.parseInt(labels.get(position)) - 1, false);
                } else {
                    // In full mode the grid position equals the pager page.
                    SubCheShiDaActivity.viewPager.setCurrentItem(position, false);
                }
            }
        });
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Resets both modes so the next open starts with all questions and the "只看错题"
                // button.
                flag = 0;
                chageView = 1;
            }
        });
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setCancelable(true);
    }
}
