/*
 * Checks the question correction form, opened for question 1001 with the signed-in user. A submit
 * with the third field empty is refused with a toast and leaves the server's feedback list empty.
 * Once that field is filled, the action-bar button sends the report, and the stored fields are
 * read back.
 */
package com.callatra.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.callatra.testing.Host;
import com.lanjiyin.yaojishi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Reporting an error in a question, as the answering page's 纠错 opens it. */
@RunWith(RobolectricTestRunner.class)
public class QuestionCorrectionActivityTest {

	@Before
	public void setUp() {
		Host.start();
	}

	private static EditText field(QuestionCorrectionActivity a, int id) {
		return (EditText) a.findViewById(id);
	}

	@Test
	public void anEmptyFieldIsRefusedAndAFullReportReachesTheServer() throws Exception {
		Host.signIn("13800000001", "123456");
		QuestionCorrectionActivity report = Robolectric.buildActivity(QuestionCorrectionActivity.class,
				new Intent().putExtra("question_id", "1001")).setup().get();
		field(report, R.id.et_feedback).setText("选项C应为口服给药后");
		field(report, R.id.et_feedback1).setText("属于药理学总论");
		Host.tap(report.findViewById(R.id.bt_complete));
		// Only the first two fields are set, so the toast names the missing explanation field and
		// nothing reaches the server.
		assertEquals("请填写答案解析错误", ShadowToast.getTextOfLatestToast());
		assertEquals(0, StubServer.store().list("question_feedback").size());

		field(report, R.id.et_feedback2).setText("解析应说明门静脉");
		// This second submit uses the action bar's right button rather than bt_complete, so both
		// ways of submitting are exercised.
		Host.tap(report.mBtnActionbarRight);
		Host.waitUntil(() -> "提交成功，感谢您的纠错".equals(ShadowToast.getTextOfLatestToast()), 5000);
		JsonObject sent = StubServer.store().list("question_feedback").get(0).getAsJsonObject();
		assertEquals("1001", sent.get("question_id").getAsString());
		assertEquals("1", sent.get("user_id").getAsString());
		assertEquals("解析应说明门静脉", sent.get("content_other").getAsString());
		// After the success toast the form's fields are cleared.
		assertEquals("", field(report, R.id.et_feedback).getText().toString());
	}
}
