// Stub server (a stand-in for the app's servers, which cannot be had; see README): StubServer.
package stubserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * The stub server: one local stand-in for every server the app calls. Those servers are
 * placeholder hosts (*.example, http and https, several ports) that cannot be had, so this one
 * answers them all, in-process, on a free port of 127.0.0.1.
 *
 * The app reaches it with no code change: {@link #start()} sets the JVM's proxy settings
 * (http/https.proxyHost and proxyPort) to this server and its trust store to stub-trust.jks.
 * Plain requests then arrive with the absolute URL in the request line; https requests arrive as
 * CONNECT host:port tunnels, answered "200 Connection established" and then read through TLS
 * under the key in stub-key.jks, whose certificate names the placeholder hosts. Requests to
 * 127.0.0.1/localhost (the app's own video cache on port 30033) stay direct (http.nonProxyHosts).
 * The JVM keeps the first default SSLSocketFactory it makes, so surefire's argLine also sets this
 * trust store from the JVM's start: otherwise an https request made before start() would fix a
 * default that does not trust the server.
 *
 * Routing: by the path alone (host, port and scheme ignored, since one path stands under several
 * hosts), compared without case and without a trailing slash; see {@link Routes}. A GET of a path
 * that no route takes is served from stubs/server/files (images the data files name), or is an
 * image uploaded since the last reset. Requests that carry a "sign" are refused unless it is the
 * app's: md5 of the sorted key=value pairs plus one of the app's keys (Request.signOk). Requests
 * are handled one at a time under the {@link Store}'s lock.
 *
 * The key stores were made with (password stubpass):
 * keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 36500 -dname "CN=stub server"
 *   -ext SAN=dns:*.example,dns:*.api.example,dns:*.app-server.example,dns:*.app.example,
 *   dns:*.appserver.example,dns:*.appvendor.example,dns:*.course.example,dns:*.exam-app.example,
 *   dns:*.medsite.example,dns:*.platform.example,dns:*.service.example,dns:*.shop-api.example,
 *   dns:*.shop-service.example,dns:*.shop.example,dns:*.stats.example,dns:*.tiku-app.example,
 *   dns:*.vendor.example -keystore stub-key.jks -storetype JKS -storepass stubpass -keypass stubpass
 * keytool -exportcert -alias stub -keystore stub-key.jks -storepass stubpass -rfc -file stub.crt
 * keytool -importcert -noprompt -alias stub -file stub.crt -keystore stub-trust.jks -storetype JKS
 *   -storepass stubpass
 * (the SAN list: *.example plus *.P.example for each P.example that the code's hosts end in).
 */
public final class StubServer {

	static final File DIR = new File("stubs/server");
	private static final String PASS = "stubpass";
	private static StubServer running;

	private final Store store = new Store(new File(DIR, "data"));
	private final Map<String, Routes.Route> routes = new HashMap<>();
	private final ServerSocket server;
	private final SSLSocketFactory tls;

	private StubServer() throws Exception {
		for (Routes area : Routes.ALL) {
			area.register(this);
		}
		KeyStore keys = KeyStore.getInstance("JKS");
		try (InputStream in = new FileInputStream(new File(DIR, "stub-key.jks"))) {
			keys.load(in, PASS.toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, PASS.toCharArray());
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(kmf.getKeyManagers(), null, null);
		tls = context.getSocketFactory();
		server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		Thread accept = new Thread(this::accept, "stub-server");
		accept.setDaemon(true);
		accept.start();
	}

	/**
	 * Starts the server once (later calls return the same port) and points this JVM's proxy and
	 * trust settings at it. Call it before the first request and the first SSLContext.
	 */
	public static synchronized int start() {
		if (running == null) {
			try {
				running = new StubServer();
			} catch (Exception e) {
				throw new IllegalStateException("stub server did not start", e);
			}
		}
		String port = String.valueOf(running.server.getLocalPort());
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", port);
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", port);
		System.setProperty("http.nonProxyHosts", "localhost|127.*|[::1]");
		System.setProperty("javax.net.ssl.trustStore", new File(DIR, "stub-trust.jks").getAbsolutePath());
		System.setProperty("javax.net.ssl.trustStorePassword", PASS);
		return running.server.getLocalPort();
	}

	/** The running server's state (starting it if need be), for tests that set up or check it. */
	public static Store store() {
		start();
		return running.store;
	}

	/** Adds a route; the path is written as the code names it, e.g. "/index.php/home/index/start". */
	void on(String path, Routes.Route route) {
		routes.put(key(path), route);
	}

	/** The matching rule: the path without query, lower-cased, without a trailing slash. */
	static String key(String path) {
		String p = path.toLowerCase(Locale.ROOT);
		return p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
	}

	private void accept() {
		while (true) {
			try {
				Socket socket = server.accept();
				Thread t = new Thread(() -> serve(socket), "stub-server-conn");
				t.setDaemon(true);
				t.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** One request per connection: a plain one, or one inside a CONNECT tunnel. */
	private void serve(Socket socket) {
		try (Socket s = socket) {
			InputStream in = s.getInputStream();
			OutputStream out = s.getOutputStream();
			Request q = Request.read(in);
			if (q != null && q.method.equals("CONNECT")) {
				out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
				out.flush();
				SSLSocket inner = (SSLSocket) tls.createSocket(s, null, s.getPort(), true);
				inner.setUseClientMode(false);
				in = inner.getInputStream();
				out = inner.getOutputStream();
				q = Request.read(in);
			}
			if (q == null) {
				return;
			}
			q.readBody(in);
			Reply reply;
			synchronized (store) {
				reply = dispatch(q);
			}
			reply.write(out);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private Reply dispatch(Request q) {
		Routes.Route route = routes.get(key(q.path));
		try {
			if (route != null) {
				return q.signOk() ? route.handle(q, store) : Reply.fail("400", "签名错误");
			}
			File file = new File(DIR, "files" + q.path);
			if (q.method.equals("GET") && file.isFile()) {
				return Reply.file(file);
			}
			if (q.method.equals("GET") && store.uploaded(q.path) != null) {
				return Reply.image(store.uploaded(q.path));
			}
		} catch (Exception e) {
			e.printStackTrace();
			return Reply.status(500, e.toString());
		}
		System.err.println("stub server: no route for " + q.method + " " + q.headers.get("host") + q.path);
		return Reply.status(404, "no route for " + q.path);
	}
}
