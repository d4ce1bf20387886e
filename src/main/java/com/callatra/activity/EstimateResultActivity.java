/*
 * Shows the user's estimated score, a face image chosen by score band, and the stored nickname,
 * target and avatar, and offers a share dialog. The score arrives in the score extra. init binds
 * the views and fills them from the intent and from stored preferences. A single click listener
 * handles both closing the screen and sharing.
 */
package com.callatra.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanjiyin.yaojishi.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.interfaceclass.onDialogShareClickListener;
import com.callatra.utils.CommonUtil;
import com.callatra.utils.ShareUtils;
import com.callatra.widget.CircleImageView;
import com.callatra.widget.DialogShare;
import com.umeng.socialize.UMShareAPI;

public class EstimateResultActivity extends BaseActivity{
    private TextView tv_fenshu;
    private RelativeLayout rl_personal_info;
    private CircleImageView mycenter_icon;
    private TextView mycenter_tv_Name;
    private TextView mycenter_tv_yan;
    private ImageView mycenter_layout_delete;
    private ImageView estimate_result_icon;
    private ImageView iv_share;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With the action bar hidden and swipe-back off, the close icon handled in mCilck is the
        // on-screen way out.
        mActionBar.hide();
        setSwipeBackEnable(false);

    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_estimate_result);

    }

    @Override
    public void init() {
        int width = CommonUtil.getScreenWidth(mContext);
        rl_personal_info = (RelativeLayout) findViewById(R.id.rl_personal_info);
        tv_fenshu=(TextView) findViewById(R.id.tv_fenshu);
        mycenter_icon=(CircleImageView) findViewById(R.id.mycenter_icon);
        mycenter_tv_Name=(TextView) findViewById(R.id.mycenter_tv_Name);
        mycenter_tv_yan=(TextView) findViewById(R.id.mycenter_tv_yan);
        mycenter_layout_delete=(ImageView) findViewById(R.id.mycenter_layout_delete);
        estimate_result_icon = (ImageView) findViewById(R.id.estimate_result_icon);
        iv_share = (ImageView) findViewById(R.id.iv_share);
        // Score bands: below 160 shows the crying image, 160 up to 220 the middle one, 220 and
        // above the laughing one; e.g. 180 takes the middle branch. A missing extra reads as 0 and
        // falls in the lowest band.
        if(getIntent().getDoubleExtra("score", 0) < 160){
            estimate_result_icon.setBackgroundResource(R.drawable.estimate_result_cry);
        }else if(getIntent().getDoubleExtra("score", 0) < 220){
            estimate_result_icon.setBackgroundResource(R.drawable.estimate_result_no);
        }else{
            estimate_result_icon.setBackgroundResource(R.drawable.estimate_result_laugh);
        }
        // The score is a double, so it prints with a decimal part, e.g. 180.0 followed by the
        // points suffix.
        tv_fenshu.setText(getIntent().getDoubleExtra("score", 0) + "分");

        // Empty strings are shown when these profile values were never stored.
        mycenter_tv_Name.setText(SharePreferencesUtils.readStrConfig("nickname", mContext, ""));
        mycenter_tv_yan.setText(SharePreferencesUtils.readStrConfig("exam_target_name", mContext, ""));
        // The avatar is a square one sixth of the screen width, e.g. 180 px on a 1080 px wide
        // screen.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width / 6, width / 6);
        mycenter_icon.setLayoutParams(params);
        ImageLoader.getInstance().displayImage(SharePreferencesUtils.readStrConfig("avatar", mContext, ""), mycenter_icon);

        mycenter_layout_delete.setOnClickListener(mCilck);
        iv_share.setOnClickListener(mCilck);
    }
    /**
     * Shared by the close icon, which finishes the activity, and the share icon, which opens the
     * platform picker.
     */
    View.OnClickListener mCilck = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.mycenter_layout_delete:
                    finish();
                    break;
                case R.id.iv_share:
                    DialogShare dialog = new DialogShare(EstimateResultActivity.this, new onDialogShareClickListener() {
                        @Override
                        public void onclickIntBack(int i) {
                            if(i==ShareUtils.SHARE_TYPE.QQ.getType()){
                                ShareUtils.shareQQ(EstimateResultActivity.this, "", "", "", "", shareListener);
                            }else if(i==ShareUtils.SHARE_TYPE.QZONE.getType()){
                                ShareUtils.shareQZONE(EstimateResultActivity.this, "", "", "", "", shareListener);
                            }else if(i==ShareUtils.SHARE_TYPE.WEIXIN.getType()){
                                ShareUtils.shareWeiXin(EstimateResultActivity.this, "", "", "", "", shareListener);
                            }else if(i==ShareUtils.SHARE_TYPE.WEIXIN_CIRCLE.getType()){
                                ShareUtils.shareWeiXinCircle(EstimateResultActivity.this, "", "", "", "", shareListener);
                            }
                        }
                    });
                    dialog.show();
                    break;
            }
        }
    };
    /**
     * Only confirms a success with a toast. Unlike the estimate screen it keeps no share count,
     * and errors and cancels do nothing.
     */
    ShareUtils.ShareListener shareListener = new ShareUtils.ShareListener() {
        @Override
        public void onReuslt(ShareUtils.SHARE_TYPE share_type) {
            AlertToast("分享成功");
        }

        @Override
        public void onError(ShareUtils.SHARE_TYPE share_type, Throwable throwable) {

        }

        @Override
        public void onCancel(ShareUtils.SHARE_TYPE share_type) {

        }
    };
    @Override
    public void setListenerForWidget() {

    }

    @Override
    public void onEventMainThread(String event) {

    }

    /**
     * Forwards results to the share SDK so that share screens it opened can complete.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
