/*
 * Stand-in for the backend's exam/... paths (see BackendServer): answers computed from
 * data/exam.json (results, quiz levels, question bank) and data/users.json.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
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
		// Ten questions of the config id's level, picked at random from the bank.
		server.route("exam/getexam", new BackendServer.Route() {
			@Override
			public Object answer(BackendServer.Request request) {
				String level = level(server, request.intParam("configid", 0));
				List<JsonObject> picked = new ArrayList<JsonObject>();
				for (JsonElement question : server.data("exam").getAsJsonArray("questions")) {
					if (question.getAsJsonObject().get("level").getAsString().equals(level)) {
						picked.add(question.getAsJsonObject());
					}
				}
				Collections.shuffle(picked);
				JsonObject data = new JsonObject();
				for (int i = 0; i < 10 && i < picked.size(); i++) {
					JsonObject question = picked.get(i);
					JsonObject shown = new JsonObject();
					for (String field : new String[] { "subjectid", "title", "point", "level" }) {
						shown.add(field, question.get(field));
					}
					JsonArray options = new JsonArray();
					JsonArray texts = question.getAsJsonArray("options");
					for (int j = 0; j < texts.size(); j++) {
						JsonObject option = new JsonObject();
						option.addProperty("type", String.valueOf((char) ('A' + j)));
						option.add("content", texts.get(j));
						options.add(option);
					}
					shown.add("options", options);
					data.add(String.valueOf(i + 1), shown);
				}
				JsonObject reply = BackendServer.ok(data);
				reply.addProperty("configid", request.intParam("configid", 0));
				return reply;
			}
		});
		// Scores the answers ("subjected:ID,type:X|..."): the right answers' points plus one point
		// for every five seconds under three minutes; registers the phone (or updates its unit)
		// and stores the result. A phone registered from another device is refused.
		server.route("exam/betchexam", new BackendServer.Route() {
			@Override
			public Object answer(BackendServer.Request request) {
				String phone = request.param("phone");
				JsonObject user = user(server, phone);
				if (user == null) {
					user = new JsonObject();
					for (String field : new String[] { "phone", "devicetoken", "username", "nick", "idcard", "email",
							"province", "works", "jobs" }) {
						user.addProperty(field, "");
					}
					user.addProperty("phone", phone);
					user.addProperty("devicetoken", request.param("devicetoken"));
					server.data("users").getAsJsonArray("users").add(user);
				} else if (!user.get("devicetoken").getAsString().equals(request.param("devicetoken"))) {
					JsonObject reply = BackendServer.fail("该手机号已在其他设备上注册");
					reply.add("errormeg", reply.remove("message"));
					return reply;
				}
				user.addProperty("works", request.param("works"));
				int answerPoint = 0;
				int totalPoint = 0;
				for (String[] answer : answers(request.param("str"))) {
					JsonObject question = question(server, answer[0]);
					totalPoint += question.get("point").getAsInt();
					if (question.get("answer").getAsString().equals(answer[1])) {
						answerPoint += question.get("point").getAsInt();
					}
				}
				int bonus = Math.max(0, 180 - request.intParam("second", 180)) / 5;
				JsonArray results = server.data("exam").getAsJsonArray("results");
				int id = 0;
				for (JsonElement result : results) {
					id = Math.max(id, result.getAsJsonObject().get("id").getAsInt());
				}
				JsonObject result = new JsonObject();
				result.addProperty("id", id + 1);
				result.addProperty("phone", phone);
				result.addProperty("point", answerPoint + bonus);
				result.addProperty("seconds", request.intParam("second", 180));
				result.addProperty("time", BackendServer.now());
				result.addProperty("configid", request.intParam("configid", 0));
				result.addProperty("str", request.param("str"));
				results.add(result);

				JsonObject data = new JsonObject();
				data.addProperty("resultid", String.valueOf(id + 1));
				data.addProperty("level", level(server, request.intParam("configid", 0)));
				data.addProperty("anwserpoint", String.valueOf(answerPoint));
				data.addProperty("points", String.valueOf(bonus));
				data.addProperty("totalpoint", String.valueOf(totalPoint));
				data.addProperty("point", String.valueOf(answerPoint + bonus));
				data.addProperty("rank", userRank(server, user));
				data.addProperty("province", user.get("province").getAsString());
				data.addProperty("submit", String.valueOf(BackendServer.now()));
				data.addProperty("Android", server.data("exam").get("android").getAsString());
				return BackendServer.ok(data);
			}
		});
		// One result's questions with the chosen ("N" when unanswered) and the right option.
		server.route("exam/reviewexam", new BackendServer.Route() {
			@Override
			public Object answer(BackendServer.Request request) {
				JsonObject result = null;
				for (JsonElement each : server.data("exam").getAsJsonArray("results")) {
					if (each.getAsJsonObject().get("id").getAsString().equals(request.param("resultid"))) {
						result = each.getAsJsonObject();
					}
				}
				JsonArray data = new JsonArray();
				// The data file's results keep no answers.
				for (String[] answer : answers(result.has("str") ? result.get("str").getAsString() : "")) {
					JsonObject question = question(server, answer[0]);
					JsonArray options = question.getAsJsonArray("options");
					String right = question.get("answer").getAsString();
					boolean answered = answer[1].matches("[A-D]");
					JsonObject row = new JsonObject();
					row.add("title", question.get("title"));
					row.addProperty("point", question.get("point").getAsString());
					row.add("level", question.get("level"));
					row.addProperty("correctanswer", right);
					row.add("answer", options.get(right.charAt(0) - 'A'));
					row.addProperty("selectanswer", answered ? answer[1] : "N");
					row.addProperty("useranswer", answered ? options.get(answer[1].charAt(0) - 'A').getAsString() : "");
					data.add(row);
				}
				return BackendServer.ok(data);
			}
		});
		// This week's ranking in the user's province (phones masked) and the user's own place.
		server.route("exam/examrank", new BackendServer.Route() {
			@Override
			public Object answer(BackendServer.Request request) {
				JsonObject user = UserRoutes.user(server, request);
				if (user == null) {
					return BackendServer.fail("用户不存在");
				}
				final Map<String, Integer> best = best(server, user.get("province").getAsString(), 0);
				List<String> phones = new ArrayList<String>(best.keySet());
				Collections.sort(phones, new Comparator<String>() {
					public int compare(String a, String b) {
						return best.get(b) - best.get(a);
					}
				});
				JsonArray data = new JsonArray();
				for (String phone : phones) {
					JsonObject row = new JsonObject();
					row.addProperty("phone", phone.substring(0, 3) + "****" + phone.substring(7));
					row.addProperty("point", String.valueOf(best.get(phone)));
					row.addProperty("rank", String.valueOf(rank(best, phone, best.get(phone))));
					data.add(row);
				}
				JsonObject reply = BackendServer.ok(data);
				reply.addProperty("province", user.get("province").getAsString());
				reply.addProperty("userrank", userRank(server, user));
				return reply;
			}
		});
		// The user's results, newest first, each with its level and its place in its week.
		server.route("exam/examlog", new BackendServer.Route() {
			@Override
			public Object answer(BackendServer.Request request) {
				JsonObject user = UserRoutes.user(server, request);
				if (user == null) {
					return BackendServer.fail("用户不存在");
				}
				String province = user.get("province").getAsString();
				List<JsonObject> rows = new ArrayList<JsonObject>();
				for (JsonElement each : server.data("exam").getAsJsonArray("results")) {
					JsonObject result = each.getAsJsonObject();
					if (result.get("phone").getAsString().equals(user.get("phone").getAsString())) {
						JsonObject row = new JsonObject();
						row.addProperty("resultid", result.get("id").getAsString());
						row.addProperty("type", level(server, result.get("configid").getAsInt()));
						row.addProperty("point", result.get("point").getAsString());
						row.addProperty("rank", String.valueOf(rank(best(server, province, week(BackendServer.timeOf(result))),
								result.get("phone").getAsString(), result.get("point").getAsInt())));
						row.addProperty("time", String.valueOf(BackendServer.timeOf(result)));
						rows.add(row);
					}
				}
				Collections.sort(rows, new Comparator<JsonObject>() {
					public int compare(JsonObject a, JsonObject b) {
						return Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong());
					}
				});
				JsonArray data = new JsonArray();
				for (JsonObject row : rows) {
					data.add(row);
				}
				JsonObject reply = BackendServer.ok(data);
				reply.addProperty("province", province);
				reply.addProperty("userrank", userRank(server, user));
				return reply;
			}
		});
	}

	/** The level (初级, 中级, 高级) whose range of config ids holds this one. */
	private static String level(BackendServer server, int configid) {
		for (JsonElement each : server.data("exam").getAsJsonArray("levels")) {
			JsonObject level = each.getAsJsonObject();
			if (configid >= level.get("from").getAsInt() && configid <= level.get("to").getAsInt()) {
				return level.get("level").getAsString();
			}
		}
		return "";
	}

	private static JsonObject question(BackendServer server, String subjectid) {
		for (JsonElement question : server.data("exam").getAsJsonArray("questions")) {
			if (question.getAsJsonObject().get("subjectid").getAsString().equals(subjectid)) {
				return question.getAsJsonObject();
			}
		}
		return null;
	}

	private static JsonObject user(BackendServer server, String phone) {
		for (JsonElement user : server.data("users").getAsJsonArray("users")) {
			if (user.getAsJsonObject().get("phone").getAsString().equals(phone)) {
				return user.getAsJsonObject();
			}
		}
		return null;
	}

	/** "subjected:13,type:A|subjected:14,type:NULL" as {question id, chosen type} pairs. */
	private static List<String[]> answers(String str) {
		List<String[]> answers = new ArrayList<String[]>();
		for (String answer : str.split("\\|")) {
			String[] fields = answer.split(",");
			if (fields.length == 2) {
				answers.add(new String[] { fields[0].substring(fields[0].indexOf(':') + 1),
						fields[1].substring(fields[1].indexOf(':') + 1) });
			}
		}
		return answers;
	}

	/** Weeks from this one: 0 this week, -1 the last. */
	private static long week(long time) {
		return Math.floorDiv(time - BackendServer.weekStart(), 7 * 24 * 3600L);
	}

	/** Each phone of the province with its best point in the week. */
	private static Map<String, Integer> best(BackendServer server, String province, long week) {
		Map<String, Integer> best = new HashMap<String, Integer>();
		for (JsonElement each : server.data("exam").getAsJsonArray("results")) {
			JsonObject result = each.getAsJsonObject();
			String phone = result.get("phone").getAsString();
			JsonObject user = user(server, phone);
			if (week(BackendServer.timeOf(result)) == week && user != null && user.get("province").getAsString().equals(province)) {
				int point = result.get("point").getAsInt();
				best.put(phone, best.containsKey(phone) ? Math.max(best.get(phone), point) : point);
			}
		}
		return best;
	}

	/** One more than the other phones with a better best. */
	private static int rank(Map<String, Integer> best, String phone, int point) {
		int rank = 1;
		for (Map.Entry<String, Integer> other : best.entrySet()) {
			if (!other.getKey().equals(phone) && other.getValue() > point) {
				rank++;
			}
		}
		return rank;
	}

	/** The user's place this week in the province, "0" before a result this week. */
	private static String userRank(BackendServer server, JsonObject user) {
		Map<String, Integer> best = best(server, user.get("province").getAsString(), 0);
		String phone = user.get("phone").getAsString();
		return best.containsKey(phone) ? String.valueOf(rank(best, phone, best.get(phone))) : "0";
	}
}
