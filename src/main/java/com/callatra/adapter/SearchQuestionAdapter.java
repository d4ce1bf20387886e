/*
 * Builds one row per question found by a search. Each row shows the question's number and title,
 * with matches of the search text wrapped in a dark-red font tag and rendered through
 * Html.fromHtml, followed by one child view per option. Options are not kept in the list: getView
 * queries them from the ProjectApp database session by question id every time a row is bound. Rows
 * are recycled through a ViewHoder tag, so getView rewrites every bound field, including the
 * option container, on each call.
 */
package com.callatra.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanjiyin.yaojishi.R;
import com.callatra.ProjectApp;
import com.callatra.bean.QuestionInfoBean;
import com.callatra.bean.QuestionOptionBean;
import com.callatra.bean.QuestionOptionBeanDao;

import java.util.List;

public class SearchQuestionAdapter extends BaseAdapter {

    private Context context;
    private List<QuestionInfoBean> list;
    /**
     * Raw search text, used as given and also in upper and lower case when highlighting; it must
     * be non-null, because getView calls contains and toUpperCase on it.
     */
    private String search_content;

    public SearchQuestionAdapter(Context context, List<QuestionInfoBean> list,
                                 String search_content) {
        super();
        this.context = context;
        this.list = list;
        this.search_content = search_content;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row's holder is created and stored as the view's tag; a recycled row's holder is
        // read back from that tag, which avoids repeated findViewById calls.
        ViewHoder viewHoder = null;
        if (convertView == null) {
            // With no parent passed, the inflater does not apply the root layout parameters of the
            // row layout.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_search_question,
                    null);
            viewHoder = new ViewHoder();
            viewHoder.tv_search_title = (TextView) convertView.findViewById(R.id.tv_search_title);
            viewHoder.llay_search_option = (LinearLayout) convertView
                    .findViewById(R.id.llay_search_option);
            convertView.setTag(viewHoder);
        } else {
            viewHoder = (ViewHoder) convertView.getTag();
        }

        QuestionInfoBean mQuestionInfoBean = list.get(position);
        // A database query runs on every bind, filtered to this question's id; no ordering is set,
        // so options appear in the order the query returns them.
        List<QuestionOptionBean> list_option = ProjectApp.getTiKuDaoSession(context)
                .getQuestionOptionBeanDao().queryBuilder()
                .where(QuestionOptionBeanDao.Properties.Question_id.eq(list.get(position).getQuestion_id()))
                .list();
        // Clears the options of whatever question this recycled view showed before; without this,
        // option rows would pile up on each rebind.
        viewHoder.llay_search_option.removeAllViews();
        for (int i = 0; i < list_option.size(); i++) {
            View view_option = LayoutInflater.from(context).inflate(R.layout.item_search_child,
                    null);
            TextView tv_option = (TextView) view_option.findViewById(R.id.tv_option);
            // Each option reads as its key, a dot, then its value, e.g. key "A" and value "x" give
            // "A.x".
            tv_option.setText(list_option.get(i).getKey() + "." + list_option.get(i).getValue());
            viewHoder.llay_search_option.addView(view_option);
        }

        // Highlight the search text in the title, trying exact, upper and lower case in turn
        String titleString = mQuestionInfoBean.getTitle();
        // Only the first case form found is highlighted, and replace wraps every occurrence of
        // that form; e.g. search "ab" on title "AB or ab" matches exactly, so only "ab" turns red
        // while "AB" stays plain.
        if (mQuestionInfoBean.getTitle().contains(search_content)) {
            titleString = mQuestionInfoBean.getTitle().replace(search_content,
                    "<font  color='#8c0000'>" + search_content + "</font>");
        } else if (mQuestionInfoBean.getTitle().contains(search_content.toUpperCase())) {
            titleString = mQuestionInfoBean.getTitle().replace(search_content.toUpperCase(),
                    "<font  color='#8c0000'>" + search_content.toUpperCase() + "</font>");
        } else if (mQuestionInfoBean.getTitle().contains(search_content.toLowerCase())) {
            titleString = mQuestionInfoBean.getTitle().replace(search_content.toLowerCase(),
                    "<font  color='#8c0000'>" + search_content.toLowerCase() + "</font>");
        }
        // The number is turned into a string by concatenation so digit searches highlight too,
        // e.g. s_num 125 with search "2" gives "1", a red "2", then "5".
        String noString = mQuestionInfoBean.getS_num() + "";
        if (noString.contains(search_content)) {
            noString = noString.replace(search_content,
                    "<font  color='#8c0000'>" + search_content + "</font>");
        } else if (noString.contains(search_content.toUpperCase())) {
            noString = noString.replace(search_content.toUpperCase(),
                    "<font  color='#8c0000'>" + search_content.toUpperCase() + "</font>");
        } else if (noString.contains(search_content.toLowerCase())) {
            noString = noString.replace(search_content.toLowerCase(),
                    "<font  color='#8c0000'>" + search_content.toLowerCase() + "</font>");
        }
        // Number and title are joined with " . " and parsed as HTML, so the font tags become
        // colour and any markup already in the title is parsed as well.
        viewHoder.tv_search_title.setText(Html.fromHtml(noString + " . " + titleString));
        return convertView;
    }

    /**
     * Caches the title view and the option container of one row layout.
     */
    private class ViewHoder {
        private TextView tv_search_title;
        private LinearLayout llay_search_option;
    }
}
