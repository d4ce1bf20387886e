// Stand-in for the GSYVideoPlayer sample listener (outside player code that lived under this
// package; not in the first commit): the playback callbacks a player reports, each doing nothing
// unless overridden. See video.base.GSYVideoPlayer.
package com.callatra.newplayer.player.listener;

public class SampleListener {

    public void onPrepared(String url, Object... objects) {
    }

    public void onAutoComplete(String url, Object... objects) {
    }

    public void onClickStartError(String url, Object... objects) {
    }

    public void onQuitFullscreen(String url, Object... objects) {
    }
}
