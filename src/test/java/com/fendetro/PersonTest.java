/*
 * Exercises the Person tab of Home. Each test stores a phone and a device token made of the phone
 * plus 1015, builds Home, selects the tab, and waits until the card's name field is filled from
 * the backend. The title's right button flips the ViewFlipper between the card (child 0) and the
 * edit form (child 1). A save goes to the backend and returns to the card only on success, which
 * waitForSaved checks.
 */
package com.fendetro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.fendetro.util.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class PersonTest extends AppTestCase {
	private ActivityController<IndexActivity> controller;
	private IndexActivity index;

	private SharedPreferencesUtil prefs() {
		return SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
	}

	/** Opens the Person tab and waits for the card to show the user's name or "未填写". */
	private void openPerson(String phone) throws Exception {
		// The phone plus 1015 is the device token these tests register with; QuizTest's
		// registration stores a token of the same form.
		prefs().setRegisterPhone(phone);
		prefs().setRegisterIMEI(phone + "1015");
		controller = Robolectric.buildActivity(IndexActivity.class).setup();
		index = controller.get();
		choosePersonTab();
	}

	private void choosePersonTab() throws Exception {
		index.findViewById(R.id.index_radio).findViewById(R.id.person_btn).performClick();
		// Idling the main looper runs the tab switch's posted work before the wait for the filled
		// card.
		shadowOf(Looper.getMainLooper()).idle();
		waitUntil("the card", () -> !text(index, R.id.true_name_num).isEmpty());
	}

	private String text(IndexActivity index, int id) {
		return text(index.findViewById(R.id.person_flipper), id);
	}

	private void fill(int id, String value) {
		((EditText) index.findViewById(id)).setText(value);
	}

	/** Taps the title's edit/save button; returns the flipper's shown child (0 card, 1 form). */
	private int tapTitleButton() {
		// On the card the button opens the form; on the form it validates and saves, and the form
		// stays shown until a save succeeds.
		index.findViewById(R.id.person_title).findViewById(R.id.btnRight1).performClick();
		return ((ViewFlipper) index.findViewById(R.id.person_flipper)).getDisplayedChild();
	}

	private void waitForSaved() throws Exception {
		waitUntil("the save", () -> "信息更新成功".equals(ShadowToast.getTextOfLatestToast()));
		// A successful save also flips back to the card.
		assertEquals(0, ((ViewFlipper) index.findViewById(R.id.person_flipper)).getDisplayedChild());
	}

	@Test
	public void theCardShowsTheUserFromTheBackendAndMarksEmptyFields() throws Exception {
		openPerson("13800000002");
		assertEquals("李华", text(index, R.id.true_name_num));
		assertEquals("13800000002", text(index, R.id.look_phone_num));
		assertEquals("上海", text(index, R.id.default_province_num));
		assertEquals("上海市消防救援总队", text(index, R.id.look_work_num));
		// The work unit is shown in grey, while each empty field below reads 未填写 in red.
		assertEquals(Color.GRAY, ((TextView) index.findViewById(R.id.look_work_num)).getCurrentTextColor());
		for (int id : new int[] { R.id.nickname_num, R.id.look_id_num, R.id.look_mail_num, R.id.look_job_num }) {
			assertEquals("未填写", text(index, id));
			assertEquals(Color.RED, ((TextView) index.findViewById(id)).getCurrentTextColor());
		}
		// Loading the card also writes the name, province and unit into preferences.
		assertEquals("李华", prefs().getUserName());
		assertEquals("上海", prefs().getRegisterProvince());
		assertEquals("上海市消防救援总队", prefs().getWork());
	}

	@Test
	public void editingAndSavingStoresTheChangeAndTheCardShowsIt() throws Exception {
		prefs().setRegistPosition("上海市消防救援总队");
		openPerson("13800000002");
		assertEquals(1, tapTitleButton());
		assertEquals("13800000002", text(index, R.id.edit_phone_num));
		assertEquals("李华", text(index, R.id.true_name_edit));
		fill(R.id.nickname_edit, "小华");
		fill(R.id.edit_mail_num_edit, "lihua@example.com");
		fill(R.id.edit_id_num_edit, "310101199202023456");
		fill(R.id.edit_job_num_edit, "消防员");
		tapTitleButton();
		waitForSaved();
		assertEquals("小华", text(index, R.id.nickname_num));
		assertEquals("lihua@example.com", text(index, R.id.look_mail_num));
		assertEquals("310101199202023456", text(index, R.id.look_id_num));
		assertEquals("消防员", text(index, R.id.look_job_num));

		// Building Home again reloads the card, so the saved fields appearing on a new screen
		// shows they outlive the first one.
		openPerson("13800000002");
		assertEquals("小华", text(index, R.id.nickname_num));
		assertEquals("lihua@example.com", text(index, R.id.look_mail_num));
		assertEquals("上海市消防救援总队", text(index, R.id.look_work_num));
	}

	@Test
	public void aRefusedOrFailedSaveKeepsTheFormOpenForTheNextSave() throws Exception {
		openPerson("13800000002");
		tapTitleButton();
		fill(R.id.nickname_edit, "小华");
		// Giving this user another device token makes the backend refuse the save. Removing all
		// users next turns the reply into a failure with the network message. reset restores the
		// data, so the third save succeeds, and the form stays open through the first two.
		backend.data("users").getAsJsonArray("users").get(1).getAsJsonObject().addProperty("devicetoken", "other");
		assertEquals(1, tapTitleButton());
		waitUntil("the refusal", () -> "加载失败".equals(ShadowToast.getTextOfLatestToast()));
		backend.data("users").remove("users");
		assertEquals(1, tapTitleButton());
		waitUntil("the failure", () -> "加载失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
		backend.reset();
		assertEquals(1, tapTitleButton());
		waitForSaved();
		assertEquals("小华", text(index, R.id.nickname_num));
	}

	@Test
	public void afterLeavingTheFormForAnotherTabAPauseLeavesTheEditButtonOpeningIt() throws Exception {
		openPerson("13800000002");
		assertEquals(1, tapTitleButton());
		// Leaving for Home, coming back, then a pause and resume must still let the title button
		// open the form.
		index.findViewById(R.id.index_radio).findViewById(R.id.home_btn).performClick();
		choosePersonTab();
		controller.pause().resume();
		assertEquals(1, tapTitleButton());
	}

	@Test
	public void saveChecksTheEmailAndTheIdNumberButTakesThemEmpty() throws Exception {
		openPerson("13800000001");
		tapTitleButton();
		// An address with nothing after @ is refused and the form stays open.
		fill(R.id.edit_mail_num_edit, "zhangming@");
		assertEquals(1, tapTitleButton());
		assertEquals("邮箱格式不正确，请重新输入", ShadowToast.getTextOfLatestToast());
		fill(R.id.edit_mail_num_edit, "zhangming@example.com");
		// Seventeen digits fail the length check, while the earlier test saved eighteen.
		fill(R.id.edit_id_num_edit, "11010119900101123");
		assertEquals(1, tapTitleButton());
		assertEquals("身份证号长度错误，请重新输入", ShadowToast.getTextOfLatestToast());
		// Clearing the toasts makes the next check prove the ID message is shown again, not left
		// over.
		ShadowToast.reset();
		// An empty email passes the check, so the ID number is still the field refused.
		fill(R.id.edit_mail_num_edit, "");
		assertEquals(1, tapTitleButton());
		assertEquals("身份证号长度错误，请重新输入", ShadowToast.getTextOfLatestToast());
		// With both fields empty the save goes through, and the card marks them as unfilled.
		fill(R.id.edit_id_num_edit, "");
		tapTitleButton();
		waitForSaved();
		assertEquals("未填写", text(index, R.id.look_mail_num));
		assertEquals("未填写", text(index, R.id.look_id_num));
		assertEquals("张明", text(index, R.id.true_name_num));
	}
}
