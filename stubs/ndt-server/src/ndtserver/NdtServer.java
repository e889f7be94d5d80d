/*
 * Stand-in for the speed-test server that the network-test library
 * (com.att.ndt.androidclient.service) measures against; the real server can't be had here.
 * It serves, under http://127.0.0.1:PORT/CTX, what that client uses: the server-id GET, /ping,
 * /DownloadTest streamed until the client hangs up, the upload handshake with its cookies, the
 * raw upload POSTs (bytes counted per session as they arrive) and the upload result, computed
 * from the bytes it counted. Both directions are held to a set rate, so the client's int byte
 * counters stay in range on loopback.
 *
 * Start: java stubs/ndt-server/src/ndtserver/NdtServer.java [port=9902] [context=ndt] [bytesPerSec]
 */
package ndtserver;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class NdtServer {

	private static final String SERVER_NAME = "ndt-stand-in";
	private static final int CHUNK = 16 * 1024;

	private final ServerSocket serverSocket;
	private final String context;
	private final long bytesPerSec;
	private final Map<String, Session> sessions = new ConcurrentHashMap<>();

	/** Upload bytes of one cid, counted per second from the handshake (or the first byte). */
	static class Session {
		final String id = UUID.randomUUID().toString().replace("-", "");
		final long startMs = System.currentTimeMillis();
		long lastMs = startMs;
		long total;
		final Map<Integer, Long> perSecond = new HashMap<>();

		synchronized long count(int n) {
			lastMs = System.currentTimeMillis();
			total += n;
			perSecond.merge((int) ((lastMs - startMs) / 1000), (long) n, Long::sum);
			return total;
		}

		/** The second buckets in order, with the idle seconds as zeros. */
		synchronized long[] buckets() {
			long[] b = new long[(int) ((lastMs - startMs) / 1000) + 1];
			for (Map.Entry<Integer, Long> e : perSecond.entrySet()) {
				b[e.getKey()] = e.getValue();
			}
			return b;
		}
	}

	public NdtServer(int port, String context, long bytesPerSec) throws IOException {
		this.serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		this.context = "/" + context;
		this.bytesPerSec = bytesPerSec;
		Thread acceptor = new Thread(this::acceptLoop, "ndt-server");
		acceptor.setDaemon(true);
		acceptor.start();
	}

	public int getPort() {
		return serverSocket.getLocalPort();
	}

	/** The client's web_application_url for this server. */
	public String getUrl() {
		return "http://127.0.0.1:" + getPort() + context;
	}

	public void close() throws IOException {
		serverSocket.close();
	}

	private void acceptLoop() {
		while (!serverSocket.isClosed()) {
			try {
				final Socket socket = serverSocket.accept();
				Thread t = new Thread(() -> handle(socket), "ndt-conn");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				// closed
			}
		}
	}

	private void handle(Socket socket) {
		try (Socket s = socket) {
			InputStream in = new BufferedInputStream(s.getInputStream());
			OutputStream out = s.getOutputStream();
			String requestLine = readLine(in);
			if (requestLine == null || requestLine.isEmpty()) {
				return;
			}
			Map<String, String> headers = new HashMap<>();
			for (String line = readLine(in); line != null && !line.isEmpty(); line = readLine(in)) {
				int colon = line.indexOf(':');
				if (colon > 0) {
					headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
				}
			}
			String[] parts = requestLine.split(" ");
			String method = parts[0];
			String target = parts.length > 1 ? parts[1] : "/";
			String path = target.contains("?") ? target.substring(0, target.indexOf('?')) : target;
			Map<String, String> query = parseQuery(target.contains("?") ? target.substring(target.indexOf('?') + 1) : "");

			if (path.equals(context) && method.equals("GET")) {
				respond(out, "200 OK", "", SERVER_NAME);
			} else if (path.equals(context + "/ping")) {
				respond(out, "200 OK", "", "");
			} else if (path.equals(context + "/DownloadTest")) {
				stream(out);
			} else if (path.equals(context + "/UploadTest") && method.equals("POST")) {
				receive(in, query.get("cid"), headers.get("content-length"));
				respond(out, "200 OK", "", "");
			} else if (path.equals(context + "/UploadTest") && query.containsKey("startcid")) {
				Session session = new Session();
				sessions.put(query.get("startcid"), session);
				respond(out, "200 OK", "set-cookie: stack=" + SERVER_NAME + "\r\n"
						+ "set-cookie: JSESSIONID=" + session.id + "; Path=" + context + "\r\n",
						String.valueOf(session.startMs));
			} else if (path.equals(context + "/UploadTest") && sessions.containsKey(query.get("cid"))) {
				uploadResult(out, sessions.get(query.get("cid")));
			} else {
				respond(out, "404 Not Found", "", "");
			}
		} catch (IOException e) {
			// The client hung up: the normal end of a download, and of a cut-off upload post.
		}
	}

	/** Average over the whole upload, peak second and the trimmed mean of the seconds (lowest 30% and highest 10% left out). */
	private void uploadResult(OutputStream out, Session session) throws IOException {
		long[] buckets = session.buckets();
		double average;
		synchronized (session) {
			average = session.total / (Math.max(session.lastMs - session.startMs, 1) / 1000.0);
		}
		long peak = Arrays.stream(buckets).max().orElse(0);
		long[] sorted = buckets.clone();
		Arrays.sort(sorted);
		int low = (int) (sorted.length * 0.3);
		int high = sorted.length - (int) (sorted.length * 0.1);
		double trimmedMean = Arrays.stream(sorted, low, high).average().orElse(0);
		respond(out, "200 OK", "peakuploadbps: " + peak + "\r\n" + "caluploadbps: " + trimmedMean + "\r\n",
				String.valueOf(average));
	}

	/**
	 * Reads one upload body, counting bytes as they arrive; a cut-off body ends in an IOException.
	 * The client opens the next post before this one is read, so the rate holds for the session.
	 */
	private void receive(InputStream in, String cid, String contentLength) throws IOException {
		Session session = sessions.computeIfAbsent(String.valueOf(cid), k -> new Session());
		long remaining = contentLength == null ? 0 : Long.parseLong(contentLength);
		byte[] buf = new byte[CHUNK];
		while (remaining > 0) {
			int n = in.read(buf, 0, (int) Math.min(buf.length, remaining));
			if (n < 0) {
				throw new IOException("body cut off");
			}
			remaining -= n;
			pace(session.startMs, session.count(n));
		}
	}

	/** Sends bytes at the set rate until the client disconnects. */
	private void stream(OutputStream out) throws IOException {
		out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/octet-stream\r\nConnection: close\r\n\r\n")
				.getBytes(StandardCharsets.ISO_8859_1));
		byte[] chunk = new byte[CHUNK];
		long start = System.currentTimeMillis();
		long sent = 0;
		while (true) {
			out.write(chunk);
			out.flush();
			sent += chunk.length;
			pace(start, sent);
		}
	}

	private void pace(long startMs, long bytes) {
		long due = startMs + bytes * 1000 / bytesPerSec;
		long wait = due - System.currentTimeMillis();
		if (wait > 0) {
			try {
				Thread.sleep(wait);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	private static void respond(OutputStream out, String status, String extraHeaders, String body) throws IOException {
		byte[] content = body.getBytes(StandardCharsets.ISO_8859_1);
		String head = "HTTP/1.1 " + status + "\r\n" + extraHeaders + "Content-Type: text/plain\r\n"
				+ "Content-Length: " + content.length + "\r\nConnection: close\r\n\r\n";
		out.write(head.getBytes(StandardCharsets.ISO_8859_1));
		out.write(content);
		out.flush();
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int b;
		while ((b = in.read()) >= 0 && b != '\n') {
			if (b != '\r') {
				line.write(b);
			}
		}
		return b < 0 && line.size() == 0 ? null : line.toString(StandardCharsets.ISO_8859_1);
	}

	private static Map<String, String> parseQuery(String query) {
		Map<String, String> map = new HashMap<>();
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				map.put(pair.substring(0, eq), pair.substring(eq + 1));
			}
		}
		return map;
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 9902;
		String context = args.length > 1 ? args[1] : "ndt";
		long rate = args.length > 2 ? Long.parseLong(args[2]) : 4_000_000L;
		NdtServer server = new NdtServer(port, context, rate);
		System.out.println("NDT stand-in listening on " + server.getUrl());
		Thread.currentThread().join();
	}
}
