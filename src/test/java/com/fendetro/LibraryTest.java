/*
 * Tests of the bundled library classes. The first traces the update flow: VersionUpdateUtil's
 * dialog starts UpdateService, whose notification tracks the download and finally offers the
 * install. The others cover a failing download, BaseReqDataAsyncTask's routing of results and
 * exceptions to a ReqDataInterface, LogUtil's configuration, version comparison, SignUtil's
 * signatures and UrlManagerUtil's defaults.
 */
package com.fendetro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;

import com.fendetro.util.SignUtil;
import com.fendetro.util.UrlUtil;
import com.lanbelia.android.LanbeliaLogConfiguration;
import com.lanbelia.android.MainActivity;
import com.lanbelia.android.base.BaseReqDataAsyncTask;
import com.lanbelia.android.base.BaseReqDataAsyncTask.ExceptionEnum;
import com.lanbelia.android.interfaces.ReqDataInterface;
import com.lanbelia.android.service.UpdateService;
import com.lanbelia.android.utils.FileUtil;
import com.lanbelia.android.utils.LogUtil;
import com.lanbelia.android.utils.UrlManagerUtil;
import com.lanbelia.android.utils.VersionUpdateUtil;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.net.URL;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeoutException;

public class LibraryTest extends AppTestCase {

	@Test
	public void theUpdateDialogStartsUpdateServiceWhichDownloadsUpdateUrlWithItsNotification() throws Exception {
		// Marks external storage as mounted so the download has somewhere to be written.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		new VersionUpdateUtil(activity, activity).showUpdateDialog();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// Confirming the dialog is what queues the UpdateService start checked next.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent start = shadowOf(activity).getNextStartedService();
		assertEquals(UpdateService.class.getName(), start.getComponent().getClassName());
		// Runs the service by hand with the captured intent; startCommand gets flags 0 and start
		// id 1.
		Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1);

