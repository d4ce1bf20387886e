/*
 * Footer row for a list that shows loading, no-more, failure or blank text. setState is the one
 * place that switches the text, the jumping-text animation and the click handler. The inner scroll
 * listener sets LOADING when the list reaches its end, but only from NORMAL. In FAILURE a tap asks
 * the listener to load more.
 */
package com.example.psygarden.view;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanjiyin.yaojishi.R;

public class FooterView extends RelativeLayout {
    private JumpingBeans jumpingBeans;
    private TextView tvFooter;
    private State currentState;
    private OnLoadingMoreListener listener;

    /**
     * Starts in NORMAL: empty text and no click handler.
     */
    public FooterView(final Context context, OnLoadingMoreListener listener) {
        super(context);
        inflate(context, R.layout.view_footer, this);
        this.listener = listener;
        tvFooter = (TextView) findViewById(R.id.tv_footer);
        setState(State.NORMAL);
    }

    /**
     * Every state but LOADING stops a running animation, and only FAILURE is clickable. Each
     * LOADING builds a new JumpingBeans that animates the whole loading string as a wave with an
     * 800 ms loop.
     */
    public void setState(State state) {
        currentState = state;
        switch (state) {
            case LOADING:
                setOnClickListener(null);
                tvFooter.setText(R.string.footer_loading_state);
                //设置加载字晃动样式
                jumpingBeans = JumpingBeans.with(tvFooter)
                        .makeTextJump(0, tvFooter.getText().toString().length())
                        .setIsWave(true)
                        .setLoopDuration(800)
                        .build();
                break;
            case NOMORE:
                if (jumpingBeans != null) {
                    jumpingBeans.stopJumping();
                }
                setOnClickListener(null);
                tvFooter.setText(R.string.footer_nomore_state);
                break;
            case FAILURE:
                if (jumpingBeans != null) {
                    jumpingBeans.stopJumping();
                }
                tvFooter.setText(R.string.footer_failure_state);
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onLoadingMore();
                        }
                    }
                });
                break;
            default:
                if (jumpingBeans != null) {
                    jumpingBeans.stopJumping();
                }
                setOnClickListener(null);
                tvFooter.setText("");
                break;
        }
    }

    public enum State {
        LOADING,
        NOMORE,
        FAILURE,
        NORMAL
    }

    public interface OnLoadingMoreListener {
        public void onLoadingMore();
    }

    public class AbsScrollListener implements AbsListView.OnScrollListener {

        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        /**
         * Loads only at the bottom and only from NORMAL: with first = 10, visible = 5 and total =
         * 15 the last row is on screen and loading starts, while with total = 16 nothing happens.
         * Loading, failure and no-more all block repeated calls during scrolling.
         */
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            // 如果滑动了以后可见的item数量大于0，并且当前可见的item+以前可见的item=总共的item说明滑动到底了
            if (visibleItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount && currentState != State.LOADING && currentState != State.FAILURE && currentState != State.NOMORE) {

                if (listener != null && totalItemCount >= visibleItemCount) {
                    // LOADING is set before the callback, so a state that onLoadingMore sets
                    // synchronously stands.
                    setState(State.LOADING);
                    listener.onLoadingMore();
                }
            }

        }
    }
}
