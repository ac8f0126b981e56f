/*
 * Walks the quiz flow from Home. A shake on the quiz screen picks a question-bank level and offers
 * a dialog, and starting it fetches ten questions into the answering page. Submitting shows a
 * score dialog, or first the registration page for a user with no phone; the score page then leads
 * to sharing, the review and back to Home. Helpers chain these steps, each taking the activity the
 * previous step queued through startedBy. Scores are checked as 10 per right answer plus one point
 * per full 5 seconds left of 180, computed from the static AnswerActivity.answer_time.
 */
package com.fendetro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.SoundPool;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fendetro.activity.AnswerActivity;
import com.fendetro.activity.AnswerKanDaAnActivity;
import com.fendetro.activity.AnswerRankActivity;
import com.fendetro.activity.AnswerRecordActivity;
import com.fendetro.activity.AnswerRegisterActivity;
import com.fendetro.activity.AnswerRuleActivity;
import com.fendetro.activity.AnswerScoreActivity;
import com.fendetro.activity.QuizActivity;
import com.fendetro.activity.SinaWeiBoShareActivity;
import com.fendetro.util.DateUtil;
import com.fendetro.util.SharedPreferencesUtil;
import com.fendetro.view.ScoreDialog;
import com.fendetro.view.ShareDialog;
import com.fendetro.view.StyleAlertDialog;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

public class QuizTest extends AppTestCase {
	/**
	 * The four option buttons in letter order A to D; option() indexes them by the answer letter.
	 */
	private static final int[] OPTIONS = { R.id.answer_one, R.id.answer_two, R.id.answer_three, R.id.answer_four };

	private SharedPreferencesUtil prefs() {
		return SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
	}

