/*
 * Serves files from one allowed folder over HTTP on the loopback address so a video player can
 * read decrypted playlists and segments. execute sets the folder and, once only, starts a daemon
 * thread that accepts connections and answers each in serve; finish closes the socket, which ends
 * that loop. folder is volatile because execute may replace it while the accept thread reads it.
 * Clients are handled one at a time on that single thread.
 */
package com.callatra.videoChace;

import com.callatra.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * 本机 127.0.0.1:30033 上的 HTTP 服务，把解密后的缓存视频（m3u8 与分片）交给播放器：
 * GET /绝对路径 回应该文件；不存在或不在 execute 给的文件夹里时 404
 */
public class M3u8Server {

	public static final int PORT = 30033;

	/**
	 * Non-null exactly while a server is running; execute and finish, both synchronized on the
	 * class, check and set it together.
	 */
	private static ServerSocket serverSocket;
	private static Thread thread;
	private static volatile File folder;

	/** 启动服务，只交出 root 文件夹里的文件（已在运行则只换文件夹）。 */
	public static synchronized void execute(String root) {
		folder = new File(root);
		if (serverSocket != null) {
			return;
		}
		try {
			final ServerSocket socket = new ServerSocket(PORT, 50, InetAddress.getByName("127.0.0.1"));
			serverSocket = socket;
			thread = new Thread(new Runnable() {
				@Override
				public void run() {
					while (!socket.isClosed()) {
						try {
							// Each request is answered on this thread before the next accept, so a
							// slow client delays the rest.
							serve(socket.accept());
						} catch (IOException e) {
							// 关闭服务时 accept 结束
						}
					}
				}
			}, "M3u8Server");
			thread.setDaemon(true);
			thread.start();
		} catch (IOException e) {
			LogUtils.e("M3u8Server", "start failed: " + e);
		}
	}

	/** 停止服务，等端口放开后返回（之后可以立即再次 execute）。 */
	public static synchronized void finish() {
		if (serverSocket != null) {
			try {
				serverSocket.close();
				thread.join(1000);
			} catch (IOException | InterruptedException e) {
				e.printStackTrace();
			}
			serverSocket = null;
		}
	}

	private static void serve(Socket client) throws IOException {
		try {
			InputStream in = client.getInputStream();
			StringBuilder head = new StringBuilder();
			int c;
			// Reads byte by byte until the blank line ending the headers or end of stream, taking
			// each byte as one character.
			while (!head.toString().endsWith("\r\n\r\n") && (c = in.read()) >= 0) {
				head.append((char) c);
			}
			// For "GET /sdcard/v/a.m3u8?t=1 HTTP/1.1" the second token is the path; the query is
			// dropped and percent escapes decoded before use as an absolute file path.
			String[] request = head.toString().split(" ");
			String path = request.length > 1 ? request[1] : "/";
			int query = path.indexOf('?');
			File file = new File(URLDecoder.decode(query < 0 ? path : path.substring(0, query), "UTF-8"));
			OutputStream out = client.getOutputStream();
			// Canonical paths resolve ".." and links, so "/root/../x" is refused; the added
			// separator stops "/root2/x" matching folder "/root" and also refuses the folder
			// itself.
			if (!file.isFile() || !file.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator)) {
				out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n"
						.getBytes(StandardCharsets.ISO_8859_1));
			} else {
				byte[] body = readFile(file.getPath());
				// Any name not ending in .m3u8 is sent as an MPEG-TS segment.
				String type = file.getName().endsWith(".m3u8") ? "application/vnd.apple.mpegurl" : "video/mp2t";
				out.write(("HTTP/1.1 200 OK\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length
						+ "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
				out.write(body);
			}
			out.flush();
		} finally {
			client.close();
		}
	}

	static byte[] readFile(String path) throws IOException {
		InputStream in = new FileInputStream(path);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) != -1; ) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		return bytes.toByteArray();
	}
}
