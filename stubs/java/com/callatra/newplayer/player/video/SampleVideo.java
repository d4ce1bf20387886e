// Stand-in for the GSYVideoPlayer sample player view that the shop's product video uses (outside
// player code that lived under this package; not in the first commit). See
// video.base.GSYVideoPlayer, which does the work.
package com.callatra.newplayer.player.video;

import android.content.Context;
import android.util.AttributeSet;

import com.callatra.newplayer.video.StandardGSYVideoPlayer;

public class SampleVideo extends StandardGSYVideoPlayer {

    public SampleVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
