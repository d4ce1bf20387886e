/*
 * Screen for a product's comments: init reads the goods id from the launching intent and places a
 * GoodsCommentFragment built from that id into the fl_content container.
 */
package com.callatra.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.lanjiyin.yaojishi.R;
import com.callatra.shop.GoodsCommentFragment;

public class GoodsCommentActivity extends BaseActivity {

    /**
     * Set in init with a new fragment, which then replaces whatever fl_content held.
     */
    private GoodsCommentFragment mFragment;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_goods_comment);
    }

    @Override
    public void init() {
        // If the intent has no goodsid extra, the id defaults to 0 and the fragment still receives
        // the string "0".
        setTitle("商品评论");
        // 获取商品id
        long goodid = getIntent().getLongExtra("goodsid", 0);

        // 创建fragment
        mFragment = new GoodsCommentFragment(goodid + "");
        // 管理fragment
        FragmentManager fragmentManager = getSupportFragmentManager();

        // 开启事务
        FragmentTransaction fragmetnTransaction = fragmentManager.beginTransaction();
        // 替换
        fragmetnTransaction.replace(R.id.fl_content, mFragment);
        // 提交事务
        fragmetnTransaction.commit();

    }

    /**
     * Left empty: this screen registers no listeners of its own.
     */
    @Override
    public void setListenerForWidget() {

    }

    /**
     * String events reaching this screen are ignored.
     */
    @Override
    public void onEventMainThread(String event) {

    }

}
