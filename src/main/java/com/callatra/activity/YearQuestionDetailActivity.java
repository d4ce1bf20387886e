/*
 * Shows the questions of one exam year in a ViewPager, one question per page, and runs the
 * bottom-bar actions (note, favorite, share, comment inbox, comment) plus a hand-in button that
 * scores the year. The launch intent supplies the question id array, start position, year and
 * mode: setContentView reads them, init builds the views and pager, and setListenerForWidget wires
 * the listeners, so the view fields must exist before listeners are set. The shared index indext
 * tracks the visible page, and every button, request and handler message acts on the question id
 * at that index. Per-question answer and comment statistics come from an HTTP request or from the
 * intent and are stored through greenDAO. They are kept in a list parallel to the id array and
 * pushed to the pager adapter, while mHandler messages and EventBus string events keep those
 * counts and the button icons in step.
 */
package com.callatra.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanjiyin.yaojishi.R;
import com.callatra.ProjectApp;
import com.callatra.adapter.MyviewPagerAdapter;
import com.callatra.adapter.QuestionLableAdapter;
import com.callatra.bean.AnsweredQuestionBean;
import com.callatra.bean.AnsweredQuestionBeanDao;
import com.callatra.bean.FavoritesBean;
import com.callatra.bean.LableBean;
import com.callatra.bean.NotesBean;
import com.callatra.bean.QuestionDataStatisticsBean;
import com.callatra.bean.QuestionDataStatisticsBeanDao;
import com.callatra.bean.QuestionInfoBean;
import com.callatra.bean.QuestionInfoBeanDao;
import com.callatra.bean.QuestionOptionBean;
import com.callatra.bean.QuestionOptionBeanDao;
import com.callatra.bean.SubmitFavoritesBean;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.http.YJYHttpUtils;
import com.callatra.interfaceclass.onDialogClickListener;
import com.callatra.interfaceclass.onDialogShareClickListener;
import com.callatra.utils.CommonParameter;
import com.callatra.utils.CommonUtil;
import com.callatra.utils.LogUtils;
import com.callatra.utils.ShareUtils;
import com.callatra.widget.CustomDialog;
import com.callatra.widget.DialogAnswerTips;
import com.callatra.widget.DialogInput;
import com.callatra.widget.DialogShare;
import com.callatra.widget.ViewPagerCompat;
import com.umeng.socialize.UMShareAPI;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 历年问题细节
 */
