/*
 * Drives the Sina Weibo, QQ Weibo and WeChat share screens through Robolectric and checks what
 * they show, store and post. The screens are reached two ways: through the share dialog of the
 * score page or an article (`share`), or built directly from the Intent an article's dialog makes
 * (`fromArticle`). Binding state is kept in `SharedPreferencesUtil` and `AccessTokenKeeper`, and
 * it carries between screens within a test. Several tests seed that state first so that a screen
 * starts out bound. Posts are read back from the backend's "share" data under each API's
 * "statuses" array, and `posts(...).size()` of zero proves that nothing was sent.
 */
package com.fendetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.fendetro.activity.AnswerScoreActivity;
import com.fendetro.activity.MMShareActivity;
import com.fendetro.activity.QQWeiBoShareActivity;
import com.fendetro.activity.SinaWeiBoShareActivity;
import com.fendetro.bean.SubAnswerResult;
import com.fendetro.sina.keep.AccessTokenKeeper;
import com.fendetro.util.SharedPreferencesUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sina.weibo.sdk.api.BaseResponse;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.weibo.sdk.android.Oauth2AccessToken;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;

import backend.BackendServer;

public class ShareTest extends NewsTestCase {
	private static final String RANK = "我在开心学法答题中获得广东本周个人排行第3名，快来一起学法吧！";
	private static final String TITLE = "全民普法知识竞赛开赛";
	private static final String WEIBO_LINKS = "Android：http://t.cn/8kzLKyn，iOS:http://url.cn/MrAOF7";
	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * The same preferences instance the share screens read, so the test can seed a bound user or
	 * check one after binding or unbinding.
	 */
	private SharedPreferencesUtil prefs() {
		return SharedPreferencesUtil.getInstance(app);
	}

