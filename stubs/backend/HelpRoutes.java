/*
 * Stand-in for the backend's help/version path (see BackendServer), answered from data/help.json,
 * and for the server's download/NAME files, the update packages that help/version's updateUrl and
 * the library's update.url name (served from the files help.json lists).
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lanbelia.android.utils.UrlManagerUtil;

import java.math.BigInteger;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

class HelpRoutes {

	static void register(final BackendServer server) {
		// The latest version for the request's appType; the request is refused unless its key is
		// the MD5 of its other parameters' values in name order followed by the shared key, lower-cased.
		server.route("help/version", new BackendServer.Route() {
			@Override
			public Object answer(BackendServer.Request request) throws Exception {
				JsonObject help = server.data("help");
				StringBuilder signed = new StringBuilder();
				for (Map.Entry<String, String> param : new TreeMap<String, String>(request.params).entrySet()) {
					if (!param.getKey().equals("key")) {
						signed.append(param.getValue());
					}
				}
				signed.append(help.get("signKey").getAsString());
				JsonObject latest = help.getAsJsonObject("latest").getAsJsonObject(request.param("appType"));
				JsonObject reply = new JsonObject();
				if (!md5(signed.toString().toLowerCase()).equals(request.param("key")) || latest == null) {
					reply.addProperty("result", 0);
					reply.addProperty("errormessage", "参数错误");
					return reply;
				}
				String version = latest.get("version").getAsString();
				reply.addProperty("result", 1);
				reply.addProperty("appType", request.param("appType"));
				reply.addProperty("version", version);
				reply.addProperty("isUpdate", newer(version, request.param("appVersion")) ? 1 : 0);
				reply.addProperty("updateInfo", latest.get("updateInfo").getAsString());
				reply.addProperty("updateUrl", URI.create(UrlManagerUtil.getString("root.url", ""))
						.resolve("/" + latest.get("updateUrl").getAsString()).toString());
				return reply;
			}
		});
		for (final Map.Entry<String, JsonElement> file : server.data("help").getAsJsonObject("files").entrySet()) {
			server.route("download/" + file.getKey(), new BackendServer.Route() {
				@Override
				public Object answer(BackendServer.Request request) throws Exception {
					String path = server.data("help").getAsJsonObject("files").get(file.getKey()).getAsString();
					return Files.readAllBytes(Paths.get(path));
				}
			});
		}
	}

	/** Whether the dotted version a is higher than b, part by part (missing parts count as 0). */
	static boolean newer(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length ? Integer.parseInt(y[i]) : 0);
			if (d != 0) {
				return d > 0;
			}
		}
		return false;
	}

	static String md5(String text) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
		return String.format("%032x", new BigInteger(1, digest));
	}
}
