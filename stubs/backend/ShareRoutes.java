/*
 * Stand-in for the Sina Weibo API (weibo/...: users/show.json, statuses/update.json and
 * statuses/upload.json) and the QQ Weibo API (qqweibo/...: user/info, t/add), which can't be had
 * here; the test url.properties points weibo.api.url and qqweibo.api.url at these paths. What is
 * posted is kept in data/share.json's "statuses" lists (in memory).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

class ShareRoutes {
	private static final Charset BYTES = Charset.forName("ISO-8859-1");

	static void register(final BackendServer server) {
		// The user of the uid: a Weibo user who never chose a name is called the prefix and the uid.
		server.route("weibo/users/show.json", new BackendServer.Route() {
			@Override
			public Object answer(BackendServer.Request request) {
				// Only id and name are answered here; the Weibo API's user object also carries
				// screen_name and many other fields.
				JsonObject user = new JsonObject();
				user.addProperty("id", Long.parseLong(request.param("uid")));
				user.addProperty("name", weibo(server).get("namePrefix").getAsString() + request.param("uid"));
				return user;
			}
		});
		// Nothing here checks an access token; the Weibo API refuses this call without a valid
		// one.
		server.route("weibo/statuses/update.json", new BackendServer.Route() {
			@Override
			public Object answer(BackendServer.Request request) {
				return weiboPost(server, request.param("status"), null);
			}
		});
		// A multipart post: the text "status" and the picture "pic".
		server.route("weibo/statuses/upload.json", new BackendServer.Route() {
			@Override
			public Object answer(BackendServer.Request request) throws Exception {
				Map<String, byte[]> parts = multipart(request.body);
				return weiboPost(server, new String(parts.get("status"), "UTF-8"), parts.get("pic"));
			}
		});
		server.route("qqweibo/user/info", new BackendServer.Route() {
			@Override
			public Object answer(BackendServer.Request request) {
				JsonObject data = new JsonObject();
				data.addProperty("nick", qq(server).get("nick").getAsString());
				return qqReply(data);
			}
		});
		server.route("qqweibo/t/add", new BackendServer.Route() {
			@Override
			public Object answer(BackendServer.Request request) {
				JsonArray statuses = qq(server).getAsJsonArray("statuses");
				JsonObject status = new JsonObject();
				status.addProperty("text", request.param("content"));
				statuses.add(status);
				JsonObject data = new JsonObject();
				data.addProperty("id", String.valueOf(statuses.size()));
				data.addProperty("time", BackendServer.now());
				return qqReply(data);
			}
		});
	}

	private static JsonObject weibo(BackendServer server) {
		return server.data("share").getAsJsonObject("weibo");
	}

	private static JsonObject qq(BackendServer server) {
		return server.data("share").getAsJsonObject("qqweibo");
	}

	/** Keeps the status (with its picture's size in bytes, if any) and answers it with its new id. */
	private static JsonObject weiboPost(BackendServer server, String text, byte[] pic) {
		JsonArray statuses = weibo(server).getAsJsonArray("statuses");
		JsonObject status = new JsonObject();
		status.addProperty("id", statuses.size() + 1);
		status.addProperty("text", text);
		if (pic != null) {
			status.addProperty("pic", pic.length);
		}
		statuses.add(status);
		return status;
	}

	private static JsonObject qqReply(JsonObject data) {
		JsonObject reply = new JsonObject();
		reply.addProperty("ret", 0);
		reply.addProperty("errcode", 0);
		reply.addProperty("msg", "ok");
		reply.add("data", data);
		return reply;
	}

	/** The parts of a multipart/form-data body by name; the body's first line is the boundary. */
	private static Map<String, byte[]> multipart(byte[] body) {
		Map<String, byte[]> parts = new HashMap<String, byte[]>();
		String text = new String(body, BYTES);
		for (String part : text.split(Pattern.quote(text.substring(0, text.indexOf("\r\n"))))) {
			int head = part.indexOf("\r\n\r\n");
			int name = part.indexOf("name=\"");
			if (head >= 0 && name >= 0) {
				parts.put(part.substring(name + 6, part.indexOf('"', name + 6)),
						part.substring(head + 4, part.length() - 2).getBytes(BYTES));
			}
		}
		return parts;
	}
}