public class YearQuestionDetailActivity extends BaseActivity {
    /**
     * Pager adapter built in init from the id array, the statistics list and mHandler;
     * initQuestionData and handler cases 4 and 5 push updated statistics into it with setData
     * followed by notifyDataSetChanged.
     */
    private MyviewPagerAdapter myviewPagerAdapter;
    private ViewPagerCompat viewPager;
    /**
     * Question ids in pager order, taken from the intent's long array; page position i shows
     * list_questionid[i], and every DAO load and request in this class keys on an entry of it.
     */
    private long[] list_questionid;
    /**
     * Index of the visible page, seeded from the position extra and updated in onPageSelected;
     * click handlers, requests and handler cases read it at the moment they run, so they act on
     * whichever question is on screen then.
     */
    private int indext =0;
    private List<LableBean> list_label;
    private Button btn_comment;
    private ImageView questiondetails_btn_edit,questiondetails_btn_collect,questiondetails_btn_share,questiondetails_btn_centerMsg;
    private PopupWindow popupWindow;
    private TextView questiondetails_tv_title_gufen;
    /**
     * Exam year from the intent; handInDialog uses it to match answered rows by substring and
     * question rows by equality, it is sent with the statistics request, and setQuestionExplan111
     * parses it as an integer.
     */
    private String year ="";
    /**
     * Question number within its year, loaded by setQuestionExplan111 and compared there against
     * the section boundaries.
     */
    private long year_num = 0;
    /**
     * Count of correctly answered rows for the year, reset and recomputed on each hand-in at one
     * point per correct row.
     */
    private int score = 0;
    private PopupWindow popupWindow_note;
    /**
     * Statistics per question, rebuilt by initQuestionData in the same order as list_questionid so
     * that list index equals pager position; it stays empty until data arrives, and handler cases
     * 4 and 5 and the comment events check its size before touching it.
     */
    private List<QuestionDataStatisticsBean> list_QuestionDataInfoBean = new ArrayList<>();
    @Override
    public void setContentView() {
        // position defaults to 0; year and list have no default, so the caller must pass both,
        // because init and the handler index into list_questionid as soon as they run.
        indext = getIntent().getIntExtra("position", 0);
        year = getIntent().getStringExtra("year");
        list_questionid = getIntent().getLongArrayExtra("list");
        setSwipeBackEnable(false);
        setContentView(R.layout.activity_questiondetails);
    }
		/**
		 * One listener shared by the five bottom-bar buttons and, in year mode, by the action-bar
		 * hand-in button; it dispatches on the view id.
		 */
		View.OnClickListener mOnclick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastClick filters rapid repeat taps, so a double tap does not, for example,
                // toggle a favorite twice or open two dialogs.
                if (!CommonUtil.isFastClick()) {
                    // The current question row is loaded before the switch; only the favorite
                    // branch reads it, copying its chapter, year, number and unit fields into the
                    // new favorite.
                    QuestionInfoBean mQuestionInfoBean = ProjectApp.getTiKuDaoSession(mContext).getQuestionInfoBeanDao()
                            .load(list_questionid[indext]);
                    switch (v.getId()) {
                        case R.id.btn_actionbar_right:
                            handInDialog();
                            break;
                        case R.id.questiondetails_btn_centerMsg: {
                            //评论我
                            if (SharePreferencesUtils.readStrConfig(CommonParameter.MARK, mContext).equals("Xiyao")) {
                                SharePreferencesUtils.writeBooleanConfig("question_common_new_is_true", false,
                                        mContext);
                                EventBus.getDefault().post("question_common_new_is_true");
                                questiondetails_btn_centerMsg.setBackgroundResource(R.drawable.question_msg);
                            } else {
                                SharePreferencesUtils.writeBooleanConfig("question_common_new_is_true2", false,
                                        mContext);
                                EventBus.getDefault().post("question_common_new_is_true2");
                                questiondetails_btn_centerMsg.setBackgroundResource(R.drawable.question_msg);
                            }
                            Intent mIntent = new Intent(mContext, CommentMeActivity.class);
                            mIntent.putExtra("title", "评论我");
                            mIntent.putExtra("user_id", "0");
                            mIntent.putExtra("to_user_id", SharePreferencesUtils.readStrConfig("user_id", mContext));
                            startActivity(mIntent);
                            break;
                        }
                        case R.id.btn_comment://评论
                            // Commenting requires a login; the input dialog hands the typed text
                            // to pushComment, which posts it for the question at indext when the
                            // request is sent.
                            if (isLogin()) {
                                DialogInput mDialogInput = new DialogInput(mContext, new onDialogClickListener() {

                                    @Override
                                    public void onclickStringBack(String str) {
                                        pushComment(str);
                                    }
                                });
                                mDialogInput.show();
                            }
                            break;
                        case R.id.questiondetails_btn_share://分享
                            if (isLogin()) {
                                DialogShare mDialogShare = new DialogShare(mContext, new onDialogShareClickListener() {

                                    @Override
                                    public void onclickIntBack(int type) {
                                        // The options and the question are reloaded for the
                                        // current index when a target is chosen. The content
                                        // string reads options 0 to 3, so the question must have
                                        // at least four stored options for this to succeed.
                                        List<QuestionOptionBean> mQuestionOptionBean = ProjectApp.getTiKuDaoSession(mContext)
                                                .getQuestionOptionBeanDao().queryBuilder()
                                                .where(QuestionOptionBeanDao.Properties.Question_id.eq(list_questionid[indext]))
                                                .list();
                                        QuestionInfoBean mQuestionInfoBean = new QuestionInfoBean();
                                        mQuestionInfoBean = ProjectApp.getTiKuDaoSession(mContext).getQuestionInfoBeanDao().load(list_questionid[indext]);

                                        String url = "http://question-bank.example/index.php/Operation/Common/share?app_type=xiyizhiyeyishi&question_id=" +list_questionid[indext];
                                        String title = mQuestionInfoBean.getTitle();
                                        String content = "A. " + mQuestionOptionBean.get(0).getValue() + " B. " + mQuestionOptionBean.get(1).getValue() + " C. "
                                                + mQuestionOptionBean.get(2).getValue() + " D. "
                                                + mQuestionOptionBean.get(3).getValue();

                                        // The chosen type is matched against the four SHARE_TYPE
                                        // values, and any other value shares nothing. The result
                                        // returns through onActivityResult, which forwards it to
                                        // the share SDK.
                                        if (type == ShareUtils.SHARE_TYPE.QQ.getType()) {
                                            ShareUtils.shareQQ(YearQuestionDetailActivity.this, title, content, "", url, null);
                                        } else if (type == ShareUtils.SHARE_TYPE.QZONE.getType()) {
                                            ShareUtils.shareQZONE(YearQuestionDetailActivity.this, title, content, "", url, null);
                                        } else if (type == ShareUtils.SHARE_TYPE.WEIXIN.getType()) {
                                            ShareUtils.shareWeiXin(YearQuestionDetailActivity.this, title, content, "", url, null);
                                        } else if (type == ShareUtils.SHARE_TYPE.WEIXIN_CIRCLE.getType()) {
                                            ShareUtils.shareWeiXinCircle(YearQuestionDetailActivity.this, title, content, "", url, null);
                                        }
                                    }
                                });
                                mDialogShare.show();
                            }
                            break;
                        case R.id.questiondetails_btn_collect://收藏
                            // A favorite is keyed by question id: if none exists it is added,
                            // otherwise it is removed, and the SubmitFavoritesBean table gets the
                            // same insert or delete so that both tables hold the same ids.
                            FavoritesBean mFavoritesBean = ProjectApp.getDaoSession(mContext).getFavoritesBeanDao()
                                    .load(list_questionid[indext]);
                            if (mFavoritesBean == null) {
                                FavoritesBean mInfo = new FavoritesBean(mQuestionInfoBean.getQuestion_id(),
                                        mQuestionInfoBean.getChapter_parent_id(), mQuestionInfoBean.getChapter_id(),
                                        mQuestionInfoBean.getYear(), mQuestionInfoBean.getS_num(),
                                        mQuestionInfoBean.getNumber_number(), mQuestionInfoBean.getUnit(), "");
                                // insertOrReplace makes a repeated add harmless, since it
                                // overwrites the row with the same key.
                                ProjectApp.getDaoSession(mContext).getFavoritesBeanDao().insertOrReplace(mInfo);
                                ProjectApp.getDaoSession(mContext).getSubmitFavoritesBeanDao()
                                        .insertOrReplace(new SubmitFavoritesBean(list_questionid[indext]));
                                AlertToast("收藏成功");
                                questiondetails_btn_collect.setBackgroundResource(R.drawable.icon_collect_yes);
                            } else {
                                // Removal deletes locally first; message 6 then runs
                                // clearCollection on the handler to report the same question id to
                                // the server.
                                ProjectApp.getDaoSession(mContext).getFavoritesBeanDao().deleteByKey(list_questionid[indext]);
                                ProjectApp.getDaoSession(mContext).getSubmitFavoritesBeanDao()
                                        .deleteByKey(list_questionid[indext]);
                                AlertToast("取消收藏成功");
                                questiondetails_btn_collect.setBackgroundResource(R.drawable.icon_collect_no);
                                mHandler.sendEmptyMessage(6);
                            }
                            // This event is posted for both add and remove, so listeners can
                            // refresh their favorite views either way.
                            EventBus.getDefault().post("YearQuestionClearn");
                            break;
                        // With an existing note, a popup shows its text and offers editing;
                        // without one, the editor opens directly. The case falls through into
                        // default, which only breaks.
                        case R.id.questiondetails_btn_edit://编辑
                            NotesBean mNotesBean = ProjectApp.getDaoSession(mContext).getNotesBeanDao()
                                    .load(list_questionid[indext]);
                            if (mNotesBean != null) {
                                dialogNote(mNotesBean.getContent());
                            } else {
                                Intent mIntent = new Intent(mContext, EditNoteActivity.class);
                                mIntent.putExtra("question_id", list_questionid[indext]);
                                startActivity(mIntent);
                            }
                        default:
                            break;
                    }

                }
            }
        };
/**
 * Must run after init, because it dereferences the button and pager fields that init looks up.
 */
