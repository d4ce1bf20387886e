// Stand-in for GSYVideoPlayer's lock-button listener (outside player code that lived under this
// package; not in the first commit). See video.base.GSYVideoPlayer.
package com.callatra.newplayer.listener;

import android.view.View;

public interface LockClickListener {
    void onClick(View view, boolean lock);
}
