/*
 * A gallery that advances by itself. A TimerTask made by initTask posts a message to a Handler,
 * and the Handler selects the item after the current one. Flings are ignored, so the selection
 * does not change from a swipe. The caller has to schedule the task on a Timer, and each run moves
 * the gallery one item forward.
 */
package com.callatra.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

import java.util.TimerTask;

//用于实现详情页面的滚动图片效果和自动播放效果
@SuppressLint("HandlerLeak")
public class DetailGallery extends Gallery {
	public MyTimerTask task;
	private MyHandler handler = new MyHandler();

	public DetailGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public DetailGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DetailGallery(Context context) {
		super(context);
	}

	// 重写onFling，使之无效，防止用户用手势强行滑动
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return true;
	}

	/**
	 * Each call replaces the public task field, so that field refers only to the most recent task.
	 */
	public MyTimerTask initTask() {
		task = new MyTimerTask();
		return task;
	}

	// 任务，实际发送消息
	public class MyTimerTask extends TimerTask {
		@Override
		public void run() {
			// run is called on the Timer's thread, so it posts to the handler to move the
			// selection change onto the thread that built this view.
			Message msg = new Message();
			msg.what = 1;
			DetailGallery.this.handler.sendMessage(msg);
		}
	}

	// 接收消息
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// 自动播放功能
				DetailGallery.this.setSelection(DetailGallery.this.getSelectedItemPosition() + 1);
			}
		}
	}
}