	/** Home (which caches the week's end) opens the quiz by its button; the phone has an accelerometer. */
	private QuizActivity openQuiz() {
		// An accelerometer is added before Home is built, so the quiz screen has one to listen to.
		shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE))
				.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		index.findViewById(R.id.jingcai_layout).performClick();
		return startedBy(index, QuizActivity.class);
	}

	/** A still phone, then a jerk 80 ms later: a shake. The grid runs until the quiz dialog shows. */
	private StyleAlertDialog shake() throws Exception {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.SENSOR_SERVICE);
		// The first reading is a resting phone with gravity on z; the second jumps by 200 on x and
		// y.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] { 0, 0, 9.8f }).build());
		// The gap between the two readings is real time, not looper time.
		Thread.sleep(80);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] { 200, 200, 9.8f }).build());
		// Two seconds of looper time let the shuffling grid run to its end, where the quiz dialog
		// is the latest dialog.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return (StyleAlertDialog) ShadowDialog.getLatestDialog();
	}

	/** From Home: the quiz, a shake, the dialog's start button and the page of the questions it fetched. */
	private ActivityController<AnswerActivity> answeringPage() throws Exception {
		final QuizActivity quiz = openQuiz();
		shake().findViewById(R.id.dialog_button_cancel).performClick();
		// Starting fetches the questions first, so the next activity appears only after that
		// reply.
		waitUntil("the questions", () -> shadowOf(quiz).peekNextStartedActivity() != null);
		Intent next = shadowOf(quiz).getNextStartedActivity();
		assertEquals(AnswerActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(AnswerActivity.class, next).setup();
	}

	private AnswerActivity startAnswering() throws Exception {
		return answeringPage().get();
	}

	/** The bank's question with this title. */
	private JsonObject question(String title) {
		for (JsonElement question : backend.data("exam").getAsJsonArray("questions")) {
			if (question.getAsJsonObject().get("title").getAsString().equals(title)) {
				return question.getAsJsonObject();
			}
		}
		return null;
	}

	/** The option of the shown question that is right (or, with right false, the next one). */
	private RadioButton option(Activity answering, boolean right) {
		// Finds the shown question's title in the bank. For answer C (index 2) the right option is
		// answer_three and the wrong one is answer_four; for D the wrong one wraps round to
		// answer_one.
		String answer = question(text(answering.getWindow().getDecorView(), R.id.wenti_content)).get("answer").getAsString();
		return (RadioButton) answering.findViewById(OPTIONS[(answer.charAt(0) - 'A' + (right ? 0 : 1)) % 4]);
	}

	private static int drawn(ImageView view) {
		// Compares by the drawable resource id the image was created from.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	private void register(String phone, String token) {
		prefs().setRegisterPhone(phone);
		prefs().setRegisterIMEI(token);
		prefs().setRegistPosition("单位");
	}

	/** Chooses the right option on the first `right` questions, a wrong one on the others, and submits. */
	private void answer(Activity answering, int right) {
		// Each round chooses an option and clicks jiaojuan, which confirms and moves on; on the
		// tenth question it submits.
		for (int i = 0; i < 10; i++) {
			option(answering, i < right).performClick();
			answering.findViewById(R.id.jiaojuan).performClick();
		}
	}

	private View scoreDialog() throws Exception {
		// Both checks are needed, since the latest dialog may still be the start dialog, or a
		// score dialog already dismissed.
		waitUntil("the score dialog", () -> ShadowDialog.getLatestDialog() instanceof ScoreDialog
				&& ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	/** A registered user's quiz from Home with `right` right answers, to the score page. */
	private AnswerScoreActivity scorePage(int right) throws Exception {
		AnswerActivity answering = startAnswering();
		answer(answering, right);
		scoreDialog().findViewById(R.id.score_detail_dialog_detail_imv).performClick();
		return startedBy(answering, AnswerScoreActivity.class);
	}

	/** An unregistered user's quiz from Home with `right` right answers, to the registration. */
	private AnswerRegisterActivity registration(int right) throws Exception {
		AnswerActivity answering = startAnswering();
		answer(answering, right);
		// With no registered phone, submitting closes the answering page and opens registration
		// instead of the score dialog.
		assertTrue(answering.isFinishing());
		return startedBy(answering, AnswerRegisterActivity.class);
	}

	/** Taps the view showing this word. */
	private static void tap(Activity screen, String word) {
		ArrayList<View> found = new ArrayList<View>();
		screen.getWindow().getDecorView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
		// Taps the first view whose text contains the word; an IndexOutOfBoundsException results
		// if none does.
		found.get(0).performClick();
	}

	private static void submit(Activity registration, String phone, String unit) {
		((EditText) registration.findViewById(R.id.ph_num)).setText(phone);
		((EditText) registration.findViewById(R.id.position_num)).setText(unit);
		tap(registration, "提交");
	}

	/** The list's rows as its adapter binds them. */
	private static View row(Activity screen, int position) {
		ListView list = (ListView) screen.findViewById(R.id.pai_hang_list);
		return list.getAdapter().getView(position, null, list);
	}

	private static <T extends Activity> T tab(QuizActivity quiz, int button, Class<T> screen) {
		quiz.findViewById(button).performClick();
		// The tab opens its screen without staying checked, so the same tab can be tapped again,
		// as the last test does.
		assertFalse(((RadioButton) quiz.findViewById(button)).isChecked());
		return startedBy(quiz, screen);
	}

	@Test
	public void aShakeSoundsVibratesShufflesTheGridAndItsDialogStartsTheQuestionsOfItsLevel() throws Exception {
		final QuizActivity quiz = openQuiz();
		StyleAlertDialog dialog = shake();
		// The SoundPool is read through reflection from the private field sp.
		Field sound = QuizActivity.class.getDeclaredField("sp");
		sound.setAccessible(true);
		assertTrue(shadowOf((SoundPool) sound.get(quiz)).wasResourcePlayed(R.raw.shake_guess));
		assertArrayEquals(new long[] { 100, 10, 100, 400 },
				shadowOf((Vibrator) quiz.getSystemService(Context.VIBRATOR_SERVICE)).getPattern());
		// Counts the red cells over three rows of seven: of the 21 cells, 10 are red after the
		// shuffle.
		int red = 0;
		for (int row : new int[] { R.id.first_layout, R.id.second_layout, R.id.third_layout }) {
			ViewGroup cells = (ViewGroup) quiz.findViewById(row);
			assertEquals(7, cells.getChildCount());
			for (int i = 0; i < 7; i++) {
				red += drawn((ImageView) cells.getChildAt(i)) == R.drawable.red ? 1 : 0;
			}
		}
		assertEquals(10, red);
		assertTrue(dialog.isShowing());
		String message = text(dialog.getWindow().getDecorView(), R.id.dialog_title_msg);
		// The level is one of three; the total of 100 is ten questions at 10 each.
		assertTrue(message, message.matches("您选择题目总分100分\n\n属于(初|中|高)级以上题库\n\n限时3分钟每少用5秒加1分"));

		// ok closes the dialog without starting the quiz, and a second shake shows a new dialog.
		dialog.findViewById(R.id.dialog_button_ok).performClick();
		assertFalse(dialog.isShowing());
		dialog = shake();
		assertTrue(dialog.isShowing());
		// Cuts the two-character level out of the message, to check the first question belongs to
		// that level.
		String level = text(dialog.getWindow().getDecorView(), R.id.dialog_title_msg).replaceAll("(?s).*属于(..)以上.*", "$1");
		dialog.findViewById(R.id.dialog_button_cancel).performClick();
		assertFalse(dialog.isShowing());
		waitUntil("the questions", () -> shadowOf(quiz).peekNextStartedActivity() != null);
		AnswerActivity answering = startedBy(quiz, AnswerActivity.class);
		View page = answering.getWindow().getDecorView();
		assertEquals("第 1/10 题", text(page, R.id.page_tishi));
		assertEquals(level, question(text(page, R.id.wenti_content)).get("level").getAsString());
		// Options are shown as their letter, a full stop and two spaces before the text.
		assertEquals("A.  " + question(text(page, R.id.wenti_content)).getAsJsonArray("options").get(0).getAsString(),
				text(page, R.id.answer_one));
	}

	@Test
	public void answeringPagesBackAndNextWhileTheTimerRunsAndARegisteredUserGetsTheScoreDialog() throws Exception {
		register("13800000001", "138000000011015");
		AnswerActivity answering = startAnswering();
		View page = answering.getWindow().getDecorView();
		Button next = (Button) answering.findViewById(R.id.jiaojuan);
		// The first question has no previous page, and the next button appears only once an option
		// is chosen.
		assertEquals(View.INVISIBLE, answering.findViewById(R.id.page_up).getVisibility());
		assertEquals(View.GONE, next.getVisibility());
		RadioButton chosen = option(answering, false);
		chosen.performClick();
		assertEquals(View.VISIBLE, next.getVisibility());
		assertEquals("确认下一题", next.getText().toString());
		// Paging down shows question 2 with nothing chosen, so the button hides again; paging back
		// keeps the earlier choice.
		answering.findViewById(R.id.page_down).performClick();
		assertEquals("第 2/10 题", text(page, R.id.page_tishi));
		assertEquals(View.GONE, next.getVisibility());
		answering.findViewById(R.id.page_up).performClick();
		assertEquals("第 1/10 题", text(page, R.id.page_tishi));
		assertTrue(chosen.isChecked());
		// The timer advances the label and the bar's progress together, one step per second.
		waitUntil("a second on the clock", () -> text(page, R.id.time_tishi).equals("您已用时0分1秒"));
		assertEquals(1, ((SeekBar) answering.findViewById(R.id.time_bar)).getProgress());

		for (int i = 0; i < 10; i++) {
			option(answering, true).performClick();
			// The button reads as submit only on question 10.
			assertEquals(i == 9 ? "交    卷" : "确认下一题", next.getText().toString());
			next.performClick();
		}
		View dialog = scoreDialog();
		// All ten right: with answer_time 3 the score is 100 + (180 - 3) / 5 = 100 + 35 = 135.
		assertEquals("本次竞猜得分：" + (100 + (180 - AnswerActivity.answer_time) / 5),
				text(dialog, R.id.score_detail_dialog_jingcai_score_text));
		assertEquals("本次竞猜题目总分为100", text(dialog, R.id.score_detail_dialog_jingcai_score_total_text));
		assertEquals(R.drawable.smile_face, drawn((ImageView) dialog.findViewById(R.id.score_detail_dialog_face_imv)));
		dialog.findViewById(R.id.score_detail_dialog_detail_imv).performClick();
		assertTrue(answering.isFinishing());
		startedBy(answering, AnswerScoreActivity.class);
	}

	@Test
	public void anUnregisteredUserRegistersWithPhoneAndUnitAndGetsTheScoreDialog() throws Exception {
		AnswerRegisterActivity registration = registration(8);
		submit(registration, "13912345678", "某某区司法局");
		View dialog = scoreDialog();
		// Submitting took under 5 seconds, so the bonus is at least (180 - 4) / 5 = 35, added to
		// the 80 from eight right answers.
		assertTrue(AnswerActivity.answer_time < 5);
		assertEquals("本次竞猜得分：" + (80 + (180 - AnswerActivity.answer_time) / 5),
				text(dialog, R.id.score_detail_dialog_jingcai_score_text));
		assertEquals("13912345678", prefs().getRegisterPhone());
		// The device token is stored as the phone plus 1015.
		assertEquals("139123456781015", prefs().getRegisterIMEI());
		assertEquals("某某区司法局", prefs().getRegisterPosition());
		dialog.findViewById(R.id.score_detail_dialog_detail_imv).performClick();
		assertTrue(registration.isFinishing());
		startedBy(registration, AnswerScoreActivity.class);
	}

	@Test
	public void theScorePageShowsRankLevelPointsAndTimeAndGoesHomeOrShares() throws Exception {
		register("13800000001", "138000000011015");
		AnswerScoreActivity score = scorePage(5);
		View page = score.getWindow().getDecorView();
		// answer_time is static, so it is read now for this page's checks.
		int seconds = AnswerActivity.answer_time;
		assertEquals("北京本周个人排行:第1名", text(page, R.id.answer_rank));
		assertTrue(text(page, R.id.jibie).matches("题目级别： (初|中|高)级"));
		assertEquals("本次竞猜答题得分：50分", text(page, R.id.jingcai_answer_score));
		assertEquals("用        时：0分" + seconds + "秒", text(page, R.id.used_time));
		// Five right give 50; with 2 seconds used the bonus is 178 / 5 = 35 and the total is 85.
		assertEquals("加        分：" + (180 - seconds) / 5 + "分", text(page, R.id.extral_score));
		assertEquals("总   得   分：" + (50 + (180 - seconds) / 5) + "分", text(page, R.id.total_score));
		// Home cached the week's end, and the page shows the time left until it.
		assertTrue(prefs().getEndTime() > 0);
		assertEquals(DateUtil.getLeftTime(prefs().getEndTime(), true), text(page, R.id.tishi_time));

		score.findViewById(R.id.share_btn).performClick();
		Dialog share = ShadowDialog.getLatestDialog();
		assertTrue(share instanceof ShareDialog && share.isShowing());
		share.findViewById(R.id.btnShareSinaWeiBo).performClick();
		assertFalse(share.isShowing());
		Intent sina = shadowOf(score).getNextStartedActivity();
		assertEquals(SinaWeiBoShareActivity.class.getName(), sina.getComponent().getClassName());
		// score_num holds 1, matching the rank above rather than the points.
		assertEquals("1", sina.getStringExtra("score_num"));
		assertEquals("http://app.example/android", sina.getStringExtra("apk_link"));

		score.findViewById(R.id.answer_score_page_home_iv).performClick();
		assertTrue(score.isFinishing());
		startedBy(score, IndexActivity.class);
	}

	@Test
	public void aQuizLeftToTimeOutIsSubmittedAfterThreeMinutesAndTheScorePageShowsThem() throws Exception {
		register("13800000001", "138000000011015");
		AnswerActivity answering = startAnswering();
		Field used = AnswerActivity.class.getDeclaredField("recLen");
		used.setAccessible(true);
		// recLen holds the seconds used; 179 means a single further tick reaches 180 and times
		// out.
		used.setInt(answering, 179);
		waitUntil("the time-up", () -> "时间到...".equals(ShadowToast.getTextOfLatestToast()));
		// One more second lets the submit that follows the time-up run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		scoreDialog().findViewById(R.id.score_detail_dialog_detail_imv).performClick();
		View page = startedBy(answering, AnswerScoreActivity.class).getWindow().getDecorView();
		assertEquals("用        时：3分0秒", text(page, R.id.used_time));
		// 180 seconds used leave (180 - 180) / 5 = 0 bonus.
		assertEquals("加        分：0分", text(page, R.id.extral_score));
	}

	@Test
	public void aClosedAnsweringPageStopsItsTimer() throws Exception {
		register("13800000001", "138000000011015");
		ActivityController<AnswerActivity> page = answeringPage();
		Field used = AnswerActivity.class.getDeclaredField("recLen");
		used.setAccessible(true);
		used.setInt(page.get(), 179);
		// The page is destroyed at 179 seconds, so no further tick may fire, and neither the
		// time-up toast nor a next screen follows.
		page.pause().stop().destroy();
		// Waits 2.5 s of wall time, past the moment the time-up would have come.
		long later = System.currentTimeMillis() + 2500;
		waitUntil("the time-up's moment", () -> System.currentTimeMillis() > later);
		assertNotEquals("时间到...", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(page.get()).getNextStartedActivity());
	}

	@Test
	public void aReviewPageThatIsNotJsonIsToldAsAFailedLoad() throws Exception {
		answerWithErrorPage("exam/reviewexam");
		Robolectric.buildActivity(AnswerKanDaAnActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				AnswerKanDaAnActivity.class).putExtra("resultid", "1").putExtra("dati_time", "1400000000")).setup();
		waitUntil("the review's failure", () -> "加载失败".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void theReviewShowsEachQuestionWithTheChosenAndTheRightAnswerAndAgainReturnsToTheQuiz() throws Exception {
		register("13800000001", "138000000011015");
		AnswerActivity answering = startAnswering();
		// Question 1 is answered right and question 2 right then changed to wrong; questions 3 to
		// 10 are only paged past, so one right answer scores 10.
		option(answering, true).performClick();
		answering.findViewById(R.id.page_down).performClick();
		option(answering, true).performClick();
		option(answering, false).performClick();
		for (int i = 1; i < 9; i++) {
			answering.findViewById(R.id.page_down).performClick();
		}
		answering.findViewById(R.id.jiaojuan).performClick();
		scoreDialog().findViewById(R.id.score_detail_dialog_detail_imv).performClick();
		AnswerScoreActivity score = startedBy(answering, AnswerScoreActivity.class);
		assertEquals("本次竞猜答题得分：10分", text(score.getWindow().getDecorView(), R.id.jingcai_answer_score));
		tap(score, "查看答案");
		AnswerKanDaAnActivity review = startedBy(score, AnswerKanDaAnActivity.class);
		// The review shows the quiz's time as a date to the minute.
		assertTrue(text(review.getWindow().getDecorView(), R.id.answer_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		ListView list = (ListView) review.findViewById(R.id.pai_hang_list);
		waitUntil("the answers", () -> list.getAdapter() != null);
		assertEquals(10, list.getAdapter().getCount());
		for (int i = 0; i < 10; i++) {
			View row = row(review, i);
			JsonObject question = question(text(row, R.id.wenti));
			String right = question.get("answer").getAsString();
			String rightText = right + "、" + question.getAsJsonArray("options").get(right.charAt(0) - 'A').getAsString();
			assertEquals(rightText, text(row, R.id.correct_answer));
			// The wrong option is the next letter, wrapping D to A, as option(false) chose.
			String wrong = String.valueOf((char) ('A' + (right.charAt(0) - 'A' + 1) % 4));
			assertEquals(i == 0 ? rightText : i == 1 ? wrong + "、" + question.getAsJsonArray("options")
					.get(wrong.charAt(0) - 'A').getAsString() : "未答题", text(row, R.id.my_answer));
			// Each question is worth 10 points, shown with its level in brackets.
			assertEquals("10分   (" + question.get("level").getAsString() + ")", text(row, R.id.score));
		}
		TextView mine = (TextView) row(review, 0).findViewById(R.id.my_answer);
		TextView rightOne = (TextView) row(review, 0).findViewById(R.id.correct_answer);
		assertEquals("我的答案：", ((TextView) ((ViewGroup) mine.getParent()).getChildAt(0)).getText().toString());
		assertEquals("正确答案：", ((TextView) ((ViewGroup) rightOne.getParent()).getChildAt(0)).getText().toString());
		// The chosen and the right answers are told apart by colour.
		assertNotEquals(mine.getCurrentTextColor(), rightOne.getCurrentTextColor());
		assertEquals("第一题：", text(row(review, 0), R.id.wenti_lable));
		assertEquals("第十题：", text(row(review, 9), R.id.wenti_lable));

		review.findViewById(R.id.btnRight1).performClick();
		assertTrue(review.isFinishing());
		Intent again = shadowOf(review).getNextStartedActivity();
		assertEquals(QuizActivity.class.getName(), again.getComponent().getClassName());
		// Again returns to the quiz screen with FLAG_ACTIVITY_CLEAR_TOP as its only flag.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, again.getFlags());
	}

	@Test
	public void theRulesTabOpensTheRulesReadableUnderTheTitle() {
		QuizActivity quiz = openQuiz();
		assertTitleReads(quiz.getWindow().getDecorView());
		AnswerRuleActivity rules = tab(quiz, R.id.guizhe_button, AnswerRuleActivity.class);
		View page = rules.getWindow().getDecorView();
		assertEquals("答题规则", text(page, R.id.tvTitle));
		assertTitleReads(page);
		// The upper rules text names the ten questions and the time bonus; the lower text about
		// rankings is shown.
		assertTrue(text(page, R.id.guizhe_shang).contains("10题") && text(page, R.id.guizhe_shang).contains("限时3分钟每少用5秒加1分"));
		assertTrue(text(page, R.id.guizhe_xia).contains("排行") && page.findViewById(R.id.guizhe_xia).isShown());
		rules.findViewById(R.id.btnLeft1).performClick();
		assertTrue(rules.isFinishing());
	}

	@Test
	public void theRankTabShowsThisWeeksRankingInTheUsersProvince() throws Exception {
		register("13800000001", "138000000011015");
		AnswerRankActivity rank = tab(openQuiz(), R.id.paiming_button, AnswerRankActivity.class);
		View page = rank.getWindow().getDecorView();
		// The rank text arrives with the reply; the list then holds two rows, with phones masked
		// to their first three and last four digits.
		waitUntil("the rank", () -> text(page, R.id.rank_paiming).equals("北京本周个人排行:第1名"));
		assertEquals(2, ((ListView) rank.findViewById(R.id.pai_hang_list)).getAdapter().getCount());
		String[][] rows = { { "1", "138****0001", "100分" }, { "2", "138****0004", "95分" } };
		for (int i = 0; i < 2; i++) {
			assertEquals(rows[i][0], text(row(rank, i), R.id.rank));
			assertEquals(rows[i][1], text(row(rank, i), R.id.account));
			assertEquals(rows[i][2], text(row(rank, i), R.id.answer_rank_item_score));
		}
	}

	@Test
	public void theRecordsTabListsTheUsersResultsEachOpeningItsReview() throws Exception {
		register("13800000001", "138000000011015");
		AnswerRecordActivity records = tab(openQuiz(), R.id.jilu_button, AnswerRecordActivity.class);
		View page = records.getWindow().getDecorView();
		waitUntil("the records", () -> text(page, R.id.record_paiming).equals("北京本周个人排行：第1名"));
		ListView list = (ListView) records.findViewById(R.id.pai_hang_list);
		assertEquals(2, list.getAdapter().getCount());
		// Rows in the adapter's order: a 初级 result of 90 ranked 2, then a 高级 result of 100 ranked
		// 1.
		String[][] rows = { { "题库：初级", "分数：90分", "排名：2名" }, { "题库：高级", "分数：100分", "排名：1名" } };
		for (int i = 0; i < 2; i++) {
			assertTrue(text(row(records, i), R.id.time).matches("时间：\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
			assertEquals(rows[i][0], text(row(records, i), R.id.tiku));
			assertEquals(rows[i][1], text(row(records, i), R.id.fenshu));
			assertEquals(rows[i][2], text(row(records, i), R.id.paiming));
		}
		row(records, 0).findViewById(R.id.answer_record_item_wenxi_btn).performClick();
		Intent review = shadowOf(records).getNextStartedActivity();
		assertEquals(AnswerKanDaAnActivity.class.getName(), review.getComponent().getClassName());
		// Each record's button opens the review for that record's result id.
		assertEquals("1", review.getStringExtra("resultid"));
	}

	@Test
	public void theScoreDialogsFaceFollowsTheScoreBand() throws Exception {
		register("13800000001", "138000000011015");
		int[] faces = { R.drawable.sad_face, R.drawable.normal_face, R.drawable.smile_face };
		// With a bonus of 35, four, five and six right make 75, 85 and 95, which fall in the sad,
		// normal and smiling bands.
		for (int right = 4; right <= 6; right++) {
			answer(startAnswering(), right);
			View dialog = scoreDialog();
			int point = right * 10 + (180 - AnswerActivity.answer_time) / 5;
			assertEquals("本次竞猜得分：" + point, text(dialog, R.id.score_detail_dialog_jingcai_score_text));
			assertEquals(faces[point >= 90 ? 2 : point >= 80 ? 1 : 0],
					drawn((ImageView) dialog.findViewById(R.id.score_detail_dialog_face_imv)));
			// Dismissed so that the next round's wait does not find this dialog.
			ShadowDialog.getLatestDialog().dismiss();
		}
	}

	@Test
	public void registrationRefusesAMissingOrBadPhoneAMissingUnitAndAPhoneOfAnotherDeviceAndCutsTheUnitAt20()
			throws Exception {
		AnswerRegisterActivity registration = registration(7);
		// Each refusal only toasts and stores nothing, so the phone preference stays empty.
		submit(registration, "", "单位");
		assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
		// Ten digits fail the phone check, and a blank unit counts as empty.
		submit(registration, "1391234567", "单位");
		assertEquals("手机号码不合法，请重新输入", ShadowToast.getTextOfLatestToast());
		submit(registration, "13912345678", " ");
		assertEquals("单位名称不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals("", prefs().getRegisterPhone());

		EditText unit = (EditText) registration.findViewById(R.id.position_num);
		// Twenty characters fill the unit; appending a 21st is rejected with a toast, and the text
		// stays at 20.
		unit.setText("一二三四五六七八九十一二三四五六七八九十");
		unit.getText().append("多");
		assertEquals("一二三四五六七八九十一二三四五六七八九十", unit.getText().toString());
		assertEquals("单位输入不能超过20个字", ShadowToast.getTextOfLatestToast());

		// The backend holds this phone under another device, so the reply refuses it and the page
		// stays open without a score dialog.
		submit(registration, "13800000004", "单位");
		waitUntil("the refusal", () -> "该手机号已在其他设备上注册".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog() instanceof ScoreDialog);
		assertFalse(registration.isFinishing());
	}

	@Test
	public void rankAndRecordsTellNoResultThisWeekAnUnknownUserAndAnUnregisteredOne() throws Exception {
		QuizActivity quiz = openQuiz();
		register("13800000003", "138000000031015");
		View rank = tab(quiz, R.id.paiming_button, AnswerRankActivity.class).getWindow().getDecorView();
		// This user has no result this week and so no rank, yet the records still list an older
		// 70-point result, with rank 0.
		waitUntil("no result this week", () -> text(rank, R.id.rank_paiming).equals("您本周尚未答题"));
		AnswerRecordActivity records = tab(quiz, R.id.jilu_button, AnswerRecordActivity.class);
		waitUntil("the last week's record", () -> text(records.getWindow().getDecorView(), R.id.record_paiming)
				.equals("广东本周个人排行：第0名"));
		assertEquals("分数：70分", text(row(records, 0), R.id.fenshu));

		// A phone the backend does not know gets the no-ranking messages on both tabs.
		register("13700000000", "137000000001015");
		View unknownRank = tab(quiz, R.id.paiming_button, AnswerRankActivity.class).getWindow().getDecorView();
		waitUntil("no ranking", () -> text(unknownRank, R.id.rank_paiming).equals("目前暂无排行"));
		View unknownRecords = tab(quiz, R.id.jilu_button, AnswerRecordActivity.class).getWindow().getDecorView();
		waitUntil("no ranking", () -> text(unknownRecords, R.id.record_paiming).equals("本周暂无排行："));

		// With no phone stored, the rank tab only shows the no_register toast.
		prefs().setRegisterPhone("");
		tab(quiz, R.id.paiming_button, AnswerRankActivity.class);
		assertEquals(quiz.getString(R.string.no_register), ShadowToast.getTextOfLatestToast());
	}
}
