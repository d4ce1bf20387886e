/*
 * Builds one ViewPager page per question id, showing a question with its options, answer,
 * explanation and answer statistics, and handles answering it. instantiateItem reads statistics
 * and answer records through getDaoSession and question text and options through
 * getTiKuDaoSession, then fills the inflated layout. The option beans are shared by the options
 * list adapter and both listeners: taps change their type codes, and seeAnswer turns those codes
 * into graded states and reveals the answer section. On submit, seeAnswer writes wrong, answered
 * and pending-submit records and notifies listeners through EventBus posts and the Handler, using
 * what=4 with the position in arg1 and the result in obj.
 */
package com.callatra.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanjiyin.yaojishi.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.callatra.ProjectApp;
import com.callatra.activity.CommentListActivity;
import com.callatra.activity.QuestionCorrectionActivity;
import com.callatra.bean.AnsweredQuestionBean;
import com.callatra.bean.QuestionDataStatisticsBean;
import com.callatra.bean.QuestionInfoBean;
import com.callatra.bean.QuestionOptionBean;
import com.callatra.bean.QuestionOptionBeanDao;
import com.callatra.bean.SubmitAnsweredQuestionBean;
import com.callatra.bean.WrongBean;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.utils.ColorPhrase;
import com.callatra.utils.CommonUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyviewPagerAdapter extends PagerAdapter{
    private Context context;
    /**
     * Pages currently created, keyed by pager position. instantiateItem stores each page here and
     * destroyItem removes it, so it only holds live pages.
     */
    private Map<Integer, View> map = new HashMap<Integer, View>();
    /**
     * Page position is the index into this array, and its length is the page count.
     */
    private long[] list_questionid;
    /**
     * When this equals "year", titles are numbered with getNumber_number; any other value uses
     * getS_num.
     */
    private String type;
    //题目的统计信息实体（难度，统计，错误率等）
    private List<QuestionDataStatisticsBean> list_QuestionDataInfoBean  = new ArrayList<QuestionDataStatisticsBean>();
    /**
     * Receives what=3 (add label, arg1 = position) and what=4 (answer submitted, arg1 = position,
     * obj = "1" or "0").
     */
    private Handler mHandler;

    public MyviewPagerAdapter(Context context,long[] list_questionid,List<QuestionDataStatisticsBean> mList,String type,Handler mHandler) {
        super();
        this.context=context;
        this.list_questionid=list_questionid;
        this.type=type;
        this.list_QuestionDataInfoBean=mList;
        this.mHandler=mHandler;
    }

    /**
     * Replaces the list without refreshing pages. The list is only checked in seeAnswer, where a
     * null or empty list stops the what=4 message.
     */
    public void setData(List<QuestionDataStatisticsBean> mList){
        list_QuestionDataInfoBean=mList;
    }

    @Override
    public void finishUpdate(View container) {
    }

    @Override
    public int getCount() {
        return list_questionid.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view==object;
    }

    @Override
    public void startUpdate(View container) {
    }


    /**
     * POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged, so all
     * pages are destroyed and rebuilt from the database.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /**
     * No pager state is saved, and restoreState ignores what it is given.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager)container).removeView(map.get(position));
        map.remove(position);
    }


    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflated without a parent; the view is attached to the container only at the end of this
        // method.
        View view = LayoutInflater.from(context).inflate(R.layout.item_myviewpager, null);
        //选择题题目
        TextView questiondetails_tv_childTitle = (TextView) view.findViewById(R.id.questiondetails_tv_childTitle);
        //选择题listView选项
        ListView listView = (ListView) view.findViewById(R.id.questiondetails_listView);
        //提交答案button
        Button btn_pushAnswer = (Button) view.findViewById(R.id.questiondetails_btn_pushAnswer);
        //难度
        LinearLayout layout_diff=(LinearLayout) view.findViewById(R.id.questiondetails_layout_diff);
        //统计
        TextView tv_statistics=(TextView) view.findViewById(R.id.questiondetails_tv_statistics);
        //评论
        Button btn_commentNum=(Button) view.findViewById(R.id.questiondetails_btn_commentNum);

        //label
        LinearLayout layout_label=(LinearLayout) view.findViewById(R.id.layout_label);
        ImageView iv_add_lable = (ImageView) view.findViewById(R.id.iv_add_lable);
        //标题图片
        ImageView iv_title=(ImageView) view.findViewById(R.id.iv_title);
        //纠错
       view. findViewById(R.id.tv_correction).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(context, QuestionCorrectionActivity.class);
                // The correction screen receives the id as a String extra, while the comment
                // screen below receives it as a long.
                mIntent.putExtra("question_id",""+list_questionid[position]);
                context.startActivity(mIntent);
            }
        });

        btn_commentNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(context, CommentListActivity.class);
                mIntent.putExtra("question_id", list_questionid[position]);
                mIntent.putExtra("visert", "100");
                context.startActivity(mIntent);
            }
        });
        iv_add_lable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = new Message();
                msg.what = 3;
                msg.arg1 = position;
                // The Handler's owner decides what to do with the label request; this page only
                // reports its position.
                mHandler.sendMessage(msg);
            }
        });
        //对题目的统计信息实体（难度，统计，错误率等）
        QuestionDataStatisticsBean mQuestionDataInfoBean = ProjectApp.getDaoSession(context).getQuestionDataStatisticsBeanDao().load(list_questionid[position]);
        //从数据库读取统计信息
        if(mQuestionDataInfoBean!=null){
            // mProportion stays "0" when nobody has answered. It is parsed back to a double for
            // the statistics text.
            String mProportion = "0";
            Double allRightPercent=0.0;
            //全体正确率
            if(mQuestionDataInfoBean.getAll_right_count()+ mQuestionDataInfoBean.getAll_wrong_count() > 0){
                // Overall correct percentage, for example 30 right and 10 wrong gives 3000 / 40 =
                // 75.0. The guard above avoids dividing by zero.
                allRightPercent=(double)(mQuestionDataInfoBean.getAll_right_count()*100) / (mQuestionDataInfoBean.getAll_right_count()+ mQuestionDataInfoBean.getAll_wrong_count());
                mProportion = CommonUtil.getNumber(allRightPercent);
            }
            //设置评论数
            btn_commentNum.setText(mQuestionDataInfoBean.getComment_count()+"评论");
            //设置统计
            if(mQuestionDataInfoBean.getRight_count()+ mQuestionDataInfoBean.getWrong_count() > 0){
                String pattern = "统计：全部考生答"+(mQuestionDataInfoBean.getAll_right_count()+ mQuestionDataInfoBean.getAll_wrong_count())+"次,对"+mQuestionDataInfoBean.getAll_right_count()+"次,正确率"+CommonUtil.getNumber2(Double.parseDouble(mProportion))+"%,本人答{"+(mQuestionDataInfoBean.getRight_count()+mQuestionDataInfoBean.getWrong_count())
                        +"}次,对{"+mQuestionDataInfoBean.getRight_count()+"}次,正确率{"+CommonUtil.getNumber2((double)(mQuestionDataInfoBean.getRight_count()*100) / (mQuestionDataInfoBean.getRight_count()+mQuestionDataInfoBean.getWrong_count()))+"%}";
                //根据正确率不同展示不同的颜色
                if(allRightPercent>(double)(mQuestionDataInfoBean.getRight_count()*100) / (mQuestionDataInfoBean.getRight_count()+mQuestionDataInfoBean.getWrong_count())){
                    CharSequence result = ColorPhrase.from(pattern).withSeparator("{}")
                            .innerColor(0xFFE85353)
                            .outerColor(0xFF555555).format();
                    tv_statistics.setText(result);
                }else{
                    CharSequence result = ColorPhrase.from(pattern).withSeparator("{}")
                            .innerColor(0xFF5EAE06)
                            .outerColor(0xFF555555).format();
                    tv_statistics.setText(result);
                }

            }else{
                // With no personal answers, every figure shows as zero.
                String pattern = "统计：全部考生答{0}次,对{0}次,正确率{0}%,本人答{0}次,对{0}次,正确率{0%}";
                CharSequence result = ColorPhrase.from(pattern).withSeparator("{}")
                        .innerColor(0xFFE85353)
                        .outerColor(0xFF555555).format();
                tv_statistics.setText(result);
            }



            //移除所有难度
            layout_diff.removeAllViews();
            //添加难度标题
            TextView textView = new TextView(context);
            textView.setTextSize(12);
            textView.setTextColor(context.getResources().getColor(R.color.gray_font));
            textView.setText("难度：");
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.rightMargin=10;
            textView.setLayoutParams(layoutParams);
            layout_diff.addView(textView);
            //添加难度
            int hardNum=0;
            // Lower overall correctness gives more stars. For example, 75.0 is not above 80 but is
            // above 60, so it gets 3 stars. With no answers recorded, allRightPercent stays 0.0
            // and gives 5 stars.
            if(allRightPercent>95){
                hardNum=1;
            }else if(allRightPercent>80){
                hardNum=2;
            }else if(allRightPercent>60){
                hardNum=3;
            }else if(allRightPercent>30){
                hardNum=4;
            }else{
                hardNum=5;
            }

            // Always adds five star images, and the first hardNum of them use the yellow icon.
            for(int i=0;i<5;i++){
                ImageView iv = new ImageView(context);
                if(i<hardNum){
                    iv.setBackgroundResource(R.drawable.icon_star_yellow);
                }else{
                    iv.setBackgroundResource(R.drawable.icon_star_gary);
                }
                layout_diff.addView(iv);
            }

            //添加label
            layout_label.removeAllViews();
            LinearLayout.LayoutParams lableLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
        }else{
            //数据库没有的数据
            if(CommonUtil.isNetworkConnected(context)){
                btn_commentNum.setText("0评论");
            }else {
                btn_commentNum.setText("?评论");
            }
            tv_statistics.setText("统计：全部考生正确率?%,本人答?次,对?次,正确率?%");
            //移除所有难度
            layout_diff.removeAllViews();
            //添加难度标题
            TextView textView = new TextView(context);
            textView.setTextSize(12);
            textView.setTextColor(context.getResources().getColor(R.color.gray_font));
            // Here the difficulty shows only a label with ?, and no star images are added.
            textView.setText("难度：?");
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.rightMargin=10;
            textView.setLayoutParams(layoutParams);
            layout_diff.addView(textView);

        }

        long question_id=list_questionid[position];
        QuestionInfoBean mQuestionInfoBean=new QuestionInfoBean();
        // Question content comes from the second DAO session, separate from the one holding
        // statistics and answer records.
        mQuestionInfoBean = ProjectApp.getTiKuDaoSession(context).getQuestionInfoBeanDao().load(question_id);

        if(!TextUtils.isEmpty(mQuestionInfoBean.getTitle_img())){
            ImageLoader.getInstance().displayImage(mQuestionInfoBean.getTitle_img(),iv_title);
        }
        //标题设置
        if(type.equals("year")){
            questiondetails_tv_childTitle.setText(mQuestionInfoBean.getNumber_number()+"."+mQuestionInfoBean.getNumber()+" "+mQuestionInfoBean.getTitle());
        }else{
            questiondetails_tv_childTitle.setText(mQuestionInfoBean.getS_num()+"."+mQuestionInfoBean.getNumber()+" "+mQuestionInfoBean.getTitle());
        }

        //数据加载到LISTVIEW
        List<QuestionOptionBean> list_question=ProjectApp.getTiKuDaoSession(context).getQuestionOptionBeanDao().queryBuilder().where(QuestionOptionBeanDao.Properties.Question_id.eq(question_id)).list();
        // This is the same list object passed to the options adapter, so type changes made here
        // and in the listeners show after notifyDataSetChanged.
        final List<QuestionOptionBean> mQuestionOptionBean = list_question;

        // A non-null record means the question was answered before. Its saved selections are
        // restored below, and the answer is revealed at the end.
        AnsweredQuestionBean mAnsweredQuestionBean = ProjectApp.getDaoSession(context).getAnsweredQuestionBeanDao().load(list_questionid[position]);

        if(mAnsweredQuestionBean!=null){
            try{
                //把选择的答案放入集合
                if(mAnsweredQuestionBean.getAnswer().replace(",","").trim()!=null){
                    // The stored answer is comma separated. For example, "A,C" becomes "AC", which
                    // marks options 0 and 2 as selected ("1"). Uppercase letters are offset from
                    // 'A' and lowercase ones from 'a'. Any exception, such as a letter beyond the
                    // option count, is caught and ends the loop.
                    char[] answerChars = mAnsweredQuestionBean.getAnswer().replace(",","").trim().toCharArray() ;
                    for (char answerChar : answerChars){
                        if( answerChar < 'a')
                            mQuestionOptionBean.get(answerChar-'A').setType("1");
                        else
                            mQuestionOptionBean.get(answerChar - 'a').setType("1");
                    }
                }
            }catch(Exception e){

            }

        }

        //设置Listview
        final QuestionOptionsAdapter adapter = new QuestionOptionsAdapter(context, list_question);
        listView.setAdapter(adapter);

        TextView textView_Answer=(TextView) view.findViewById(R.id.questiondetails_tv_Answer);
        // The correct answer is shown with commas removed, for example "A,C" is shown as "AC".
        textView_Answer.setText(Html.fromHtml("<font  color='#E85353'>[正确答案]  </font>"+mQuestionInfoBean.getAnswer().replace(",","").trim()));

        StringBuilder sb =new StringBuilder();
        String q = questiondetails_tv_childTitle.getText().toString();
        // Multi-choice is decided by answer length, commas included: "A" is single, while "A,B" or
        // "AB" is multi. ListViewItemOnclick and seeAnswer use the same length rule.
        if(mQuestionInfoBean.getAnswer().length()>=2){
            sb.append(q+"(多选)");
            questiondetails_tv_childTitle.setText(sb);
        }

        String str=mQuestionInfoBean.getRestore();
        TextView textView_content_ques=(TextView) view.findViewById(R.id.questiondetails_tv_content_ques);
        textView_content_ques.setText(Html.fromHtml("<font  color='#E85353'>[考点还原]  </font>"+str));
        // If the rendered HTML is shorter than CommonUtil.plainLength of the source, the text
        // becomes the label's plain string followed by the raw source string.
        if(textView_content_ques.length()<CommonUtil.plainLength(str)){
        	textView_content_ques.setText(Html.fromHtml("<font  color='#E85353'>[考点还原]  </font>")+str);
        }

        TextView textView_contents=(TextView) view.findViewById(R.id.questiondetails_tv_contents);
        textView_contents.setText(Html.fromHtml("<font  color='#E85353'>[答案解析]  </font>"+mQuestionInfoBean.getExplain()));
        // Same length fallback as above, applied to the explanation.
        if(textView_contents.length()<CommonUtil.plainLength(mQuestionInfoBean.getExplain())){
        	textView_contents.setText(Html.fromHtml("<font  color='#E85353'>[答案解析]  </font>")+mQuestionInfoBean.getExplain());
        }

        //标记正确答案选项
        try{
            // Marks the correct options with isanswer "1". This must happen before seeAnswer runs,
            // because seeAnswer grades using these flags.
            char[] answerChars = mQuestionInfoBean.getAnswer().replace(",","").trim().toCharArray() ;
            for (char answerChar : answerChars){
                if( answerChar < 'a')
                    mQuestionOptionBean.get(answerChar-'A').setIsanswer("1");
                else
                    mQuestionOptionBean.get(answerChar - 'a').setIsanswer("1");
            }
        }
        catch(Exception e){
        }


        //提交按钮监听事件
        btn_pushAnswer.setOnClickListener(new btn_pushAnswerOnClick(position,mQuestionInfoBean,mQuestionOptionBean,adapter,view));

        //选择按钮
        listView.setOnItemClickListener(new ListViewItemOnclick(position, mQuestionInfoBean, mQuestionOptionBean, adapter, btn_pushAnswer));

        //已经答过--》显示答案
        if(mAnsweredQuestionBean!=null){
            // Revisiting an answered question grades the restored selections and reveals the
            // answer without writing any records (isSubmit false).
            seeAnswer(position, mQuestionInfoBean, mQuestionOptionBean, adapter, view,false);
        }

        container.addView(view);
        // The page is recorded so destroyItem can remove it later.
        map.put(position, view);
        return view;
    }

    /**
     * 选项点击监听事件
     */
    public class ListViewItemOnclick implements AdapterView.OnItemClickListener{

        private int location;
        private QuestionInfoBean bean;
        private QuestionOptionsAdapter adapter;
        private List<QuestionOptionBean> mQuestionOptionBean;
        private View btn;
        public ListViewItemOnclick(int location,QuestionInfoBean bean,List<QuestionOptionBean> mQuestionOptionBean,QuestionOptionsAdapter adapter,View view ) {
            this.bean=bean;
            this.location=location;
            this.adapter=adapter;
            this.mQuestionOptionBean=mQuestionOptionBean;
            this.btn=view;
        }

        @Override
        public void onItemClick(android.widget.AdapterView<?> parent,
                                View view, int position, long id) {
            // seeAnswer hides the submit button after revealing, so a page that has been answered
            // ignores option taps.
            if(btn.getVisibility()==View.VISIBLE ){
                // 单选是替换选项
                if(bean.getAnswer()==null||bean.getAnswer().length()<2){
                    for(QuestionOptionBean bean:mQuestionOptionBean){
                        bean.setType("0");
                    }
                    mQuestionOptionBean.get(position).setType("1");
                }else{
                    // 多选，切换选中状态
                    if(mQuestionOptionBean.get(position).getType()==null||mQuestionOptionBean.get(position).getType().equals("0")){
                        mQuestionOptionBean.get(position).setType("1");
                    }else{
                        mQuestionOptionBean.get(position).setType("0");
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 提交答案按钮监听事件
     */
    public class btn_pushAnswerOnClick implements View.OnClickListener{

        private int location;
        private QuestionInfoBean bean;
        private QuestionOptionsAdapter adapter;
        private List<QuestionOptionBean> mQuestionOptionBean;
        private View view;
        public btn_pushAnswerOnClick(int location,QuestionInfoBean bean,List<QuestionOptionBean> mQuestionOptionBean,QuestionOptionsAdapter adapter,View view) {
            this.bean=bean;
            this.location=location;
            this.adapter=adapter;
            this.mQuestionOptionBean=mQuestionOptionBean;
            this.view=view;
        }
        @Override
        public void onClick(View v) {
            // Submitting grades the current selections and records the result (isSubmit true).
            seeAnswer(location, bean, mQuestionOptionBean, adapter, view,true);
        }
    }


    /**
     * Grades each option from its type (selected) and isanswer (correct) fields. The codes set are
     * "2" for a correct pick, "3" for a wrong pick, "2" (single choice) or "4" (multi-choice) for
     * a correct option not picked, and "0" for anything else. For example, with answer "A,C" and
     * picks A and B, the options A to D get "2", "3", "4", "0", and user_answer becomes "A,B,".
     */
    private void seeAnswer(int location,QuestionInfoBean bean,List<QuestionOptionBean> mQuestionOptionBean,QuestionOptionsAdapter adapter,View view,boolean isSubmit){
        String user_answer = "";
        int i=0;
        for (QuestionOptionBean b : mQuestionOptionBean) {
            String isSelect = b.getType();
            String isAnswer = b.getIsanswer();
            if(isSelect!=null&&!isSelect.equals("")&&!isSelect.equals("0")){
                if(isAnswer==null||isAnswer.equals("")||isAnswer.equals("0")){
                    //用户选择，err
                    b.setType("3");
                } else {
                    //用户选择，正确
                    b.setType("2");
                }
                // Converts the option index to a letter, so 0 becomes 'A' and 2 becomes 'C',
                // followed by a trailing comma.
                user_answer += String.valueOf((char) (i + 65)) + ",";
            }else if(isAnswer!=null&&!isAnswer.equals("")&&!isAnswer.equals("0")){
                //用户未选
                if(bean.getAnswer().length()<2){
                    b.setType("2");
                }else{
                    b.setType("4");
                }
            } else{
                b.setType("0");
            }
            i++;
        }

        // Submitting with nothing selected resets every option to "0" and leaves the submit button
        // visible. When replaying a record (isSubmit false), the page is still revealed.
        if(user_answer.equals("")&&isSubmit){
            Toast.makeText(context, "请选择答案", 500).show();
            for (QuestionOptionBean b : mQuestionOptionBean) {
                b.setType("0");
            }
        }else{
            if(isSubmit){
                /**
                 * 提交答案
                 */
                String isCorrect;
                // Commas are stripped from both sides and case is ignored, so "A,B," from the user
                // matches the stored "A,B" or "ab".
                if(user_answer.replace(",","").trim().equalsIgnoreCase(bean.getAnswer().replace(",","").trim())){
                    isCorrect="1";
                    //删除错题记录
                    ProjectApp.getDaoSession(context).getWrongBeanDao().deleteByKey(bean.getQuestion_id());
                    SharePreferencesUtils.writeIntConfig("question_error_position", location, context);
                    EventBus.getDefault().post("SubjectQuestionClearn");
                }else{
                    isCorrect="0";
                    //错题集
                    WrongBean mWrongBean=new WrongBean(bean.getQuestion_id(),bean.getChapter_parent_id(), bean.getChapter_id(), bean.getYear(),bean.getS_num(),bean.getNumber_number(),bean.getUnit(),bean.getQuestion_type());
                    // insertOrReplace keeps one wrong record per question id across repeated wrong
                    // answers.
                    ProjectApp.getDaoSession(context).getWrongBeanDao().insertOrReplace(mWrongBean);
                    EventBus.getDefault().post("SubjectQuestionClearn");
                }
                /**
                 * 做题记录
                 */
                AnsweredQuestionBean mAnsweredQuestionBean = new AnsweredQuestionBean(bean.getQuestion_id(),user_answer.substring(0, user_answer.length()-1),bean.getChapter_parent_id(),bean.getChapter_id(),isCorrect,bean.getAnswer(),bean.getNumber(), bean.getUnit(), bean.getYear(), bean.getNumber_number(),null,bean.getQuestion_type());
                ProjectApp.getDaoSession(context).getAnsweredQuestionBeanDao().insertOrReplace(mAnsweredQuestionBean);

                /**
                 * 提交做题记录
                 */
                ProjectApp.getDaoSession(context).getSubmitAnsweredQuestionBeanDao().insertOrReplace(new SubmitAnsweredQuestionBean(bean.getQuestion_id(),user_answer.substring(0, user_answer.length()-1),isCorrect));

                //通知计算错误率
                if (list_QuestionDataInfoBean!=null&&list_QuestionDataInfoBean.size()>0){
                    Message msg = new Message();
                    msg.what = 4;
                    msg.arg1=location;
                    msg.obj=isCorrect;
                    mHandler.sendMessage(msg);
                }


                /*
                 * 这里是刷新UI
                 */
                EventBus.getDefault().post("QuestionSubjectFragment");
                EventBus.getDefault().post("SubjectQuestionClearn");
            }

            //刷新Listview
            adapter.notifyDataSetChanged();
            // Hiding the submit button also locks selections in ListViewItemOnclick. The
            // difficulty, label, answer and statistics sections are shown afterwards.
            view.findViewById(R.id.questiondetails_btn_pushAnswer).setVisibility(View.GONE);
            view.findViewById(R.id.questiondetails_layout_diff).setVisibility(View.VISIBLE);
            view.findViewById(R.id.hsv_lable).setVisibility(View.VISIBLE);
            view.findViewById(R.id.questiondetails_layout_answer).setVisibility(View.VISIBLE);
            view.findViewById(R.id.questiondetails_tv_statistics).setVisibility(View.VISIBLE);
        }
    }
}
