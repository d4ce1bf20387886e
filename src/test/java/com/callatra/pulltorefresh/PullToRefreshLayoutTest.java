package com.callatra.pulltorefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lanjiyin.yaojishi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The pull layout as CeshiTongjiActivity's layout places it: it refreshes once when first shown,
 * holds its header until the caller reports the result, and a pull down by touch refreshes again.
 */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshLayoutTest {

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
        settle();
        assertEquals(1, refreshes);
        int headerHeight = ((View) state.getParent()).getHeight();
        assertTrue(headerHeight > 0);
        assertEquals(headerHeight, list.getTop());
        assertEquals(activity.getString(R.string.refreshing), state.getText().toString());

        layout.refreshFinish(0);
        assertEquals(activity.getString(R.string.refresh_succeed), state.getText().toString());
        settle();
        assertEquals(0, list.getTop());
        assertEquals(1, refreshes);

        // A drag down well past the header's height, then release.
        drag(layout, 100, 100 + 4 * headerHeight);
        settle();
        assertEquals(2, refreshes);
        assertEquals(0, loads);
        assertTrue(list.getTop() > 0);
    }

    private void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50,
                    fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 50, toY, 0));
    }

    private void settle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }
}
