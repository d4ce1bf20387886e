// Stand-in for UniversalVideoView (outside player code that lived under this package; not in the
// first commit). A renderer is not rebuilt: this plain FrameLayout takes the path and decodes and
// draws nothing. start() plays from the kept position and reports onStart, pause() reports
// onPause, both on the calling (main) thread; playback runs on the clock for stub.video.duration
// ms (a Java system property, default 60000), then the completion listener is told. The callbacks
// get a MediaPlayer that is never given a source. setFullscreen only reports onScaleChange.
package com.callatra.widget.play;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class UniversalVideoView extends FrameLayout {

    public interface VideoViewCallback {
        void onScaleChange(boolean isFullscreen);

        void onPause(MediaPlayer mediaPlayer);

        void onStart(MediaPlayer mediaPlayer);

        void onBufferingStart(MediaPlayer mediaPlayer);

        void onBufferingEnd(MediaPlayer mediaPlayer);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private VideoViewCallback callback;
    private MediaPlayer.OnCompletionListener completionListener;
    private MediaPlayer mediaPlayer;
    private String path;
    private int duration, position;
    private boolean playing;
    private long startedAt;

    private final Runnable complete = new Runnable() {
        @Override
        public void run() {
            position = duration;
            playing = false;
            if (completionListener != null) {
                completionListener.onCompletion(mediaPlayer);
            }
        }
    };

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The activity drives the controller's views itself; nothing here needs it. */
    public void setMediaController(UniversalMediaController controller) {
    }

    public void setVideoViewCallback(VideoViewCallback callback) {
        this.callback = callback;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setVideoPath(String path) {
        handler.removeCallbacks(complete);
        this.path = path;
        duration = Integer.getInteger("stub.video.duration", 60000);
        position = 0;
        playing = false;
    }

    public String getVideoPath() {
        return path;
    }

    public void start() {
        if (path == null || playing) {
            return;
        }
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        if (position >= duration) {
            position = 0;
        }
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        handler.postDelayed(complete, duration - position);
        if (callback != null) {
            callback.onStart(mediaPlayer);
        }
    }

    public void pause() {
        if (playing) {
            position = getCurrentPosition();
            playing = false;
            handler.removeCallbacks(complete);
            if (callback != null) {
                callback.onPause(mediaPlayer);
            }
        }
    }

    /** Kept state carries over a pause and resume, so there is nothing to reopen. */
    public void resume() {
    }

    public boolean isPlaying() {
        return playing;
    }

    public int getCurrentPosition() {
        if (!playing) {
            return position;
        }
        return (int) Math.min(duration, position + SystemClock.uptimeMillis() - startedAt);
    }

    public int getDuration() {
        return duration;
    }

    public void seekTo(int msec) {
        position = Math.max(0, Math.min(duration, msec));
        if (playing) {
            startedAt = SystemClock.uptimeMillis();
            handler.removeCallbacks(complete);
            handler.postDelayed(complete, duration - position);
        }
    }

    public void setFullscreen(boolean fullscreen) {
        if (callback != null) {
            callback.onScaleChange(fullscreen);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(complete);
        playing = false;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
