/*
 * Stand-in for the backend's new/... paths (see BackendServer): the law-info and fire-control
 * lists, the article texts and their comments, computed from data/news.json; and the articles'
 * pictures (pic?c=RRGGBB: a plain picture of that colour).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lanbelia.android.utils.UrlManagerUtil;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.imageio.ImageIO;

class NewsRoutes {
	private static final int PAGE = 10;

	static void register(final BackendServer server) {
		// The type's recommended article (the header) and a page of its other articles, newest
		// first, from start.
		server.route("new/getnews", new BackendServer.Route() {
			@Override
			public Object answer(BackendServer.Request request) {
				String type = request.param("type");
				JsonObject data = new JsonObject();
				List<JsonObject> rows = new ArrayList<JsonObject>();
				for (JsonObject article : articles(server)) {
					if (article.get("type").getAsString().equals(type)) {
						if (article.has("recommend")) {
							data.add("ispostion", listItem(article));
						} else {
							rows.add(article);
						}
					}
				}
				Collections.sort(rows, NEWEST_FIRST);
				JsonArray news = new JsonArray();
				for (JsonObject article : page(rows, request.intParam("start", 0), request.intParam("limit", PAGE))) {
					news.add(listItem(article));
				}
				data.add("news", news);
				return BackendServer.ok(data);
			}
		});
		// One article with all its pictures.
		server.route("new/getNewsContent", new BackendServer.Route() {
			@Override
			public Object answer(BackendServer.Request request) {
				JsonObject article = article(server, request.param("newid"));
				if (article == null) {
					return BackendServer.fail("文章不存在");
				}
				JsonObject data = text(article);
				JsonArray pics = new JsonArray();
				for (JsonElement color : article.getAsJsonArray("pics")) {
					JsonObject pic = new JsonObject();
					pic.addProperty("picture", picUrl(color.getAsString()));
					pics.add(pic);
				}
				data.add("pic", pics);
				return BackendServer.ok(data);
			}
		});
		// The older detail: one article with its first picture.
		server.route("new/getnewsinfo", new BackendServer.Route() {
			@Override
			public Object answer(BackendServer.Request request) {
				JsonObject article = article(server, request.param("newid"));
				if (article == null) {
					return BackendServer.fail("文章不存在");
				}
				JsonObject data = text(article);
				data.addProperty("pic", firstPic(article));
				return BackendServer.ok(data);
			}
		});
		// A page of an article's comments, newest first, each with its replies, and their total.
		server.route("new/commentList", new BackendServer.Route() {
			@Override
			public Object answer(BackendServer.Request request) {
				String newId = request.param("newId");
				List<JsonObject> top = new ArrayList<JsonObject>();
				for (JsonObject comment : comments(server)) {
					if (comment.get("newid").getAsString().equals(newId) && comment.get("parent").getAsInt() == 0) {
						top.add(comment);
					}
				}
				Collections.reverse(top);
				JsonArray list = new JsonArray();
				for (JsonObject comment : page(top, request.intParam("start", 0), PAGE)) {
					JsonObject row = commentRow(comment);
					JsonArray replies = new JsonArray();
					for (JsonObject reply : comments(server)) {
						if (reply.get("parent").getAsInt() == comment.get("id").getAsInt()) {
							replies.add(commentRow(reply));
						}
					}
					row.add("son_comment", replies);
					list.add(row);
				}
				JsonObject data = new JsonObject();
				data.add("list", list);
				data.addProperty("total", top.size());
				return BackendServer.ok(data);
			}
		});
		// A registered user's comment on an article (newId) or reply to a comment (parentId).
		server.route("new/comment", new BackendServer.Route() {
			@Override
			public Object answer(BackendServer.Request request) {
				if (!registered(server, request.param("phone"), request.param("devicetoken"))) {
					return BackendServer.fail("用户未注册");
				}
				if (request.param("comment").isEmpty()) {
					return BackendServer.fail("评论内容不能为空");
				}
				String newId = request.param("newId");
				int parent = 0;
				if (request.params.containsKey("parentId")) {
					parent = request.intParam("parentId", -1);
					newId = null;
					for (JsonObject comment : comments(server)) {
						if (comment.get("id").getAsInt() == parent) {
							newId = comment.get("newid").getAsString();
						}
					}
				}
				if (newId == null || article(server, newId) == null) {
					return BackendServer.fail("评论的文章不存在");
				}
				JsonArray all = server.data("news").getAsJsonArray("comments");
				JsonObject comment = new JsonObject();
				comment.addProperty("id", all.size() + 1);
				comment.addProperty("newid", newId);
				comment.addProperty("parent", parent);
				comment.addProperty("phone", request.param("phone"));
				comment.addProperty("comment", request.param("comment"));
				comment.addProperty("time", BackendServer.now());
				all.add(comment);
				JsonObject reply = new JsonObject();
				reply.addProperty("result", 1);
				reply.addProperty("message", "评论成功");
				return reply;
			}
		});
		// A plain PNG picture of the colour c.
		server.route("pic", new BackendServer.Route() {
			@Override
			public Object answer(BackendServer.Request request) throws Exception {
				BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
				java.awt.Graphics graphics = image.getGraphics();
				graphics.setColor(new Color(Integer.parseInt(request.param("c"), 16)));
				graphics.fillRect(0, 0, 64, 48);
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				ImageIO.write(image, "png", out);
				return out.toByteArray();
			}
		});
	}

	private static final Comparator<JsonObject> NEWEST_FIRST = new Comparator<JsonObject>() {
		@Override
		public int compare(JsonObject a, JsonObject b) {
			return Long.compare(a.get("ago").getAsLong(), b.get("ago").getAsLong());
		}
	};

	private static List<JsonObject> articles(BackendServer server) {
		return objects(server.data("news").getAsJsonArray("articles"));
	}

	private static List<JsonObject> comments(BackendServer server) {
		return objects(server.data("news").getAsJsonArray("comments"));
	}

	private static List<JsonObject> objects(JsonArray array) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement element : array) {
			list.add(element.getAsJsonObject());
		}
		return list;
	}

	private static <T> List<T> page(List<T> rows, int start, int limit) {
		return rows.subList(Math.min(Math.max(start, 0), rows.size()), Math.min(Math.max(start, 0) + limit, rows.size()));
	}

	private static JsonObject article(BackendServer server, String newId) {
		for (JsonObject article : articles(server)) {
			if (article.get("newid").getAsString().equals(newId)) {
				return article;
			}
		}
		return null;
	}

	private static boolean registered(BackendServer server, String phone, String devicetoken) {
		for (JsonElement user : server.data("users").getAsJsonArray("users")) {
			JsonObject object = user.getAsJsonObject();
			if (object.get("phone").getAsString().equals(phone) && object.get("devicetoken").getAsString().equals(devicetoken)) {
				return true;
			}
		}
		return false;
	}

	private static String picUrl(String color) {
		return UrlManagerUtil.getString("root.url", "") + "pic?c=" + color;
	}

	private static String firstPic(JsonObject article) {
		JsonArray pics = article.getAsJsonArray("pics");
		return pics.size() == 0 ? "" : picUrl(pics.get(0).getAsString());
	}

	private static JsonObject listItem(JsonObject article) {
		JsonObject item = new JsonObject();
		item.addProperty("newid", article.get("newid").getAsString());
		item.addProperty("title", article.get("title").getAsString());
		item.addProperty("introduction", article.get("introduction").getAsString());
		item.addProperty("createtime", String.valueOf(BackendServer.timeOf(article)));
		item.addProperty("pic", firstPic(article));
		item.addProperty("pic_small", firstPic(article));
		return item;
	}

	private static JsonObject text(JsonObject article) {
		JsonObject data = new JsonObject();
		data.addProperty("title", article.get("title").getAsString());
		data.addProperty("createtime", String.valueOf(BackendServer.timeOf(article)));
		data.addProperty("content", article.get("content").getAsString());
		return data;
	}

	private static JsonObject commentRow(JsonObject comment) {
		JsonObject row = new JsonObject();
		row.addProperty("commentId", comment.get("id").getAsString());
		row.addProperty("user_name", comment.get("phone").getAsString());
		row.addProperty("comment", comment.get("comment").getAsString());
		row.addProperty("time", BackendServer.now() - BackendServer.timeOf(comment));
		return row;
	}
}
