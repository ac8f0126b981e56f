/*
 * Tests of the article detail screens, built on NewsTestCase. loaded opens NewsDetails_NewActivity
 * through detail, while offline returns right after setup without waiting. The tests cover the
 * article's text and picture, collecting through DBUtil, sharing, text-size, night and no-picture
 * modes taken from preferences, offline display of collected articles, the picture pager, the
 * collects list and the older NewsDetailActivity.
 */
package com.fendetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.fendetro.activity.CollectsActivity;
import com.fendetro.activity.MorePicActivity;
import com.fendetro.activity.NewsDetailActivity;
import com.fendetro.activity.NewsDetails_NewActivity;
import com.fendetro.activity.SinaWeiBoShareActivity;
import com.fendetro.db.DBUtil;
import com.fendetro.util.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import backend.BackendServer;

public class NewsDetailTest extends NewsTestCase {
	private final Context app = RuntimeEnvironment.getApplication();

	static Intent intent(String newsId) {
		// The article is chosen by the newsId string extra.
		return new Intent(RuntimeEnvironment.getApplication(), NewsDetails_NewActivity.class).putExtra("newsId", newsId);
	}

	static NewsDetails_NewActivity loaded(String newsId) throws Exception {
		return detail(null, intent(newsId));
	}

	private static NewsDetails_NewActivity offline(String newsId) {
		return Robolectric.buildActivity(NewsDetails_NewActivity.class, intent(newsId)).setup().get();
	}

