/*
 * Dialog that shows a WeChat contact card (background image, QR code, title, account number) and
 * counts down once per second. At zero it copies the account number to the clipboard and opens
 * WeChat. onCreate fills the views, sizes the window and posts the first tick. IntentHandler then
 * decrements the shared downTime field, refreshes the label and reposts until zero, then calls
 * goToWx. Tapping the background jumps there early, and dismiss stops any pending tick.
 */
package com.example.psygarden.newService;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lanjiyin.yaojishi.R;

import java.lang.ref.WeakReference;

public class CustomerServiceDetailsDialog extends AlertDialog {
    private ImageView iv_bg;
    private ImageView iv_close;
    private ImageView iv_qrcode;
    private TextView tv_title, tv_number, tv_time, tv_down;

    private Context mContext;
    private LayoutInflater mLayoutinflater;
    private NewServiceDetailsBean.ListBean.KefuBean detailsBean;
    /**
     * Gate checked on each tick. dismiss clears it, so a tick that is already being handled does
     * nothing.
     */
    private boolean isChange;

    /**
     * Seconds left. It stays 30 unless the server supplies a value of at least 10.
     */
    private int downTime = 30;

    private IntentHandler handler;

    public CustomerServiceDetailsDialog(Context context, NewServiceDetailsBean.ListBean.KefuBean detailsBean) {
        super(context, R.style.MyDialog);
        mContext = context;
        mLayoutinflater = LayoutInflater.from(mContext);
        this.detailsBean = detailsBean;
        isChange = true;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = mLayoutinflater.inflate(R.layout.dialog_customer_service_details, null);
        setContentView(view);

        iv_bg = (ImageView) view.findViewById(R.id.iv_bg);
        iv_qrcode = (ImageView) view.findViewById(R.id.iv_qrcode);
        iv_close = (ImageView) view.findViewById(R.id.iv_close);

        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_number = (TextView) view.findViewById(R.id.tv_number);
        tv_time = (TextView) view.findViewById(R.id.tv_time);
        tv_down = (TextView) view.findViewById(R.id.tv_down);

        //给控件赋值
        Glide.with(mContext).load(detailsBean.getBg_img_url()).into(iv_bg);
        Glide.with(mContext).load(detailsBean.getWx_img_url()).into(iv_qrcode);
        tv_title.setText(detailsBean.getWx_title());
        tv_number.setText(detailsBean.getWx_number());
        tv_down.setText(detailsBean.getDown_text());
        // Integer.valueOf throws NumberFormatException on non-numeric text. Example: "5" is below
        // the floor, so 30 stays; "15" sets 15, and the label starts at "15S ".
        if (detailsBean.getDown_time() != null && Integer.valueOf(detailsBean.getDown_time()) >= 10) {
            downTime = Integer.valueOf(detailsBean.getDown_time());
        }
        tv_time.setText(downTime + "S ");


        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Width is the screen width less 120 dp. The cast requires the dialog to have been built
        // with an Activity context.
        params.width = DisplayUtil.getWindowWidth(((Activity) mContext)) - DisplayUtil.dip2px(mContext, 120.0F);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);

        // Handler() binds to the looper of the thread running onCreate, so ticks run on the UI
        // thread and may update views.
        handler = new IntentHandler(this);

        setOnClick();
        //调用倒计时
        handler.sendEmptyMessageDelayed(0, 1000);
    }


    private void setOnClick() {
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        iv_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToWx();
            }
        });

    }

    @Override
    public void dismiss() {
        // Removing message 0 cancels the pending tick. goToWx also calls dismiss, so the countdown
        // stops on every way out.
        handler.removeMessages(0);
        isChange = false;
        super.dismiss();
    }

    private void goToWx() {
        ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // The number is copied first, whether or not WeChat is installed, so it stays on the
        // clipboard after the dialog closes.
        cmb.setPrimaryClip(ClipData.newPlainText("phone", detailsBean.getWx_number()));

        // A null launch intent means the WeChat package is not installed. Both branches dismiss
        // the dialog.
        if (mContext.getPackageManager().getLaunchIntentForPackage("com.tencent.mm") == null) {
            //说明系统中不存在这个activity
            Toast.makeText(mContext, "您还未下载微信客户端", Toast.LENGTH_SHORT).show();
            dismiss();
        } else {
            Intent intent = mContext.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
            mContext.startActivity(intent);
            dismiss();
        }
    }

    //计时器
    private static class IntentHandler extends Handler {
        /**
         * Weak reference, so queued messages do not keep a closed dialog alive. A cleared
         * reference turns the tick into a no-op.
         */
        private WeakReference<CustomerServiceDetailsDialog> weakReference;

        public IntentHandler(CustomerServiceDetailsDialog dialog) {
            weakReference = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            CustomerServiceDetailsDialog dialog = weakReference.get();
            if (dialog != null) {
                if (dialog.isChange) {
                    // Example with 30: the ticks show "29S " down to "0S ". The thirtieth tick,
                    // about 30 s after onCreate, sees 0 and calls goToWx instead of reposting.
                    dialog.downTime--;
                    dialog.tv_time.setText(dialog.downTime + "S ");

                    if (dialog.downTime > 0) {
                        sendEmptyMessageDelayed(0, 1000);
                    } else {
                        dialog.goToWx();
                    }
                }
                super.handleMessage(msg);
            }
        }
    }
}
