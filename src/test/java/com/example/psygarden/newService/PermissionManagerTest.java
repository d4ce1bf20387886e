/*
 * Checks that PermissionManager.storage runs its callback only once the host has granted both
 * storage permissions. With none granted, the callback stays unrun and the next activity started
 * is the app-details settings screen. After READ and WRITE external storage are granted on the
 * Robolectric application shadow, the same call runs the callback.
 */
package com.example.psygarden.newService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** PermissionManager.storage through RxPermissions: it goes on only with what the host granted. */
@RunWith(RobolectricTestRunner.class)
public class PermissionManagerTest {

    /**
     * Starts false in each test instance and only the lambdas below set it, so the first
     * assertFalse shows that the first call ran nothing.
     */
    private boolean success;

    @Test
    public void storageGoesOnOnlyWhenTheHostGrantedIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        PermissionManager.storage(activity, () -> success = true);
        assertFalse(success);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                shadowOf(activity).getNextStartedActivity().getAction());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PermissionManager.storage(activity, () -> success = true);
        assertTrue(success);
    }
}