	/** The score page as the answering screen opens it, for rank 3 in province 44. */
	private static AnswerScoreActivity scorePage() {
		// Rank "3" and province "44" are the values that produce the `RANK` sentence the screens
		// prefill. The submit time comes from the backend clock.
		SubAnswerResult result = new SubAnswerResult();
		result.rank = "3";
		result.province = "44";
		result.submit = String.valueOf(BackendServer.now());
		return Robolectric.buildActivity(AnswerScoreActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), AnswerScoreActivity.class).putExtra("result", result))
				.setup().get();
	}

	/** The share screen that the share dialog's `button` opens from `from`. */
	private static <T extends Activity> View share(Activity from, int button, Class<T> type) {
		// Opens the share dialog from `from` and clicks the chosen platform's button in it. The
		// returned root is the decor view of the activity that click started, so later lookups
		// find that screen's views.
		from.findViewById(R.id.share_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		return startedBy(from, type).getWindow().getDecorView();
	}

	/** The screen opened by the Intent the article's share dialog builds. */
	private static View fromArticle(Class<? extends Activity> type) {
		// The flag and the title extra stand in for an article's share dialog, so the prefill is
		// built from `TITLE` rather than from a score.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("from", true)
				.putExtra("sharecontent", TITLE);
		return Robolectric.buildActivity(type, intent).setup().get().getWindow().getDecorView();
	}

	private static boolean finishing(View root) {
		// Any view's context is its activity. Its finishing state is how these tests see that a
		// send succeeded and the screen closed.
		return ((Activity) root.findViewById(R.id.tlTitle).getContext()).isFinishing();
	}

	private JsonArray posts(String api) {
		// The backend records each post under the API name ("weibo" or "qqweibo") in a "statuses"
		// array. Index 0 is the first post sent during the test.
		return backend.data("share").getAsJsonObject(api).getAsJsonArray("statuses");
	}

	private static void setText(View root, String text) {
		((TextView) root.findViewById(R.id.etShareContent)).setText(text);
	}

	@Test
	public void sinaWeiboFromTheScorePageBindsAndUploadsTheRankWithThePicture() throws Exception {
		// Running the splash screen with storage mounted is what writes the QR picture; the length
		// check proves the file exists before the share screen looks for it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.buildActivity(SplashActivity.class).setup();
		File pic = new File(Environment.getExternalStorageDirectory(), "android_qrod.jpg");
		assertTrue(pic.length() > 0);
		final View sina = share(scorePage(), R.id.btnShareSinaWeiBo, SinaWeiBoShareActivity.class);
		assertEquals("分享到新浪微博", text(sina, R.id.tvTitle));
		assertEquals("未绑定", text(sina, R.id.tvCurrentUser));
		// A score share prefills the rank sentence followed directly by the download links, with
		// no separator between them.
		assertEquals(RANK + WEIBO_LINKS, text(sina, R.id.etShareContent));

		sina.findViewById(R.id.btnBindUser).performClick();
		// Binding finishes asynchronously. The label then changes from the unbound text to a
		// generated user name, and that name is saved to the preferences.
		waitUntil("the user's name", () -> text(sina, R.id.tvCurrentUser).matches("用户\\d+"));
		assertEquals("解除绑定", text(sina, R.id.btnBindUser));
		assertEquals(text(sina, R.id.tvCurrentUser), prefs().getSinaWeiboUsername());
		assertTrue(AccessTokenKeeper.readAccessToken(app).isSessionValid());

		sina.findViewById(R.id.btnRight1).performClick();
		// Sending closes the screen on success. The post carries the picture, and its recorded
		// "pic" size equals the local file's length.
		waitUntil("the post", () -> finishing(sina));
		assertEquals("微博发布成功", ShadowToast.getTextOfLatestToast());
		JsonObject post = posts("weibo").get(0).getAsJsonObject();
		assertEquals(RANK + WEIBO_LINKS, post.get("text").getAsString());
		assertEquals(pic.length(), post.get("pic").getAsLong());
	}

	@Test
	public void sinaWeiboFromTheArticleKeepsItsBindingAndPostsTheTitleAsText() throws Exception {
		// A stored token plus a saved name make the screen start bound. It shows that name and
		// sends without asking to bind.
		AccessTokenKeeper.keepAccessToken(app, new Oauth2AccessToken("token", "3600"));
		prefs().setSinaWeiBoUserName("学法人");
		final View sina = share(detail(null, NewsDetailTest.intent("120")), R.id.btnShareSinaWeiBo,
				SinaWeiBoShareActivity.class);
		assertEquals("学法人", text(sina, R.id.tvCurrentUser));
		// An article share joins the title and the links with a comma. Unlike a score share, its
		// post has no picture.
		assertEquals(TITLE + "," + WEIBO_LINKS, text(sina, R.id.etShareContent));
		sina.findViewById(R.id.btnRight1).performClick();
		waitUntil("the post", () -> finishing(sina));
		JsonObject post = posts("weibo").get(0).getAsJsonObject();
		assertEquals(TITLE + "," + WEIBO_LINKS, post.get("text").getAsString());
		assertFalse(post.has("pic"));
	}

	@Test
	public void qqWeiboFromTheArticleBindsOnSendShowingTheNickThenSends() throws Exception {
		final View qq = share(detail(null, NewsDetailTest.intent("120")), R.id.btnShareQQWeiBo,
				QQWeiBoShareActivity.class);
		assertEquals("分享到腾讯微博", text(qq, R.id.tvTitle));
		assertEquals("未绑定", text(qq, R.id.tvCurrentUser));
		assertEquals(TITLE + "," + WEIBO_LINKS, text(qq, R.id.etShareContent));

		// The first send while unbound only binds. The nick appears and is saved, and no post
		// reaches the backend until the second send.
		qq.findViewById(R.id.btnRight1).performClick();
		waitUntil("the nick", () -> text(qq, R.id.tvCurrentUser).equals("开心学法"));
		assertEquals("开心学法", prefs().getQQWeiboUsername());
		assertEquals(0, posts("qqweibo").size());

		// The trailing space is trimmed before sending, so the recorded text is "学法".
		setText(qq, "学法 ");
		qq.findViewById(R.id.btnRight1).performClick();
		waitUntil("the post", () -> finishing(qq));
		assertEquals("微博发布成功", ShadowToast.getTextOfLatestToast());
		assertEquals("学法", posts("qqweibo").get(0).getAsJsonObject().get("text").getAsString());
	}

	@Test
	public void weChatFromTheScorePageSendsTheTypedTextWhenInstalledAndTheFinishBroadcastClosesIt() throws Exception {
		// Registering a package named "com.tencent.mm" with the shadow package manager is what
		// lets the screen find WeChat installed.
		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		shadowOf(app.getPackageManager()).installPackage(weChat);
		View mm = share(scorePage(), R.id.btnShareMM, MMShareActivity.class);
		assertEquals("分享到微信", text(mm, R.id.tvTitle));
		assertEquals(RANK + "Android：http://app.example/android，iOS:http://app.example/ios",
				text(mm, R.id.etShareContent));
		// WeChat needs no binding, so the bind button is hidden and its prefill uses a different
		// pair of links from the Weibo screens.
		assertEquals(View.INVISIBLE, mm.findViewById(R.id.btnBindUser).getVisibility());
		setText(mm, "一起来学法");
		mm.findViewById(R.id.btnRight1).performClick();
		// No toast means the typed text passed validation. The request is read from the private
		// `req` field by reflection to check that it holds exactly what was typed.
		assertEquals(0, ShadowToast.shownToastCount());
		Field req = MMShareActivity.class.getDeclaredField("req");
		req.setAccessible(true);
		SendMessageToWX.Req sent = (SendMessageToWX.Req) req.get(mm.findViewById(R.id.tlTitle).getContext());
		assertEquals("一起来学法", ((WXTextObject) sent.message.mediaObject).text);

		// The finish broadcast is only delivered once the main looper is idled, and only then does
		// the screen start finishing.
		app.sendBroadcast(new Intent("com.fendetro.mmfinish"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(finishing(mm));
	}

	@Test
	public void theCounterShowsWhatIsLeftOf140InGreyAndPastItInRedWhereSendingIsRefused() {
		// Seeding both a Sina token and a QQ JSON with errcode 0 makes both Weibo screens count as
		// bound, so sending reaches the length check rather than binding.
		AccessTokenKeeper.keepAccessToken(app, new Oauth2AccessToken("token", "3600"));
		prefs().setQQWeiBoJson("{\"errcode\":0}");
		for (Class<? extends Activity> type : java.util.Arrays.asList(SinaWeiBoShareActivity.class,
				QQWeiBoShareActivity.class, MMShareActivity.class)) {
			View root = fromArticle(type);
			TextView counter = (TextView) root.findViewById(R.id.tvTextNum);
			// At 140 characters the counter reads 140 − 140 = "0/140" in the default colour. At
			// 141 characters it reads 140 − 141 = "-1/140" in red, and sending is refused with a
			// toast while the screen stays open.
			setText(root, new String(new char[140]).replace('\0', '法'));
			assertEquals("0/140", counter.getText().toString());
			assertEquals(app.getResources().getColor(R.color.color_share_num_default), counter.getCurrentTextColor());
			setText(root, new String(new char[141]).replace('\0', '法'));
			assertEquals("-1/140", counter.getText().toString());
			assertEquals(Color.RED, counter.getCurrentTextColor());
			root.findViewById(R.id.btnRight1).performClick();
			assertEquals("很抱歉！输入内容不能超过140个字", ShadowToast.getTextOfLatestToast());
			assertFalse(finishing(root));
		}
		assertEquals(0, posts("weibo").size() + posts("qqweibo").size());
	}

	@Test
	public void unbindingAsksThenClearsTheUserAndSendingUnboundBindsFirst() throws Exception {
		// Sending while unbound binds Sina first and posts nothing. The QQ screen is then bound
		// through its own bind button.
		final View sina = fromArticle(SinaWeiBoShareActivity.class);
		sina.findViewById(R.id.btnRight1).performClick();
		waitUntil("the user's name", () -> !prefs().getSinaWeiboUsername().isEmpty());
		assertEquals(0, posts("weibo").size());
		final View qq = fromArticle(QQWeiBoShareActivity.class);
		qq.findViewById(R.id.btnBindUser).performClick();
		waitUntil("the nick", () -> text(qq, R.id.tvCurrentUser).equals("开心学法"));

		for (View root : new View[] { sina, qq }) {
			// On a bound screen the bind button unbinds, but only after the confirmation dialog's
			// positive button. The result is applied once the looper is idled.
			root.findViewById(R.id.btnBindUser).performClick();
			AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("是否解除绑定？", shadowOf(ask).getMessage().toString());
			ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("", text(root, R.id.tvCurrentUser));
			assertEquals("绑定", text(root, R.id.btnBindUser));
		}
		// Unbinding clears the stored state, not only the labels, so freshly opened screens show
		// the unbound text again.
		assertFalse(AccessTokenKeeper.readAccessToken(app).isSessionValid());
		assertEquals("", prefs().getSinaWeiboUsername());
		assertEquals("", prefs().getQQWeiBoJson());
		assertEquals("未绑定", text(fromArticle(SinaWeiBoShareActivity.class), R.id.tvCurrentUser));
		assertEquals("未绑定", text(fromArticle(QQWeiBoShareActivity.class), R.id.tvCurrentUser));
	}

	@Test
	public void sendingBlankTextOrAScoreWithoutItsPicturePostsNothing() throws Exception {
		AccessTokenKeeper.keepAccessToken(app, new Oauth2AccessToken("token", "3600"));
		prefs().setQQWeiBoJson("{\"errcode\":0}");
		for (Class<? extends Activity> type : java.util.Arrays.asList(SinaWeiBoShareActivity.class,
				QQWeiBoShareActivity.class)) {
			View root = fromArticle(type);
			// Whitespace-only text counts as empty and is refused on both Weibo screens.
			setText(root, "  ");
			root.findViewById(R.id.btnRight1).performClick();
			assertEquals("很抱歉！输入内容不能为空", ShadowToast.getTextOfLatestToast());
			assertFalse(finishing(root));
		}
		// The splash screen is not run here, so the score's picture is missing. The send posts
		// nothing and the screen stays open.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		View sina = share(scorePage(), R.id.btnShareSinaWeiBo, SinaWeiBoShareActivity.class);
		sina.findViewById(R.id.btnRight1).performClick();
		// Nothing posting cannot be waited for, so a fixed pause and a looper idle give any send
		// time to happen before the checks.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(finishing(sina));
		assertEquals(0, posts("weibo").size() + posts("qqweibo").size());
	}

	@Test
	public void weChatMissingIsToldAndTheWeiboClientsAnswersAreShown() {
		// Without the WeChat package registered, sending shows the "not found" toast.
		fromArticle(MMShareActivity.class).findViewById(R.id.btnRight1).performClick();
		assertEquals("很抱歉，没有找到微信应用。\n无法分享！", ShadowToast.getTextOfLatestToast());

		View root = fromArticle(SinaWeiBoShareActivity.class);
		SinaWeiBoShareActivity sina = (SinaWeiBoShareActivity) root.findViewById(R.id.tlTitle).getContext();
		BaseResponse response = new BaseResponse();
		// `onResponse` is called directly with each code: 1 is a cancel toast, and 2 prefixes
		// `errMsg` to the failure text.
		response.errCode = 1;
		sina.onResponse(response);
		assertEquals("用户取消！！", ShadowToast.getTextOfLatestToast());
		response.errCode = 2;
		response.errMsg = "网络错误";
		sina.onResponse(response);
		assertEquals("网络错误:失败！！", ShadowToast.getTextOfLatestToast());
		response.errCode = 3;
		sina.onResponse(response);
		// Code 3 adds no toast; the three shown so far are the WeChat one and those for codes 1
		// and 2. Only code 0 shows success and finishes the screen.
		assertEquals(3, ShadowToast.shownToastCount());
		assertFalse(sina.isFinishing());
		response.errCode = 0;
		sina.onResponse(response);
		assertEquals("微博发布成功", ShadowToast.getTextOfLatestToast());
		assertTrue(sina.isFinishing());
	}
}
