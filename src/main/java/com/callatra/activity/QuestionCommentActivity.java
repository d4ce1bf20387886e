/*
 * Hosts two CommentMeFragment instances in fl_content and switches between them with two tab
 * headers. The "myComment" fragment gets the stored user id as its first argument and "0" as its
 * second; the "commentMe" fragment gets them the other way round. Fragments are found by tag and
 * added lazily, and switching hides one and shows the other so each keeps its state. Each click
 * also recolors the tab label and underline pair to mark the active tab.
 */
package com.callatra.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.lanjiyin.yaojishi.R;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.fragment.CommentMeFragment;

/**
 * 我的题库
 *
 */
public class QuestionCommentActivity extends BaseActivity implements View.OnClickListener {

    private FragmentManager fragmentManager;
    private TextView tv_my_comment, tv_comment_me;
    private View view_1, view_2;
    /**
     * Cached references to the two tabs. They are created lazily and re-found by tag in init.
     */
    private CommentMeFragment commetMeFragment, myCommentFragment;

    @Override
    public void setContentView() {
        setTitle("我的题库");
        setContentView(R.layout.activity_question_comment);
    }

    @Override
    public void init() {
        fragmentManager = getSupportFragmentManager();
        tv_my_comment = (TextView) findViewById(R.id.tv_my_comment);
        tv_comment_me = (TextView) findViewById(R.id.tv_comment_me);
        view_1 = findViewById(R.id.view_1);
        view_2 = findViewById(R.id.view_2);
        findViewById(R.id.ll_comment_me).setOnClickListener(this);
        findViewById(R.id.ll_my_comment).setOnClickListener(this);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The tag lookup reuses fragments the FragmentManager already holds, e.g. after
        // recreation, instead of adding duplicates.
        myCommentFragment = (CommentMeFragment) fragmentManager.findFragmentByTag("myComment");
        commetMeFragment = (CommentMeFragment) fragmentManager.findFragmentByTag("commentMe");
        if (myCommentFragment == null) {
            myCommentFragment = CommentMeFragment.instantFragment(SharePreferencesUtils.readStrConfig("user_id", mContext), "0");
            transaction.add(R.id.fl_content, myCommentFragment, "myComment");
        }
        // A restored "commentMe" fragment is hidden so the first tab is always the one shown on
        // start.
        if (commetMeFragment != null) {
            transaction.hide(commetMeFragment);
        }
        transaction.show(myCommentFragment);
        transaction.commit();
    }

    @Override
    public void setListenerForWidget() {

    }

    @Override
    public void onEventMainThread(String str) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_my_comment:
                tv_my_comment.setTextColor(mContext.getResources().getColor(R.color.shop_red_color));
                view_1.setBackgroundColor(mContext.getResources().getColor(R.color.shop_red_color));
                tv_comment_me.setTextColor(mContext.getResources().getColor(R.color.shop_font_black));
                view_2.setBackgroundColor(mContext.getResources().getColor(R.color.gray_bg));
                if (myCommentFragment == null) {
                    myCommentFragment = CommentMeFragment.instantFragment(SharePreferencesUtils.readStrConfig("user_id", mContext), "0");
                }
                FragmentTransaction fragTransaction = fragmentManager.beginTransaction();
                // The isAdded check keeps the same fragment from being added a second time, which
                // the FragmentManager rejects.
                if (!myCommentFragment.isAdded()) {
                    fragTransaction.add(R.id.fl_content, myCommentFragment, "myComment");
                }
                if (commetMeFragment != null) {
                    if (commetMeFragment.isAdded()) {
                        fragTransaction.hide(commetMeFragment);
                    }
                }
                fragTransaction.show(myCommentFragment);
                fragTransaction.commit();
                break;
            case R.id.ll_comment_me:
                tv_my_comment.setTextColor(mContext.getResources().getColor(R.color.shop_font_black));
                view_1.setBackgroundColor(mContext.getResources().getColor(R.color.gray_bg));
                tv_comment_me.setTextColor(mContext.getResources().getColor(R.color.shop_red_color));
                view_2.setBackgroundColor(mContext.getResources().getColor(R.color.shop_red_color));
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                if (commetMeFragment == null) {
                    // The arguments are swapped relative to the first tab: "0" first, the user id
                    // second.
                    commetMeFragment = CommentMeFragment.instantFragment("0", SharePreferencesUtils.readStrConfig("user_id", mContext));
                }
                if (!commetMeFragment.isAdded()) {
                    fragmentTransaction.add(R.id.fl_content, commetMeFragment, "commentMe");
                }
                // myCommentFragment is non-null here because init always creates or restores it.
                fragmentTransaction.hide(myCommentFragment);
                fragmentTransaction.show(commetMeFragment);
                fragmentTransaction.commit();
                break;
        }
    }


}
