/*
 * Stand-in for the backend's video/... paths (see BackendServer): answers computed from
 * data/videos.json.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class VideoRoutes {

	static void register(final BackendServer server) {
		// The featured video (the one marked isposition) and each type's videos.
		server.route("video/all", new BackendServer.Route() {
			@Override
			public Object answer(BackendServer.Request request) {
				JsonObject videos = server.data("videos");
				JsonObject reply = new JsonObject();
				reply.addProperty("result", 1);
				reply.addProperty("code", 200);
				for (JsonElement video : videos.getAsJsonArray("videos")) {
					if (video.getAsJsonObject().has("isposition")) {
						JsonObject featured = new JsonObject();
						featured.add("data", video);
						reply.add("isposition", featured);
					}
				}
				JsonArray types = new JsonArray();
				for (JsonElement t : videos.getAsJsonArray("types")) {
					JsonObject type = t.getAsJsonObject();
					JsonObject entry = new JsonObject();
					entry.add("video_type", type.get("video_type"));
					entry.add("type_name", type.get("type_name"));
					entry.add("data", ofType(server, type.get("video_type").getAsString()));
					types.add(entry);
				}
				reply.add("type", types);
				return reply;
			}
		});
		// One type's videos from start, at most limit of them, with the type's total.
		server.route("video/one", new BackendServer.Route() {
			@Override
			public Object answer(BackendServer.Request request) {
				JsonArray all = ofType(server, request.param("video_type"));
				int start = request.intParam("start", 0);
				int end = Math.min(all.size(), start + request.intParam("limit", 10));
				JsonArray page = new JsonArray();
				for (int i = start; i < end; i++) {
					page.add(all.get(i));
				}
				JsonObject reply = BackendServer.ok(page);
				reply.addProperty("total", all.size());
				return reply;
			}
		});
	}

	private static JsonArray ofType(BackendServer server, String videoType) {
		JsonArray videos = new JsonArray();
		for (JsonElement video : server.data("videos").getAsJsonArray("videos")) {
			if (videoType.equals(video.getAsJsonObject().get("video_type").getAsString())) {
				videos.add(video);
			}
		}
		return videos;
	}
}
