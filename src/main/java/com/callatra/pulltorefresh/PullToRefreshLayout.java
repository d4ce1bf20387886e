/*
 * Runs a pull state machine (INIT, the two RELEASE states, REFRESHING or LOADING, then DONE) from
 * touch events in dispatchTouchEvent, keeping the offsets pullDownY (positive) and pullUpY
 * (negative); onLayout shifts the header, content and footer by their sum. Releasing past the
 * header or footer height starts the work, and hide animates the offset to the working height.
 * refreshFinish or loadmoreFinish moves to DONE, and after RESULT_SHOW_TIME hide slides the offset
 * to zero, which resets the state to INIT. The first refresh waits until a layout pass has
 * happened and a listener is set, in either order.
 */
package com.callatra.pulltorefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanjiyin.yaojishi.R;

/**
 * 下拉刷新、上拉加载的布局。它包住一个内容视图（最好是 Pullable），并在其上下加上自己的头部和
 * 底部。第一次显示时它像下拉一样刷新一次；下拉或上拉超过头部/底部的高度并松手时，调用
 * OnRefreshListener，直到调用者报告 refreshFinish / loadmoreFinish（0 成功，1 失败）。
 */
public class PullToRefreshLayout extends ViewGroup {

	/**
	 * Only INIT and the two RELEASE states change while dragging; the working states block the
	 * opposite pull.
	 */
	private static final int INIT = 0;
	private static final int RELEASE_TO_REFRESH = 1;
	private static final int REFRESHING = 2;
	private static final int RELEASE_TO_LOAD = 3;
	private static final int LOADING = 4;
	private static final int DONE = 5;
	/** 手指移动距离与视图移动距离之比 */
	private static final float RADIO = 2f;
	/** 显示结果后多久收回头部/底部 */
	private static final long RESULT_SHOW_TIME = 500;

	private int state = INIT;
	private OnRefreshListener mListener;
	private View refreshView, pullableView, loadmoreView;
	private TextView refreshStateTextView, loadStateTextView;
	/**
	 * pullDownY never goes below zero and pullUpY never above it; each drag branch requires the
	 * other offset to be zero.
	 */
	private float pullDownY = 0, pullUpY = 0;
	private float lastY, downY;
	private boolean isPulling = false;
	private boolean canPullUp = true;
	/**
	 * Set on the first onLayout; together with mListener it gates postFirstRefresh.
	 */
	private boolean isLayout = false;
	/**
	 * Makes the automatic first refresh happen at most once per instance.
	 */
	private boolean firstRefreshDone = false;
	private ValueAnimator hideAnimator;
	/**
	 * Movement smaller than touchSlop from the down point is not taken as a pull, so taps and
	 * small jitters reach the content.
	 */
	private final int touchSlop;

	public PullToRefreshLayout(Context context) {
		this(context, null);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		LayoutInflater inflater = LayoutInflater.from(getContext());
		refreshView = inflater.inflate(R.layout.view_refresh_head, this, false);
		loadmoreView = inflater.inflate(R.layout.view_load_more, this, false);
		// The content must be the first XML child; it is captured before the header takes index 0.
		pullableView = getChildAt(0);
		addView(refreshView, 0);
		addView(loadmoreView);
		refreshStateTextView = (TextView) refreshView.findViewById(R.id.tv_refresh_state);
		loadStateTextView = (TextView) loadmoreView.findViewById(R.id.tv_loadmore_state);
		// Sets the initial header and footer texts, so the two text views must be found first.
		changeState(INIT);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
		// If layout has already run, the first refresh starts now; otherwise onLayout starts it.
		if (isLayout) {
			postFirstRefresh();
		}
	}

	/** false turns the pull up (load more) off. */
	public void setcanPullUp(boolean canPullUp) {
		this.canPullUp = canPullUp;
	}

	/**
	 * 完成刷新操作，显示刷新结果后收回头部
	 *
	 * @param refreshResult 0 成功，1 失败
	 */
	public void refreshFinish(int refreshResult) {
		refreshStateTextView.setText(refreshResult == 0 ? R.string.refresh_succeed : R.string.refresh_fail);
		finish();
	}

