/*
 * Stand-in for the mokoo app's own backend server, which can't be had: the HTTP side.
 * A small server on 127.0.0.1 (the JDK's com.sun.net.httpserver) that reads the app's posts
 * (application/x-www-form-urlencoded or multipart/form-data, as loopj android-async-http sends them;
 * query strings too), hands them to Api, answers JSON, and serves uploaded files back by GET under
 * /upload/ so the image loader can show them. Run by itself: java backend.BackendServer [port]
 * (default 8080); it prints its base URL, to which the app appends paths such as /UserApi/login/.
 */
package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class BackendServer {

	private final HttpServer server;
	private final Api api;
	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

	private BackendServer(HttpServer server) {
		this.server = server;
		this.api = new Api(baseUrl());
	}

	/** Starts a server on 127.0.0.1:port (0 = a free port). */
	public static BackendServer start(int port) {
		try {
			HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			final BackendServer b = new BackendServer(s);
			s.createContext("/", new HttpHandler() {
				public void handle(HttpExchange ex) throws IOException {
					b.handle(ex);
				}
			});
			s.start();
			return b;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** "http://127.0.0.1:PORT"; the app appends its paths to it. */
	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/**
	 * Sets what /SetApi/version/ answers: update_level "1" means no update. An update_url on this
	 * server (baseUrl() + a path) is served as a small update file.
	 */
	public static void setVersion(String updateLevel, String updateUrl) {
		Api.updateLevel = updateLevel;
		Api.updateUrl = updateUrl;
	}

	public static void main(String[] args) {
		System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).baseUrl());
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String type = "application/json; charset=utf-8";
		byte[] out = new byte[0];
		int code = 200;
		Api.Upload up = path.startsWith("/upload/") ? api.uploads.get(path.substring(8)) : null;
		if ((baseUrl() + path).equals(Api.updateUrl)) {
			// the update package that /SetApi/version/ names: a small file standing for the new apk
			up = new Api.Upload(("mokoo update, level " + Api.updateLevel).getBytes(StandardCharsets.UTF_8), path);
		}
		if (up != null) {
			out = up.data;
			type = URLConnection.guessContentTypeFromName(path);
		} else {
			Map<String, String> p = new HashMap<String, String>();
			Map<String, Api.Upload> files = new HashMap<String, Api.Upload>();
			form(ex.getRequestURI().getRawQuery(), p);
			byte[] body = read(ex.getRequestBody());
			String ct = ex.getRequestHeaders().getFirst("Content-Type");
			if (ct != null && ct.startsWith("multipart/form-data")) {
				multipart(body, ct.replaceAll(".*boundary=\"?([^\";]+).*", "$1"), p, files);
			} else {
				form(new String(body, StandardCharsets.UTF_8), p);
			}
			Api.Row r = api.call(path, p, files);
			if (r == null) {
				code = 404;
			} else {
				out = gson.toJson(r).getBytes(StandardCharsets.UTF_8);
			}
		}
		ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
		ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			b.write(buf, 0, n);
		}
		return b.toByteArray();
	}

	private static void form(String s, Map<String, String> p) throws IOException {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) {
				p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
			}
		}
	}

	private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
	private static final Pattern FILE = Pattern.compile("filename=\"([^\"]*)\"");

	/** Splits a multipart body at its boundary: text parts go to p, file parts to files. */
	private static void multipart(byte[] body, String boundary, Map<String, String> p, Map<String, Api.Upload> files) {
		byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		// The app's loopj 1.4.4 declares 2 bytes less per file part than it writes, so the end of a
		// body with files is cut off: put back what is missing of the closing boundary.
		byte[] end = ("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.ISO_8859_1);
		for (int k = Math.min(end.length, body.length); k > 0; k--) {
			if (indexOf(body, Arrays.copyOf(end, k), body.length - k) >= 0) {
				byte[] whole = Arrays.copyOf(body, body.length + end.length - k);
				System.arraycopy(end, k, whole, body.length, end.length - k);
				body = whole;
				break;
			}
		}
		int i = indexOf(body, sep, 0);
		while (i >= 0) {
			int start = i + sep.length + 2;
			int next = indexOf(body, sep, start);
			int head = indexOf(body, blank, start);
			if (next < 0 || head < 0) {
				break;
			}
			String h = new String(body, start, head - start, StandardCharsets.UTF_8);
			byte[] data = Arrays.copyOfRange(body, head + 4, next - 2);
			Matcher n = NAME.matcher(h);
			Matcher f = FILE.matcher(h);
			if (n.find()) {
				if (f.find()) {
					files.put(n.group(1), new Api.Upload(data, f.group(1)));
				} else {
					p.put(n.group(1), new String(data, StandardCharsets.UTF_8));
				}
			}
			i = next;
		}
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer: for (int i = from; i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) {
				if (a[i + j] != b[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
