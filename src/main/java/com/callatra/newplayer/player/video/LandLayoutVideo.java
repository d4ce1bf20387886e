/*
 * Shows a video player view whose layout depends on whether this instance is the fullscreen one,
 * and adds a playback-speed button to it. Each click moves the shared GSYVideoManager speed one
 * step through 1.0X, 1.2X, 1.4X, 1.6X, 1.8X and 2.0X, then back to 1.0X. The button's label text
 * is the only record of the current step. When the view is built, the label is read back from the
 * shared media player's speed, so a new copy of the view shows the speed already in effect.
 */
package com.callatra.newplayer.player.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanjiyin.yaojishi.R;
import com.callatra.newplayer.GSYVideoManager;
import com.callatra.newplayer.video.CustomGSYVideoPlayer;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class LandLayoutVideo extends CustomGSYVideoPlayer {
    public LandLayoutVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public LandLayoutVideo(Context context) {
        super(context);
    }

    public LandLayoutVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        // mIfCurrentIsFullscreen comes from the base player. A fullscreen instance inflates the
        // landscape layout, and any other instance inflates the normal one.
        return mIfCurrentIsFullscreen ? R.layout.sample_video_land : R.layout.sample_video;
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        // initView looks up views with findViewById, so it runs after super.init. That way the
        // lookups find the views of the layout chosen above.
        initView();
    }

    public TextView tv_load;
    /**
     * The label doubles as speed state: the click handler picks the next speed by comparing this
     * exact text.
     */
    private TextView mSwitchSize;
    public TextView title;
    public ImageView back;

    private void initView() {
        tv_load=findViewById(R.id.tv_load);
        title=findViewById(R.id.title);
        back=findViewById(R.id.back);
        mSwitchSize = findViewById(R.id.switchSize);
        setSwitchSizeTxt();
        mSwitchSize.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trace: "1.4X" becomes "1.6X" and the speed becomes 1.6f. Any text outside the
                // first five labels, "2.0X" included, falls to the else branch and resets the
                // speed to 1.0X.
                if (mSwitchSize.getText().equals("1.0X")){
                    mSwitchSize.setText("1.2X");
                    GSYVideoManager.instance().setPlayingSpeed(1.2f);
                }else if (mSwitchSize.getText().equals("1.2X")){
                    mSwitchSize.setText("1.4X");
                    GSYVideoManager.instance().setPlayingSpeed(1.4f);
                }else if (mSwitchSize.getText().equals("1.4X")){
                    mSwitchSize.setText("1.6X");
                    GSYVideoManager.instance().setPlayingSpeed(1.6f);
                }else if (mSwitchSize.getText().equals("1.6X")){
                    mSwitchSize.setText("1.8X");
                    GSYVideoManager.instance().setPlayingSpeed(1.8f);
                }else if (mSwitchSize.getText().equals("1.8X")){
                    mSwitchSize.setText("2.0X");
                    GSYVideoManager.instance().setPlayingSpeed(2f);
                }else {
                    mSwitchSize.setText("1.0X");
                    GSYVideoManager.instance().setPlayingSpeed(1.0f);
                }

            }
        });
    }

    public void switchSize() {
        // This installs the same speed cycle as initView. setOnClickListener replaces the listener
        // set there rather than adding a second one.
        mSwitchSize.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mSwitchSize.getText().equals("1.0X")){
                    mSwitchSize.setText("1.2X");
                    GSYVideoManager.instance().setPlayingSpeed(1.2f);
                }else if (mSwitchSize.getText().equals("1.2X")){
                    mSwitchSize.setText("1.4X");
                    GSYVideoManager.instance().setPlayingSpeed(1.4f);
                }else if (mSwitchSize.getText().equals("1.4X")){
                    mSwitchSize.setText("1.6X");
                    GSYVideoManager.instance().setPlayingSpeed(1.6f);
                }else if (mSwitchSize.getText().equals("1.6X")){
                    mSwitchSize.setText("1.8X");
                    GSYVideoManager.instance().setPlayingSpeed(1.8f);
                }else if (mSwitchSize.getText().equals("1.8X")){
                    mSwitchSize.setText("2.0X");
                    GSYVideoManager.instance().setPlayingSpeed(2f);
                }else {
                    mSwitchSize.setText("1.0X");
                    GSYVideoManager.instance().setPlayingSpeed(1.0f);
                }
            }
        });
    }

    public void setSwitchSizeTxt(){
        // The shared manager must hold an IjkMediaPlayer here, otherwise the cast throws. A float
        // speed prints as the labels expect: 1.4f becomes "1.4X" and 1.0f becomes "1.0X". A speed
        // of zero or below leaves the label as the layout set it.
        if (((IjkMediaPlayer)GSYVideoManager.instance().getMediaPlayer()).getSpeed(1f)>0){
            mSwitchSize.setText(((IjkMediaPlayer)GSYVideoManager.instance().getMediaPlayer()).getSpeed(1f)+"X");
        }
    }
    public void setDefaultSizeTxt(){
        // Only the label is reset; the player's speed is left unchanged. The next click then sets
        // 1.2X, because the handler reads the label.
        mSwitchSize.setText("1.0X");
    }

}
