// Stand-in for UniversalVideoView's controller (outside player code that lived under this
// package; not in the first commit): a plain FrameLayout with the title, the back button and the
// loading indicator that VideoPlayActivity reaches. See UniversalVideoView.
package com.callatra.widget.play;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class UniversalMediaController extends FrameLayout {

    public View llay_loading;
    public View mBackButton;
    private final TextView title;

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView back = new TextView(context);
        back.setText("返回");
        mBackButton = back;
        addView(back, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.START));
        title = new TextView(context);
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        llay_loading = new ProgressBar(context);
        addView(llay_loading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
    }

    public void setTitle(String text) {
        title.setText(text);
    }
}
