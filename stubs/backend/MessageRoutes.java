/*
 * Stand-in for the backend's message/... paths (see BackendServer): each user's (phone and
 * devicetoken) system and personal messages from data/messages.json, newest first.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class MessageRoutes {

	static void register(final BackendServer server) {
		// The system messages, a page of "limit" from "start".
		server.route("message/system", new BackendServer.Route() {
			@Override
			public Object answer(BackendServer.Request request) {
				return page(messages(server, request, "system"), request.intParam("start", 0),
						request.intParam("limit", Integer.MAX_VALUE), false);
			}
		});
		// The personal messages, all of them.
		server.route("message/message", new BackendServer.Route() {
			@Override
			public Object answer(BackendServer.Request request) {
				return page(messages(server, request, "person"), 0, Integer.MAX_VALUE, false);
			}
		});
		// The push poll: the system messages from "start" with their is_send as it stands; each one
		// answered is then marked as sent.
		server.route("message/index", new BackendServer.Route() {
			@Override
			public Object answer(BackendServer.Request request) {
				return page(messages(server, request, "system"), request.intParam("start", 0),
						Integer.MAX_VALUE, true);
			}
		});
	}

	private static List<JsonObject> messages(BackendServer server, BackendServer.Request request, String kind) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement element : server.data("messages").getAsJsonArray("messages")) {
			JsonObject message = element.getAsJsonObject();
			if (kind.equals(message.get("kind").getAsString())
					&& request.param("phone").equals(message.get("phone").getAsString())
					&& request.param("devicetoken").equals(message.get("devicetoken").getAsString())) {
				list.add(message);
			}
		}
		Collections.sort(list, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return Long.compare(a.get("ago").getAsLong(), b.get("ago").getAsLong());
			}
		});
		return list;
	}

	private static JsonObject page(List<JsonObject> list, int start, int limit, boolean markSent) {
		JsonArray data = new JsonArray();
		for (int i = Math.max(start, 0); i < list.size() && data.size() < limit; i++) {
			JsonObject message = list.get(i);
			JsonObject item = new JsonObject();
			item.addProperty("title", message.get("title").getAsString());
			item.addProperty("content", message.get("content").getAsString());
			item.addProperty("sendtime", String.valueOf(BackendServer.timeOf(message)));
			item.addProperty("is_send", message.get("is_send").getAsInt());
			data.add(item);
			if (markSent) {
				message.addProperty("is_send", 1);
			}
		}
		JsonObject reply = BackendServer.ok(data);
		reply.addProperty("total", list.size());
		return reply;
	}
}
