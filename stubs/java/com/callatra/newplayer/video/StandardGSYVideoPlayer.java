// Stand-in for GSYVideoPlayer's standard player view (outside player code that lived under this
// package; not in the first commit). See base.GSYVideoPlayer, which does the work.
package com.callatra.newplayer.video;

import android.content.Context;
import android.util.AttributeSet;

import com.callatra.newplayer.video.base.GSYVideoPlayer;

public class StandardGSYVideoPlayer extends GSYVideoPlayer {

    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public StandardGSYVideoPlayer(Context context) {
        super(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Takes the player that is in fullscreen out of it; tells whether there was one. */
    public static boolean backFromWindowFull(Context context) {
        return quitWindowFullscreen();
    }
}
