// Stand-in for GSYVideoPlayer's GSYPreViewManager (outside player code that lived under this
// package; not in the first commit). It would decode the seek-bar preview frames; the stand-in
// players draw none, so it holds no player and has nothing to release.
package com.callatra.newplayer;

public class GSYPreViewManager {

    private static final GSYPreViewManager INSTANCE = new GSYPreViewManager();

    public static GSYPreViewManager instance() {
        return INSTANCE;
    }

    public void releaseMediaPlayer() {
    }
}
