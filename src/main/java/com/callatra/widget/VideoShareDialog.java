/*
 * Shows a share prompt card centered in a full-dialog RelativeLayout, with its title and button
 * text taken from a VideoShareBean. The constructor inflates both layouts and wires the listeners,
 * but the card is attached to the outer layout only when the dialog is shown, and it then swings
 * briefly from its top edge. A click on the outer layout dismisses unless isOutTouchDismiss(false)
 * was called. setOnClick and setOnDissClick return the dialog so calls can be chained.
 */
package com.callatra.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanjiyin.yaojishi.R;
import com.callatra.bean.VideoShareBean;

public class VideoShareDialog extends Dialog {
    VideoShareBean mBean;
            Context mContext;
            /**
             * Read on every click rather than at construction, so changing it after the dialog is
             * built still takes effect.
             */
            private boolean isOutTouchDismiss = true;

            public VideoShareDialog(Context context, VideoShareBean bean) {
                super(context, R.style.MyDialog);
                mBean = bean;
                mContext=context;
                relView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_video_dialog, null);

                viewRoot = LayoutInflater.from(context).inflate(R.layout.item_living_share, null);
                tv_living_share_title = viewRoot.findViewById(R.id.tv_living_share_title);
                iv_living_share_cancel = viewRoot.findViewById(R.id.iv_living_share_cancel);
                bt_living_share_commit = viewRoot.findViewById(R.id.bt_living_share_commit);

                // The bean is read only once here, so later changes to it are not shown; a null
                // bean throws NullPointerException.
                tv_living_share_title.setText(mBean.getShare_title());
                bt_living_share_commit.setText(mBean.getShare_button());

                setContentView(relView);
                int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                viewRoot.measure(widthMeasureSpec, heightMeasureSpec);
                // Card width is two thirds of the screen, e.g. 1080 px wide gives 720 px, with
                // height wrapping its content.
                final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(getContext().getResources().getDisplayMetrics().widthPixels * 2 / 3, RelativeLayout.LayoutParams.WRAP_CONTENT);
                setOnShowListener(new OnShowListener() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onShow(DialogInterface dialog) {
                        AnimatorSet animator = new AnimatorSet();
                        ObjectAnimator animator1 = ObjectAnimator.ofFloat(viewRoot, "rotation", -3f, 3.5f, -1.5f, .0f);
                        animator1.setDuration(500);
                        animator.playTogether(animator1);
                        AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
                        animator.setInterpolator(interpolator);

                        // Each show re-adds viewRoot; without clearing first, adding a view that
                        // still has a parent throws IllegalStateException.
                        relView.removeAllViews();
                        relView.addView(viewRoot, params);
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewRoot.getLayoutParams();
                        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                        viewRoot.setLayoutParams(layoutParams);
                        // The pivot is the card's top center (1080 / 3 = 720 / 2 = 360 px), so the
                        // rotation of -3, 3.5, -1.5 and then 0 degrees over 500 ms swings it like
                        // a hanging sign.
                        viewRoot.setPivotY(0);
                        viewRoot.setPivotX(getContext().getResources().getDisplayMetrics().widthPixels * 2 / 3 / 2);

                        animator.start();
                    }
                });
                relView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isOutTouchDismiss) {
                            dismiss();
                        }
                    }
                });
                // This is the default cancel behaviour; setOnDissClick replaces the listener
                // outright, so that caller must dismiss the dialog itself.
                iv_living_share_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }

            public void isOutTouchDismiss(boolean isOutTouchDismiss) {
                this.isOutTouchDismiss = isOutTouchDismiss;
            }

            /**
             * dismiss is not overridden in this class, so this behaves the same as dismiss().
             */
            public void dismissNoAnimaltion() {
                super.dismiss();
            }

            private RelativeLayout relView;

            View viewRoot;
            private TextView tv_living_share_title;
            private ImageView iv_living_share_cancel;
            private AlphaButton bt_living_share_commit;

    /**
     * The commit button has no listener until this is called, and it never dismisses the dialog on
     * its own.
     */
    public VideoShareDialog setOnClick(final View.OnClickListener listener) {
        bt_living_share_commit.setOnClickListener(listener);
        return this;
    }
    public VideoShareDialog setOnDissClick(final View.OnClickListener listener) {
        iv_living_share_cancel.setOnClickListener(listener);
        return this;
    }
}
