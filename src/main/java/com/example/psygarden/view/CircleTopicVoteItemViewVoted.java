/*
 * Renders one vote option after voting, with its text, its share of the topic's total votes as a
 * percentage, and a bar whose width is that share of the screen width. The topic detail is
 * supplied once at construction and read on every update call, while setPercentColor only
 * recolours the bar.
 */
package com.example.psygarden.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.psygarden.bean.CircleTopicDetail;
import com.example.psygarden.utils.StringUtil;
import com.lanjiyin.yaojishi.R;

/**
 * 用作头部
 */
public class CircleTopicVoteItemViewVoted extends RelativeLayout implements HeaderViewBehavior {
    private TextView tvVoteOption;
    private TextView tvVotePercent;
    private TextView tvVoteSelectFlag;
    private CircleTopicDetail.TopicDetail detail;
    private View percentFlag;

    public CircleTopicVoteItemViewVoted(Context context, CircleTopicDetail.TopicDetail topicDetail) {
        super(context);
        detail = topicDetail;
        inflate(context, R.layout.view_circle_topic_vote_item_voted, this);
        tvVoteOption = (TextView) findViewById(R.id.tv_vote_item_option);
        tvVoteSelectFlag = (TextView) findViewById(R.id.tv_vote_item_option_select_flag);
        tvVotePercent = (TextView) findViewById(R.id.tv_vote_item_option_percent);
        percentFlag = findViewById(R.id.view_vote_percent_flag);
    }

    @Override
    public void update(Object data) {
        if (data instanceof CircleTopicDetail.VoteOption) {
            CircleTopicDetail.VoteOption voteContent = (CircleTopicDetail.VoteOption) data;
            tvVoteOption.setText(voteContent.getContent());

            float percent;
            // Vote counts arrive as strings, so a non-numeric or null count makes parseInt throw.
            int total = Integer.parseInt(detail.getVote_num());
            if(total ==0){
                // With no votes in total the divisor becomes 1, so the percent is the option's
                // count times 100; for example, 0 selections gives 0%.
                percent = Integer.parseInt(voteContent.getSelectedNum()) * 100f / 1;
            }else{
                percent = Integer.parseInt(voteContent.getSelectedNum()) * 100f / Integer.parseInt(detail.getVote_num());
            }
            tvVotePercent.setText(StringUtil.formatNumber(percent)+"%");

            LayoutParams layoutParams = (LayoutParams) percentFlag.getLayoutParams();
            // The bar scales against the full screen width rather than this view's width: 3 of 12
            // votes gives 25%, which is 270 px on a 1080 px wide screen.
            layoutParams.width = (int)(getResources().getDisplayMetrics().widthPixels * percent / 100);
            percentFlag.setLayoutParams(layoutParams);
        }
    }

    public void setPercentColor(int color){
        percentFlag.setBackgroundColor(color);
    }
}