	/**
	 * 完成加载操作，显示加载结果后收回底部
	 *
	 * @param refreshResult 0 成功，1 失败
	 */
	public void loadmoreFinish(int refreshResult) {
		loadStateTextView.setText(refreshResult == 0 ? R.string.load_succeed : R.string.load_fail);
		finish();
	}

	private void finish() {
		// Calls outside a working state are ignored, so a late or repeated finish does nothing.
		if (state != REFRESHING && state != LOADING) {
			return;
		}
		state = DONE;
		// The result text stays visible for RESULT_SHOW_TIME before the header or footer slides
		// away.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				hide();
			}
		}, RESULT_SHOW_TIME);
	}

	private void postFirstRefresh() {
		if (firstRefreshDone || mListener == null) {
			return;
		}
		firstRefreshDone = true;
		post(new Runnable() {
			@Override
			public void run() {
				// Skipped if the user began a pull before the posted run executed.
				if (state == INIT) {
					// Opens the header to its full height, as if the user had pulled it there.
					pullDownY = refreshView.getMeasuredHeight();
					startRefresh();
				}
			}
		});
	}

	private void startRefresh() {
		changeState(REFRESHING);
		// Relayout places the header at the current offset; the listener must later call
		// refreshFinish.
		requestLayout();
		if (mListener != null) {
			mListener.onRefresh(this);
		}
	}

	private void startLoadMore() {
		changeState(LOADING);
		requestLayout();
		if (mListener != null) {
			mListener.onLoadMore(this);
		}
	}

	private void changeState(int to) {
		state = to;
		switch (state) {
			case INIT:
				refreshStateTextView.setText(R.string.pull_to_refresh);
				loadStateTextView.setText(R.string.pullup_to_load);
				break;
			case RELEASE_TO_REFRESH:
				refreshStateTextView.setText(R.string.release_to_refresh);
				break;
			case REFRESHING:
				refreshStateTextView.setText(R.string.refreshing);
				break;
			case RELEASE_TO_LOAD:
				loadStateTextView.setText(R.string.release_to_load);
				break;
			case LOADING:
				loadStateTextView.setText(R.string.footer_loading_state);
				break;
			default:
				break;
		}
	}

	/** Moves the header or footer back: to its own height while working, else out of sight. */
	private void hide() {
		if (hideAnimator != null) {
			hideAnimator.cancel();
		}
		// The offset to animate is chosen by sign: a positive pullDownY means the header is out,
		// otherwise the footer is.
		final boolean down = pullDownY > 0;
		float from = down ? pullDownY : pullUpY;
		float to = 0;
		// While working, the offset settles at the header height (or minus the footer height) so
		// the indicator stays shown; in DONE or INIT it goes to zero.
		if (state == REFRESHING) {
			to = refreshView.getMeasuredHeight();
		} else if (state == LOADING) {
			to = -loadmoreView.getMeasuredHeight();
		}
		hideAnimator = ValueAnimator.ofFloat(from, to);
		hideAnimator.setDuration(200);
		hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				if (down) {
					pullDownY = (Float) animation.getAnimatedValue();
				} else {
					pullUpY = (Float) animation.getAnimatedValue();
				}
				// Only when both offsets reach zero after DONE does the state return to INIT, so
				// the next pull shows the default texts.
				if (pullDownY == 0 && pullUpY == 0 && state == DONE) {
					changeState(INIT);
				}
				requestLayout();
			}
		});
		hideAnimator.start();
	}

	private boolean canPullDown() {
		// A Pullable decides for itself; any other view counts as being at the top when it cannot
		// scroll further up.
		if (pullableView instanceof Pullable) {
			return ((Pullable) pullableView).canPullDown();
		}
		return !pullableView.canScrollVertically(-1);
	}

	private boolean canPullUpNow() {
		if (!canPullUp) {
			return false;
		}
		if (pullableView instanceof Pullable) {
			return ((Pullable) pullableView).canPullUp();
		}
		return !pullableView.canScrollVertically(1);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downY = lastY = ev.getY();
				isPulling = false;
				// A new touch stops a running return animation so the finger takes over at the
				// current offset, except in DONE, where the result must still slide away.
				if (hideAnimator != null && state != DONE) {
					hideAnimator.cancel();
				}
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
			case MotionEvent.ACTION_POINTER_UP:
				// Resets lastY so the next move is measured from here, not from before the pointer
				// change.
				lastY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				// Example: a 40 px finger move with RADIO 2 moves the view 20 px.
				float dy = (ev.getY() - lastY) / RADIO;
				lastY = ev.getY();
				// lastY still updates inside the slop, so the first real pull step is only the
				// latest move's delta.
				if (!isPulling && Math.abs(ev.getY() - downY) < touchSlop) {
					break;
				}
				// Down branch: taken when the header is already out, or when the finger moves down
				// with the content at its top; never while loading.
				if (pullUpY == 0 && state != LOADING && (pullDownY > 0 || (dy > 0 && canPullDown()))) {
					// Clamped to the range 0 to this layout's height; for example, pullDownY 10
					// with dy -30 gives 0, which ends the header drag.
					pullDownY = Math.min(Math.max(0, pullDownY + dy), getMeasuredHeight());
					if (state == INIT || state == RELEASE_TO_REFRESH) {
						// Example: with a 60 px header, pullDownY 65 gives RELEASE_TO_REFRESH, and
						// dragging back to 50 returns to INIT.
						changeState(pullDownY >= refreshView.getMeasuredHeight() ? RELEASE_TO_REFRESH : INIT);
					}
				} else if (pullDownY == 0 && state != REFRESHING && (pullUpY < 0 || (dy < 0 && canPullUpNow()))) {
					// Mirror of the down branch for the footer, clamped to the range minus this
					// layout's height to 0.
					pullUpY = Math.max(Math.min(0, pullUpY + dy), -getMeasuredHeight());
					if (state == INIT || state == RELEASE_TO_LOAD) {
						changeState(-pullUpY >= loadmoreView.getMeasuredHeight() ? RELEASE_TO_LOAD : INIT);
					}
				} else {
					// Neither pull applies, so the move goes to the content as usual.
					break;
				}
				requestLayout();
				if (!isPulling) {
					// 开始拉动：让内容取消它已收到的点击、长按
					isPulling = true;
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.dispatchTouchEvent(cancel);
					cancel.recycle();
				}
				// Consumed: the content gets no move events while a pull is in progress.
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Starting the work before hide makes hide animate to the working height rather
				// than to zero.
				if (state == RELEASE_TO_REFRESH) {
					startRefresh();
				} else if (state == RELEASE_TO_LOAD) {
					startLoadMore();
				}
				if (pullDownY != 0 || pullUpY != 0) {
					hide();
				}
				// The pull ends without the content seeing the up event, since the content already
				// received a cancel.
				if (isPulling) {
					isPulling = false;
					return true;
				}
				break;
			default:
				break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Takes its size from the parent's specs; children are measured with the same specs, so
		// the content can be as tall as this layout.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
		measureChildren(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The sum shifts all three children: a positive value moves them down, a negative one up.
		int offset = (int) (pullDownY + pullUpY);
		int width = r - l;
		int contentHeight = pullableView.getMeasuredHeight();
		// The header sits just above the content's top and the footer just below its bottom.
		refreshView.layout(0, offset - refreshView.getMeasuredHeight(), width, offset);
		pullableView.layout(0, offset, width, offset + contentHeight);
		loadmoreView.layout(0, offset + contentHeight, width,
				offset + contentHeight + loadmoreView.getMeasuredHeight());
		if (!isLayout) {
			isLayout = true;
			postFirstRefresh();
		}
	}

	/**
	 * 刷新加载回调接口
	 */
	public interface OnRefreshListener {
		/** 刷新操作 */
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		/** 加载操作 */
		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}
}
