// Stands in for the app's backend, which can't be had: the API on 127.0.0.1:11090 and the files
// (uploaded images, placeholder avatar, ads, about page) on 127.0.0.1:8080. JDK only.
package stubserver;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public final class StubServer {
	public static final int API_PORT = 11090, FILE_PORT = 8080;
	/** System property holding the running server's hooks, so that a copy of this class loaded by
	 *  another class loader (Robolectric's sandbox) reaches the same data. */
	private static final String HOOKS = "stubserver.hooks";
	private static HttpServer api, files;

	private StubServer() {
	}

	public static synchronized void start() {
		if (api != null || hook("reset") != null)
			return;
		final Store store = new Store();
		try {
			api = bind(API_PORT, ex -> api(store, ex));
		} catch (IOException e) {
			log("port " + API_PORT + " already bound, carrying on with the server there: " + e);
			return;
		}
		try {
			files = bind(FILE_PORT, ex -> file(store, ex));
		} catch (IOException e) {
			log("port " + FILE_PORT + " already bound, no files served: " + e);
		}
		Map<String, Object> hooks = new HashMap<>();
		hooks.put("reset", (Runnable) store::reset);
		hooks.put("sms", (Function<String, String>) store::smsCode);
		hooks.put("stop", (Runnable) StubServer::stop);
		System.getProperties().put(HOOKS, hooks);
		log("listening on 127.0.0.1:" + API_PORT + " (api) and :" + FILE_PORT + " (files)");
	}

	public static synchronized void stop() {
		if (api == null) {
			Runnable r = (Runnable) hook("stop");
			if (r != null)
				r.run();
			return;
		}
		System.getProperties().remove(HOOKS);
		api.stop(0);
		if (files != null)
			files.stop(0);
		api = files = null;
	}

	/** Clears all data. */
	public static void reset() {
		Runnable r = (Runnable) hook("reset");
		if (r != null)
			r.run();
	}

	/** The last code sent to that phone (any type), or null. */
	@SuppressWarnings("unchecked")
	public static String smsCode(String phone) {
		Function<String, String> f = (Function<String, String>) hook("sms");
		return f == null ? null : f.apply(phone);
	}

	public static void main(String[] args) throws InterruptedException {
		start();
		Thread.currentThread().join();
	}

	private static Object hook(String name) {
		Object h = System.getProperties().get(HOOKS);
		return h instanceof Map ? ((Map<?, ?>) h).get(name) : null;
	}

	private static HttpServer bind(int port, HttpHandler handler) throws IOException {
		HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
		s.createContext("/", handler);
		s.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stubserver-" + port);
			t.setDaemon(true);
			return t;
		}));
		s.start();
		return s;
	}

	private static void api(Store store, HttpExchange ex) throws IOException {
		try {
			Map<String, String> p = new HashMap<>();
			List<Object[]> uploads = new ArrayList<>();
			form(ex.getRequestURI().getRawQuery(), p);
			byte[] body = ex.getRequestBody().readAllBytes();
			String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			if (type.toLowerCase().startsWith("multipart/form-data")) {
				multipart(body, type, p, uploads);
			} else {
				String text = new String(body, StandardCharsets.UTF_8);
				if (text.trim().startsWith("{"))
					merge(text, p);
				else
					form(text, p);
			}
			if (p.containsKey("param"))
				merge(p.get("param"), p);
			List<String> seg = new ArrayList<>();
			for (String s : ex.getRequestURI().getPath().split("/")) {
				if (!s.isEmpty())
					seg.add(s);
			}
			int n = seg.size();
			if (n >= 4 && seg.get(n - 3).equals("deleteDynamic")) {
				p.put("id", seg.get(n - 2));
				p.put("ispost", seg.get(n - 1));
				n -= 2;
			}
			Object reply = n < 2 ? null : store.call(seg.get(n - 2) + "/" + seg.get(n - 1), p, uploads);
			if (reply == null)
				send(ex, 404, "text/plain;charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
			else
				send(ex, 200, "application/json;charset=UTF-8", Json.write(reply).getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain;charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void file(Store store, HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
		byte[] b = store.file(path);
		if (b == null) {
			send(ex, 404, "text/plain;charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
		send(ex, 200, ext.equals("html") ? "text/html;charset=UTF-8" : ext.equals("png") ? "image/png"
				: ext.equals("jpg") || ext.equals("jpeg") ? "image/jpeg" : "application/octet-stream", b);
	}

	private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, b.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(b);
		}
	}

	private static void form(String text, Map<String, String> p) {
		if (text == null || text.isEmpty())
			return;
		for (String kv : text.split("&")) {
			int e = kv.indexOf('=');
			String k = decode(e < 0 ? kv : kv.substring(0, e));
			if (!k.isEmpty())
				p.put(k, e < 0 ? "" : decode(kv.substring(e + 1)));
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	/** The keys of a JSON object, each as its text (nested values as JSON). */
	private static void merge(String json, Map<String, String> p) {
		Object o;
		try {
			o = Json.parse(json);
		} catch (RuntimeException e) {
			log("not JSON: " + json);
			return;
		}
		if (!(o instanceof Map))
			return;
		for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
			Object v = e.getValue();
			if (v != null)
				p.put((String) e.getKey(), v instanceof String ? (String) v : Json.write(v));
		}
	}

	/** Text parts go to p; file parts named "image" to uploads as {filename, bytes}. */
	private static void multipart(byte[] body, String type, Map<String, String> p, List<Object[]> uploads) {
		String boundary = attr(type, "boundary");
		if (boundary == null)
			return;
		String all = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : all.split(Pattern.quote("--" + boundary))) {
			if (part.startsWith("--"))
				break;
			int h = part.indexOf("\r\n\r\n");
			if (h < 0)
				continue;
			String head = utf8(part.substring(0, h)), data = part.substring(h + 4);
			if (data.endsWith("\r\n"))
				data = data.substring(0, data.length() - 2);
			String name = attr(head, "name"), filename = attr(head, "filename");
			if (filename != null) {
				if ("image".equals(name))
					uploads.add(new Object[] { filename, data.getBytes(StandardCharsets.ISO_8859_1) });
			} else if (name != null) {
				p.put(name, utf8(data));
			}
		}
	}

	private static String utf8(String latin1) {
		return new String(latin1.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
	}

	private static String attr(String header, String key) {
		Matcher m = Pattern.compile("(?i)(?<![\\w-])" + key + "=(\"([^\"]*)\"|[^;\\s]+)").matcher(header);
		return m.find() ? (m.group(2) != null ? m.group(2) : m.group(1)) : null;
	}

	private static void log(String msg) {
		System.out.println("[stubserver] " + msg);
	}
}
