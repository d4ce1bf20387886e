/*
 * Placeholder view that switches between loading, empty and failure panels, all inflated from one
 * layout and driven by setState. It starts in the loading state, and only a tap on the failure
 * panel reaches the retry listener, and then only if one is set.
 */
package com.example.psygarden.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.lanjiyin.yaojishi.R;

public class EmptyView extends RelativeLayout implements View.OnClickListener {

    private View empty;
    private View loading;
    private View failure;
    private OnRetryListener listener;

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_empty, this);
        empty = findViewById(R.id.fl_empty_view_empty);
        loading = findViewById(R.id.fl_empty_view_loading);
        failure = findViewById(R.id.fl_empty_view_failure);
        // All three panels must be looked up before this call because setState touches each of
        // them; the view then shows LOADING until a caller changes it.
        setState(State.LOADING);
        failure.setOnClickListener(this);
    }


    public enum State{
        LOADING,
        COMPLETE,
        FAILURE,
        EMPTY
    }

    public void setRetryListener(OnRetryListener listener){
        this.listener = listener;
    }

    /**
     * Each handled state shows exactly one panel and hides the other two; COMPLETE hides all three.
     */
    public void setState(State state){
        // Switching on a null state throws NullPointerException, so callers must pass one of the
        // four values.
        switch (state) {
            case LOADING:
                loading.setVisibility(View.VISIBLE);
                empty.setVisibility(View.GONE);
                failure.setVisibility(View.GONE);
                break;
            case COMPLETE:
                loading.setVisibility(View.GONE);
                empty.setVisibility(View.GONE);
                failure.setVisibility(View.GONE);
                break;
            case FAILURE:
                loading.setVisibility(View.GONE);
                empty.setVisibility(View.GONE);
                failure.setVisibility(View.VISIBLE);
                break;
            case EMPTY:
                loading.setVisibility(View.GONE);
                empty.setVisibility(View.VISIBLE);
                failure.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that arrive before setRetryListener is called, or after it is given null, are
        // silently dropped.
        if (listener != null) {
            listener.onRetry();
        }
    }

    public interface OnRetryListener{
        void onRetry();
    }
}
