// Replacement for the swipe-back activity (com.actionbarsherlock.widget.swipeback, not served by
// any registry), the base of both BaseActivity classes: a support-v4 FragmentActivity with the
// members they call. The swipe-to-go-back gesture itself is not drawn, so its switch does nothing.
package com.actionbarsherlock.widget.swipeback;

import android.support.v4.app.FragmentActivity;

public class SwipeBackActivity extends FragmentActivity {

    private final ActionBar supportActionBar = new ActionBar();

    /** Never null: it acts on the window's action bar when the theme gives one. */
    public ActionBar getSupportActionBar() {
        return supportActionBar;
    }

    public void setSwipeBackEnable(boolean enable) {
    }

    /** The action bar as the subclasses use it. */
    public class ActionBar {

        public void hide() {
            android.app.ActionBar bar = getActionBar();
            if (bar != null) {
                bar.hide();
            }
        }
    }
}
