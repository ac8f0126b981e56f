/*
 * Stand-in for the backend's exam/getuser and exam/updateuser paths (see BackendServer): the user
 * of data/users.json with the request's phone and devicetoken.
 */
package backend;

import com.fendetro.Constant;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class UserRoutes {
	/** The fields that exam/updateuser sends. */
	private static final String[] EDITED = { "username", "nick", "idcard", "email", "works", "jobs" };

	static void register(final BackendServer server) {
		// The personal card; the province's code is given as its name.
		server.route("exam/getuser", new BackendServer.Route() {
			@Override
			public Object answer(BackendServer.Request request) {
				JsonObject user = user(server, request);
				return user == null ? BackendServer.fail("用户不存在") : BackendServer.ok(card(user));
			}
		});
		// Stores the sent fields in the user.
		server.route("exam/updateuser", new BackendServer.Route() {
			@Override
			public Object answer(BackendServer.Request request) {
				JsonObject user = user(server, request);
				if (user == null) {
					return BackendServer.fail("用户不存在");
				}
				for (String field : EDITED) {
					user.addProperty(field, request.param(field));
				}
				return BackendServer.ok(card(user));
			}
		});
	}

	/** The user with the request's phone and devicetoken, or null. */
	static JsonObject user(BackendServer server, BackendServer.Request request) {
		for (JsonElement element : server.data("users").getAsJsonArray("users")) {
			JsonObject user = element.getAsJsonObject();
			if (request.param("phone").equals(user.get("phone").getAsString())
					&& request.param("devicetoken").equals(user.get("devicetoken").getAsString())) {
				return user;
			}
		}
		return null;
	}

	private static JsonObject card(JsonObject user) {
		JsonObject card = new JsonObject();
		card.addProperty("phone", user.get("phone").getAsString());
		card.addProperty("province", Constant.getProvince(user.has("province") ? user.get("province").getAsString() : ""));
		for (String field : EDITED) {
			card.add(field, user.get(field));
		}
		return card;
	}
}
