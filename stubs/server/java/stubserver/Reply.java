// Stub server (a stand-in for the app's servers, which cannot be had; see README): Reply.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A reply of the stub server. JSON replies are UTF-8 with "application/json; charset=utf-8".
 * Most of the app's calls read {"code":"200","message":...,"data":...} ({@link #ok}, {@link #fail}),
 * some the same with another code ({@link #of}); other shapes (res/msg) are built as a JsonObject
 * and sent with {@link #json}.
 */
public final class Reply {

	public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	private final int status;
	private final String type;
	private final byte[] body;

	private Reply(int status, String type, byte[] body) {
		this.status = status;
		this.type = type;
		this.body = body;
	}

	/** Any JSON document as it stands. */
	public static Reply json(JsonElement e) {
		return new Reply(200, "application/json; charset=utf-8", GSON.toJson(e).getBytes(StandardCharsets.UTF_8));
	}

	/** {"code":"200","message":"成功","data":data}; data is any JsonElement, map, list or string. */
	public static Reply ok(Object data) {
		return ok("成功", data);
	}

	public static Reply ok(String message, Object data) {
		return of("200", message, data);
	}

	/** {"code":code,"message":message,"data":data} (a null data left out): the paths whose success is another code. */
	public static Reply of(String code, String message, Object data) {
		JsonObject o = shape(code, message);
		o.add("data", GSON.toJsonTree(data));
		return json(o);
	}

	/** {"code":code,"message":message}: a refusal the app reads as such (any code but "200"). */
	public static Reply fail(String code, String message) {
		return json(shape(code, message));
	}

	/** {"code":code,"message":message}, for a reply that adds more fields (e.g. a time) before {@link #json}. */
	static JsonObject shape(String code, String message) {
		JsonObject o = new JsonObject();
		o.addProperty("code", code);
		o.addProperty("message", message);
		return o;
	}

	static Reply status(int status, String text) {
		return new Reply(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
	}

	/** A web page: UTF-8 HTML. */
	static Reply html(String page) {
		return new Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
	}

	static Reply image(byte[] jpeg) {
		return new Reply(200, "image/jpeg", jpeg);
	}

	static Reply file(File f) throws IOException {
		String name = f.getName().toLowerCase();
		String type = name.endsWith(".png") ? "image/png"
				: name.endsWith(".jpg") ? "image/jpeg"
				: name.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
		return new Reply(200, type, Files.readAllBytes(f.toPath()));
	}

	void write(OutputStream out) throws IOException {
		String head = "HTTP/1.1 " + status + (status == 200 ? " OK" : " Error") + "\r\nContent-Type: " + type
				+ "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n";
		out.write(head.getBytes(StandardCharsets.ISO_8859_1));
		out.write(body);
		out.flush();
	}
}
