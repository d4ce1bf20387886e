/*
 * Store menu screen with three entries (all purchases, my orders, online customer service), each
 * opening its own activity through goActivity. The click listener is attached in
 * setListenerForWidget, and init does nothing, so the layout supplies all three views.
 */
package com.callatra.activity;

import android.view.View;

import com.lanjiyin.yaojishi.R;
import com.callatra.shop.GouMaiXiangQingActivity;
import com.callatra.activity.purchase.activity.PurchaseCourseLiveActivity;

/**
 * Desc:我的商城
 */
public class MyRedBooks extends BaseActivity {


    @Override
    public void setContentView() {
        setTitle("我的商城");
        setContentView(R.layout.activity_xiaohongshu);
    }

    @Override
    public void init() {
    }

    @Override
    public void setListenerForWidget() {
        findViewById(R.id.tv_purchase).setOnClickListener(mOnclick);//全部购买
        findViewById(R.id.tv_myorder).setOnClickListener(mOnclick);//我的订单
        findViewById(R.id.tv_service).setOnClickListener(mOnclick);//在线客服
    }

    @Override
    public void onEventMainThread(String message) {
    }

    View.OnClickListener mOnclick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Dispatches on the clicked view's id; any other id falls through with no action.
            switch (v.getId()) {
                case R.id.tv_purchase://全部购买
                    goActivity(PurchaseCourseLiveActivity.class);
                    break;
                case R.id.tv_myorder://我的订单
                    goActivity(GouMaiXiangQingActivity.class);
                    break;
                case R.id.tv_service://在线客服
                    goActivity(MyCustomerService.class);
                    break;
                default:
                    break;
            }
        }
    };
}
