/*
 * Plays one video whose encoded address arrives in the intent extra "video_url", inside a layout
 * sized to a 720:405 shape, and adds touch gestures over the media controller for seeking, volume
 * and screen brightness. init finds the views, wires the video view to its controller and to this
 * activity's callbacks, then calls setVideoAreaSize, which posts a task that sizes the layout,
 * decodes the address, sets the path and starts playback. The playback position lives in
 * mSeekPosition: onPause captures it, the instance-state methods carry it across recreation, and
 * the onStart video callback seeks back to it. Touches on the controller go through onTouch to a
 * GestureDetector, whose onScroll picks one mode from the first scroll of a touch and keeps
 * applying it until the finger lifts.
 */
package com.callatra.activity.purchase.activity;

import android.app.Service;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanjiyin.yaojishi.R;
import com.callatra.activity.BaseActivity;
import com.callatra.interfaceclass.onDialogClickListener;
import com.callatra.utils.CommonUtil;
import com.callatra.utils.DensityUtil;
import com.callatra.utils.DesUtil;
import com.callatra.utils.LogUtils;
import com.callatra.widget.DialogInput;
import com.callatra.widget.play.UniversalMediaController;
import com.callatra.widget.play.UniversalVideoView;

/**
 * Serves as its own video callback, gesture listener and touch listener, so all three streams of
 * events share the fields below.
 */
public class VideoPlayActivity extends BaseActivity implements UniversalVideoView.VideoViewCallback, GestureDetector.OnGestureListener, View.OnTouchListener {

    /**
     * Static, so it is shared by every instance; init overwrites it from the intent and only the
     * posted task in setVideoAreaSize reads it, after decoding.
     */
    private static String VIDEO_URL = "";
    private TextView back_tv;//返回
    private TextView tv_play_num;//播放量
    private ImageView iv_play_colect;//收藏
    private ImageView iv_play_share;//分享
    View mBottomLayout;
    UniversalVideoView mVideoView;
    View mVideoLayout;
    /**
     * Static; onDestroy clears it only while it still refers to this activity's own controller
     * view.
     */
    static UniversalMediaController mMediaController;