@Override
public void setListenerForWidget() {
    btn_comment.setOnClickListener(mOnclick);
    questiondetails_btn_edit.setOnClickListener(mOnclick);
    questiondetails_btn_collect.setOnClickListener(mOnclick);
    questiondetails_btn_share.setOnClickListener(mOnclick);
    questiondetails_btn_centerMsg.setOnClickListener(mOnclick);
    // The pager reports edge events as ints: type 1 shows the last-question toast and type 0 is
    // ignored.
    viewPager.setOnListener(new onDialogShareClickListener() {

        @Override
        public void onclickIntBack(int view_type) {
            switch (view_type)
            {
                case 0:
                    break;
                case 1:
                    AlertToast("已为最后一题");
                    break;
            }
        }
    });
    // Keeps indext and the note and favorite icons in step with the visible page; without the
    // indext update, every button would keep acting on the starting question.
    viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {

            indext = position;
            NotesBean mNotesBean = ProjectApp.getDaoSession(mContext).getNotesBeanDao().load(list_questionid[position]);
            FavoritesBean mFavoritesBean = ProjectApp.getDaoSession(mContext).getFavoritesBeanDao()
                    .load(list_questionid[position]);
            if (mNotesBean == null) {
                questiondetails_btn_edit.setBackgroundResource(R.drawable.btn_edit);
            } else {
                questiondetails_btn_edit.setBackgroundResource(R.drawable.btn_edited);
            }
            if (mFavoritesBean == null) {
                questiondetails_btn_collect.setBackgroundResource(R.drawable.icon_collect_no);
            } else {
                questiondetails_btn_collect.setBackgroundResource(R.drawable.icon_collect_yes);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    });
}


    /**
     * Posts a comment for the current question with the stored token and secret, which default to
     * empty strings when absent. A code of 200 triggers handler case 5 to raise the comment count,
     * and the server message is shown whether or not the post succeeded.
     */
    private void pushComment(String str) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", SharePreferencesUtils.readStrConfig("token", mContext, ""));
        map.put("secret", SharePreferencesUtils.readStrConfig("secret", mContext, ""));
        map.put("question_id", "" + list_questionid[indext]);
        map.put("content", str);
        showProgressDialog("发布中");
        YJYHttpUtils.post(mContext, "https://question-bank.example/index.php/Operation/Comment/post", map,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response, String tag) {
                        JSONObject obj;
                        try {
                            obj = new JSONObject(response);
                            if (obj.optString("code").equals("200")) {
                                mHandler.sendEmptyMessage(5);
                            }
                            // The toast runs for any reply that parses, so failure messages from
                            // the server also reach the user; a reply that is not JSON skips it.
                            AlertToast(obj.optString("message"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The progress dialog is hidden on both the success and error paths,
                        // including after a parse failure.
                        hideProgressDialog();
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error, String tag) {
                        hideProgressDialog();
                    }
                });
    }

    /**
     * Scores the year locally. Every AnsweredQuestionBean whose Number contains the year text
     * counts as answered, and each one with is_right "1" adds one point. If the answered rows
     * reach the number of question rows for that year, the score is shown at once; otherwise a
     * confirm dialog shows how many questions are left.
     */
    public void handInDialog()
    {
        // The match is a substring LIKE on Number, so any answered row whose Number contains the
        // year characters anywhere is counted.
        List<AnsweredQuestionBean> list_AnsweredQuestionBean = ProjectApp.getDaoSession(mContext)
                .getAnsweredQuestionBeanDao().queryBuilder().where(AnsweredQuestionBeanDao.Properties.Number.like("%" + year + "%"))
                .list();
        final CustomDialog cd = new CustomDialog(mContext, 2);
        cd.setCancelable(false);
        cd.isOutTouchDismiss(false);
        // The reset keeps repeated hand-ins from adding their points on top of earlier totals.
        score =0;
        for (int  j = 0; j< list_AnsweredQuestionBean.size(); j++) {
            if(list_AnsweredQuestionBean.get(j).getIs_right().equals("1"))
            {
                score = score +1;
            }
        }
        // The question count comes from the question-bank session, while answered rows come from
        // the app session; the count is queried here and again for the message.
        if(list_AnsweredQuestionBean.size() >= ProjectApp.getTiKuDaoSession(mContext).getQuestionInfoBeanDao().queryBuilder().where(QuestionInfoBeanDao.Properties.Year.eq(year)).count())
        {
            // With every question answered no confirmation is needed, and the dialog cd built
            // above is never shown on this path.
            scoreDialog(""+score);
        }else
        {
            // Example: 150 questions for the year and 140 answered rows give 10 unanswered in the
            // message; if 120 of those rows have is_right "1", confirming shows a score of 120.
            cd.setMessage("您还有" + (ProjectApp.getTiKuDaoSession(mContext).getQuestionInfoBeanDao().queryBuilder().where(QuestionInfoBeanDao.Properties.Year.eq(year)).count()-list_AnsweredQuestionBean.size()) + "题没做，确定要交卷吗？");
            cd.setNegativeBtn(R.string.cancel,
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            cd.dismiss();
                        }
                    });
        // This call sits inside the else branch; confirming closes the dialog without animation,
        // then shows the score computed above.
        cd.setPositiveBtn(R.string.ok,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        cd.dismissNoAnimaltion();
                        scoreDialog(""+score);

                    }
                });
            cd.show();
        }

    }

    /**
     * Shows the score in a single-button dialog that neither the back key nor an outside touch can
     * cancel; the parameter is the text form of the score and shadows the score field.
     */
    public void scoreDialog(String score)
    {
        final CustomDialog cd = new CustomDialog(mContext, 1);
        cd.setCancelable(false);
        cd.isOutTouchDismiss(false);
        cd.setMessage("您本次答题得分为"+score+"分");
        cd.setPositiveBtn(R.string.ok,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        cd.dismissNoAnimaltion();
                    }
                });
        cd.show();
    }
/**
 * Looks up the views, sets the title and header by mode, and builds the pager. The title extra
 * must be present, since equals is called on it. The note, collect and error modes hide the header
 * and the hand-in button; any other title means year mode, where the header names the unit and the
 * action-bar button becomes the hand-in button.
 */
