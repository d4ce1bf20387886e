// Stub server (a stand-in for the app's servers, which cannot be had; see README): Request.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One request to the stub server: its method, its path (host and query taken off), its headers
 * (names lower-cased) and its parameters, from the query and from a url-encoded or multipart
 * form body alike. Multipart file parts go to {@link #files} by field name.
 */
public final class Request {

	/** The keys the app's signing rules append (YJYHttpUtils, psygarden ApiRequestUtil, the circle's image upload). */
	private static final String[] SIGN_KEYS = {"YOUR_APP_KEY", "YOUR_SIGN_SECRET", "YOUR_SIGN_KEY"};

	public final String method;
	public final String path;
	public final Map<String, String> headers = new HashMap<>();
	public final Map<String, String> params = new HashMap<>();
	public final Map<String, byte[]> files = new HashMap<>();
	private final String query;

	Request(String method, String target) {
		this.method = method;
		// An absolute URL (a proxied plain request) loses its scheme and host.
		int scheme = target.indexOf("://");
		if (scheme >= 0) {
			int slash = target.indexOf('/', scheme + 3);
			target = slash < 0 ? "/" : target.substring(slash);
		}
		int mark = target.indexOf('?');
		path = mark < 0 ? target : target.substring(0, mark);
		query = mark < 0 ? "" : target.substring(mark + 1);
	}

	/** The parameter's value, or "" when absent (as the app's optString reads). */
	public String param(String name) {
		String v = params.get(name);
		return v == null ? "" : v;
	}

	/** The page asked for: param page, from 1 (1 when absent). */
	public int page() {
		return Math.max(1, param("page").isEmpty() ? 1 : Integer.parseInt(param("page")));
	}

	/** That page of the list, of sizeKey's count of items (size when the request has none). */
	public <T> List<T> page(List<T> all, String sizeKey, int size) {
		long count = param(sizeKey).isEmpty() ? size : Integer.parseInt(param(sizeKey));
		int from = (int) Math.min(all.size(), (page() - 1) * count);
		return all.subList(from, (int) Math.min(all.size(), from + count));
	}

	/** Reads the request line and headers; null at the end of the stream. */
	static Request read(InputStream in) throws IOException {
		String line = line(in);
		if (line == null || line.isEmpty()) {
			return null;
		}
		String[] parts = line.split(" ");
		Request q = new Request(parts[0], parts[1]);
		for (String h = line(in); h != null && !h.isEmpty(); h = line(in)) {
			int colon = h.indexOf(':');
			q.headers.put(h.substring(0, colon).trim().toLowerCase(Locale.ROOT), h.substring(colon + 1).trim());
		}
		return q;
	}

	private static String line(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) != '\n') {
			if (c < 0) {
				return b.size() == 0 ? null : b.toString("UTF-8");
			}
			if (c != '\r') {
				b.write(c);
			}
		}
		return b.toString("UTF-8");
	}

	/** Reads the body (Content-Length bytes) and collects the parameters. */
	void readBody(InputStream in) throws IOException {
		form(query);
		String length = headers.get("content-length");
		byte[] body = new byte[length == null ? 0 : Integer.parseInt(length)];
		for (int n = 0; n < body.length; ) {
			int r = in.read(body, n, body.length - n);
			if (r < 0) {
				throw new EOFException("body cut short");
			}
			n += r;
		}
		String type = headers.containsKey("content-type") ? headers.get("content-type") : "";
		Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
		if (type.startsWith("multipart/form-data") && boundary.find()) {
			multipart(body, ("--" + boundary.group(1)).getBytes(StandardCharsets.ISO_8859_1));
		} else if (type.startsWith("application/x-www-form-urlencoded")) {
			form(new String(body, StandardCharsets.UTF_8));
		}
	}

	private void form(String s) {
		for (String pair : s.split("&")) {
			if (!pair.isEmpty()) {
				int eq = pair.indexOf('=');
				params.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
			}
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s; // get2 sends values unencoded: a stray '%' stays as it came
		}
	}

	private void multipart(byte[] body, byte[] delimiter) {
		byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int at = indexOf(body, delimiter, 0);
		while (at >= 0) {
			int start = at + delimiter.length + 2;
			int next = indexOf(body, delimiter, start);
			int head = indexOf(body, headEnd, start);
			if (next < 0 || head < 0) {
				return;
			}
			String part = new String(body, start, head - start, StandardCharsets.UTF_8);
			Matcher name = Pattern.compile("[;\\s]name=\"([^\"]*)\"").matcher(part);
			byte[] content = Arrays.copyOfRange(body, head + 4, next - 2);
			if (name.find()) {
				if (part.contains("filename=")) {
					files.put(name.group(1), content);
				} else {
					params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
				}
			}
			at = next;
		}
	}

	private static int indexOf(byte[] data, byte[] what, int from) {
		outer:
		for (int i = from; i <= data.length - what.length; i++) {
			for (int j = 0; j < what.length; j++) {
				if (data[i + j] != what[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	/**
	 * True when the request carries no sign, or the app's: md5 (hex) of every other parameter as
	 * key=value, sorted by key and joined with nothing, followed by one of the app's keys.
	 */
	boolean signOk() {
		String sign = params.get("sign");
		if (sign == null) {
			return true;
		}
		StringBuilder b = new StringBuilder();
		for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
			if (!e.getKey().equals("sign")) {
				b.append(e.getKey()).append('=').append(e.getValue());
			}
		}
		for (String key : SIGN_KEYS) {
			if (Store.md5(b + key).equalsIgnoreCase(sign)) {
				return true;
			}
		}
		return false;
	}
}
