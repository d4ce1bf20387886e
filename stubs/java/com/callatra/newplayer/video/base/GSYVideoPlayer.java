// Stand-in for GSYVideoPlayer's base player view (outside player code that lived under this
// package; not in the first commit). A renderer is not rebuilt: this plain FrameLayout inflates
// the subclass's getLayoutId() (if any) and adds a title, a back button, a play/pause button and a
// fullscreen button. It takes the URL from setUp and decodes and draws nothing. startPlayLogic (or
// the play button) reports onPrepared on the main thread and plays from the start; playback runs
// on the clock for stub.video.duration ms (a Java system property, default 60000), then reports
// onAutoComplete, or starts over when looping. Fullscreen is a state only: startWindowFullscreen
// sets it, StandardGSYVideoPlayer.backFromWindowFull clears it and reports onQuitFullscreen.
// Caching, touch gestures, rotation, the lock button and seek previews are not rebuilt.
package com.callatra.newplayer.video.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.callatra.newplayer.listener.LockClickListener;
import com.callatra.newplayer.player.listener.SampleListener;

import java.io.File;

public class GSYVideoPlayer extends FrameLayout {

    private static GSYVideoPlayer current;
    private static GSYVideoPlayer fullscreen;

    protected boolean mIfCurrentIsFullscreen;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView titleTextView, backButton, startButton, fullscreenButton;
    private SampleListener callBack;
    private String url;
    private Object[] objects;
    private boolean looping, playing;
    private int position;
    private long startedAt;

    private final Runnable complete = new Runnable() {
        @Override
        public void run() {
            position = 0;
            if (looping) {
                play();
                return;
            }
            playing = false;
            showState();
            if (callBack != null) {
                callBack.onAutoComplete(url, objects);
            }
        }
    };

    public GSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag;
        init(context);
    }

    public GSYVideoPlayer(Context context) {
        this(context, false);
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /** The layout to inflate into the player; 0 for none. */
    public int getLayoutId() {
        return 0;
    }

    protected void init(Context context) {
        if (getLayoutId() != 0) {
            inflate(context, getLayoutId(), this);
        }
        titleTextView = addText(context, "", Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        backButton = addText(context, "返回", Gravity.TOP | Gravity.START);
        startButton = addText(context, "", Gravity.CENTER);
        fullscreenButton = addText(context, "全屏", Gravity.BOTTOM | Gravity.END);
        showState();
        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playing) {
                    onVideoPause();
                } else if (position > 0) {
                    play();
                } else {
                    startPlayLogic();
                }
            }
        });
        fullscreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startWindowFullscreen(getContext(), false, true);
            }
        });
    }

    private TextView addText(Context context, String text, int gravity) {
        TextView view = new TextView(context);
        view.setText(text);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    private void showState() {
        startButton.setText(playing ? "暂停" : "播放");
    }

    public void setUp(String url, boolean cacheWithPlay, File cachePath, Object... objects) {
        stop();
        this.url = url;
        this.objects = objects;
    }

    public void setUp(String url, boolean cacheWithPlay, Object... objects) {
        setUp(url, cacheWithPlay, null, objects);
    }

    public void startPlayLogic() {
        if (TextUtils.isEmpty(url)) {
            if (callBack != null) {
                callBack.onClickStartError(url, objects);
            }
            return;
        }
        stop();
        current = this;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onPrepared(url, objects);
                }
                play();
            }
        });
    }

    private void play() {
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        handler.postDelayed(complete, Integer.getInteger("stub.video.duration", 60000) - position);
        showState();
    }

    public void onVideoPause() {
        handler.removeCallbacksAndMessages(null);
        if (playing) {
            position = getCurrentPosition();
            playing = false;
            showState();
        }
    }

    private void stop() {
        handler.removeCallbacksAndMessages(null);
        playing = false;
        position = 0;
        showState();
    }

    public static void releaseAllVideos() {
        if (current != null) {
            current.stop();
            current = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    public boolean isPlaying() {
        return playing;
    }

    public int getCurrentPosition() {
        return playing ? position + (int) (SystemClock.uptimeMillis() - startedAt) : position;
    }

    public String getUrl() {
        return url;
    }

    public void startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        mIfCurrentIsFullscreen = true;
        fullscreen = this;
    }

    /** Leaves the fullscreen state, if a player is in it; tells whether one was. */
    protected static boolean quitWindowFullscreen() {
        GSYVideoPlayer player = fullscreen;
        if (player == null) {
            return false;
        }
        fullscreen = null;
        player.mIfCurrentIsFullscreen = false;
        if (player.callBack != null) {
            player.callBack.onQuitFullscreen(player.url, player.objects);
        }
        return true;
    }

    public boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen;
    }

    public void setStandardVideoAllCallBack(SampleListener callBack) {
        this.callBack = callBack;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public View getBackButton() {
        return backButton;
    }

    public View getFullscreenButton() {
        return fullscreenButton;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    // Switches of features the stand-in does not have (see the top): nothing to set.

    public void setLockClickListener(LockClickListener lockClickListener) {
    }

    public void setIsTouchWiget(boolean touchWidget) {
    }

    public void setRotateViewAuto(boolean rotateViewAuto) {
    }

    public void setLockLand(boolean lockLand) {
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
    }

    public void setNeedLockFull(boolean needLockFull) {
    }

    public void setOpenPreView(boolean openPreView) {
    }
}
