/*
 * A dialog that shows agreement text with one tappable segment and two buttons. The constructor
 * only stores the context, inflater and listener. onCreate builds the view, makes part of the text
 * a link that opens WebViewActivity, fixes the window width and centres it, then calls setOnClick.
 * Each button reports true or false to the listener and dismisses the dialog.
 */
package com.callatra.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.example.psygarden.utils.ScreenUtil;
import com.lanjiyin.yaojishi.R;
import com.callatra.activity.WebViewActivity;

public class PrivacyProtocolDialog extends Dialog {

    private LayoutInflater mLayoutinflater;
    private Context context;

    private TextView tv_content;
    private TextView tv_agree;
    private TextView tv_un_agree;

    private TextView titleTextView;

    private OnPrivacyProtocolClickListener mListener;

    /**
     * No views exist yet; they are inflated in onCreate, which Dialog runs when it is first
     * created or shown.
     */
    public PrivacyProtocolDialog(Context context, OnPrivacyProtocolClickListener mListener){
        super(context, R.style.JPushDialogStyle);
        this.context = context;
        mLayoutinflater = LayoutInflater.from(context);
        this.mListener = mListener;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = mLayoutinflater.inflate(R.layout.dialog_privacy_protocol,null);
        setContentView(view);

        tv_content = view.findViewById(R.id.tv_content);
        tv_agree = view.findViewById(R.id.tv_agree);
        tv_un_agree = view.findViewById(R.id.tv_un_agree);
        titleTextView = view.findViewById(R.id.title_textView);

        titleTextView.setText("欢迎使用药学职称示例App");

        // The span range 22 to 36 is end-exclusive, so it covers 14 characters of the layout's
        // text. That text must be at least 36 characters long, or setSpan throws.
        SpannableString spannableString = new SpannableString(tv_content.getText());
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url", "http://user.app.example/index.php/central/app/user_agreement?is_night=0&app_id=YOUR_APP_ID");
                intent.putExtra("title", "用户协议及隐私政策");
                // This flag is needed because context need not be an Activity, and starting an
                // activity from a non-Activity context requires a new task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

            }
        };
        spannableString.setSpan(clickableSpan,22,36, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The colour span uses the same range as the click span, so only the tappable characters
        // turn blue.
        ForegroundColorSpan foregroundColorSpan=new ForegroundColorSpan(context.getResources().getColor(R.color.blue_0081e3));
        spannableString.setSpan(foregroundColorSpan,22,36,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv_content.setText(spannableString);
        // Without LinkMovementMethod the TextView doesn't pass taps to the ClickableSpan.
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());



        // Only outside touches are blocked. A back press still cancels the dialog without calling
        // the listener.
        setCanceledOnTouchOutside(false);


        WindowManager.LayoutParams layoutParams =  getWindow().getAttributes();

        // The width comes from ScreenUtil.getPxByDp for 280, and the window is centred on both
        // axes.
        layoutParams.width = ScreenUtil.getPxByDp(getContext(),280);
        layoutParams.gravity = Gravity.CENTER;
        getWindow().setAttributes(layoutParams);

        setOnClick();

    }

    private void setOnClick(){
        tv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mListener must be non-null; it is called before dismiss, so the listener runs
                // while the dialog is still showing.
                mListener.agree(true);
                dismiss();
            }
        });

        tv_un_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.agree(false);
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public interface OnPrivacyProtocolClickListener{

        void agree( Boolean isAgree);

    }
}