@Override
public void init() {
    btn_comment = (Button)  findViewById(R.id.btn_comment);//按钮评论
    questiondetails_tv_title_gufen  = (TextView) findViewById(R.id.questiondetails_tv_title_gufen);//历年考点
    if(getIntent().getStringExtra("title").equals("note") || getIntent().getStringExtra("title").equals("collect") || getIntent().getStringExtra("title").equals("error"))
    {
        questiondetails_tv_title_gufen.setVisibility(View.GONE);
    }else
    {
        questiondetails_tv_title_gufen.setVisibility(View.VISIBLE);
        // Units other than U1 to U4 leave the header text as the layout defines it.
        if("U1".equals(getIntent().getStringExtra("unit")))
        {
            questiondetails_tv_title_gufen.setText("第一单元");
        }else if("U2".equals(getIntent().getStringExtra("unit")))
        {
            questiondetails_tv_title_gufen.setText("第二单元");
        }else if("U3".equals(getIntent().getStringExtra("unit")))
        {
            questiondetails_tv_title_gufen.setText("第三单元");
        }else if("U4".equals(getIntent().getStringExtra("unit")))
        {
            questiondetails_tv_title_gufen.setText("第四单元");
        }
        mBtnActionbarRight.setVisibility(View.VISIBLE);
        mBtnActionbarRight.setText("交卷");
        mBtnActionbarRight.setOnClickListener(mOnclick);
    }
    // The three list modes get fixed titles; otherwise the title extra itself is shown.
    if(getIntent().getStringExtra("title").equals("note"))
    {
        setTitle("我的笔记");
    }else if(getIntent().getStringExtra("title").equals("collect"))
    {
        setTitle("我的收藏");
    }else if(getIntent().getStringExtra("title").equals("error"))
    {
        setTitle("我的错题");
    }else
    {
        setTitle(getIntent().getStringExtra("title"));
    }

    questiondetails_btn_edit = (ImageView)  findViewById(R.id.questiondetails_btn_edit);
    questiondetails_btn_collect = (ImageView)  findViewById(R.id.questiondetails_btn_collect);
    questiondetails_btn_share = (ImageView)  findViewById(R.id.questiondetails_btn_share);
    questiondetails_btn_centerMsg = (ImageView) findViewById(R.id.questiondetails_btn_centerMsg);
    // The inbox icon shows the new state when the unread flag under the MARK-selected key is set;
    // the default of false leaves the layout icon.
    if (SharePreferencesUtils.readStrConfig(CommonParameter.MARK, getApplicationContext()).equals("Xiyao")) {
        if (SharePreferencesUtils.readBooleanConfig("question_common_new_is_true", false, mContext)) {
            questiondetails_btn_centerMsg.setBackgroundResource(R.drawable.question_msg_new);
        }
    } else {
        if (SharePreferencesUtils.readBooleanConfig("question_common_new_is_true2", false, mContext)) {
            questiondetails_btn_centerMsg.setBackgroundResource(R.drawable.question_msg_new);
        }
    }
    viewPager = (ViewPagerCompat) findViewById(R.id.questiondetails_viewPager);
    // The statistics list passed here is still empty; initQuestionData later supplies the real
    // list through setData.
    myviewPagerAdapter = new MyviewPagerAdapter(mContext, list_questionid,list_QuestionDataInfoBean,"year",mHandler);
    // An offscreen limit of 1 keeps one page on each side of the current page alive.
    viewPager.setOffscreenPageLimit(1);
    viewPager.setAdapter(myviewPagerAdapter);
    // Opens at the position from the intent, which has to be a valid index into the id array.
    viewPager.setCurrentItem(indext);
    // Both messages are handled after init returns, on the main thread: 1 sets the icons for the
    // starting page and may show the tip dialog, and 2 loads the statistics. The starting icons
    // are set through the handler because the page-change listener is only registered later, in
    // setListenerForWidget.
    mHandler.sendEmptyMessage(1);
    mHandler.sendEmptyMessage(2);
}
/**
 * Fills the header with the section rule that applies to the current question, chosen first by
 * year band and then by question number. The year checks run from newest to oldest, so the bands
 * are: after 2007, 2007, 2005-2006, 2003-2004, 1996-2002, 1994-1995, 1992-1993, 1989-1991, and
 * 1988 or earlier. Example: year 2010 with number 130 falls in the first band, and 130 is over 120
 * but at most 150, so the B-type text appears.
 */
