// Stand-in for GSYVideoPlayer's GSYVideoManager (outside player code that lived under this
// package; not in the first commit). It holds the one media player the players share; decoding is
// not rebuilt, so that player only keeps the playback speed it is given.
package com.callatra.newplayer;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class GSYVideoManager {

    private static final GSYVideoManager INSTANCE = new GSYVideoManager();

    private final IjkMediaPlayer mediaPlayer = new IjkMediaPlayer();

    public static GSYVideoManager instance() {
        return INSTANCE;
    }

    public IjkMediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public void setPlayingSpeed(float speed) {
        mediaPlayer.setSpeed(speed);
    }
}