    private ImageView play_btn;
    private boolean isFullscreen;
    private RelativeLayout gesture_light_layout;
    private RelativeLayout gesture_volume_layout, gesture_progress_layout;
    private ImageView gesture_iv_player_volume, gesture_iv_progress, gesture_light_progress;
    private TextView geture_tv_progress_time, geture_tv_volume_percentage, geture_tv_light_time;
    private RelativeLayout rl_pay_view;
    private static final float STEP_PROGRESS = 2f;// 设定进度滑动时的步长，避免每次滑动都改变，导致改变过快
    private static final float STEP_VOLUME = 2f;// 协调音量滑动时的步长，避免每次滑动都改变，导致改变过快
    /**
     * Upper bound for mBrightness and the divisor for the brightness percentage.
     */
    private int maxLight = 255;
    private static final float STEP_LIGHT = 2f;
    private int maxVolume, currentVolume;
    private AudioManager audiomanager;// 音频管理器
    private GestureDetector gestureDetector;
    /**
     * Set in onDown and cleared at the end of onScroll, so only the first scroll of each touch
     * chooses the gesture mode.
     */
    private boolean firstScroll = false;// 每次触摸屏幕后，第一次scroll的标志
    private static final int GESTURE_MODIFY_PROGRESS = 1;
    private static final int GESTURE_MODIFY_VOLUME = 2;
    /**
     * 0 means no mode; onTouch resets it on ACTION_UP. The left-edge brightness gesture also uses
     * GESTURE_MODIFY_VOLUME, and onScroll separates the two by where the touch began.
     */
    private int GESTURE_FLAG = 0;// 1,调节进度，2，调节音量
    /**
     * Starts at 60 and moves in steps of 15, so it stays on multiples of 15 between 0 and 255 (60
     * + 13 * 15 = 255).
     */
    private float mBrightness = 60;
    /**
     * Milliseconds; recomputed from the video view on every progress scroll.
     */
    private long palyerCurrentPosition = 0;// 当前进度条位置
    private int cachedHeight;
    private static final String SEEK_POSITION_KEY = "SEEK_POSITION_KEY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏actionBar
        mActionBar.hide();
        setSwipeBackEnable(false);
    }

    /**
     * Shared click handler; any click for which CommonUtil.isFastClick returns true is dropped.
     */
    View.OnClickListener mOnclick = new View.OnClickListener() {

        public void onClick(View v) {
            if (!CommonUtil.isFastClick()) {
                switch (v.getId()) {
                    case R.id.bt_comment_play://跳转到评论
                    case R.id.bt_list_comment_play://跳到评论列表
                        // Both comment buttons open the input dialog, and the entered text is
                        // posted to mHandler with what = 2.
                        new DialogInput(mContext, new onDialogClickListener() {

                            @Override
                            public void onclickStringBack(String string) {
                                Message msg = new Message();
                                msg.what = 2;
                                msg.obj = string;
                                mHandler.sendMessage(msg);
                            }
                        }).show();
                        break;

                    // Re-runs setVideoAreaSize, which sets the path again and starts playback; the
                    // play button stays hidden until onCompletion shows it.
                    case R.id.play_btn://开始播放
                        setVideoAreaSize();
                        mMediaController.llay_loading.setVisibility(View.VISIBLE);
                        play_btn.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }
        }
    };
    /**
     * Created on the activity's thread, so messages from the dialog callback are handled there;
     * the switch has only a default branch.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                default:
                    break;
            }
        }
    };
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_video_play);
    }

    /**
     * Needs play_btn and mVideoView already assigned by init, or these calls fail.
     */
    @Override
    public void setListenerForWidget() {
        play_btn.setOnClickListener(mOnclick);

        // At the end the video is rewound to 0 and the play button is shown again so the user can
        // restart it; mSeekPosition is left as it was.
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                LogUtils.d(TAG, "onCompletion "  );
                mVideoView.seekTo( 0);
                mMediaController.llay_loading.setVisibility(View.INVISIBLE);
                play_btn.setVisibility(View.VISIBLE);
            }
        });
    }


    public void init() {


        gesture_light_layout = (RelativeLayout) findViewById(R.id.gesture_light_layout);
        gesture_light_progress = (ImageView) findViewById(R.id.gesture_light_progress);
        geture_tv_light_time = (TextView) findViewById(R.id.geture_tv_light_time);
        mVideoLayout = findViewById(R.id.video_layout);
        gesture_volume_layout = (RelativeLayout) findViewById(R.id.gesture_volume_layout);
        gesture_progress_layout = (RelativeLayout) findViewById(R.id.gesture_progress_layout);
        geture_tv_progress_time = (TextView) findViewById(R.id.geture_tv_progress_time);
        geture_tv_volume_percentage = (TextView) findViewById(R.id.geture_tv_volume_percentage);
        gesture_iv_progress = (ImageView) findViewById(R.id.gesture_iv_progress);
        gesture_iv_player_volume = (ImageView) findViewById(R.id.gesture_iv_player_volume);
        // This activity is the listener; onTouch feeds it the controller's events.
        gestureDetector = new GestureDetector(this, this);
        gestureDetector.setIsLongpressEnabled(true);
        audiomanager = (AudioManager) getSystemService(Service.AUDIO_SERVICE);
        // Used later as the divisor for the volume percentage and as the cap when raising volume.
        maxVolume = audiomanager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // 当前音量大小
        currentVolume = audiomanager.getStreamVolume(AudioManager.STREAM_MUSIC);


        mBottomLayout = findViewById(R.id.bottom_layout);
        rl_pay_view = (RelativeLayout) findViewById(R.id.rl_pay_view);
        mVideoView = (UniversalVideoView) findViewById(R.id.videoView);
        mMediaController = (UniversalMediaController) findViewById(R.id.media_controller);
        mVideoView.setMediaController(mMediaController);
        mMediaController.setVisibility(View.INVISIBLE);
        mVideoView.setVideoViewCallback(this);
        // The controller must be long-clickable and carry this touch listener so its touches reach
        // gestureDetector.
        mMediaController.setLongClickable(true);
        mMediaController.setOnTouchListener(this);

        // Null when the extra is absent; it is decoded later inside a try, so a failure there is
        // only printed.
        VIDEO_URL = getIntent().getStringExtra("video_url");
        tv_play_num = (TextView) findViewById(R.id.tv_play_num);
        iv_play_colect = (ImageView) findViewById(R.id.iv_play_colect);
        iv_play_share = (ImageView) findViewById(R.id.iv_play_share);
        play_btn = (ImageView) findViewById(R.id.play_btn);
        mVideoLayout = findViewById(R.id.video_layout);
        mBottomLayout = findViewById(R.id.bottom_layout);
        mVideoView = (UniversalVideoView) findViewById(R.id.videoView);
        mMediaController = (UniversalMediaController) findViewById(R.id.media_controller);
        mVideoView.setMediaController(mMediaController);
        mMediaController.setVisibility(View.INVISIBLE);
        mVideoView.setVideoViewCallback(this);
        // Starts playback at once, without waiting for the play button.
        setVideoAreaSize();
    }

    @Override
    public void onEventMainThread(String event) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hands back to the video view after onPause paused it.
        mVideoView.resume();
    }

    /**
     * Playback position in milliseconds; 0 means no seek. Written by onPause and
     * onRestoreInstanceState, read by onStart, reset in onDestroy.
     */
    private int mSeekPosition;

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.d(TAG, "onPause "  );

        // Any exception here leaves the earlier saved position unchanged.
        try{
            if(mVideoView!=null) {
                mSeekPosition = mVideoView.getCurrentPosition();
            }
        }catch (Exception e){}

        // Pauses only a playing video, so a paused or finished one is left alone.
        if (mVideoView != null && mVideoView.isPlaying()) {
            LogUtils.d(TAG, "onPause mSeekPosition=" + mSeekPosition  );
            mVideoView.pause();
        }
    }

    private void setVideoAreaSize() {
        mVideoView.setFullscreen(true);
        // Posted so the layout has been measured before its width is read; e.g. a width of 1080 px
        // gives 1080 * 405 / 720 = 607.5, stored as 607.
        mVideoLayout.post(new Runnable() {

            public void run() {
                int width = mVideoLayout.getWidth();
                cachedHeight = (int) (width * 405f / 720f);
                ViewGroup.LayoutParams videoLayoutParams = mVideoLayout.getLayoutParams();
                videoLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                videoLayoutParams.height = cachedHeight;
                mVideoLayout.setLayoutParams(videoLayoutParams);
                try{
                    // If decoding or setting the path throws, no new path is set but requestFocus
                    // and start below still run.
                    String videoUrl= DesUtil.decode("o0o0oo00o0o0oo00", VIDEO_URL);
                    mVideoView.setVideoPath(videoUrl);
                }catch (Exception e){
                    e.printStackTrace();
                }
                mVideoView.requestFocus();
                mVideoView.start();
                mMediaController.setTitle("");
                // The controller's back button closes the activity, again guarded by isFastClick.
                mMediaController.mBackButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (!CommonUtil.isFastClick()) {
                            finish();
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The logged value is the live position; the value saved is the one onPause captured.
        LogUtils.d(TAG, "onSaveInstanceState Position=" + mVideoView.getCurrentPosition()  );
        outState.putInt(SEEK_POSITION_KEY, mSeekPosition);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // getInt yields 0 when the key is absent, which onStart treats as no seek.
        mSeekPosition = savedInstanceState.getInt(SEEK_POSITION_KEY);
        LogUtils.d(TAG, "onRestoreInstanceState Position=" + mSeekPosition  );
    }

    @Override
    public void onScaleChange(boolean isFullscreen) {
        this.isFullscreen = isFullscreen;
        // Entering full screen stretches the video layout over the whole parent and hides the
        // bottom panel.
        if (isFullscreen) {
            ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mVideoLayout.setLayoutParams(layoutParams);
            mBottomLayout.setVisibility(View.GONE);
        } else {
            // A report of leaving full screen switches the view straight back into full screen.
            mVideoView.setFullscreen(true);
        }
    }

    @Override
    public void onPause(MediaPlayer mediaPlayer) {
        LogUtils.e(TAG, "onPause UniversalVideoView callback"  );
        // Pauses the player only while the video view reports it is playing.
        if (mVideoView != null && mVideoView.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void onStart(MediaPlayer mediaPlayer) {
        LogUtils.e(TAG, "onStart UniversalVideoView callback"  );
        // Shows the controller and its loading indicator each time playback starts.
        mMediaController.setVisibility(View.VISIBLE);
        mMediaController.llay_loading.setVisibility(View.VISIBLE);
        try {
            // mSeekPosition is not cleared here, so every later start seeks to the same saved
            // position while it stays above 0.
            if(mSeekPosition>0){
                if(mVideoView!=null) {
                    mVideoView.seekTo(mSeekPosition);
                }
            }
        }catch (Exception e){}

        play_btn.setVisibility(View.GONE);

    }

    @Override
    public void onBufferingStart(MediaPlayer mediaPlayer) {
        LogUtils.e(TAG, "onBufferingStart UniversalVideoView callback"  );
    }

    @Override
    public void onBufferingEnd(MediaPlayer mediaPlayer) {
        LogUtils.e(TAG, "onBufferingEnd UniversalVideoView callback"  );
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSeekPosition = 0;
        // The static field is cleared only if it still points at this activity's controller, so an
        // instance created after this one keeps its own.
        if (mMediaController != null && mMediaController == findViewById(R.id.media_controller)) {
            mMediaController = null;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        LogUtils.d("-----------------", "外面呢");
        // Lifting the finger ends the gesture: the mode is reset and all three overlays are
        // hidden.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            GESTURE_FLAG = 0;// 手指离开屏幕后，重置调节音量或进度的标志
            LogUtils.d("-----------------", "进来了");
            gesture_volume_layout.setVisibility(View.INVISIBLE);
            gesture_progress_layout.setVisibility(View.INVISIBLE);
            gesture_light_layout.setVisibility(View.INVISIBLE);
        }
        // Every event, including ACTION_UP, is still passed to the detector, whose result is
        // returned.
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        firstScroll = true;// 设定是触摸屏幕后第一次scroll的标志
        // Returning false leaves the event unconsumed.
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * 滑动的时候，调节音量或进度，或亮度
     *
     * @param e1        第一个手指触摸按下的事件
     * @param e2        最后一个触摸屏幕的事件
     * @param distanceX 横向位移偏移量
     * @param distanceY 纵向位移偏移量
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // The first scroll decides the mode: a horizontal-dominant move seeks; a vertical one
        // changes volume if it began in the right fifth of the display width or brightness if in
        // the left fifth. On a 1080 px wide display that means x > 864 or x < 216; a start in
        // between leaves the mode at 0 and the touch changes nothing.
        if (firstScroll) {// 以触摸屏幕后第一次滑动为标准，避免在屏幕上操作切换混乱
            // 横向的距离变化大则调整进度，纵向的变化大则调整音量
            if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                gesture_volume_layout.setVisibility(View.INVISIBLE);
                gesture_light_layout.setVisibility(View.INVISIBLE);
                gesture_progress_layout.setVisibility(View.VISIBLE);
                GESTURE_FLAG = GESTURE_MODIFY_PROGRESS;
            } else {
                float mOldX = e1.getX(), mOldY = e1.getY();
                int mLastMotionY = (int) e2.getRawY();
                Display disp = getWindowManager().getDefaultDisplay();
                int windowWidth = disp.getWidth();
                int windowHeight = disp.getHeight();
                if (mOldX > windowWidth * 4.0 / 5) {// 右边滑动
                    gesture_volume_layout.setVisibility(View.VISIBLE);
                    gesture_progress_layout.setVisibility(View.INVISIBLE);
                    gesture_light_layout.setVisibility(View.INVISIBLE);
                    GESTURE_FLAG = GESTURE_MODIFY_VOLUME;
                } else if (mOldX < windowWidth / 5.0) {// 左边滑动
                    gesture_light_layout.setVisibility(View.VISIBLE);
                    gesture_progress_layout.setVisibility(View.INVISIBLE);
                    gesture_volume_layout.setVisibility(View.INVISIBLE);
                    GESTURE_FLAG = GESTURE_MODIFY_VOLUME;
                }
            }
        }

        // 如果每次触摸屏幕后第一次scroll是调节进度，那之后的scroll事件都处理音量进度，直到下一次触摸屏幕
        if (GESTURE_FLAG == GESTURE_MODIFY_PROGRESS) {

            // distanceX=lastScrollX-currentScrollX，therefore，screen sliding to the
            // left the distanceX is possitive,and sliding to the right is negative.
            // 横向的位移大于纵向，才导致调整进度，否则不变
            if (Math.abs(distanceX) > Math.abs(distanceY)) {
                // Read again on each scroll so each 3-second step starts from the real position.
                palyerCurrentPosition = mVideoView.getCurrentPosition();

                // distanceX is the previous x minus the current x, so a leftward move past the
                // step rewinds; e.g. 10000 ms becomes 7000 ms, while 2500 ms drops to 0.
                if (distanceX >= DensityUtil.dip2px(this, STEP_PROGRESS)) {// 快退，用步长控制改变速度，可微调
                    gesture_iv_progress.setImageResource(R.drawable.souhu_player_backward);
                    if (mVideoView.getCurrentPosition() > 3 * 1000) {
                        palyerCurrentPosition = palyerCurrentPosition - 3 * 1000;// scroll方法执行一次快退3秒
                    } else {
                        palyerCurrentPosition = 0;
                    }
                } else if (distanceX <= -DensityUtil.dip2px(this, STEP_PROGRESS)) {// 快进
                    gesture_iv_progress.setImageResource(R.drawable.souhu_player_forward);
                    // Moves forward 3000 ms while before the end; once at or past the duration it
                    // goes to 10 seconds before the end.
                    if (mVideoView.getCurrentPosition() < mVideoView.getDuration()) {
                        palyerCurrentPosition = palyerCurrentPosition + 3 * 1000;// scroll执行一次快进3秒
                    } else {
                        palyerCurrentPosition = mVideoView.getDuration() - 10 * 1000;
                    }
                }
                // The long position is turned into an int through its decimal string before
                // seeking.
                mVideoView.seekTo(Integer.parseInt("" + palyerCurrentPosition));
            }

            // The label is refreshed even when this scroll was vertical-dominant, showing the last
            // position.
            geture_tv_progress_time.setText(converLongTimeToStr(palyerCurrentPosition) + "/" + converLongTimeToStr(mVideoView.getDuration()));
        }
        // 如果每次触摸屏幕后第一次scroll是调节音量，那之后的scroll事件都处理音量调节，直到下一次触摸屏幕
        else if (GESTURE_FLAG == GESTURE_MODIFY_VOLUME) {
            // Volume and brightness share one mode value, so the start x is checked again on each
            // scroll to tell them apart.
            float mOldX = e1.getX(), mOldY = e1.getY();
            int mLastMotionY = (int) e2.getRawY();

            Display disp = getWindowManager().getDefaultDisplay();
            int windowWidth = disp.getWidth();
            int windowHeight = disp.getHeight();
            if (mOldX > windowWidth * 4.0 / 5) {// 右边滑动
                // Read from the system each time, so changes made outside this gesture are picked
                // up.
                currentVolume = audiomanager.getStreamVolume(AudioManager.STREAM_MUSIC);
                // 纵向位移大于横向位移时才调节音量
                if (Math.abs(distanceY) > Math.abs(distanceX)) {
                    // An upward move past the step raises volume by one index, stopping at
                    // maxVolume; a downward one lowers it, stopping at 0, where the mute icon is
                    // shown.
                    if (distanceY >= DensityUtil.dip2px(this, STEP_VOLUME)) {// 音量增大
                        if (currentVolume < maxVolume) {
                            currentVolume++;
                        }
                        gesture_iv_player_volume.setImageResource(R.drawable.souhu_player_volume);
                    } else if (distanceY <= -DensityUtil.dip2px(this, STEP_VOLUME)) {// 音量调小
                        if (currentVolume > 0) {
                            currentVolume--;
                            if (currentVolume == 0) {// 静音，设定静音独有的图片
                                gesture_iv_player_volume.setImageResource(R.drawable.souhu_player_silence);
                            }
                        }
                    }
                    // Integer division; e.g. a maximum of 15 and a current value of 7 give 46%.
                    // Flags of 0 set the level without extra system feedback.
                    int percentage = (currentVolume * 100) / maxVolume;
                    geture_tv_volume_percentage.setText(percentage + "%");
                    audiomanager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
                }
            } else if (mOldX < windowWidth / 5.0) {// 左边滑动
                LogUtils.d("当前的值", mBrightness + "");
                if (Math.abs(distanceY) > Math.abs(distanceX)) {// 亮度调节
                    // Each qualifying upward scroll adds 15 while below 255; each downward one
                    // subtracts 15 while at least 15 remain, and reaching 0 shows the empty icon.
                    if (distanceY >= DensityUtil.dip2px(this, STEP_LIGHT)) {// 增加亮度
                        if (mBrightness < maxLight) {
                            mBrightness += 15;
                        }
                        gesture_light_progress.setImageResource(R.drawable.gesture_light_progress_img);
                    } else if (distanceY <= -DensityUtil.dip2px(this, STEP_LIGHT)) {// 减小亮度
                        if (mBrightness >= 15) {
                            mBrightness -= 15;
                            if (mBrightness == 0) {
                                gesture_light_progress.setImageResource(R.drawable.gesture_light_progress_kongimg);
                            }
                        }
                    }
                    // E.g. the starting value 60 gives 6000 / 255 = 23%.
                    int percentage = (int) ((mBrightness * 100) / maxLight);
                    geture_tv_light_time.setText(percentage + "%");
                    setScreenLight((int) mBrightness);// 不要浮点值！！！
                }
            }

        }
        // Later scrolls in this touch keep the mode chosen above until onDown sets the flag again.
        firstScroll = false;// 第一次scroll执行完成，修改标志

        return false;
    }

    /**
     * Clamps to 1..255 and sets this window's brightness as a fraction, so 0 from the gesture
     * becomes 1 / 255 rather than 0; the system-wide setting is not changed.
     */
    public void setScreenLight(int light) {
        if (light < 1) {
            light = 1;
        } else if (light > 255) {
            light = 255 ;
        }

        WindowManager.LayoutParams lp1 = getWindow().getAttributes();
        lp1.screenBrightness =(float) light /255;
        getWindow().setAttributes(lp1);

    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * Splits milliseconds into hours, minutes and seconds, zero-padded to two digits; the hour
     * part appears only when above 0. E.g. 3725000 gives "01:02:05" and 65000 gives "01:05".
     */
    private String converLongTimeToStr(long time) {
        int second = 1000, minute = second * 60, hour = minute * 60;
        long hourC = time / hour, minuteC = (time - hourC * hour) / minute, secondC = (time - hourC * hour - minuteC * minute) / second;
        String hrStr = hourC < 10 ? "0" + hourC : "" + hourC;  //小时
        String mmStr = minuteC < 10 ? "0" + minuteC : "" + minuteC;//分
        String ssStr = secondC < 10 ? "0" + secondC : "" + secondC;//秒

        if (hourC > 0) {
            return hrStr + ":" + mmStr + ":" + ssStr;
        } else {
            return mmStr + ":" + ssStr;
        }
    }
}
