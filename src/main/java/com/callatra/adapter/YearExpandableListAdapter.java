/*
 * Binds an expandable list whose groups are years (oneTitleDb) and whose children are units within
 * a year (twoTitleDb). Each bind queries DAO sessions from ProjectApp for answered and wrong
 * counts, plus the total question count, and feeds them to SpringProgressView rings and count
 * labels. Child rows reuse convertView through a tagged holder. Group rows are inflated fresh on
 * every call, and their holders are recorded by position in parentItems. Touching a group row
 * hides the soft keyboard without consuming the touch.
 */
package com.callatra.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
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

import com.lanjiyin.yaojishi.R;
import com.callatra.ProjectApp;
import com.callatra.bean.AnsweredQuestionBean;
import com.callatra.bean.AnsweredQuestionBeanDao;
import com.callatra.bean.QuestionInfoBeanDao;
import com.callatra.bean.WrongBean;
import com.callatra.bean.WrongBeanDao;
import com.callatra.bean.oneTitleDb;
import com.callatra.bean.twoTitleDb;
import com.callatra.utils.LogUtils;
import com.callatra.widget.SpringProgressView;

import java.util.ArrayList;
import java.util.List;

public class YearExpandableListAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<oneTitleDb> list;
    /**
     * Group holders indexed by group position, filled only by getGroupView.
     */
    private List<groupsViewHoder> parentItems=new ArrayList<>();
    /**
     * Keeps the caller's list reference rather than copying it, so every getter reads the caller's
     * current contents.
     */
    public YearExpandableListAdapter(Context context, List<oneTitleDb> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).getChapters().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is the child's position within its group, so the same id repeats in different
        // groups.
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return list.get(groupPosition).getChapters().size();
    }

    @Override
    public View getChildView(final int groupPosition,
                             final int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {

        childViewHoder viewHoder;
        // A recycled row already carries its holder as a tag, so views are looked up only once per
        // inflated row.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_main_child, null);
            viewHoder = new childViewHoder(convertView);
            convertView.setTag(viewHoder);
        }
        else {
            viewHoder = (childViewHoder) convertView.getTag();
        }

        twoTitleDb mtwoTitleDb=list.get(groupPosition).getChapters().get(childPosition);
        // All answer records for this year and unit, both right and wrong.
        List<AnsweredQuestionBean> list_AnsweredQuestionBean = ProjectApp.getDaoSession(context).getAnsweredQuestionBeanDao().queryBuilder().where(
                AnsweredQuestionBeanDao.Properties.Year.eq(mtwoTitleDb.getYear()),
                AnsweredQuestionBeanDao.Properties.Unit.eq(mtwoTitleDb.getUnit())).list();
        // Wrong answers come from the answered table filtered by Is_right 0, unlike the group row,
        // which counts WrongBeanDao records for the whole year.
        List<AnsweredQuestionBean> list_WrongBean = ProjectApp.getDaoSession(context).getAnsweredQuestionBeanDao().queryBuilder().where(
                AnsweredQuestionBeanDao.Properties.Year.eq(mtwoTitleDb.getYear()),
                AnsweredQuestionBeanDao.Properties.Unit.eq(mtwoTitleDb.getUnit()),
                AnsweredQuestionBeanDao.Properties.Is_right.eq(0)).list();
        // The question count comes from a separate session and is kept as a String, because it is
        // both displayed and compared with "0" below.
        String mQuestionInfoBean_size = ProjectApp.getTiKuDaoSession(context).getQuestionInfoBeanDao().queryBuilder().where(
                QuestionInfoBeanDao.Properties.Year.eq(mtwoTitleDb.getYear()),
                QuestionInfoBeanDao.Properties.Unit.eq(mtwoTitleDb.getUnit())).count()+"";

        // The ring takes the maximum, the wrong count and the right count. With 20 questions, 8
        // answered and 3 wrong, it receives 20, 3 and 5.
        viewHoder.spro_child.setMaxErrRightCount(Float.parseFloat(mQuestionInfoBean_size),list_WrongBean.size(),list_AnsweredQuestionBean.size()-list_WrongBean.size());
        // Only units U1 to U4 set the name. Any other unit keeps whatever text a recycled row last
        // showed.
        if(mtwoTitleDb.getUnit().equals("U1")){
            viewHoder.tv_Name.setText("Unit 1");
        }else if(mtwoTitleDb.getUnit().equals("U2")){
            viewHoder.tv_Name.setText("Unit 2");
        }else if(mtwoTitleDb.getUnit().equals("U3")){
            viewHoder.tv_Name.setText("Unit 3");
        }else if(mtwoTitleDb.getUnit().equals("U4")){
            viewHoder.tv_Name.setText("Unit 4");
        }
        // Shows answered over total, for example "8/20".
        viewHoder.tv_Num.setText(list_AnsweredQuestionBean.size()+"/"+mQuestionInfoBean_size);

        // A unit with no questions is greyed out. Its arrow is made INVISIBLE so it still keeps
        // its space, while the ring is made GONE.
        if(mQuestionInfoBean_size.equals("0")){
            viewHoder.tv_Name.setTextColor(context.getResources().getColor(R.color.gray_light));
            viewHoder.tv_Num.setTextColor(context.getResources().getColor(R.color.gray_light));
            viewHoder.iv_right.setVisibility(View.INVISIBLE);
            viewHoder.spro_child.setVisibility(View.GONE);
        }else {
            viewHoder.tv_Name.setTextColor(context.getResources().getColor(R.color.gray_font));
            viewHoder.tv_Num.setTextColor(context.getResources().getColor(R.color.gray_font));
            viewHoder.iv_right.setVisibility(View.VISIBLE);
            viewHoder.spro_child.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    private class childViewHoder {
        private TextView tv_Num;//数字
        private TextView tv_Name;//名字
        private ImageView iv_right;//箭头
        private SpringProgressView spro_child;//圆环

        public childViewHoder(View view) {
            tv_Num = (TextView) view.findViewById(R.id.main_child_tv_num);
            tv_Name = (TextView) view.findViewById(R.id.main_child_tv_name);
            spro_child= (SpringProgressView) view.findViewById(R.id.spro_child);
            iv_right= (ImageView) view.findViewById(R.id.iv_right);
        }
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
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        // Inflates a new view on every call and ignores convertView, so every group bind costs an
        // inflation, a holder and two queries.
        View   convertView1 = LayoutInflater.from(context).inflate(R.layout.item_main_groups, null);
        groupsViewHoder viewHoder = new groupsViewHoder();
        viewHoder.tv_Num= (TextView) convertView1.findViewById(R.id.main_groups_tv_num);
        viewHoder.tv_Name= (TextView) convertView1.findViewById(R.id.main_groups_tv_name);
        viewHoder.main_groups_share= (TextView) convertView1.findViewById(R.id.main_groups_share);
        viewHoder.main_groups_layout= (RelativeLayout) convertView1.findViewById(R.id.main_groups_layout);
        viewHoder.llay_progress_view= (LinearLayout) convertView1.findViewById(R.id.llay_progress_view);
        viewHoder.spring_progress_view= (SpringProgressView) convertView1.findViewById(R.id.spring_progress_view);
        convertView1.setTag(viewHoder);
        // parentItems keeps at most one holder per group position.
        if (groupPosition < parentItems.size()) {
            parentItems.set(groupPosition, viewHoder);
        } else {
            parentItems.add(viewHoder);
        }

        oneTitleDb  titleBean=list.get(groupPosition);
        viewHoder.tv_Name.setText(titleBean.getYear());
        // The total is shown with the suffix 题. The same value must also parse as a number further
        // down.
        viewHoder.tv_Num.setText(titleBean.getTotal()+"题");

        // Both branches set the same text colour and differ only in the arrow. Bounds must be set
        // before the call, because setCompoundDrawables draws each drawable at its own bounds.
        if (isExpanded){
            Drawable drawable= context.getResources().getDrawable(R.drawable.icon_indicator_top);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            viewHoder.tv_Name.setCompoundDrawables(null, null, drawable, null);
            viewHoder.tv_Name.setTextColor(context.getResources().getColor(R.color.gray_font));
        }else {
            Drawable drawable= context.getResources().getDrawable(R.drawable.icon_indicator_bottom);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            viewHoder.tv_Name.setCompoundDrawables(null, null, drawable, null);
            viewHoder.tv_Name.setTextColor(context.getResources().getColor(R.color.gray_font));
        }

        //设置item属性
        viewHoder.main_groups_layout.setBackgroundResource(R.color.white);
        viewHoder.main_groups_share.setVisibility(View.GONE);
        viewHoder.llay_progress_view.setVisibility(View.VISIBLE);

        // These queries are year-wide, covering every unit of the group, with wrong answers taken
        // from the WrongBean table.
        List<AnsweredQuestionBean> list_AnsweredQuestionBean = ProjectApp.getDaoSession(context).getAnsweredQuestionBeanDao().queryBuilder().where(
                AnsweredQuestionBeanDao.Properties.Year.eq(titleBean.getYear())).list();
        List<WrongBean> list_WrongBean = ProjectApp.getDaoSession(context).getWrongBeanDao().queryBuilder().where(
                WrongBeanDao.Properties.Year.eq(titleBean.getYear())).list();
        LogUtils.e("AnsweredQuestionBean",""+list_AnsweredQuestionBean.size());
        LogUtils.e("WrongBean",""+list_WrongBean.size());
        // A total that is not numeric makes Float.parseFloat throw. The right count is answered
        // minus wrong, so 50 answered and 12 wrong give 38.
        viewHoder.spring_progress_view.setMaxErrRightCount(Float.parseFloat(titleBean.getTotal()),
                list_WrongBean.size(),list_AnsweredQuestionBean.size()-list_WrongBean.size());

        //设置整个group点击事件
        viewHoder.main_groups_layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) context
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return false;
            }
        });

        return convertView1;
    }

    private class groupsViewHoder {
        private TextView tv_Num;//数字
        private TextView tv_Name;//名字
        private TextView main_groups_share;//分享按钮
        private RelativeLayout main_groups_layout;//item布局
        private LinearLayout llay_progress_view;//进度父布局，控制显隐
        private SpringProgressView spring_progress_view;//圆环
    }

    @Override
    public boolean hasStableIds() {
        // Declares ids stable while both id methods return positions, so an id changes whenever
        // items are reordered.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child reports as selectable, so child click listeners on the list are invoked for
        // all units, including those with zero questions.
        return true;
    }


}
