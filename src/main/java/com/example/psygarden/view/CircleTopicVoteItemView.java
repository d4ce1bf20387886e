/*
 * Renders one vote option as a header-style row: the constructor inflates the layout and caches
 * the option text view, and update fills that view from whatever data is passed in.
 */
package com.example.psygarden.view;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.psygarden.bean.CircleTopicDetail;
import com.lanjiyin.yaojishi.R;

/**
 * 用作头部
 */
public class CircleTopicVoteItemView extends RelativeLayout implements HeaderViewBehavior{
    private TextView tvVoteOption;

    public CircleTopicVoteItemView(Context context) {
        super(context);
        inflate(context, R.layout.view_circle_topic_vote_item, this);
        tvVoteOption = (TextView) findViewById(R.id.tv_vote_item_option);
    }

    @Override
    public void update(Object data) {
        // Anything other than a VoteOption, including null, is ignored and leaves the previous
        // text in place.
        if (data instanceof CircleTopicDetail.VoteOption) {
            CircleTopicDetail.VoteOption voteContent = (CircleTopicDetail.VoteOption) data;
            tvVoteOption.setText(voteContent.getContent());
        }
    }
}
