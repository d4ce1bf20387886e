/*
 * Inflates activity_ceshitongji into a bare Activity and attaches a listener that counts refreshes
 * and load-mores. It then follows the pull layout through its automatic first refresh, the
 * caller's refreshFinish, and a touch drag downward. The header height measured during the first
 * refresh is the offset the list sits at while refreshing. The drag distance is derived from that
 * same height.
 */
package com.callatra.pulltorefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.callatra.testing.Host;
import com.lanjiyin.yaojishi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The pull layout as CeshiTongjiActivity's layout places it: it refreshes once when first shown,
 * holds its header until the caller reports the result, and a pull down by touch refreshes again.
 */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshLayoutTest {

    /**
     * Updated only by the listener, which the assertions read after each settle.
     */
    private int refreshes, loads;

    @Test
    public void refreshesWhenShownAndOnAPullDown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.activity_ceshitongji);
        PullToRefreshLayout layout = (PullToRefreshLayout) activity.findViewById(R.id.refresh_view);
        View list = activity.findViewById(R.id.refresh_listview);
        TextView state = (TextView) activity.findViewById(R.id.tv_refresh_state);
        layout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                refreshes++;
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                loads++;
            }
        });
        // Settling runs layout and the automatic first refresh; exactly one refresh must have
        // happened.
        Host.settle();
        assertEquals(1, refreshes);
        int headerHeight = ((View) state.getParent()).getHeight();
        assertTrue(headerHeight > 0);
        // While refreshing, the list is pushed down by exactly the header's height.
        assertEquals(headerHeight, list.getTop());
        assertEquals(activity.getString(R.string.refreshing), state.getText().toString());

        // With result 0, the state text switches to the success string at once, before any
        // animation.
        layout.refreshFinish(0);
        assertEquals(activity.getString(R.string.refresh_succeed), state.getText().toString());
        // After settling, the header has retracted and no extra refresh was triggered.
        Host.settle();
        assertEquals(0, list.getTop());
        assertEquals(1, refreshes);

        // A drag down well past the header's height, then release.
        Host.drag(layout, 100, 100 + 4 * headerHeight);
        // A release past the header's height starts a second refresh. The drag went downward, so
        // no load-more fires, and the list stays held down.
        Host.settle();
        assertEquals(2, refreshes);
        assertEquals(0, loads);
        assertTrue(list.getTop() > 0);
    }
}