		final NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// The service keeps a single notification under id 0, which is updated from start to
		// finish.
		Notification started = shadowOf(manager).getNotification(0);
		assertEquals("开始下载", started.tickerText);
		Intent tap = shadowOf(started.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
		// Tapping the in-progress notification reopens MainActivity.
		assertTrue(Robolectric.buildActivity(MainActivity.class, tap).setup().get().findViewById(android.R.id.content)
				.isShown());

		// The download runs off the main thread, so the test polls until the notification text
		// changes.
		waitUntil("the download", new Callable<Boolean>() {
			public Boolean call() {
				return "下载成功，点击安装".equals(shadowOf(manager).getNotification(0).extras.getString(Notification.EXTRA_TEXT));
			}
		});
		Notification done = shadowOf(manager).getNotification(0);
		assertEquals("开心学法", done.extras.getString(Notification.EXTRA_TITLE));
		File apk = new File(Environment.getExternalStorageDirectory(), "app/download/开心学法.apk");
		assertEquals(apk, FileUtil.updateFile);
		// The downloaded file must match target/resources.ap_ byte for byte.
		assertArrayEquals(Files.readAllBytes(new File("target/resources.ap_").toPath()), Files.readAllBytes(apk.toPath()));
		Intent install = shadowOf(done.contentIntent).getSavedIntent();
		// The finished notification's tap intent points at the file with the package-archive MIME
		// type, which is what lets the system install it.
		assertEquals(Uri.fromFile(apk), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void aDownloadTheServerFailsShowsItsFailureAndStopsTheService() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Points the backend's fendetro.apk entry at a path that does not exist, so the download
		// fails.
		backend.data("help").getAsJsonObject("files").addProperty("fendetro.apk", "no/such/file");
		// Starts the service directly with only the APP_NAME extra, skipping the dialog.
		UpdateService service = Robolectric.buildService(UpdateService.class, new Intent().putExtra("APP_NAME", "开心学法"))
				.create().startCommand(0, 1).get();
		final NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
		waitUntil("the failure", new Callable<Boolean>() {
			public Boolean call() {
				return "下载失败".equals(shadowOf(manager).getNotification(0).extras.getString(Notification.EXTRA_TEXT));
			}
		});
		// After the failure the service must have stopped itself.
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	/** Fetches the url its first parameter names; "timeout" stands for a request that timed out. */
	private static class Request implements ReqDataInterface {
		/**
		 * Receives either the parsed jointotal or the reported ExceptionEnum. The test waits until
		 * it is non-empty and checks element 0.
		 */
		final List<Object> seen = new ArrayList<Object>();

		public String getNetData(String... params) throws IOException, TimeoutException {
			if (params[0].equals("timeout")) {
				throw new TimeoutException();
			}
			// The \A delimiter matches only at the start of input, so next() returns the whole
			// response as one token.
			Scanner in = new Scanner(new URL(params[0]).openStream(), "UTF-8").useDelimiter("\\A");
			return in.next();
		}

		public void parseData(String result) throws Exception {
			// Needs a data object with a jointotal string. Any other JSON shape throws here, which
			// the task is expected to report as ParseData.
			seen.add(new org.json.JSONObject(result).getJSONObject("data").getString("jointotal"));
		}

		public void hasException(ExceptionEnum exceptionEnum) {
			seen.add(exceptionEnum);
		}
	}

	@Test
	public void theAsyncTaskRoutesDataParseErrorsAndNetworkFailures() throws Exception {
		Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		String root = UrlUtil.getRootURL();
		// Parallel to expected: getad yields jointotal "3", help/version lacks that shape
		// (ParseData), an unknown path fails to read (IO), and "timeout" makes getNetData throw
		// TimeoutException (TimeOut).
		String[] urls = { root + "exam/getad", root + "help/version", root + "no/such/path", "timeout" };
		final Object[] expected = { "3", ExceptionEnum.ParseData, ExceptionEnum.IO, ExceptionEnum.TimeOut };
		for (int i = 0; i < urls.length; i++) {
			final Request request = new Request();
			new BaseReqDataAsyncTask(activity, request).execute(urls[i]);
			// The task shows a ProgressDialog while it runs and must hide it once the result or
			// exception is delivered.
			ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			waitUntil(urls[i], new Callable<Boolean>() {
				public Boolean call() {
					return !request.seen.isEmpty();
				}
			});
			assertEquals(expected[i], request.seen.get(0));
			assertFalse(dialog.isShowing());
		}
	}

	@Test
	public void logsFollowTheConfigurationTheApplicationHandsOn() {
		LogUtil.i("More", "shown");
		// By default LogUtil writes under the tag Fendetro and prefixes the message with the tag
		// it was given.
		assertEquals("More: shown", ShadowLog.getLogsForTag("Fendetro").get(0).msg);
		// After re-initialising with the Quiet tag, the error call is expected to log nothing
		// under that tag. The earlier Fendetro entry stays at INFO level.
		LogUtil.init(new LanbeliaLogConfiguration.Builder().logTag("Quiet").builder());
		LogUtil.e("hidden");
		assertTrue(ShadowLog.getLogsForTag("Quiet").isEmpty());
		assertEquals(Log.INFO, ShadowLog.getLogsForTag("Fendetro").get(0).type);
	}

	@Test
	public void versionsCompareNumberByNumber() throws Exception {
		// needUpdate is private and static, so it is reached by reflection and invoked with a null
		// receiver.
		Method needUpdate = VersionUpdateUtil.class.getDeclaredMethod("needUpdate", String.class, String.class);
		needUpdate.setAccessible(true);
		// The comparison is numeric per dot-separated part: 1.10 beats 1.9 because 10 > 9, and an
		// extra part makes 1.2.1 newer than 1.2. An empty or null first version never counts as
		// newer.
		String[][] newer = { { "1.1", "1.0" }, { "1.10", "1.9" }, { "2.0", "1.9.9" }, { "1.2.1", "1.2" } };
		String[][] notNewer = { { "1.0", "1.0" }, { "1.0", "1.1" }, { "1.5", "2.0" }, { "1.9", "1.10" },
				{ "1.5.1", "2.0" }, { "1.3", "2.0.1" }, { "", "1.0" }, { null, "1.0" } };
		for (String[] pair : newer) {
			assertEquals(pair[0] + " > " + pair[1], true, needUpdate.invoke(null, pair[0], pair[1]));
		}
		for (String[] pair : notNewer) {
			assertEquals(pair[0] + " <= " + pair[1], false, needUpdate.invoke(null, pair[0], pair[1]));
		}
	}

	@Test
	public void signaturesJoinTheValuesInNameOrderAndHashThemLowerCased() throws Exception {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("appVersion", "1.0"));
		pairs.add(new BasicNameValuePair("appType", "A"));
		pairs.add(new BasicNameValuePair("Zone", "z"));
		// Sorting happens in place by name using raw character order. Z (0x5A) comes before a
		// (0x61), so the values join as z, A, 1.0 into "zA1.0…".
		String joined = SignUtil.signParamsNoMd5(pairs);
		assertEquals("Zone", pairs.get(0).getName());
		assertEquals("appType", pairs.get(1).getName());
		assertTrue(joined.startsWith("zA1.0"));
		// The expected signature is the MD5 of the lowercased join, written as 32 hex digits with
		// leading zeros kept.
		byte[] md5 = MessageDigest.getInstance("MD5").digest(joined.toLowerCase().getBytes("UTF-8"));
		assertEquals(String.format("%032x", new BigInteger(1, md5)), SignUtil.signParams(pairs));
		// Because the join is lowercased before hashing, changing A to a must leave the signature
		// unchanged.
		pairs.set(1, new BasicNameValuePair("appType", "a"));
		assertEquals(String.format("%032x", new BigInteger(1, md5)), SignUtil.signParams(pairs));
		assertEquals("", SignUtil.signParams(null));
	}

	@Test
	public void settingsFallBackToTheirDefaults() {
		// root.url exists, so the configured root comes back. Missing keys return the default.
		// getInt falls back to 7 when the stored value is not a number, and getBoolean reads
		// root.url as false.
		assertEquals(UrlUtil.getRootURL(), UrlManagerUtil.getString("root.url", "x"));
		assertEquals("x", UrlManagerUtil.getString("no.such.key", "x"));
		assertEquals(7, UrlManagerUtil.getInt("no.such.key", 7));
		assertEquals(7, UrlManagerUtil.getInt("root.url", 7));
		assertTrue(UrlManagerUtil.getBoolean("no.such.key", true));
		assertFalse(UrlManagerUtil.getBoolean("root.url", true));
	}
}
