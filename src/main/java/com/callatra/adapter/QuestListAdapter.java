/*
 * Draws one numbered circle per QuestBean and colours it from the answers saved in shared
 * preferences under "submitanswer". The saved list is loaded only in the constructor, and nothing
 * in this adapter reloads it. With type 0, a question that has a saved entry is filled gray with
 * white text. With any other type, a saved answer turns the circle green when is_right is "1" and
 * red otherwise. A question with no matching saved entry keeps the grey outline.
 */
package com.callatra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanjiyin.yaojishi.R;
import com.callatra.bean.QuestBean;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.utils.LogUtils;

import java.util.List;
import java.util.Map;

public class QuestListAdapter extends BaseAdapter
{

    private Context context;
    private List<QuestBean> mqBeans;
	private List<Map<String, String>> savelist;
	int type = 0;
    public QuestListAdapter(Context context,List<QuestBean> mqBeans , int type)
    {
        this.context = context;
        this.mqBeans = mqBeans;
        this.type = type;
        // Each saved entry is a string map, read in getView through the keys exam_topic_id,
        // topic_items_id, user_answer and is_right.
        this.savelist = SharePreferencesUtils.getInfo(context, "submitanswer");
    }
    @Override
    public int getCount()
    {
        return mqBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return mqBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoder viewHoder;
        if(convertView == null){
            convertView =LayoutInflater.from(context).inflate(R.layout.questrinlist, null);
           viewHoder = new ViewHoder(convertView);
           convertView.setTag(viewHoder);
        }else{
            viewHoder = (ViewHoder) convertView.getTag();
        }
        	// The default unanswered look is set first because a recycled convertView may still
        	// carry another position's colour.
        	viewHoder.tv.setBackgroundResource(R.drawable.grey_yuan);
        	viewHoder.tv.setTextColor(context.getResources().getColor(R.color.gray_font));

    		if (savelist == null || savelist.size()==0) {
    			viewHoder.tv.setBackgroundResource(R.drawable.grey_yuan);
    			viewHoder.tv.setTextColor(context. getResources().getColor(R.color.gray_font));
    		} else {
    			if (type==0) {
    				// The loop does not break, so when several saved entries share this
    				// exam_topic_id, the last one in the list decides the colour. The bean's
    				// exam_topic_id is the receiver of equals, so it must be non-null.
    				for (int i = 0; i < savelist.size(); i++) {
    	    			if (mqBeans.get(position).getExam_topic_id().equals(savelist.get(i).get("exam_topic_id"))&&
    	    					savelist.get(i).get("exam_topic_id")!=null&&!savelist.get(i).get("exam_topic_id").equals("")) {
    	    				viewHoder.tv.setBackgroundResource(R.drawable.gray_yuan2);
	        				viewHoder.tv.setTextColor(context.getResources().getColor(R.color.white));
    	    			}
				}
				}else {
        	LogUtils.d("d", ""+savelist.size());
			for (int i = 0; i < savelist.size(); i++) {
    			if (mqBeans.get(position).getExam_topic_id().equals(savelist.get(i).get("exam_topic_id"))) {
    				// A matching entry counts as answered only when topic_items_id and user_answer
    				// are both non-empty. user_answer must be present, since equals is called on
    				// it directly. A match that is not answered falls back to the grey outline.
    				if (savelist.get(i).get("topic_items_id")!=null&&!savelist.get(i).get("topic_items_id").equals("")&&!savelist.get(i).get("user_answer").equals("")) {
    	    			if (savelist.get(i).get("exam_topic_id")!=null&&!savelist.get(i).get("exam_topic_id").equals("")&&!savelist.get(i).get("user_answer").equals("")) {
    	    				// Only the exact string "1" counts as right. For example, "0" or ""
    	    				// gives red.
    	    				if (savelist.get(i).get("is_right").equals("1")) {
    	    					viewHoder.tv.setBackgroundResource(R.drawable.green_yuan);
    	        				viewHoder.tv.setTextColor(context.getResources().getColor(R.color.white));
    	        			}else {
    	        				viewHoder.tv.setBackgroundResource(R.drawable.red_yuan);
    	        				viewHoder.tv.setTextColor(context.getResources().getColor(R.color.white));
    	        			}
						}
    				}else {
        					viewHoder.tv.setBackgroundResource(R.drawable.grey_yuan);
        					viewHoder.tv.setTextColor(context.getResources().getColor(R.color.gray_font));
					}
    			}
			}
			}
		}
		// Labels are 1-based, so position 0 shows "1".
		viewHoder.tv.setText(""+(position+1));
        return convertView;
    }

    private class ViewHoder
    {
        private TextView tv;
        public ViewHoder(View view)
        {
            tv= (TextView) view.findViewById(R.id.textView1);
        }
    }
}
