/*
 * Stand-in for the backend's exam/... paths (see BackendServer): answers computed from
 * data/exam.json.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

class ExamRoutes {

	static void register(final BackendServer server) {
		// The participant count (distinct users with a result this week) and the seconds left
		// until the week ends.
		server.route("exam/getad", new BackendServer.Route() {
			@Override
			public Object answer(BackendServer.Request request) {
				long weekStart = BackendServer.weekStart();
				Set<String> users = new HashSet<String>();
				for (JsonElement result : server.data("exam").getAsJsonArray("results")) {
					if (BackendServer.timeOf(result.getAsJsonObject()) >= weekStart) {
						users.add(result.getAsJsonObject().get("phone").getAsString());
					}
				}
				JsonObject data = new JsonObject();
				data.addProperty("jointotal", String.valueOf(users.size()));
				data.addProperty("endtime", weekStart + 7 * 24 * 3600 - BackendServer.now());
				return BackendServer.ok(data);
			}
		});
	}
}
