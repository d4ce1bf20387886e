package com.callatra.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubserver.StubServer;

/** The placeholder hosts the app names, http and https, reach the stub server through the JVM's settings alone. */
@RunWith(RobolectricTestRunner.class)
public class StubServerReachTest {

	@Before
	public void setUp() {
		Host.start();
	}

	@Test
	public void plainAndTlsRequestsToPlaceholderHostsAreAnswered() throws Exception {
		HttpURLConnection get = (HttpURLConnection) new URL(
				"http://pharmacist.appvendor.example/index.php/home/index/start?resolution=1080_1920").openConnection();
		assertEquals("application/json; charset=utf-8", get.getContentType());
		JSONObject start = new JSONObject(read(get)).getJSONObject("data");
		assertEquals("示例题库", start.getJSONArray("share_array").getString(0));
		assertTrue(start.has("share_array2") && start.has("xiyao_unlock") && start.has("zhongyao_unlock"));

		String secret = StubServer.store().user("1").get("secret").getAsString();
		HttpURLConnection post = (HttpURLConnection) new URL(
				"https://pharmacist.appserver.example/index.php/user/index/getToken").openConnection();
		post.setDoOutput(true);
		post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		try (OutputStream out = post.getOutputStream()) {
			out.write("miyao=YOUR_MIYAO&user_id=1".getBytes(StandardCharsets.UTF_8));
		}
		JSONObject token = new JSONObject(read(post));
		assertEquals("200", token.getString("code"));
		assertEquals(secret, token.getJSONObject("data").getString("secret"));
	}

	private static String read(HttpURLConnection c) throws Exception {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		try (InputStream in = c.getInputStream()) {
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0; ) {
				b.write(buf, 0, n);
			}
		}
		return new String(b.toByteArray(), StandardCharsets.UTF_8);
	}
}
