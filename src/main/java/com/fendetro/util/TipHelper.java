/*
 * Starts a vibration pattern on the device vibrator, and returns without doing anything when the
 * context, the pattern or the vibrator is missing.
 */
package com.fendetro.util;

import android.content.Context;
import android.os.Vibrator;

/**
 * 手机震动提示
 */
public class TipHelper {

	/**
	 * Vibrates with the given pattern: alternating off and on durations in milliseconds, starting
	 * with a pause, e.g. {100, 10, 100, 400} waits 100 ms, vibrates 10 ms, waits 100 ms, vibrates
	 * 400 ms. With isRepeat the pattern repeats from its second entry (from its first for a
	 * one-entry pattern) until Vibrator.cancel() is called; otherwise it plays once. Needs the
	 * android.permission.VIBRATE permission; without it, or on a device with no vibrator, nothing
	 * happens.
	 */
	public static void Vibrate(Context context, long[] pattern, boolean isRepeat) {
		// A null or empty pattern returns before the service lookup, so such calls never reach
		// vibrate.
		if (context == null || pattern == null || pattern.length == 0) {
			return;
		}
		Vibrator vib = (Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE);
		if (vib == null || !vib.hasVibrator()) {
			return;
		}
		// the repeat index must lie inside the pattern
		int repeat = -1;
		if (isRepeat) {
			repeat = pattern.length > 1 ? 1 : 0;
		}
		try {
			// vibrate returns at once; a repeating pattern keeps going after this method has
			// returned.
			vib.vibrate(pattern, repeat);
		} catch (SecurityException e) {
			// VIBRATE permission missing: the tip is optional, so it is skipped
			e.printStackTrace();
		}
	}

}
