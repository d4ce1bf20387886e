/*
 * Checks, for each stored MARK/MARKCHILD pair, the values that every reader derives from it: the
 * Western or Chinese number, the question type and the table type. Two utilities are compared for
 * the question type and two for the table type.
 */
package com.callatra.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.callatra.db.SharePreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The bank the login and the switch popups store (MARK, MARKCHILD) and what each caller derives from it. */
@RunWith(RobolectricTestRunner.class)
public class TableUtilsTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * A null mark or child is not written, so the value already stored is kept; that value is
     * nothing on the fresh preferences of the first call.
     */
    private void assertBank(String mark, String child, int xiOrZhong, String questionType, int tableType) {
        if (mark != null) {
            SharePreferencesUtils.writeStrConfig(CommonParameter.MARK, mark, ctx);
        }
        if (child != null) {
            SharePreferencesUtils.writeStrConfig(CommonParameter.MARKCHILD, child, ctx);
        }
        // The pair is used as the assertion message; null values show as "null", so the first case
        // reads "null/null".
        String bank = mark + "/" + child;
        assertEquals(bank, xiOrZhong, TableUtils.getXiYaoOrZhongYao(ctx));
        assertEquals(bank, questionType, QuestiontypeUtils.getQuestiontype(ctx));
        assertEquals(bank, questionType, TableUtils.getQuestionStatus(ctx));
        assertEquals(bank, tableType, TableUtils.getIntTableType(ctx));
        // In every case the table type equals (xiOrZhong − 1) × 2 + questionType; for example,
        // Zhongyao/zhongyaozhong gives (2 − 1) × 2 + 2 = 4.
        assertEquals(bank, tableType, TiKuUtils.getTiKuIntType(ctx));
    }

    @Test
    public void eachStoredBankGivesItsTypes() {
        assertBank(null, null, 1, "1", 1); // nothing chosen yet: 药学（师）
        assertBank("Xiyao", "yaoxueshi", 1, "1", 1);
        assertBank("Xiyao", "yaoxuezhong", 1, "2", 2);
        assertBank("Zhongyao", "zhongyaoshi", 2, "1", 3);
        assertBank("Zhongyao", "zhongyaozhong", 2, "2", 4);
        assertBank("", "yaoxueshi", 1, "1", 1); // an empty MARK is Xiyao, as the requests' app_type
    }
}
