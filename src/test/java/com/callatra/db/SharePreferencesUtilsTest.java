/*
 * Round-trips values through the preference helper. Typed reads return the given default, or ""
 * for the two-argument string read, until a value is written. Lists of maps and plain maps survive
 * a save and a read. clearAll empties this helper's store but leaves the separate settings
 * helper's values in place.
 */
package com.callatra.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharePreferencesUtilsTest {
    /**
     * Robolectric's application context; its preference stores start empty for each test, so every
     * key begins absent.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void absentKeysGiveTheDefaults() {
        assertEquals("", SharePreferencesUtils.readStrConfig("user_id", ctx));
        assertEquals("Xiyao", SharePreferencesUtils.readStrConfig("mark", ctx, "Xiyao"));
        assertTrue(SharePreferencesUtils.readBooleanConfig("is_jpush", true, ctx));
        assertEquals(7, SharePreferencesUtils.readIntConfig("unlock_one1", ctx, 7));
        assertEquals(9L, SharePreferencesUtils.readLongConfig("grade_time", ctx, 9L));

        SharePreferencesUtils.writeStrConfig("user_id", "42", ctx);
        SharePreferencesUtils.writeBooleanConfig("is_jpush", false, ctx);
        SharePreferencesUtils.writeIntConfig("unlock_one1", 3, ctx);
        SharePreferencesUtils.writeLongConfig("grade_time", 5L, ctx);
        assertEquals("42", SharePreferencesUtils.readStrConfig("user_id", ctx, "x"));
        assertFalse(SharePreferencesUtils.readBooleanConfig("is_jpush", true, ctx));
        assertEquals(3, SharePreferencesUtils.readIntConfig("unlock_one1", ctx, 0));
        assertEquals(5L, SharePreferencesUtils.readLongConfig("grade_time", ctx, 0));
    }

    @Test
    public void listsAndMapsRoundTrip() {
        // Unsaved keys read as empty collections rather than null.
        assertTrue(SharePreferencesUtils.getInfo(ctx, "submitanswer").isEmpty());
        assertTrue(SharePreferencesUtils.getInfoMap(ctx, "now_add_info").isEmpty());

        List<Map<String, String>> answers = new ArrayList<>();
        Map<String, String> answer = new HashMap<>();
        answer.put("exam_topic_id", "12");
        answer.put("answer", "A,C");
        answers.add(answer);
        SharePreferencesUtils.saveInfo(ctx, "submitanswer", answers);
        List<Map<String, String>> read = SharePreferencesUtils.getInfo(ctx, "submitanswer");
        // assertEquals compares contents, so the read list only has to hold equal maps, not the
        // same objects.
        assertEquals(answers, read);
        read.add(new HashMap<String, String>()); // callers add to and remove from what they read

        // Saving an empty list replaces the earlier entry; the save accepts a list of any element
        // type.
        SharePreferencesUtils.saveInfo(ctx, "submitanswer", new ArrayList<String>());
        assertTrue(SharePreferencesUtils.getInfo(ctx, "submitanswer").isEmpty());

        Map<String, String> info = new HashMap<>();
        info.put("shoujihao", "13800000000");
        SharePreferencesUtils.saveInfoMap(ctx, "now_add_info", info);
        assertEquals("13800000000", SharePreferencesUtils.getInfoMap(ctx, "now_add_info").get("shoujihao"));
    }

    @Test
    public void clearAllSparesTheSettingsFile() {
        SharePreferencesUtils.writeStrConfig("user_id", "42", ctx);
        // The settings helper keeps its value of 1000 after clearAll, while user_id falls back to
        // "".
        SettingSharePreferencesUtils.writeLongConfig("new_exam_time", 1000L, ctx);

        SharePreferencesUtils.clearAll(ctx);

        assertEquals("", SharePreferencesUtils.readStrConfig("user_id", ctx));
        assertEquals(1000L, SettingSharePreferencesUtils.readLongConfig("new_exam_time", ctx, 0));
    }
}
