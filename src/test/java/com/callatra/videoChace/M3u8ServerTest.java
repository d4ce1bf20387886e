/*
 * Starts M3u8Server on one cache folder and requests files over real HTTP on 127.0.0.1. A file
 * inside the folder must return 200, while a file beside the folder must return 404, whether it is
 * named directly or reached through "..".
 */
package com.callatra.videoChace;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;

/** The local server hands the player the decrypted files of its folder, and nothing outside it. */
public class M3u8ServerTest {

	@After
	public void tearDown() {
		// The server is stopped after each test, so a later execute does not find it still running
		// on the fixed PORT.
		M3u8Server.finish();
	}

	private static int get(File file) throws Exception {
		URL url = new URL(String.format("http://127.0.0.1:%d/%s", M3u8Server.PORT, file.getPath()));
		// NO_PROXY keeps any configured system proxy from handling the local request; only the
		// status code is read, and the connection is closed in every case.
		HttpURLConnection connection = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
		try {
			return connection.getResponseCode();
		} finally {
			connection.disconnect();
		}
	}

	@Test
	public void servesTheFolderAndRefusesAPathOutsideIt() throws Exception {
		File app = Files.createTempDirectory("app").toFile();
		File cache = new File(app, "cache");
		cache.mkdirs();
		File segment = new File(cache, "0.ts");
		File preferences = new File(app, "prefs.xml");
		for (File f : new File[] {segment, preferences}) {
			FileOutputStream out = new FileOutputStream(f);
			out.write(1);
			out.close();
		}
		// The served root is the cache folder, given with a trailing separator; prefs.xml sits one
		// level above it.
		M3u8Server.execute(cache.getPath() + File.separator);
		assertEquals(200, get(segment));
		assertEquals(404, get(preferences));
		// File does not normalise "..", so the request path keeps "cache/../prefs.xml" and must
		// still be refused.
		assertEquals(404, get(new File(cache, "../prefs.xml")));
	}
}