private void setQuestionExplan111()
{
    // The question at indext must exist in the question-bank database, because getNumber_number is
    // called directly on the loaded row; the year must also parse as an integer for the checks
    // below.
    year_num = ProjectApp.getTiKuDaoSession(mContext).getQuestionInfoBeanDao().load(list_questionid[indext]).getNumber_number();
    if(Integer.parseInt(year) > 2007)
    {
        if(year_num <= 120)
        {
            questiondetails_tv_title_gufen.setText("一A型题为单选题型，1-90题为普通A型题，每题1.5分，91-120题为病例A型题，每题2分。");
        }else if(year_num <= 150)
        {
            questiondetails_tv_title_gufen.setText("二、 B型题为单选题型，121-150题为B型题，每题1.5分。");
        }else
        {
            questiondetails_tv_title_gufen.setText("三、 X型题为多选题型，151-180题为X型题，每题2分");
        }
    }else if(Integer.parseInt(year) == 2007)
    {
        // 2007 has four sections, and any number above 150 gets the last text.
        if(year_num <= 106)
        {
            questiondetails_tv_title_gufen.setText("一、A型题为单选题型，1-106题为普通A型题。");
        }else if(year_num <= 128)
        {
            questiondetails_tv_title_gufen.setText("二、B型题为单选题型，107-128题为B型题。");
        }else if(year_num <= 150)
        {
            questiondetails_tv_title_gufen.setText("X型题为多选题型，129-150题为B型题。");
        }else
        {
            questiondetails_tv_title_gufen.setText("四、A型题为单选题型，151-180题为分类A型题（2007年的特殊题型）。");
        }
    }else if(Integer.parseInt(year) > 2004)
    {
        if(year_num <= 106)
        {
            questiondetails_tv_title_gufen.setText("一、A型题为单选题型，1-106题为A型题。");
        }else if(year_num <= 128)
        {
            questiondetails_tv_title_gufen.setText("二、B型题为单选题型，107-128题为B型题。");
        }else
        {
            questiondetails_tv_title_gufen.setText("三、X型题为多选题型，129-150题为X型题。");
        }
    }else if(Integer.parseInt(year) > 2002)
    {
        // Each threshold is the last number of a section and is compared with <=, so a number
        // equal to it stays in the earlier section. Example: in 2003, number 92 gets the A-type
        // text and 93 the B-type text.
        if(year_num <= 92)
        {
            questiondetails_tv_title_gufen.setText("一、A型题为单选题型，1-92题为A型题。");
        }else if(year_num <= 110)
        {
            questiondetails_tv_title_gufen.setText("二、B型题为单选题型，93-110题为B型题。");
        }else if(year_num <= 128)
        {
            questiondetails_tv_title_gufen.setText("三、C型题为单选题型，111-128题为C型题。");
        }else
        {
            questiondetails_tv_title_gufen.setText("四、X型题为不定项选择题，答案可能为一个，也可能为多个，129-150题为X型题。");
        }
    }else if(Integer.parseInt(year) > 1995)
    {
        if(year_num <= 92)
        {
            questiondetails_tv_title_gufen.setText("一、A型题为单选题型，1-92题为A型题。");
        }else if(year_num <= 116)
        {
            questiondetails_tv_title_gufen.setText("二、B型题为单选题型，93-116题为B型题。");
        }else if(year_num <= 138)
        {
            questiondetails_tv_title_gufen.setText("三、C型题为单选题型，117-138题为C型题。");
        }else
        {
            questiondetails_tv_title_gufen.setText("四、X型题为不定项选择题，答案可能为一个，也可能为多个，139-160题为X型题。");
        }
    }else if(Integer.parseInt(year) > 1993)
    {
        if(year_num <= 92)
        {
            questiondetails_tv_title_gufen.setText("一、A型题为单选题型，1-92题为A型题。");
        }else if(year_num <= 118)
        {
            questiondetails_tv_title_gufen.setText("二、B型题为单选题型，93-118题为B型题。");
        }else if(year_num <= 138)
        {
            questiondetails_tv_title_gufen.setText("三、C型题为单选题型，119-138题为C型题。");
        }else
        {
            questiondetails_tv_title_gufen.setText("四、X型题为不定项选择题，答案可能为一个，也可能为多个，139-160题为X型题。");
        }
    }else if(Integer.parseInt(year) > 1991)
    {
        if(year_num <= 80)
        {
            questiondetails_tv_title_gufen.setText("一、A型题为单选题型，1-80题为A型题。");
        }else if(year_num <= 104)
        {
            questiondetails_tv_title_gufen.setText("二、B型题为单选题型，81-104题为B型题。");
        }else if(year_num <= 128)
        {
            questiondetails_tv_title_gufen.setText("三、C型题为单选题型，105-128题为C型题。");
        }else
        {
            questiondetails_tv_title_gufen.setText("四、X型题为不定项选择题，答案可能为一个，也可能为多个，129-160题为X型题。");
        }
    }else if(Integer.parseInt(year) > 1988)
    {
        if(year_num <= 80)
        {
            questiondetails_tv_title_gufen.setText("一、A型题为单选题型，1-80题为A型题。");
        }else if(year_num <= 96)
        {
            questiondetails_tv_title_gufen.setText("二、B型题为单选题型，81-96题为B型题。");
        }else if(year_num <= 112)
        {
            questiondetails_tv_title_gufen.setText("三、C型题为单选题型，97-112题为C型题。");
        }else
        {
            questiondetails_tv_title_gufen.setText("四、X型题为不定项选择题，答案可能为一个，也可能为多个，113-160题为X型题。");
        }
    }else
    {

        // Years 1988 and earlier use the smallest boundaries, and any number above 97 gets the
        // last text.
        if(year_num <= 69)
        {
            questiondetails_tv_title_gufen.setText("一、A型题为单选题型，1-69题为A型题。");
        }else if(year_num <= 87)
        {
            questiondetails_tv_title_gufen.setText("二、B型题为单选题型，70-87题为B型题。");
        }else if(year_num <= 97)
        {
            questiondetails_tv_title_gufen.setText("三、C型题为单选题型，87-97题为C型题。");
        }
        else
        {
            questiondetails_tv_title_gufen.setText("四、X型题为不定项选择题，答案可能为一个，也可能为多个，98-150题为X型题。");
        }
    }
}
    /**
     * Asks the server to clear the current question from the user's collection, sending the stored
     * user id. The reply is only logged and parsed, and a code of 200 triggers nothing more, so
     * the local delete done by the favorite button stands either way.
     */
    protected void clearCollection() {
        AjaxParams params = new AjaxParams();
        params.put("user_id",SharePreferencesUtils.readStrConfig("user_id", mContext));
        params.put("question_id", ""+list_questionid[indext]);
        YJYHttpUtils.get(mContext, "https://question-bank.example/index.php/Operation/Collection/clear_batch", params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                hideProgressDialog();
            }
            @Override
            public void onSuccess(String t) {
                LogUtils.e(TAG,t);
                try {
                    JSONObject obj = new JSONObject(t);
                    if(obj.optString("code").equals("200"))
                    {
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Fetches label choices for the question at the given index, which arrives as arg1 of handler
     * message 3. On code 200, the data array replaces list_label and the label popup opens; other
     * codes or bad JSON open nothing. The progress dialog shown in onStart is hidden on failure
     * and after any success reply.
     */
    private void getQuestionLable(int index) {
        AjaxParams params = new AjaxParams();
        params.put("token", SharePreferencesUtils.readStrConfig("token", mContext));
        params.put("secret", SharePreferencesUtils.readStrConfig("secret", mContext));
        params.put("question_id",""+list_questionid[index]);
        YJYHttpUtils.get(mContext, "https://question-bank.example/index.php/Operation/Label/get_label", params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog();
            }
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                hideProgressDialog();
            }
            @Override
            public void onSuccess(String t) {
                LogUtils.e(TAG,t);
                try {
                    JSONObject obj = new JSONObject(t);
                    if(obj.optString("code").equals("200"))
                    {
                        // data is read as a string and parsed again, so it must hold a JSON array;
                        // the count, id, title and is_click flag of each element become one
                        // LableBean.
                        JSONArray mArray = new JSONArray(obj.optString("data"));
                        list_label = new ArrayList<>();
                        for (int j = 0; j < mArray.length(); j++) {
                            LableBean mLableBean = new LableBean();
                            mLableBean.setCount(mArray.optJSONObject(j).optInt("count"));
                            mLableBean.setLabel_id(mArray.optJSONObject(j).optInt("label_id"));
                            mLableBean.setTitle(mArray.optJSONObject(j).optString("title"));
                            mLableBean.setIs_click(mArray.optJSONObject(j).optString("is_click"));
                            list_label.add(mLableBean);
                        }
                        // list_label is replaced before the popup opens, so the popup and its
                        // click handlers work on this fresh list.
                        dialogLable();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                hideProgressDialog();
            }
        });
    }
    /**
     * Shows an existing note full screen over the pager, with close and edit actions.
     * popupWindow_note is replaced on each call, and the listeners dismiss whichever popup the
     * field holds at the time.
     */
    @SuppressLint("NewApi")
    protected void dialogNote(String str) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popu_note, null);
        TextView popu_cancel = (TextView) view.findViewById(R.id.popu_cancel);
        TextView popu_edit = (TextView) view.findViewById(R.id.popu_edit);
        TextView tv_note_content = (TextView) view.findViewById(R.id.tv_note_content);
        tv_note_content.setText(str);
        // Tapping the llay_null view closes the popup, as the cancel button does.
        view.findViewById(R.id.llay_null).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow_note.dismiss();
            }
        });
        popu_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow_note.dismiss();
            }
        });
        popu_edit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit opens the editor for the question at indext and then closes the popup.
                Intent mIntent = new Intent(mContext, EditNoteActivity.class);
                mIntent.putExtra("question_id", list_questionid[indext]);
                startActivity(mIntent);
                popupWindow_note.dismiss();
            }
        });
        popupWindow_note = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        popupWindow_note.setFocusable(true);
        popupWindow_note.setOutsideTouchable(true);
        popupWindow_note.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        // A non-null background lets the popup react to outside touches and the back key on older
        // platform versions; together with the focusable and outside-touchable settings, it can be
        // dismissed that way.
        popupWindow_note.setBackgroundDrawable(new BitmapDrawable());
        popupWindow_note.showAtLocation(viewPager, Gravity.CENTER, 0, 0);
    }
    /**
     * Shows list_label in a grid where the user picks at most two labels, then posts the picked
     * ids for the current question. is_click holds "1" or "0" and is changed in place on the
     * beans, so the adapter shows the new state after notifyDataSetChanged.
     */
    protected void dialogLable() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popup_lable_select, null);
        GridView gv_lable = (GridView) view.findViewById(R.id.gv_lable);
        final QuestionLableAdapter mQuestionLableAdapter = new QuestionLableAdapter(mContext, list_label);
        gv_lable.setAdapter(mQuestionLableAdapter);
        gv_lable.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // tag_c counts the labels selected before this tap. A selected label is always
                // cleared, and an unselected one is set only when fewer than two are selected.
                // Example: with labels 1 and 4 selected, tapping 6 changes nothing, while tapping
                // 4 clears it.
                int tag_c = 0;
                for (int i = 0; i < list_label.size(); i++) {
                    if(list_label.get(i).getIs_click().equals("1"))
                    {
                        tag_c = tag_c +1;
                    }
                }
                // at most two labels can be selected
                if(list_label.get(position).getIs_click().equals("1"))
                {
                    list_label.get(position).setIs_click("0");
                }else
                {
                    if(tag_c > 1)
                    {

                    }else
                    {
                        list_label.get(position).setIs_click("1");
                    }
                }
                mQuestionLableAdapter.notifyDataSetChanged();
            }
        });
        ImageView iv_popup_cancel = (ImageView) view.findViewById(R.id.iv_popup_cancel);
        iv_popup_cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        Button bt_commit = (Button) view.findViewById(R.id.bt_commit);
        bt_commit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Builds a comma-separated id list with a trailing comma, then trims the last
                // character. Example: ids 3 and 7 give "3,7," and then "3,7". With nothing
                // selected, the string stays empty and no request is sent, but the popup still
                // closes.
                String label_id = "";
                for (int i = 0; i < list_label.size(); i++) {
                    if(list_label.get(i).getIs_click().equals("1"))
                    {
                        label_id = label_id + list_label.get(i).getLabel_id()+ ",";
                    }
                }
                if(!label_id.equals(""))
                {
                    // The post uses the question at indext at the moment Commit is tapped.
                    postLable(""+list_questionid[indext],label_id.substring(0, label_id.length()-1));
                }
                popupWindow.dismiss();
            }
        });
        // popupWindow is replaced each time; the cancel and commit listeners close whatever popup
        // the field holds then.
        popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(viewPager, Gravity.CENTER, 0, 0);
    }
    /**
     * Submits the chosen labels for a question, with label_id as the comma-joined list from
     * dialogLable. Only code 200 shows the success toast; other replies just close the progress
     * dialog.
     */
    protected void postLable(String question_id, String str) {
        AjaxParams params = new AjaxParams();
        params.put("token", SharePreferencesUtils.readStrConfig("token", mContext));
        params.put("secret", SharePreferencesUtils.readStrConfig("secret", mContext));
        params.put("question_id",question_id );
        params.put("label_id", str);
        YJYHttpUtils.get(mContext, "https://question-bank.example/index.php/Operation/Label/post", params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog();
            }
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                hideProgressDialog();
            }
            @Override
            public void onSuccess(String t) {
                LogUtils.e(TAG,t);
                try {
                    JSONObject obj = new JSONObject(t);
                    if(obj.optString("code").equals("200"))
                    {
                        AlertToast("提交成功");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                hideProgressDialog();
            }
        });
    }
    /**
     * Requests answer and comment statistics, either for one question id with an empty year or for
     * a whole year with an empty id, as chosen in handler case 2. Every outcome ends in
     * initQuestionData: the data string on code 200, or an empty string on any other code, a
     * network failure or a JSON error.
     */
    private void getQuestionData(String question_id,String year_str) {
        AjaxParams params = new AjaxParams();
        params.put("token", SharePreferencesUtils.readStrConfig("token", mContext));
        params.put("secret", SharePreferencesUtils.readStrConfig("secret", mContext));
        params.put("year", year_str);
        params.put("question_id",question_id);
        YJYHttpUtils.get(mContext, "https://question-bank.example/index.php/Operation/Label/get", params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                initQuestionData("");
            }
            @Override
            public void onSuccess(String t) {
                LogUtils.e(TAG,t);
                JSONObject obj;
                try {
                    obj = new JSONObject(t);
                    LogUtils.d("tongji","" +obj);
                    if(obj.optString("code").equals("200"))
                    {
                        initQuestionData(obj.optString("data"));
                    }else
                    {
                        initQuestionData("");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    initQuestionData("");
                }
            }
        });
    }
    /**
     * Stores each statistics entry from json_str in the app database within one transaction, then
     * builds list_QuestionDataInfoBean with one bean per id in list_questionid order and gives it
     * to the adapter. An empty or invalid string makes new JSONArray throw, so the transaction
     * ends unmarked, the outer catch skips the list building, and the adapter receives the list as
     * it was, which is empty on first load.
     */
    private void initQuestionData(String json_str)
    {
        try {
            // All inserts share one transaction; endTransaction in the finally block commits only
            // if setTransactionSuccessful was reached, so a parse error midway rolls back the rows
            // already inserted from this response.
            ProjectApp.getDaoSession(mContext).getDatabase().beginTransaction();
            try {
                JSONArray array_data = new JSONArray(json_str);
                for (int i = 0; i < array_data.length(); i++) {
                    QuestionDataStatisticsBean mQuestionDataInfoBean = new QuestionDataStatisticsBean();
                    // Each element is read as a string and parsed again into an object. Totals for
                    // all users come from the top level and the user's own counts from the nested
                    // answer object, which each entry is expected to include.
                    JSONObject mObj = new JSONObject(array_data.optString(i));
                    mQuestionDataInfoBean.setComment_count(mObj.optInt("comment_count"));
                    mQuestionDataInfoBean.setAll_right_count((mObj.optInt("right_count")));
                    mQuestionDataInfoBean.setAll_wrong_count((mObj.optInt("wrong_count")));
                    mQuestionDataInfoBean.setQuestion_id(mObj.optLong("question_id"));
                    mQuestionDataInfoBean.setRight_count(mObj.optJSONObject("answer").optInt("right_count"));
                    mQuestionDataInfoBean.setWrong_count(mObj.optJSONObject("answer").optInt("wrong_count"));
                    // year_num is copied only when the question exists in the question-bank
                    // database; otherwise the bean keeps its default.
                    if (ProjectApp.getTiKuDaoSession(mContext).getQuestionInfoBeanDao().load(mObj.optLong("question_id")) != null) {
                        mQuestionDataInfoBean.setYear_num((ProjectApp.getTiKuDaoSession(mContext).getQuestionInfoBeanDao().load(mObj.optLong("question_id")).getNumber_number()));
                    }
                    ProjectApp.getDaoSession(mContext).getQuestionDataStatisticsBeanDao().insertOrReplace(mQuestionDataInfoBean);
                }
                ProjectApp.getDaoSession(mContext).getDatabase().setTransactionSuccessful();
            } finally {
                ProjectApp.getDaoSession(mContext).getDatabase().endTransaction();
            }
            // The list follows list_questionid rather than the response order, so index i matches
            // pager page i, and the arg1 and indext lookups in the handler line up.
            list_QuestionDataInfoBean = new ArrayList<>();
            for (long question_id : list_questionid) {
                QuestionDataStatisticsBean mStatBean = ProjectApp.getDaoSession(mContext).getQuestionDataStatisticsBeanDao().load(question_id);
                // Ids with no stored statistics get a zeroed row that is also saved, so the later
                // loads in handler cases 4 and 5 and in the comment events find a row to change.
                if (mStatBean == null) {
                    mStatBean = new QuestionDataStatisticsBean();
                    mStatBean.setQuestion_id(question_id);
                    mStatBean.setComment_count(0);
                    mStatBean.setAll_right_count(0);
                    mStatBean.setAll_wrong_count(0);
                    mStatBean.setRight_count(0);
                    mStatBean.setWrong_count(0);
                    ProjectApp.getDaoSession(mContext).getQuestionDataStatisticsBeanDao().insertOrReplace(mStatBean);
                }
                list_QuestionDataInfoBean.add(mStatBean);
            }
            LogUtils.e(TAG, list_QuestionDataInfoBean.size() + "wwwwwwwwww");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This runs after the catch as well, so the adapter is refreshed even when parsing failed.
        myviewPagerAdapter.setData(list_QuestionDataInfoBean);
        myviewPagerAdapter.notifyDataSetChanged();

    }

    /**
     * Main-thread message dispatcher: what selects the action, and for 3 and 4 arg1 carries a page
     * index. init sends 1 and 2, pushComment sends 5, and the favorite button sends 6; nothing in
     * this class sends 3 or 4, and the handler is handed to the pager adapter in init.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                    // Sets the note and favorite icons for the page at indext, and shows the
                    // answer tip dialog whenever the is_show_frist_answer preference reads false.
                    case 1:
                        NotesBean mNotesBean = ProjectApp.getDaoSession(mContext).getNotesBeanDao().load(list_questionid[indext]);
                        FavoritesBean mFavoritesBean = ProjectApp.getDaoSession(mContext).getFavoritesBeanDao().load(list_questionid[indext]);

                        if (mNotesBean == null) {
                            questiondetails_btn_edit.setBackgroundResource(R.drawable.btn_edit);
                        } else {
                            questiondetails_btn_edit.setBackgroundResource(R.drawable.btn_edited);
                        }
                        if (mFavoritesBean == null) {
                            questiondetails_btn_collect.setBackgroundResource(R.drawable.icon_collect_no);
                        } else {
                            questiondetails_btn_collect.setBackgroundResource(R.drawable.icon_collect_yes);
                        }
                        if(!SharePreferencesUtils.readBooleanConfig("is_show_frist_answer", false, mContext))
                        {
                            DialogAnswerTips mDialogAnswerTips = new DialogAnswerTips(mContext);
                            mDialogAnswerTips.show();
                        }
                        break;
                    // json_question_data must be present. An empty value means fetch from the
                    // server, by id when exactly one question is shown and by year otherwise; any
                    // other value is parsed directly, with no request.
                    case 2:
                        if (getIntent().getStringExtra("json_question_data").equals("")) {
                            if(list_questionid.length ==1)
                            {
                                getQuestionData(""+list_questionid[0],"");
                            }else
                            {
                                getQuestionData("",year);
                            }
                        } else {
                            initQuestionData(getIntent().getStringExtra("json_question_data"));
                        }
                        break;
                    case 3:
                        getQuestionLable(msg.arg1);
                        break;
                    // Records one answer: obj "1" counts as right and anything else as wrong. Both
                    // the all-user and own counts rise by one, in the stored row for the question
                    // at indext and in the list entry at arg1, so arg1 is expected to equal
                    // indext. Example: a stored right_count of 3 is saved as 4. Nothing happens
                    // until the statistics list has been loaded.
                    case 4:
                        if(list_QuestionDataInfoBean !=null && list_QuestionDataInfoBean.size() > 0) {
                            if (msg.obj.equals("1")) {
                                QuestionDataStatisticsBean mQuestionDataStatisticsBean = ProjectApp.getDaoSession(mContext).getQuestionDataStatisticsBeanDao()
                                        .load(list_questionid[indext]);
                                mQuestionDataStatisticsBean.setAll_right_count(mQuestionDataStatisticsBean.getAll_right_count() + 1);
                                mQuestionDataStatisticsBean.setRight_count(mQuestionDataStatisticsBean.getRight_count() + 1);
                                ProjectApp.getDaoSession(mContext).getQuestionDataStatisticsBeanDao()
                                        .insertOrReplace(mQuestionDataStatisticsBean);
                                list_QuestionDataInfoBean.get(msg.arg1).setAll_right_count(list_QuestionDataInfoBean.get(msg.arg1).getAll_right_count() + 1);
                                list_QuestionDataInfoBean.get(msg.arg1).setRight_count(list_QuestionDataInfoBean.get(msg.arg1).getRight_count() + 1);
                            } else {
                                QuestionDataStatisticsBean mQuestionDataStatisticsBean = ProjectApp.getDaoSession(mContext).getQuestionDataStatisticsBeanDao()
                                        .load(list_questionid[indext]);
                                mQuestionDataStatisticsBean.setAll_wrong_count(mQuestionDataStatisticsBean.getAll_wrong_count() + 1);
                                mQuestionDataStatisticsBean.setWrong_count(mQuestionDataStatisticsBean.getWrong_count() + 1);
                                ProjectApp.getDaoSession(mContext).getQuestionDataStatisticsBeanDao()
                                        .insertOrReplace(mQuestionDataStatisticsBean);
                                list_QuestionDataInfoBean.get(msg.arg1).setAll_wrong_count(list_QuestionDataInfoBean.get(msg.arg1).getAll_wrong_count() + 1);
                                list_QuestionDataInfoBean.get(msg.arg1).setWrong_count(list_QuestionDataInfoBean.get(msg.arg1).getWrong_count() + 1);
                            }
                            myviewPagerAdapter.setData(list_QuestionDataInfoBean);
                            myviewPagerAdapter.notifyDataSetChanged();

                        }
                        break;
                    // Runs after a successful comment post and adds one to the comment count, in
                    // both the stored row and the list entry at indext.
                    case 5:
                        if(list_QuestionDataInfoBean !=null && list_QuestionDataInfoBean.size() > 0) {
                            QuestionDataStatisticsBean mQuestionDataStatisticsBean2 = ProjectApp.getDaoSession(mContext).getQuestionDataStatisticsBeanDao()
                                    .load(list_questionid[indext]);
                            mQuestionDataStatisticsBean2.setComment_count(mQuestionDataStatisticsBean2.getComment_count() + 1);
                            ProjectApp.getDaoSession(mContext).getQuestionDataStatisticsBeanDao()
                                    .insertOrReplace(mQuestionDataStatisticsBean2);
                            list_QuestionDataInfoBean.get(indext).setComment_count(list_QuestionDataInfoBean.get(indext).getComment_count() + 1);
                            myviewPagerAdapter.setData(list_QuestionDataInfoBean);
                            myviewPagerAdapter.notifyDataSetChanged();
                        }
                        break;
                    // Sent after a favorite is removed locally, to report the removal to the
                    // server.
                    case 6:
                        clearCollection();
                        break;
                    default:
                        break;
                    }
                }
    };

    /**
     * Forwards activity results to the share SDK, so a share started from the share button can
     * complete its callbacks.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get( this ).onActivityResult( requestCode, resultCode, data);
    }
    /**
     * Handles EventBus string events on the main thread; the checks are independent, and each
     * string matches at most one of them. Note add and delete events switch the edit icon, comment
     * add and delete change the current question's count in both the database and the list, and
     * the unread-flag event lights the inbox icon.
     */
    @Override
    public void onEventMainThread(String str) {
        if(str.equals("QuestionDetailActivity_note_add"))
        {
            questiondetails_btn_edit.setBackgroundResource(R.drawable.btn_edited);
        }
        if(str.equals("QuestionDetailActivity_note_delete"))
        {
            questiondetails_btn_edit.setBackgroundResource(R.drawable.btn_edit);
        }
        if(str.equals("QuestionDetailActivity_comment_delete"))
        {
            LogUtils.e(TAG, "收到删除评论"+indext);
            // The count is lowered only when the list is loaded and the current list entry's count
            // is above zero.
            if(list_QuestionDataInfoBean !=null && list_QuestionDataInfoBean.size() > 0 && list_QuestionDataInfoBean.get(indext).getComment_count() >0) {
                QuestionDataStatisticsBean mQuestionDataStatisticsBean  = ProjectApp.getDaoSession(mContext).getQuestionDataStatisticsBeanDao().load(list_questionid[indext]);
                mQuestionDataStatisticsBean.setComment_count(mQuestionDataStatisticsBean.getComment_count() -1);
                ProjectApp.getDaoSession(mContext).getQuestionDataStatisticsBeanDao().insertOrReplace(mQuestionDataStatisticsBean);
                list_QuestionDataInfoBean.get(indext).setComment_count(list_QuestionDataInfoBean.get(indext).getComment_count() - 1);
                myviewPagerAdapter.setData(list_QuestionDataInfoBean);
                myviewPagerAdapter.notifyDataSetChanged();
            }
        }
        if(str.equals("QuestionDetailActivity_comment_add"))
        {
            LogUtils.e(TAG, "收到添加评论"+indext);
            // An increment needs only a loaded list, since the count has no upper bound.
            if(list_QuestionDataInfoBean !=null && list_QuestionDataInfoBean.size() > 0) {
                QuestionDataStatisticsBean mQuestionDataStatisticsBean  = ProjectApp.getDaoSession(mContext).getQuestionDataStatisticsBeanDao().load(list_questionid[indext]);
                mQuestionDataStatisticsBean.setComment_count(mQuestionDataStatisticsBean.getComment_count() +1);
                ProjectApp.getDaoSession(mContext).getQuestionDataStatisticsBeanDao().insertOrReplace(mQuestionDataStatisticsBean);
                list_QuestionDataInfoBean.get(indext).setComment_count(list_QuestionDataInfoBean.get(indext).getComment_count() + 1);
                myviewPagerAdapter.setData(list_QuestionDataInfoBean);
                myviewPagerAdapter.notifyDataSetChanged();
            }
        }
        // Only the event whose name matches the MARK-selected preference key changes the icon,
        // mirroring the choice made in init and in the inbox click.
        if (SharePreferencesUtils.readStrConfig(CommonParameter.MARK,getApplicationContext()).equals("Xiyao")){
            if (str.equals("question_common_new_is_true")) {
                questiondetails_btn_centerMsg.setBackgroundResource(R.drawable.question_msg_new);
            }
        }else {
            if (str.equals("question_common_new_is_true2")) {
                questiondetails_btn_centerMsg.setBackgroundResource(R.drawable.question_msg_new);
            }
        }
    }
}
