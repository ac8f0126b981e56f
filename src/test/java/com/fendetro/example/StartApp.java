/*
 * Drives the app from its launcher activity to IndexActivity inside one Robolectric test and
 * records that screen. start() launches each activity the current one starts, or taps the guide's
 * shown page when none was started, for at most 20 steps. launch() and render() both move only the
 * main looper's clock, through settle(), so delayed work runs just when the test lets time pass.
 */
package com.fendetro.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import backend.BackendServer;

/**
 * The host's part of starting the app (README's start command): starts the backend stand-in,
 * launches the manifest's LAUNCHER activity, follows the activities the app starts (tapping
 * through the first-run guide as a user would) to the tabs, prints the screen's visible texts and
 * writes it to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		BackendServer.start();
		// launch() reads getComponent(), which stays null until the class name is set below; with
		// no LAUNCHER activity in the manifest, info is null here.
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
		launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
		Activity screen = launch(launcher);
		// After 20 steps without IndexActivity, the rest of the test runs on whatever screen is
		// current.
		for (int step = 0; step < 20 && !screen.getClass().getSimpleName().equals("IndexActivity"); step++) {
			Intent next = shadowOf(screen).getNextStartedActivity();
			if (next != null) {
				screen = launch(next);
			} else {
				// With nothing started, a tap and 60 frames (960 ms of looper time) give the guide
				// time to react.
				tapGuidePage(screen.getWindow().getDecorView());
				for (int frame = 0; frame < 60; frame++) {
					render(screen);
				}
			}
		}
		// Looper time moves only 480 ms here, but the 100 ms sleeps give work off the main thread
		// 3 s of wall time, and each frame runs what that work posted.
		for (int i = 0; i < 30; i++) {
			render(screen);
			Thread.sleep(100);
		}
		View decor = screen.getWindow().getDecorView();
		System.out.println("== " + screen.getClass().getName());
		printTexts(decor);
		Bitmap bitmap = render(screen);
		File png = new File("target/start-screen.png");
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("== screen written to " + png.getPath());
	}

	private static Activity launch(Intent intent) throws Exception {
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		settle(Duration.ofSeconds(3));
		return activity;
	}

	/** One frame of the host: the main looper runs for 16 ms and the window is drawn. */
	private static Bitmap render(Activity screen) {
		settle(Duration.ofMillis(16));
		View decor = screen.getWindow().getDecorView();
		// Before layout the decor has zero size and createBitmap throws, so render() only works
		// once setup() has shown the window.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		return bitmap;
	}

	private static void settle(Duration time) {
		shadowOf(Looper.getMainLooper()).idleFor(time);
	}

	/** A user's tap on the page that the guide shows. */
	private static void tapGuidePage(View view) {
		if (view instanceof ViewPager) {
			ViewPager pager = (ViewPager) view;
			for (int i = 0; i < pager.getChildCount(); i++) {
				// The page whose left edge equals the pager's scroll is the one shown: with 720 px
				// pages, the third has left 1440. Each ViewPager found in the tree gets one such
				// tap.
				if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
					pager.getChildAt(i).performClick();
					return;
				}
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				tapGuidePage(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	private static void printTexts(View view) {
		// isShown is false if this view or any ancestor is hidden, so whole hidden subtrees are
		// skipped.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
