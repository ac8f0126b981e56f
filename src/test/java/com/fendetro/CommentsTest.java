/*
 * Drives the comment screens through the UI against the backend. It covers reading paged comments
 * and their replies, replying and commenting as a registered user, and the refusals for users who
 * are unregistered or unknown to the backend. register writes the phone and IMEI that the app
 * treats as a registration.
 */
package com.fendetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fendetro.activity.CommentListActivity;
import com.fendetro.activity.EditDiscussActivity;
import com.fendetro.activity.NewsDetails_NewActivity;
import com.fendetro.util.SharedPreferencesUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class CommentsTest extends NewsTestCase {
	private static final int LIST = R.id.comment_pull_list;

	private static void register(String phone) {
		SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
		prefs.setRegisterPhone(phone);
		prefs.setRegisterIMEI("138000000011015");
	}

	/** The article's comments, opened by the detail's title button. */
	private static ActivityController<CommentListActivity> comments(NewsDetails_NewActivity detail, int rows)
			throws Exception {
		detail.findViewById(R.id.btnRight1).performClick();
		// Waits until the list shows the expected row count, so the caller passes the number the
		// backend returns for that article.
		return show(detail, null, CommentListActivity.class, s -> rows(list(s, LIST)) == rows);
	}

	private static void post(EditDiscussActivity edit, String text) {
		((EditText) edit.findViewById(R.id.discuss_edit)).setText(text);
		edit.findViewById(R.id.discuss_send_btn).performClick();
	}

	private static int replies(View row) {
		return ((LinearLayout) row.findViewById(R.id.more_reply_layout)).getChildCount();
	}

	@Test
	public void aRegisteredUserReadsPagesOfCommentsAndReplies() throws Exception {
		register("13800000001");
		ActivityController<CommentListActivity> screen = comments(NewsDetailTest.loaded("112"), 10);
		CommentListActivity comments = screen.get();
		final ListView list = list(comments, LIST);
		// Row 1 is the first comment, and its nested replies are the child views of
		// more_reply_layout.
		View first = row(list, 1);
		assertEquals("写得明白", text(first, R.id.reply_content));
		assertEquals("138xxxx0003", text(first, R.id.user_name));
		assertEquals("9小时前", text(first, R.id.time_before));
		assertEquals(2, replies(first));
		View reply = ((LinearLayout) first.findViewById(R.id.more_reply_layout)).getChildAt(0);
		assertEquals("同感", text(reply, R.id.fllow_content));
		assertEquals("138xxxx0002", text(reply, R.id.phone_name));

		// Each pull up from the end asks for the next page. The second page adds two rows; the
		// third request finds nothing left and only shows the end toast.
		pull(comments, LIST, false);
		waitUntil("the second page", () -> rows(list) == 12);
		assertEquals("说得好", text(row(list, 12), R.id.reply_content));
		pull(comments, LIST, false);
		waitUntil("the end of the list", () -> "数据已全部加载".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(12, rows(list));

		row(list, 1).findViewById(R.id.reply_btn).performClick();
		// Pausing the list as the reply screen opens makes the resume below follow the same path
		// as returning from that screen.
		screen.pause();
		EditDiscussActivity edit = startedBy(comments, EditDiscussActivity.class);
		// The reply is tied to the first comment through its id, "12" in the backend data.
		assertEquals("12", edit.getIntent().getStringExtra("parentId"));
		post(edit, "我也同意");
		waitUntil("the reply", edit::isFinishing);
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		screen.resume();
		waitUntil("the reply in the list", () -> replies(row(list, 1)) == 3);
		// The count drops from 12 back to 10 because resume reloads the list from its first page,
		// which also brings in the new reply.
		assertEquals(10, rows(list));
	}

	@Test
	public void aCommentOnTheArticleNeedsTextAndAgesFromItsPosting() throws Exception {
		register("13800000001");
		NewsDetails_NewActivity detail = NewsDetailTest.loaded("111");
		detail.findViewById(R.id.textview_discuss).performClick();
		EditDiscussActivity edit = startedBy(detail, EditDiscussActivity.class);
		edit.findViewById(R.id.discuss_send_btn).performClick();
		assertEquals("评论内容不能为空!", ShadowToast.getTextOfLatestToast());
		assertFalse(edit.isFinishing());
		post(edit, "很有帮助");
		waitUntil("the comment", edit::isFinishing);

		ListView list = list(comments(detail, 1).get(), LIST);
		assertEquals("很有帮助", text(row(list, 1), R.id.reply_content));
		assertEquals("138xxxx0001", text(row(list, 1), R.id.user_name));
		assertEquals("刚刚", text(row(list, 1), R.id.time_before));

		// The backend data is live: moving the newest comment's time back 7200 seconds changes
		// what the next load returns, and 7200 s shows as two hours.
		JsonArray stored = backend.data("news").getAsJsonArray("comments");
		JsonObject posted = stored.get(stored.size() - 1).getAsJsonObject();
		posted.addProperty("time", posted.get("time").getAsLong() - 7200);
		// The comment list is opened again, so this row comes from a fresh request.
		assertEquals("2小时前", text(row(list(comments(detail, 1).get(), LIST), 1), R.id.time_before));
	}

	@Test
	public void unregisteredUsersAreSentToRegisterAndAnUnknownUserIsRefused() throws Exception {
		NewsDetails_NewActivity detail = NewsDetailTest.loaded("111");
		detail.findViewById(R.id.btnRight1).performClick();
		assertEquals("请先答题并完成注册", ShadowToast.getTextOfLatestToast());
		detail.findViewById(R.id.textview_discuss).performClick();
		assertEquals("尚未答题注册，请答题后再回复评论", ShadowToast.getTextOfLatestToast());
		// Both clicks are refused on the detail screen itself: no activity was started.
		assertNull(shadowOf(detail).getNextStartedActivity());

		register("13800000009");
		// Now the app's own check passes and the editor opens, but the backend does not know this
		// phone, so the post fails and the editor stays open.
		detail.findViewById(R.id.textview_discuss).performClick();
		EditDiscussActivity edit = startedBy(detail, EditDiscussActivity.class);
		post(edit, "你好");
		waitUntil("the refusal", () -> "发表评论失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(edit.isFinishing());
	}
}
