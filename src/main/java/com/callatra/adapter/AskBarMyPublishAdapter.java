/*
 * Binds each question the user published, together with its answer, into a list row. Question text
 * and times come from the bean itself, while the avatar, nickname and introduction come from its
 * getFaq() object. addData appends a page of entries to the same list and refreshes the view, so
 * the list given to the constructor is the one that grows.
 */
package com.callatra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanjiyin.yaojishi.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.callatra.bean.AskBarMyPublishBean;

import java.util.ArrayList;
import java.util.List;

public class AskBarMyPublishAdapter extends BaseAdapter {

    private Context context;

    /**
     * The constructor replaces this empty default with the caller's list, so a null argument
     * leaves getCount calling size() on null.
     */
    private List<AskBarMyPublishBean> list_AskBarMyPublishBean = new ArrayList<AskBarMyPublishBean>();

    public AskBarMyPublishAdapter(Context context, List<AskBarMyPublishBean> list_AskBarMyPublishBean) {

        this.context = context;
        this.list_AskBarMyPublishBean = list_AskBarMyPublishBean;
    }

    /**
     * addAll on a null add_list throws NullPointerException; an empty one still triggers a redraw.
     */
    public void addData(List<AskBarMyPublishBean> add_list) {

        list_AskBarMyPublishBean.addAll(add_list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list_AskBarMyPublishBean.size();
    }

    @Override
    public Object getItem(int position) {
        return list_AskBarMyPublishBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holder kept in a field and reassigned on every getView call, so it always points at the
     * holder of the row being bound.
     */
    ViewHoder viewHoder = null;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row inflates the layout and caches its views in a holder; a recycled row reuses
        // the holder stored in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_askbar_my_publish, null);
            viewHoder = new ViewHoder();

            viewHoder.iv_answer_headimg = (ImageView) convertView.findViewById(R.id.iv_answer_headimg);
            viewHoder.tv_question = (TextView) convertView.findViewById(R.id.tv_question);
            viewHoder.tv_question_time = (TextView) convertView.findViewById(R.id.tv_question_time);
            viewHoder.tv_ask_nickname = (TextView) convertView.findViewById(R.id.tv_ask_nickname);
            viewHoder.tv_ask_content = (TextView) convertView.findViewById(R.id.tv_ask_content);
            viewHoder.tv_ask_time = (TextView) convertView.findViewById(R.id.tv_ask_time);
            viewHoder.tv_askbar_content = (TextView) convertView.findViewById(R.id.tv_askbar_content);


            convertView.setTag(viewHoder);
        } else {
            viewHoder = (ViewHoder) convertView.getTag();
        }

        AskBarMyPublishBean mAskBarMyPublishBean = list_AskBarMyPublishBean.get(position);
        ImageLoader.getInstance()
                .displayImage(mAskBarMyPublishBean.getFaq().getAvatar(),viewHoder.iv_answer_headimg);

        // Every text field is overwritten on each bind, so a recycled row keeps no text from its
        // previous item.
        viewHoder.tv_question.setText(mAskBarMyPublishBean.getQuestion_content());
        viewHoder.tv_question_time.setText(mAskBarMyPublishBean.getActime_str());

        viewHoder.tv_ask_nickname.setText(mAskBarMyPublishBean.getFaq().getNickname());
        viewHoder.tv_ask_content.setText(mAskBarMyPublishBean.getAnswer_content());
        viewHoder.tv_ask_time.setText(mAskBarMyPublishBean.getCtime_str());

        viewHoder.tv_askbar_content.setText(mAskBarMyPublishBean.getFaq().getIntroduction());


        return convertView;
    }

    private class ViewHoder {

        ImageView iv_answer_headimg;
        TextView tv_question;
        TextView tv_question_time;
        TextView tv_ask_nickname;
        TextView tv_ask_content;
        TextView tv_ask_time;
        TextView tv_askbar_content;

    }
}
