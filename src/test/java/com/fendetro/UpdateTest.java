/*
 * Covers the update check on the index screen's "more" tab and the download done by
 * `AppUpdateService`. `checkForUpdates` opens that tab and clicks the update entry. The backend's
 * "help" data then decides the outcome: an unchanged version, a mismatched sign key, or a newer
 * version that shows `VersionUpdateDialog`. The service downloads into `Constant.UPDATE_DIR` as
 * temp.apk. It reports failure by toast, and success by starting an ACTION_VIEW installer Intent
 * and posting a progress notification.
 */
package com.fendetro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.fendetro.bean.VersionDetialInfo;
import com.fendetro.service.AppUpdateService;
import com.fendetro.util.UrlUtil;
import com.fendetro.view.LoadindDialog;
import com.fendetro.view.VersionUpdateDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

public class UpdateTest extends AppTestCase {
	private final Application app = RuntimeEnvironment.getApplication();

	private void checkForUpdates() {
		// The update entry belongs to the "more" tab, so that tab is opened and its fragment
		// committed by idling the looper before the entry can be clicked.
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		index.findViewById(R.id.more_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		index.findViewById(R.id.update_version).performClick();
	}

	private void waitForToast(final String toast) throws Exception {
		waitUntil("toast " + toast, new Callable<Boolean>() {
			public Boolean call() {
				return toast.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	@Test
	public void theCurrentVersionIsReportedAsLatest() throws Exception {
		checkForUpdates();
		waitForToast("当前为最新版本");
		// The loading dialog is the latest dialog while the check runs, and it is dismissed once
		// the answer arrives.
		assertTrue(ShadowDialog.getLatestDialog() instanceof LoadindDialog);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aRefusedCheckShowsTheDataError() throws Exception {
		// A sign key that differs from the app's makes the response fail validation, which is
		// reported as a data error.
		backend.data("help").addProperty("signKey", "another key");
		checkForUpdates();
		waitForToast("返回数据出错");
	}

	@Test
	public void aNewerVersionIsDownloadedWithProgressAndHandedToTheInstaller() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Raising the version in the "latest" entry keyed "2" above the app's own makes the check
		// offer an update.
		backend.data("help").getAsJsonObject("latest").getAsJsonObject("2").addProperty("version", "1.1");
		checkForUpdates();
		waitUntil("the update dialog", new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() instanceof VersionUpdateDialog;
			}
		});
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.update_btnUpdateNow).performClick();
		// "Update now" shows the download toast, closes the dialog and only requests the service.
		// The test then runs the service itself from that recorded Intent.
		assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
		assertFalse(dialog.isShowing());
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(AppUpdateService.class.getName(), start.getComponent().getClassName());
		// A file that is not this app's package is refused. It goes first: Robolectric keeps a
		// parsed package by its path for the whole run, and both land in the same file.
		startDownload(UrlUtil.getRootURL().replace("index.php/", "download/broken.apk"));
		assertDownloadFails();
		// startCommand's flags of 0 and start id 1 just run the real download from the recorded
		// Intent.
		Robolectric.buildService(AppUpdateService.class, start).create().startCommand(0, 1);
		waitUntil("the installer", new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(app).peekNextStartedActivity() != null;
			}
		});
		Intent install = shadowOf(app).getNextStartedActivity();
		File apk = new File(Constant.UPDATE_DIR, "temp.apk");
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(apk), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The served package must arrive byte for byte as the build's resources archive, and the
		// notification with id 1 must end at 100%.
		assertArrayEquals(Files.readAllBytes(new File("target/resources.ap_").toPath()), Files.readAllBytes(apk.toPath()));
		Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(1);
		View progress = notification.contentView.apply(app, null);
		assertEquals("最新安装包", text(progress, R.id.tvName));
		assertEquals("100%", text(progress, R.id.tvProgress));
	}

	/** Starts AppUpdateService on an update at url, as "update now" does. */
	private void startDownload(String url) {
		// Only the update URL matters to the download, so the rest of `VersionDetialInfo` is left
		// unset.
		VersionDetialInfo update = new VersionDetialInfo();
		update.setUpdateUrl(url);
		Robolectric.buildService(AppUpdateService.class, new Intent().putExtra("updateBean", update)).create()
				.startCommand(0, 1);
	}

	private void assertDownloadFails() throws Exception {
		waitForToast("下载失败");
		// A failed download leaves no temp.apk and starts no installer.
		assertFalse(new File(Constant.UPDATE_DIR, "temp.apk").exists());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void anUpdateWithoutStorageOrServerFails() throws Exception {
		// Without mounted storage the service refuses before any network use. Once storage is
		// mounted, the unreachable port makes the download itself fail.
		startDownload("http://127.0.0.1:1/none.apk");
		assertEquals("无SD卡，不可执行更新程序", ShadowToast.getTextOfLatestToast());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		startDownload("http://127.0.0.1:1/none.apk");
		assertDownloadFails();
	}
}
