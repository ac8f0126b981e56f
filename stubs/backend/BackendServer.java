/*
 * Stand-in for the app's backend server, which can't be had here. It serves the app's
 * index.php/... paths (and the other services' calls) on 127.0.0.1, at the port that the class
 * path's url.properties names in root.url, computing each answer from the data files in
 * stubs/backend/data and the request. Each area registers its paths in its own Routes class.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanbelia.android.utils.UrlManagerUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class BackendServer {
	/** Answers one path. */
	public interface Route {
		Object answer(Request request) throws Exception;
	}

	/** A request's path and its query and form parameters; raw bytes for other bodies. */
	public static class Request {
		public final String path;
		public final Map<String, String> params = new HashMap<String, String>();
		public byte[] body;

		Request(String path) {
			this.path = path;
		}

		public String param(String name) {
			String value = params.get(name);
			return value == null ? "" : value;
		}

		public int intParam(String name, int defaultValue) {
			try {
				return Integer.parseInt(param(name));
			} catch (NumberFormatException e) {
				return defaultValue;
			}
		}
	}

	private static BackendServer running;

	private final HttpServer server;
	private final Map<String, Route> routes = new HashMap<String, Route>();
	private final Map<String, JsonObject> data = new HashMap<String, JsonObject>();
	private final File dataDir = new File("stubs/backend/data");

	/** Starts the server once per process, where root.url points. */
	public static synchronized BackendServer start() throws IOException {
		if (running == null) {
			URI root = URI.create(UrlManagerUtil.getString("root.url", ""));
			running = new BackendServer(new InetSocketAddress(root.getHost(), root.getPort()));
		}
		return running;
	}

	private BackendServer(InetSocketAddress address) throws IOException {
		server = HttpServer.create(address, 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				serve(exchange);
			}
		});
		ExamRoutes.register(this);
		VideoRoutes.register(this);
		HelpRoutes.register(this);
		NewsRoutes.register(this);
		ShareRoutes.register(this);
		MessageRoutes.register(this);
		UserRoutes.register(this);
		server.start();
	}

	public void route(String path, Route route) {
		routes.put(path, route);
	}

	/** The route that answers path, so that one replaced for a while can be put back. */
	public Route route(String path) {
		return routes.get(path);
	}

	/** The data file stubs/backend/data/NAME.json, read once and then kept (and changed) in memory. */
	public synchronized JsonObject data(String name) {
		JsonObject object = data.get(name);
		if (object == null) {
			try {
				InputStreamReader reader = new InputStreamReader(new FileInputStream(new File(dataDir, name + ".json")), "UTF-8");
				object = new JsonParser().parse(reader).getAsJsonObject();
				reader.close();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			data.put(name, object);
		}
		return object;
	}

	/** Forgets what the requests changed: the data files are read again. */
	public synchronized void reset() {
		data.clear();
	}

	/** The app's usual reply: result 1, code 200 and the data. */
	public static JsonObject ok(JsonElement payload) {
		JsonObject reply = new JsonObject();
		reply.addProperty("result", 1);
		reply.addProperty("code", 200);
		reply.add("data", payload);
		return reply;
	}

	/** A refusal: result 0 with the message to show. */
	public static JsonObject fail(String message) {
		JsonObject reply = new JsonObject();
		reply.addProperty("result", 0);
		reply.addProperty("code", 400);
		reply.addProperty("message", message);
		return reply;
	}

	/** Seconds since the epoch, now. */
	public static long now() {
		return System.currentTimeMillis() / 1000;
	}

	/** Seconds since the epoch at this week's start, Monday 00:00. */
	public static long weekStart() {
		Calendar calendar = Calendar.getInstance();
		calendar.setFirstDayOfWeek(Calendar.MONDAY);
		calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis() / 1000;
	}

	/**
	 * A data record's time: one stored while running keeps its "time"; the data file's "ago"
	 * counts seconds before now.
	 */
	public static long timeOf(JsonObject record) {
		return record.has("time") ? record.get("time").getAsLong() : now() - record.get("ago").getAsLong();
	}

	private void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().replaceFirst("^/(index\\.php/)?", "");
		Request request = new Request(path);
		readParams(exchange.getRequestURI().getRawQuery(), request.params);
		request.body = readAll(exchange.getRequestBody());
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
			readParams(new String(request.body, "UTF-8"), request.params);
		}
		int status = 200;
		byte[] reply;
		Route route = routes.get(path);
		try {
			if (route == null) {
				status = 404;
				reply = ("no such path: " + path).getBytes("UTF-8");
			} else {
				Object answer = route.answer(request);
				reply = answer instanceof byte[] ? (byte[]) answer : answer.toString().getBytes("UTF-8");
			}
		} catch (Exception e) {
			status = 500;
			reply = String.valueOf(e).getBytes("UTF-8");
		}
		exchange.sendResponseHeaders(status, reply.length);
		OutputStream out = exchange.getResponseBody();
		out.write(reply);
		out.close();
	}

	private static void readParams(String query, Map<String, String> params) throws IOException {
		if (query == null || query.isEmpty()) {
			return;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			params.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
		return out.toByteArray();
	}
}
