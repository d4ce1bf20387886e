/*
 * Backs a two-level expandable list in which each group is a oneTitleDb and its children are that
 * item's getChapters() entries, each row showing answered, wrong and total question counts as text
 * and as a SpringProgressView bar. Counts come from live DAO queries run on every bind, filtered
 * by the question type that QuestiontypeUtils reports at that moment. A group can render locked:
 * when its cate_p_id appears in the shared-chapter JSON stored under "list_chapter" and its per-id
 * unlock flag still reads "0", the progress area is swapped for a lock icon. Recycled views keep
 * their holders in view tags.
 */
package com.callatra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanjiyin.yaojishi.R;
import com.callatra.ProjectApp;
import com.callatra.bean.AnsweredQuestionBean;
import com.callatra.bean.AnsweredQuestionBeanDao;
import com.callatra.bean.QuestionInfoBeanDao;
import com.callatra.bean.TiKuShareBean;
import com.callatra.bean.WrongBean;
import com.callatra.bean.WrongBeanDao;
import com.callatra.bean.oneTitleDb;
import com.callatra.bean.twoTitleDb;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.utils.CommonParameter;
import com.callatra.utils.LogUtils;
import com.callatra.utils.QuestiontypeUtils;
import com.callatra.utils.TableUtils;
import com.callatra.widget.SpringProgressView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SubjectExpandableListAdapter extends BaseExpandableListAdapter {
    /**
     * Backing data; group and child positions index straight into it and into each group's
     * getChapters() list.
     */
    private List<oneTitleDb> list;
    private Context context;
    /**
     * Collects every group holder ever bound; filled in getGroupView only.
     */
    private List<groupsViewHoder> parentItems = new ArrayList<>();
    /**
     * Starts at "1" but is overwritten in the constructor and again on every group, child or
     * progress bind.
     */
    private String question_type = "1";

    public SubjectExpandableListAdapter(Context context, List<oneTitleDb> list) {
        this.list = list;
        this.context = context;
        question_type = QuestiontypeUtils.getQuestiontype(context);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Throws IndexOutOfBoundsException if the positions are outside the current list, since
        // nothing is checked here.
        return list.get(groupPosition).getChapters().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Positions double as ids, which matches the stable-id claim only while the list order
        // does not change.
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return list.get(groupPosition).getChapters().size();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Re-read on each bind so that switching question type shows fresh counts without
        // rebuilding the adapter.
        question_type = QuestiontypeUtils.getQuestiontype(context);

        childViewHoder viewHoder;
        //判断缓存view是否存在
        if (convertView == null) {
            // Inflated without a parent, so the root layout params of item_main_child are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_main_child, null);
            viewHoder = new childViewHoder(convertView);
            convertView.setTag(viewHoder);
        } else {
            viewHoder = (childViewHoder) convertView.getTag();
        }
        //绑定数据
        twoTitleDb mtwoTitleDb = list.get(groupPosition).getChapters().get(childPosition);

        //所有做过的题量
        List<AnsweredQuestionBean> list_AnsweredQuestionBean = ProjectApp.getDaoSession(context).getAnsweredQuestionBeanDao().queryBuilder().where(AnsweredQuestionBeanDao.Properties.Chapter_id.eq(mtwoTitleDb.getCate_id()), AnsweredQuestionBeanDao.Properties.Question_type.eq(question_type)).list();

        //做错的题量
        List<AnsweredQuestionBean> list_WrongBean = ProjectApp.getDaoSession(context).getAnsweredQuestionBeanDao().queryBuilder().where(AnsweredQuestionBeanDao.Properties.Chapter_id.eq(mtwoTitleDb.getCate_id()), AnsweredQuestionBeanDao.Properties.Question_type.eq(question_type), AnsweredQuestionBeanDao.Properties.Is_right.eq(0)).list();
        //总的题量
        String total_size = ProjectApp.getTiKuDaoSession(context).getQuestionInfoBeanDao().queryBuilder().where(QuestionInfoBeanDao.Properties.Chapter_id.eq(mtwoTitleDb.getCate_id()), QuestionInfoBeanDao.Properties.Question_type.eq(question_type)).count() + "";

        // Wrong answers are rows with Is_right 0, and right answers are the rest of the answered
        // rows; e.g. 20 questions in the chapter, 8 answered, 3 wrong gives a bar with max 20, 3
        // wrong, 5 right, and the text "8/20".
        viewHoder.spro_child.setMaxErrRightCount(Float.parseFloat(total_size), list_WrongBean.size(), (list_AnsweredQuestionBean.size() - list_WrongBean.size()));
        viewHoder.tv_Num.setText(list_AnsweredQuestionBean.size()+"/"+total_size);
        viewHoder.tv_Name.setText(mtwoTitleDb.getCate_name());
        // total_size is a count turned into text, so "0" means the chapter has no questions of
        // this type; the row is greyed, the arrow hidden and the bar removed.
        if(total_size.equals("0")){
            viewHoder.tv_Name.setTextColor(context.getResources().getColor(R.color.gray_light));
            viewHoder.tv_Num.setTextColor(context.getResources().getColor(R.color.gray_light));
            viewHoder.iv_right.setVisibility(View.INVISIBLE);
            viewHoder.spro_child.setVisibility(View.GONE);
        }else{
            // Colours and visibility are restored explicitly because a recycled view may still
            // carry the greyed state.
            viewHoder.tv_Name.setTextColor(context.getResources().getColor(R.color.gray_font));
            viewHoder.tv_Num.setTextColor(context.getResources().getColor(R.color.gray_font));
            viewHoder.iv_right.setVisibility(View.VISIBLE);
            viewHoder.spro_child.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);

    }

    @Override
    public int getGroupCount() {
        return list.size();

    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;

    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        question_type = QuestiontypeUtils.getQuestiontype(context);
        groupsViewHoder viewHoder;
        //判断缓存view是否存在
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_main_groups, null);
            viewHoder = new groupsViewHoder();
            viewHoder.tv_Num = (TextView) convertView.findViewById(R.id.main_groups_tv_num);
            viewHoder.tv_Name = (TextView) convertView.findViewById(R.id.main_groups_tv_name);
            viewHoder.main_groups_share = (TextView) convertView.findViewById(R.id.main_groups_share);
            viewHoder.main_groups_layout = (RelativeLayout) convertView.findViewById(R.id.main_groups_layout);
            viewHoder.llay_progress_view = (LinearLayout)convertView.findViewById(R.id.llay_progress_view);
            viewHoder.spring_progress_view = (SpringProgressView)convertView.findViewById(R.id.spring_progress_view);
            viewHoder.iv_indictor = (ImageView) convertView.findViewById(R.id.iv_indictor);
            convertView.setTag(viewHoder);
        } else {
            viewHoder = (groupsViewHoder) convertView.getTag();
        }
        // Each holder is added once; reused views keep their existing entry.
        if (!parentItems.contains(viewHoder)) {
            parentItems.add(viewHoder);
        }

        //绑定数据
        final oneTitleDb oneTitleDb = list.get(groupPosition);
        viewHoder.tv_Name.setText(oneTitleDb.getCate_name());
        boolean isUnlocked;
        // A value of 1 selects the XiYao key prefix for the unlock flag; any other value selects
        // ZhongYao.
        if(TableUtils.getXiYaoOrZhongYao(context)==1){
            if(isShare(oneTitleDb)){
                // The flag defaults to "0" when never written, so a shared chapter stays locked
                // until another value is stored under prefix plus cate_p_id.
                if (SharePreferencesUtils.readStrConfig(CommonParameter.XiYao+oneTitleDb.getCate_p_id(),context,"0").equals("0")) {
                    LogUtils.e("分享", oneTitleDb.getCate_p_id() + "");
                    isUnlocked = false;
                } else {
                    isUnlocked = true;
                }
            }else{
                LogUtils.e("分享", oneTitleDb.getCate_p_id() + "不分享");
                isUnlocked = true;
            }
        }else{
            if(isShare(oneTitleDb)){
                if (SharePreferencesUtils.readStrConfig(CommonParameter.ZhongYao+oneTitleDb.getCate_p_id(),context,"0").equals("0")) {
                    LogUtils.e("分享", oneTitleDb.getCate_p_id() + "");
                    isUnlocked = false;
                } else {
                    isUnlocked = true;
                }
            }else{
                LogUtils.e("分享", oneTitleDb.getCate_p_id() + "不分享");
                isUnlocked = true;
            }

        }
        // Both branches set visibility on the same views, so a recycled holder always ends up in
        // one consistent state.
        if(isUnlocked){
            setNoShare(isExpanded, viewHoder, oneTitleDb);
        }else{
            // Locked state: the progress area is hidden, the share text is shown but emptied, and
            // the indicator becomes a lock icon, so isExpanded has no visual effect here.
            viewHoder.llay_progress_view.setVisibility(View.GONE);
            viewHoder.main_groups_share.setVisibility(View.VISIBLE);
            viewHoder.main_groups_share.setText("");
            viewHoder.iv_indictor.setImageResource(R.drawable.icon_password2);
            viewHoder.main_groups_share.setTextColor(context.getResources().getColor(R.color.lock2));
        }
        if(TableUtils.getXiYaoOrZhongYao(context)==1){

        }


        // Replaced on every bind; returning false lets the touch continue to the list's own expand
        // and collapse handling after the keyboard is hidden.
        viewHoder.main_groups_layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) context
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return false;
            }
        });

        return convertView;
    }

    /**
     * Unlocked state: shows the progress area, fills it through setProgressView, then picks the
     * arrow icon from the expansion state.
     */
    public void setNoShare(boolean isExpanded,groupsViewHoder viewHoder,oneTitleDb oneTitleDb){
        viewHoder.llay_progress_view.setVisibility(View.VISIBLE);
        viewHoder.main_groups_share.setVisibility(View.GONE);
        setProgressView(viewHoder,oneTitleDb);
        if (isExpanded) {
            viewHoder.iv_indictor.setImageResource(R.drawable.icon_indicator_bottom);
        } else {
            viewHoder.iv_indictor.setImageResource(R.drawable.icon_indicator_top);
        }
    }

    /**
     * Group totals come from getTotal() on the bean, while answered and wrong counts are queried
     * across all chapters sharing the parent id; getTotal() must hold a numeric string, or
     * Float.parseFloat throws.
     */
    public void setProgressView(groupsViewHoder viewHoder, oneTitleDb oneTitleDb){
        question_type = QuestiontypeUtils.getQuestiontype(context);
        viewHoder.tv_Num.setText(oneTitleDb.getTotal()+"题");

        List<AnsweredQuestionBean> list_AnsweredQuestionBean = ProjectApp.getDaoSession(context).getAnsweredQuestionBeanDao().queryBuilder().where(AnsweredQuestionBeanDao.Properties.Chapter_parent_id.eq(oneTitleDb.getCate_p_id()), AnsweredQuestionBeanDao.Properties.Question_type.eq(question_type)).list();

        // Unlike child rows, wrong answers here are counted from the WrongBean table rather than
        // from Is_right on answered rows.
        List<WrongBean> list_WrongBean = ProjectApp.getDaoSession(context).getWrongBeanDao().queryBuilder().where(WrongBeanDao.Properties.Chapter_parent_id.eq(oneTitleDb.getCate_p_id()), WrongBeanDao.Properties.Question_type.eq(question_type)).list();

        // For example, a total of "50" with 12 answered rows and 4 WrongBean rows draws max 50, 4
        // wrong and 8 right; if wrong rows outnumber answered ones, the right count goes negative.
        viewHoder.spring_progress_view.setMaxErrRightCount(Float.parseFloat(oneTitleDb.getTotal()), list_WrongBean.size(), (list_AnsweredQuestionBean.size() - list_WrongBean.size()));
    }

    //自定义的ViewHodler
    private class childViewHoder {
        private TextView tv_Num;
        private TextView tv_Name;
        private SpringProgressView spro_child;
        private ImageView iv_right;

        /**
         * Looks up the four child widgets once per inflated view, so later binds only set data on
         * them.
         */
        public childViewHoder(View view) {
            tv_Num = (TextView) view.findViewById(R.id.main_child_tv_num);
            tv_Name = (TextView) view.findViewById(R.id.main_child_tv_name);
            spro_child = (SpringProgressView) view.findViewById(R.id.spro_child);
            iv_right = (ImageView)view.findViewById(R.id.iv_right);
        }

    }

    /**
     * Fields are filled once in getGroupView when a view is inflated and reused through the view
     * tag afterwards.
     */
    private class groupsViewHoder {
        private TextView tv_Num;
        private TextView tv_Name;
        private TextView main_groups_share;
        private RelativeLayout main_groups_layout;
        private LinearLayout llay_progress_view;
        private SpringProgressView spring_progress_view;
        private ImageView iv_indictor;
    }
    /**
     * Preference key stems, combined with the table type in getUnLockNumber.
     */
    String[] unLock = {"unlock_one", "unlock_two","unlock_three","unlock_four","unlock_five","unlock_six"};

    /**
     * Reads only when position is below length minus one, so positions 0 to 4 map to "unlock_one"
     * to "unlock_five" plus the table type; any other position returns 0 without reading.
     */
    private int getUnLockNumber(int position){
        int number = 0;
        if(position < (unLock.length-1)){
            number = SharePreferencesUtils.readIntConfig(unLock[position] + TableUtils.getIntTableType(context), context, 0);
        }
        return number;
    }

    @Override
    public boolean hasStableIds() {
        // Tells the list view that ids survive data changes, which it uses to keep expansion state
        // across notifyDataSetChanged.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Parses the stored JSON on each call; a missing or empty list yields false, so the chapter is
     * treated as unlocked.
     */
    private boolean isShare(oneTitleDb mBean) {
        String data = SharePreferencesUtils.readStrConfig("list_chapter", context);
        Type type = new TypeToken<List<TiKuShareBean>>() {
        }.getType();
        List<TiKuShareBean> mShareSubjectList = new Gson().fromJson(data, type);
        List<String> mList = new ArrayList<>();
        if (null != mShareSubjectList && mShareSubjectList.size() > 0) {
            for (int j = 0; j < mShareSubjectList.size(); j++) {
                mList.add(mShareSubjectList.get(j).getId());
            }
        }
        if (mList.size() > 0) {
            // Match is on the bean's cate_p_id against each shared entry's getId(), compared as
            // strings.
            if (mList.contains(mBean.getCate_p_id())) {
                return true;
            }
        }
        return false;
    }
}
