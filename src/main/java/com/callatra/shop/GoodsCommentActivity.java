/*
 * Shows the comments for one product: init reads a goods id from the launching Intent and mounts a
 * GoodsCommentFragment built from it into the fl_content container.
 */
package com.callatra.shop;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.lanjiyin.yaojishi.R;
import com.callatra.activity.BaseActivity;

public class GoodsCommentActivity extends BaseActivity {

    private GoodsCommentFragment mFragment;
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_goods_comment);
    }

    @Override
    public void init() {
        setTitle("商品评论");
        // A missing goodsid extra yields 0, which still reaches the fragment as the string "0".
        long  goodid= getIntent().getLongExtra("goodsid",0);
        mFragment=new GoodsCommentFragment(""+goodid);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fmt = fm.beginTransaction();
        fmt.replace(R.id.fl_content, mFragment);
        fmt.commit();

    }

    @Override
    public void setListenerForWidget() {

    }

    @Override
    public void onEventMainThread(String s) {

    }


}
