package com.callatra.newplayer.player.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.callatra.ProjectApp;
import com.callatra.bean.VideoCacheBean;
import com.callatra.testing.Host;
import com.callatra.videoChace.M3u8Server;
import com.lanjiyin.yaojishi.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * A downloaded video (AES-encrypted segments and its playlist) is decrypted into file_url and
 * played from the local server on 127.0.0.1:30033; leaving the screen stops the server.
 */
@RunWith(RobolectricTestRunner.class)
public class NewVideoCachePlayActivityTest {

	/**
	 * Two 10-second segments named 0.ts and 1.ts, closed by ENDLIST so the list is complete.
	 */
	private static final String PLAYLIST = "#EXTM3U\n#EXTINF:10,\n0.ts\n#EXTINF:10,\n1.ts\n#EXT-X-ENDLIST\n";

	/** The port is this machine's: a run that fails half-way must not keep it from the next. */
	@After
	public void stopServer() {
		// This runs even when the test already stopped the server, so a second finish must be
		// harmless.
		M3u8Server.finish();
	}

	@Test
	public void playsTheDecryptedCacheFromTheLocalServer() throws Exception {
		Host.start();
		File cache = RuntimeEnvironment.getApplication().getCacheDir();
		// Both directory paths end in "/" because file names are appended directly, e.g. play +
		// "77.m3u8".
		String download = new File(cache, "download/77").getPath() + "/";
		String play = new File(cache, "play/77").getPath() + "/";
		new File(download).mkdirs();
		write(download + "77.m3u8", PLAYLIST.getBytes(StandardCharsets.UTF_8));
		write(download + "0.ts", encrypt("segment zero"));
		write(download + "1.ts", encrypt("segment one"));
		ProjectApp.getDaoSession(RuntimeEnvironment.getApplication()).getVideoCacheBeanDao().insert(new VideoCacheBean(77L, "1", "2",
				"药一", "第1讲", "http://vod.example/course/77.m3u8", "1", "100", "1", "0", "2", "0"));

		Intent intent = new Intent().putExtra("video_url", download).putExtra("file_url", play)
				.putExtra("media_id", "77").putExtra("name", "第1讲");
		NewVideoCachePlayActivity activity = Robolectric.buildActivity(NewVideoCachePlayActivity.class, intent).setup().get();
		// Idling the main looper lets posted work start the player before it is inspected.
		shadowOf(Looper.getMainLooper()).idle();
		LandLayoutVideo player = (LandLayoutVideo) activity.findViewById(R.id.detail_player);
		// play is an absolute path, so the URL has a double slash after the port, and the player's
		// URL must match exactly that.
		String url = "http://127.0.0.1:30033/" + play + "77.m3u8";
		assertEquals(url, player.getUrl());
		assertTrue(player.isPlaying());
		assertEquals("第1讲", player.getTitleTextView().getText().toString());

		assertEquals(PLAYLIST, get(url));
		assertEquals("segment zero", get("http://127.0.0.1:30033/" + play + "0.ts"));
		// Segment 1 is decrypted later than the playlist and segment 0, so the test waits until
		// its decrypted file has content.
		Host.waitUntil(() -> new File(play + "1.ts").length() > 0, 5000);
		assertEquals("segment one", get("http://127.0.0.1:30033/" + play + "1.ts"));

		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
		// After finishing, any IOException from the fetch counts as the server being gone.
		try {
			get(url);
			fail("the server still answers");
		} catch (IOException expected) {
		}
	}

	private static byte[] encrypt(String text) throws Exception {
		// With PKCS5 padding, each short text becomes one 16-byte block. "segment zero" is 12
		// bytes and is padded with 4.
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("o0o0oo00o0o0oo00".getBytes(StandardCharsets.UTF_8), "AES"));
		return cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
	}

	private static void write(String path, byte[] bytes) throws IOException {
		try (FileOutputStream out = new FileOutputStream(path)) {
			out.write(bytes);
		}
	}

	/**
	 * Reads the body byte by byte and decodes it as UTF-8. An error status or a refused connection
	 * surfaces as an IOException from getInputStream.
	 */
	private static String get(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try (InputStream in = connection.getInputStream()) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			for (int b; (b = in.read()) != -1; ) {
				bytes.write(b);
			}
			return bytes.toString("UTF-8");
		}
	}
}
