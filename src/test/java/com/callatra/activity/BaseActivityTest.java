/*
 * Uses ReportActivity to check what BaseActivity sets up for a subclass: the action bar, the
 * content area, listener wiring, EventBus registration over the lifecycle, and the login check.
 * The second test calls isLogin once with no stored user_id and once with one.
 */
package com.callatra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.callatra.db.SharePreferencesUtils;
import com.lanjiyin.yaojishi.R;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** BaseActivity as ReportActivity, one of its plainest subclasses, runs through it. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void buildsTheBarThenTheSubclassLayoutThenItsListeners() {
        // setup() takes the activity through create, start, resume and visible before any view is
        // inspected.
        ActivityController<ReportActivity> controller = Robolectric.buildActivity(ReportActivity.class).setup();
        ReportActivity activity = controller.get();

        // setContentView(): the title and the right button, set before the layout, are on the bar.
        assertEquals("举报", ((TextView) activity.findViewById(R.id.tv_actionbar_title)).getText().toString());
        assertEquals(View.VISIBLE, activity.mBtnActionbarRight.getVisibility());
        assertEquals(View.GONE, activity.iv_actionbar_right.getVisibility());
        // The subclass layout fills the content area below the bar.
        View content = activity.findViewById(R.id.fl_base_content);
        CheckBox checkBox1 = (CheckBox) activity.findViewById(R.id.checkBox1);
        assertTrue(isInside(checkBox1, content));
        // A bar bottom at or above the content top means the content sits below the bar rather
        // than under it.
        assertTrue(activity.findViewById(R.id.rl_actionbar).getBottom() <= content.getTop());
        // init() found the views and setListenerForWidget() then hooked them up.
        assertTrue(checkBox1.isChecked());
        // Unchecking does not last: the checkbox reads as checked again right away.
        checkBox1.setChecked(false);
        assertTrue(checkBox1.isChecked());
        activity.mBtnActionbarRight.performClick();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        // The activity is registered while alive, and only destroy() through the controller
        // unregisters it.
        assertTrue(EventBus.getDefault().isRegistered(activity));
        activity.mBtnActionbarBack.performClick();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(activity));
    }

    @Test
    public void isLoginSendsASignedOutUserToLogin() {
        ReportActivity activity = Robolectric.buildActivity(ReportActivity.class).setup().get();
        // With no user_id stored, isLogin returns false and, as a side effect, starts
        // LoginActivity.
        assertFalse(activity.isLogin());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        // Once user_id is stored, isLogin returns true without starting anything, and getUserId_2
        // returns the stored id.
        SharePreferencesUtils.writeStrConfig("user_id", "42", activity);
        assertTrue(activity.isLogin());
        assertEquals("42", activity.getUserId_2());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Walks up the parent chain until a parent that is not a View ends the loop, returning true on
     * the first match.
     */
    private static boolean isInside(View view, View ancestor) {
        for (Object v = view.getParent(); v instanceof View; v = ((View) v).getParent()) {
            if (v == ancestor) {
                return true;
            }
        }
        return false;
    }
}
