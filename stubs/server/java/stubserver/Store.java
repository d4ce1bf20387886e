// Stub server (a stand-in for the app's servers, which cannot be had; see README): Store.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * The stub server's state, all in memory. Each table is seeded from a plain JSON file in
 * stubs/server/data (table "users" from users.json), read the first time it is asked for, and
 * then changed in place by the routes; nothing is written back. Requests run one at a time under
 * this object's lock, so routes change tables freely; tests that touch it hold the lock through
 * its synchronized methods.
 *
 * Users (users.json): objects with at least user_id, mobile, password (the md5 hex the app sends)
 * and token; the account routes add the fields they serve. A login gives a new secret, so a device
 * signed in earlier sees another secret in its getToken check and is signed out.
 */
public final class Store {

	private final File dir;
	private final Map<String, JsonElement> tables = new HashMap<>();
	private final Map<String, byte[]> uploads = new HashMap<>();
	private final SecureRandom random = new SecureRandom();

	Store(File dir) {
		this.dir = dir;
	}

	/** Drops every change: each table is read again from its file when next asked for. */
	public synchronized void reset() {
		tables.clear();
		uploads.clear();
	}

	/** Keeps an uploaded file, served again at the address's path. */
	synchronized void keep(String url, byte[] bytes) {
		uploads.put(URI.create(url).getPath(), bytes);
	}

	/** An uploaded file by its path, or null. */
	synchronized byte[] uploaded(String path) {
		return uploads.get(path);
	}

	/** The table from data/NAME.json, as kept in memory. */
	public synchronized JsonElement table(String name) {
		JsonElement t = tables.get(name);
		if (t == null) {
			try {
				String text = new String(Files.readAllBytes(new File(dir, name + ".json").toPath()), StandardCharsets.UTF_8);
				t = JsonParser.parseString(text);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			tables.put(name, t);
		}
		return t;
	}

	public JsonArray list(String name) {
		return table(name).getAsJsonArray();
	}

	public JsonObject object(String name) {
		return table(name).getAsJsonObject();
	}

	/** The first user whose field has this value, or null. */
	public synchronized JsonObject userWhere(String field, String value) {
		return find(list("users"), field, value);
	}

	public JsonObject user(String userId) {
		return userWhere("user_id", userId);
	}

	/**
	 * The calling user: the one that user_id (or uid) names, when the request's token, if it
	 * carries one, is that user's. Null for a signed-out caller or a wrong token.
	 */
	public synchronized JsonObject caller(Request q) {
		String id = q.param("user_id").isEmpty() ? q.param("uid") : q.param("user_id");
		JsonObject u = id.isEmpty() ? null : user(id);
		if (u == null || (q.params.containsKey("token") && !q.param("token").equals(u.get("token").getAsString()))) {
			return null;
		}
		return u;
	}

	/** Adds a user under the next user_id, with a token of its own; returns it. */
	public synchronized JsonObject addUser(JsonObject u) {
		int max = 0;
		for (JsonElement e : list("users")) {
			max = Math.max(max, e.getAsJsonObject().get("user_id").getAsInt());
		}
		u.addProperty("user_id", String.valueOf(max + 1));
		u.addProperty("token", newKey());
		list("users").add(u);
		return u;
	}

	/** Signs the user in: a new secret, which getToken then reports. */
	public synchronized void login(JsonObject u) {
		u.addProperty("secret", newKey());
	}

	private String newKey() {
		return String.format("%032x", new BigInteger(128, random));
	}

	/** The field as a string, "" when absent or null (as the app's optString reads it). */
	static String str(JsonObject o, String key) {
		return str(o, key, "");
	}

	static String str(JsonObject o, String key, String absent) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? absent : e.getAsString();
	}

	/** The first object of the array whose field (as {@link #str} reads it) has this value, or null. */
	static JsonObject find(JsonArray a, String key, String value) {
		for (JsonElement e : a) {
			if (str(e.getAsJsonObject(), key).equals(value)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** The array under key in o, made when absent. */
	static JsonArray arrayIn(JsonObject o, String key) {
		if (!o.has(key)) {
			o.add(key, new JsonArray());
		}
		return o.getAsJsonArray(key);
	}

	/** s as a whole number (spaces aside), or otherwise when it is none. */
	static int num(String s, int otherwise) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	/** md5 as lower-case hex of the UTF-8 bytes, as the app's Md5Util gives it. */
	public static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, d));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** DES as the app's DesUtil does it: DES/ECB/PKCS5Padding, the key's first 8 bytes, Base64. */
	static String des(String key, String plain) throws Exception {
		Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
		c.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
				.generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
		return Base64.getEncoder().encodeToString(c.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
	}
}
