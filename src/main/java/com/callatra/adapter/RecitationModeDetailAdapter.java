/*
 * Builds ViewPager pages for recitation mode, one page per question id, loading each page on
 * demand from the local question database. A page shows a numbered title with a type suffix, an
 * optional title image and the option list with the correct options marked. It also shows the
 * restore text, the explanation and the answer with commas removed, each after a red label. A
 * correction link reports the page position to the listener. viewMap keeps each live page under
 * its position, so destroyItem removes exactly the view instantiateItem added.
 */
package com.callatra.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanjiyin.yaojishi.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.callatra.ProjectApp;
import com.callatra.bean.QuestionInfoBean;
import com.callatra.bean.QuestionOptionBean;
import com.callatra.bean.QuestionOptionBeanDao;
import com.callatra.utils.CommonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Function: 背题模式下面ViewPage的适配器
 */
public class RecitationModeDetailAdapter extends PagerAdapter {

    private Context mContext;
    /**
     * Question ids in page order. Page i shows idS[i] and is numbered i+1.
     */
    private long[] idS;
    private LayoutInflater mLayoutInflater;
    /**
     * Holds only live pages: instantiateItem adds each page and destroyItem drops it.
     */
    private Map<Integer,View> viewMap = new HashMap<Integer,View>();

    /**
     * May be null, in which case taps on the correction link do nothing.
     */
    private AdapterItemViewClickListener adapterItemViewClickListener;

    public RecitationModeDetailAdapter(Context context, long[] id, AdapterItemViewClickListener adapterItem){
        mContext = context;
        idS = id;
        mLayoutInflater = LayoutInflater.from(mContext);
        adapterItemViewClickListener = adapterItem;
    }

    /**
     * Looks up the view by position instead of casting object. instantiateItem returns that same
     * view, so both refer to one page.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView(viewMap.get(position));
        viewMap.remove(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mLayoutInflater.inflate(R.layout.item_recitatioin_model,null);
        TextView questiondetails_tv_childTitle = (TextView) view.findViewById(R.id.questiondetails_tv_childTitle);
        TextView tv_correction = (TextView) view.findViewById(R.id.tv_correction);
        ListView listView = (ListView) view.findViewById(R.id.questiondetails_listView);

        ImageView iv_title = (ImageView) view.findViewById(R.id.iv_title);

        // Loads the question by primary key. A missing row leaves the page with only the layout's
        // defaults, but the page is still added so destroyItem can remove it later.
        QuestionInfoBean questionInfoBean = ProjectApp.getTiKuDaoSession(mContext).getQuestionInfoBeanDao().load(idS[position]);
        //如果是背题模式的话，就隐藏提交按钮
        view.findViewById(R.id.questiondetails_btn_pushAnswer).setVisibility(View.GONE);
        if(questionInfoBean!=null) {
            //获取到试题的类型
            if (questionInfoBean.getType().equals("1")) {
                // Example: position 0 with number "12" and title "X" gives "1.12 X". Type "2"
                // appends a multiple-choice tag, type "3" appends an indefinite-choice tag, and
                // any other type leaves the title empty.
                questiondetails_tv_childTitle.setText((position + 1) + "." + questionInfoBean.getNumber()+" "+ questionInfoBean.getTitle());
            } else if (questionInfoBean.getType().equals("2")) {
                questiondetails_tv_childTitle.setText((position + 1) + "." + questionInfoBean.getNumber()+" "+ questionInfoBean.getTitle() + "（多选）");
            } else if (questionInfoBean.getType().equals("3")) {
                questiondetails_tv_childTitle.setText((position + 1) + "." + questionInfoBean.getNumber()+" "+ questionInfoBean.getTitle() + "（不定项）");
            }

            // The image view is shown only for a non-empty URL and otherwise keeps its layout
            // visibility.
            if(!TextUtils.isEmpty(questionInfoBean.getTitle_img())){
                iv_title.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(questionInfoBean.getTitle_img(),iv_title);
            }

            //获取选项信息，并标记出正确答案对应的选项
            List<QuestionOptionBean> mQuestionOptionBean = ProjectApp.getTiKuDaoSession(mContext).
                    getQuestionOptionBeanDao().queryBuilder()
                    .where(QuestionOptionBeanDao.Properties.Question_id.eq(idS[position]))
                    .list();

            // Matching is by substring of the answer string. For answer "A,C" with options A, B
            // and C, A and C get type "2". Key "A" would also match an answer such as "AB".
            for(int i=0;i<mQuestionOptionBean.size();i++){
                QuestionOptionBean optionsBean =  mQuestionOptionBean.get(i);
                if(questionInfoBean.getAnswer().contains(optionsBean.getKey())){
                    optionsBean.setType("2");
                }
            }

            // The adapter receives the marked option beans.
            QuestionOptionsAdapter adapter = new QuestionOptionsAdapter(mContext,mQuestionOptionBean);
            listView.setAdapter(adapter);

            // The restore text is joined to the label's HTML and parsed as a single string, so
            // tags in the restore text are rendered too.
            String str = questionInfoBean.getRestore();

            ((TextView) view.findViewById(R.id.questiondetails_tv_content_ques)).setText(Html.fromHtml("<font  color='#E85353'>"+"[考点还原]  "+"</font>" + str));
            // If the rendered text is shorter than the restore text with its tags and entities
            // collapsed, HTML parsing dropped part of it. It is then shown as the plain label
            // followed by the unparsed text.
            if ((((TextView) view.findViewById(R.id.questiondetails_tv_content_ques)).length() < CommonUtil.plainLength(str))) {
                ((TextView) view.findViewById(R.id.questiondetails_tv_content_ques)).setText(Html.fromHtml("<font  color='#E85353'>"+"[考点还原]  "+"</font>").toString() + str);
            }

            ((TextView) view.findViewById(R.id.questiondetails_tv_contents)).setText(Html.fromHtml("<font  color='#E85353'>"+"[答案解析]  "+"</font>" + questionInfoBean.getExplain()));
            (view.findViewById(R.id.questiondetails_tv_contents)).setVisibility(View.VISIBLE);
            // Uses the same length check and plain-text fallback as the restore text above, this
            // time for the explanation.
            if ((((TextView) view.findViewById(R.id.questiondetails_tv_contents)).length() < CommonUtil.plainLength(questionInfoBean.getExplain()))) {
                ((TextView) view.findViewById(R.id.questiondetails_tv_contents)).setText(Html.fromHtml("<font  color='#E85353'>"+"[答案解析]  "+"</font>").toString() + questionInfoBean.getExplain());
            }

            ((TextView) view.findViewById(R.id.questiondetails_tv_Answer)).setText(Html.fromHtml("<font  color='#E85353'>"+"[正确答案]  "+"</font>" + questionInfoBean.getAnswer().replace(",","").trim()));
            tv_correction.setVisibility(View.VISIBLE);
            // A final copy of the position is captured for the click listener and passed to
            // onViewClick.
            final int pos = position;
            tv_correction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adapterItemViewClickListener!=null) {
                        adapterItemViewClickListener.onViewClick(v,pos);
                    }

                }
            });

        }
        // The page is added to the pager and recorded under its position before it is returned as
        // the page's key object.
        container.addView(view);
        viewMap.put(position,view);
        return view;
    }

    @Override
    public int getCount() {
        // A null or empty id array gives zero pages.
        return (idS != null && idS.length > 0) ? idS.length : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by the view itself, so an identity check matches them.
        return view == object;
    }

}
