// Stand-in for the customised GSYVideoPlayer view that LandLayoutVideo extends (outside player
// code that lived under this package; not in the first commit). See base.GSYVideoPlayer, which
// does the work.
package com.callatra.newplayer.video;

import android.content.Context;
import android.util.AttributeSet;

public class CustomGSYVideoPlayer extends StandardGSYVideoPlayer {

    public CustomGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public CustomGSYVideoPlayer(Context context) {
        super(context);
    }

    public CustomGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
