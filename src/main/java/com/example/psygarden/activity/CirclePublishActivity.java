/*
 * Hosts two publishing forms, one for a topic and one for a vote, in one container, and switches
 * between them from a panel opened by tapping the title. The category id comes from the intent or,
 * after recreation, from the saved bundle, and is handed to each form as an argument when that
 * form is first created. change2Fragment reuses forms the FragmentManager already holds by tag,
 * hides the other form and records the visible one in currentFragment. The publish button uses
 * currentFragment to pick whose publish() to call. The starting form comes from the "tag" extra
 * and defaults to the topic form.
 */
package com.example.psygarden.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.psygarden.fragment.BaseFragment;
import com.example.psygarden.fragment.CirclePublishTopicFragment;
import com.example.psygarden.fragment.CirclePublishVoteFragment;
import com.lanjiyin.yaojishi.R;
import com.callatra.utils.CommonUtil;

/**
 * @desc:话题、投票
 */
public class CirclePublishActivity extends BaseActivity implements View.OnClickListener {
    private BaseFragment currentFragment;
    private CirclePublishTopicFragment topicFragment;
    private CirclePublishVoteFragment voteFragment;
    private RelativeLayout rlChangeFragmentLayout;
    private TextView tvPublishTopic;
    private TextView tvPublishVote;
    private String cateId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_publish);
        setTheme(R.style.ActionSheetStyleiOS7);
        if (savedInstanceState == null) {
            cateId = getIntent().getStringExtra("bbs_cate_id");
        } else {
            cateId = savedInstanceState.getString("bbs_cate_id");
        }
        findViewById();
        init();
        setListener();

        // This also runs on recreation. Forms restored by the FragmentManager are found by tag in
        // change2Fragment, so they are shown rather than added again. A tag matching neither form
        // leaves nothing shown and currentFragment null, so publish does nothing.
        String defaultFragmentTag = getIntent().getExtras().getString("tag", CirclePublishTopicFragment.TAG);
        change2Fragment(defaultFragmentTag);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("bbs_cate_id", cateId);
    }

    @Override
    protected void findViewById() {
        TextView tvPublish = (TextView) findViewById(R.id.include_btn_right_tv);
        tvPublish.setText(R.string.publish_label);
        tvPublish.setOnClickListener(this);
        findViewById(R.id.include_title_layout).setOnClickListener(this);
        findViewById(R.id.include_btn_left).setVisibility(View.VISIBLE);
        // change2Fragment calls initBackTitle, which replaces this listener with one that calls
        // finish. The include_btn_left case in onClick is therefore reached only while no form has
        // been selected.
        findViewById(R.id.include_btn_left).setOnClickListener(this);
        rlChangeFragmentLayout = (RelativeLayout) findViewById(R.id.rl_change_fragment_layout);
        rlChangeFragmentLayout.setOnClickListener(this);
        tvPublishTopic = (TextView) findViewById(R.id.tv_publish_topic);
        tvPublishVote = (TextView) findViewById(R.id.tv_publish_vote);
        tvPublishTopic.setOnClickListener(this);
        tvPublishVote.setOnClickListener(this);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void init() {
    }

    @Override
    public void onClick(View v) {
        // Drops a tap that follows another too quickly, for every view handled here.
        if (CommonUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_change_fragment_layout:
                rlChangeFragmentLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_publish_topic:
                change2Fragment(CirclePublishTopicFragment.TAG);
                break;
            case R.id.tv_publish_vote:
                change2Fragment(CirclePublishVoteFragment.TAG);
                break;
            case R.id.include_btn_right_tv:
                // Reference comparison picks the visible form; both fields stay null until the
                // matching form exists.
                if (currentFragment == topicFragment) {
                    topicFragment.publish();
                } else if (currentFragment == voteFragment) {
                    voteFragment.publish();
                }
                break;
            case R.id.include_title_layout:
                if (rlChangeFragmentLayout.getVisibility() == View.GONE) {
                    rlChangeFragmentLayout.setVisibility(View.VISIBLE);
                } else {
                    rlChangeFragmentLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.include_btn_left:
                finish();
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open switch panel, and leaves the screen only when the panel is
        // hidden.
        if (rlChangeFragmentLayout.getVisibility() == View.VISIBLE) {
            rlChangeFragmentLayout.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    private void change2Fragment(String tag) {
        rlChangeFragmentLayout.setVisibility(View.GONE);
        FragmentManager fManager = getSupportFragmentManager();
        FragmentTransaction fTransaction = fManager.beginTransaction();
        // Lookup by tag picks up forms restored after recreation, because these fields start null
        // in a new activity instance.
        if (null == topicFragment) {
            topicFragment = (CirclePublishTopicFragment) fManager.findFragmentByTag(CirclePublishTopicFragment.TAG);
        }
        if (null == voteFragment) {
            voteFragment = (CirclePublishVoteFragment) fManager.findFragmentByTag(CirclePublishVoteFragment.TAG);
        }
        if (TextUtils.equals(tag, CirclePublishTopicFragment.TAG)) {
            initBackTitle(getString(R.string.publish_topic_title), R.drawable.bg_title_open_arrow);
            if (null != voteFragment) {
                fTransaction.hide(voteFragment);
            }
            // A new form gets the category id as its argument and is added under its tag, so later
            // lookups find it.
            if (null == topicFragment) {
                topicFragment = new CirclePublishTopicFragment();
                Bundle arguments = new Bundle();
                arguments.putString("bbs_cate_id", cateId);
                topicFragment.setArguments(arguments);
                fTransaction.add(R.id.fl_fragment_container, topicFragment, CirclePublishTopicFragment.TAG);
            } else {
                fTransaction.show(topicFragment);
            }
            currentFragment = topicFragment;
            // The selected label takes the title colour and the other label turns black.
            tvPublishTopic.setTextColor(getResources().getColor(R.color.color_title_bg));
            tvPublishVote.setTextColor(getResources().getColor(R.color.color_black));
        } else if (TextUtils.equals(tag, CirclePublishVoteFragment.TAG)) {
            initBackTitle(getString(R.string.publish_vote_title), R.drawable.bg_title_open_arrow);
            if (null != topicFragment) {
                fTransaction.hide(topicFragment);
            }
            if (null == voteFragment) {
                voteFragment = new CirclePublishVoteFragment();
                Bundle arguments = new Bundle();
                arguments.putString("bbs_cate_id", cateId);
                voteFragment.setArguments(arguments);
                fTransaction.add(R.id.fl_fragment_container, voteFragment, CirclePublishVoteFragment.TAG);
            } else {
                fTransaction.show(voteFragment);
            }
            currentFragment = voteFragment;
            tvPublishTopic.setTextColor(getResources().getColor(R.color.color_black));
            tvPublishVote.setTextColor(getResources().getColor(R.color.color_title_bg));
        }
        // The hide, add and show steps queued above take effect together only on this commit.
        fTransaction.commit();
    }
}