	private static String minute(long agoSeconds) {
		// Backend time is in seconds, so the result is multiplied by 1000 for Date and formatted
		// in the China locale. For example, minute(1800) gives the minute thirty minutes before
		// the backend's now.
		return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date((BackendServer.now() - agoSeconds) * 1000));
	}

	@Test
	public void theArticleShowsItsTextAndFirstPictureIsCollectedAndShared() throws Exception {
		NewsDetails_NewActivity detail = loaded("120");
		View root = detail.getWindow().getDecorView();
		assertEquals("全民普法知识竞赛开赛", text(root, R.id.detail_name_new));
		assertEquals(minute(1800), text(root, R.id.detail_date_new));
		assertEquals("本年度全民普法知识竞赛正式开赛，欢迎参加。", text(root, R.id.detail_content_new));
		// Article 120 has several pictures (three, per the pager test), so the more-pictures label
		// shows.
		assertEquals(View.VISIBLE, root.findViewById(R.id.more_pic_text).getVisibility());
		final ImageView picture = (ImageView) root.findViewById(R.id.detail_image_new);
		// The picture loads asynchronously. The test waits for a drawable and then requires it to
		// be something other than the default placeholder.
		waitUntil("the first picture", () -> picture.getDrawable() != null);
		assertNotEquals(R.drawable.big_pic_default, shadowOf(picture.getDrawable()).getCreatedFromResId());
		// Opening an article marks it as read in the preferences.
		assertTrue(SharedPreferencesUtil.getInstance(app).getReadedNews("120"));

		ToggleButton collect = (ToggleButton) root.findViewById(R.id.collect_toggle_btn);
		// The first click stores the article in the collects database, and the second removes it
		// again.
		collect.performClick();
		assertEquals("收藏成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(DBUtil.getCollects(app, "120").contains("全民普法知识竞赛开赛"));
		assertEquals("全民普法知识竞赛开赛", DBUtil.getAllCollects(app).get(0).getTitle());
		collect.performClick();
		assertEquals("取消收藏！", ShadowToast.getTextOfLatestToast());
		assertTrue(DBUtil.getAllCollects(app).isEmpty());

		root.findViewById(R.id.share_btn).performClick();
		Dialog share = ShadowDialog.getLatestDialog();
		assertTrue(share.isShowing());
		// Choosing Sina Weibo launches the share activity with the title as the content, and
		// closes the dialog.
		share.findViewById(R.id.btnShareSinaWeiBo).performClick();
		Intent sina = shadowOf(detail).getNextStartedActivity();
		assertEquals(SinaWeiBoShareActivity.class.getName(), sina.getComponent().getClassName());
		assertEquals("全民普法知识竞赛开赛", sina.getStringExtra("sharecontent"));
		assertFalse(share.isShowing());
	}

	@Test
	public void textSizeNightAndNoPictureModesComeFromThePreferences() throws Exception {
		SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance(app);
		prefs.setTextSize("big");
		prefs.setLightMode(true);
		prefs.setNopic_Mode(true);
		View root = loaded("120").getWindow().getDecorView();
		TextView content = (TextView) root.findViewById(R.id.detail_content_new);
		// The "big" size is 18sp, which becomes pixels through scaledDensity.
		assertEquals(18 * app.getResources().getDisplayMetrics().scaledDensity, content.getTextSize(), 0.01);
		assertEquals(app.getResources().getColor(R.color.color_night_bg),
				((ColorDrawable) root.findViewById(R.id.detail_rootview).getBackground()).getColor());
		// No-picture mode hides the image area.
		assertEquals(View.GONE, root.findViewById(R.id.details_image_bg).getVisibility());
		assertTitleReads(root);
	}

	@Test
	public void offlineACollectedArticleShowsFromTheCollectAndAnotherStaysEmpty() throws Exception {
		loaded("105").findViewById(R.id.collect_toggle_btn).performClick();
		// A null active network makes the app see itself as offline.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

		// Article 105 was collected, so offline it is rendered from the stored collect, with the
		// toggle already checked.
		View root = offline("105").getWindow().getDecorView();
		assertEquals("未成年人保护法新规解读", text(root, R.id.detail_name_new));
		assertTrue(((ToggleButton) root.findViewById(R.id.collect_toggle_btn)).isChecked());

		NewsDetails_NewActivity other = offline("104");
		// Article 104 was never collected, so offline its title stays empty. Share then opens no
		// ShareDialog and collect adds nothing, leaving one collect.
		assertEquals("", text(other.getWindow().getDecorView(), R.id.detail_name_new));
		other.findViewById(R.id.share_btn).performClick();
		other.findViewById(R.id.collect_toggle_btn).performClick();
		assertFalse(ShadowDialog.getLatestDialog() instanceof com.fendetro.view.ShareDialog);
		assertEquals(1, DBUtil.getAllCollects(app).size());
	}

	@Test
	public void thePictureOpensAllTheArticlesPicturesNumbered() throws Exception {
		NewsDetails_NewActivity detail = loaded("120");
		detail.findViewById(R.id.detail_image_new).performClick();
		MorePicActivity pictures = startedBy(detail, MorePicActivity.class);
		ViewPager pager = (ViewPager) pictures.findViewById(R.id.more_pic_pager);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals("1/3", text(pictures.getWindow().getDecorView(), R.id.text_index));
		// Pager positions start at 0 but the label counts from 1, so item 2 reads 3/3.
		pager.setCurrentItem(2, false);
		assertEquals("3/3", text(pictures.getWindow().getDecorView(), R.id.text_index));
	}

	@Test
	public void collectsFromTheMoreTabListDeleteAndOpenArticles() throws Exception {
		loaded("112").findViewById(R.id.collect_toggle_btn).performClick();
		loaded("220").findViewById(R.id.collect_toggle_btn).performClick();
		loaded("103").findViewById(R.id.collect_toggle_btn).performClick();
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		index.findViewById(R.id.more_btn).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		index.findViewById(R.id.collect_text).performClick();
		CollectsActivity collects = startedBy(index, CollectsActivity.class);
		ListView list = (ListView) collects.findViewById(R.id.collect_list);
		assertEquals(3, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("劳动合同到期未续签怎么办", text(first, R.id.collect_title));
		// Delete buttons stay hidden until the right title button switches the list into edit
		// mode.
		assertEquals(View.GONE, first.findViewById(R.id.delete_btn).getVisibility());

		collects.findViewById(R.id.btnRight1).performClick();
		first = list.getAdapter().getView(0, null, list);
		// Deleting a row removes it from both the list and the database.
		first.findViewById(R.id.delete_btn).performClick();
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(2, DBUtil.getAllCollects(app).size());
		// Clicking a row opens its article by newsId.
		list.performItemClick(null, 0, 0);
		assertEquals("112", shadowOf(collects).getNextStartedActivity().getStringExtra("newsId"));
	}

	@Test
	public void theOlderDetailShowsTheArticleByItsId() throws Exception {
		Intent intent = new Intent(app, NewsDetailActivity.class).putExtra("newsId", "201");
		// Waits until detail_name has text, which marks the article as loaded.
		View root = show(null, intent, NewsDetailActivity.class,
				s -> !text(s.getWindow().getDecorView(), R.id.detail_name).isEmpty()).get().getWindow().getDecorView();
		assertEquals("家庭用电防火常识", text(root, R.id.detail_name));
		// 3 × 7200 = 21600 seconds, so the date is six hours before the backend's now.
		assertEquals(minute(3 * 7200), text(root, R.id.detail_date));
		assertEquals("家庭用电防火常识：日常生活中的消防安全知识。", text(root, R.id.detail_content));
	}
}
