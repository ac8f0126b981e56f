/*
 * Writes every message to Android's log under one tag and, on request, to a file on external
 * storage. Both paths read the shared configuration, whose isShowLog switch gates all output.
 */
package com.lanbelia.android.utils;

import android.os.Environment;
import android.util.Log;

import com.lanbelia.android.LanbeliaLogConfiguration;

import java.io.File;

/**
 * 日志工具：标签和是否输出由应用交给的LanbeliaLogConfiguration决定
 */
public class LogUtil {

	public enum ShowStatic {
		SAVE
	}

	private static LanbeliaLogConfiguration configuration = new LanbeliaLogConfiguration.Builder().builder();

	public static void init(LanbeliaLogConfiguration logConfiguration) {
		// Replaces the configuration for the whole process, so every later call uses the new tag
		// and switch.
		configuration = logConfiguration;
	}

	public static void i(String tag, String msg) {
		// The caller's tag becomes a prefix of the text: i("Net", "ok") prints "Net: ok" under the
		// configured logTag.
		log(Log.INFO, tag + ": " + msg);
	}

	public static void v(String tag, String msg) {
		log(Log.VERBOSE, tag + ": " + msg);
	}

	public static void w(String tag, String msg) {
		log(Log.WARN, tag + ": " + msg);
	}

	public static void e(String tag, String msg) {
		log(Log.ERROR, tag + ": " + msg);
	}

	public static void e(String msg) {
		log(Log.ERROR, msg);
	}

	public static void e(Object obj, String msg) {
		// Uses the object's simple class name as the tag; a null obj throws NullPointerException.
		e(obj.getClass().getSimpleName(), msg);
	}

	private static void log(int priority, String msg) {
		if (configuration.isShowLog) {
			Log.println(priority, configuration.logTag, msg);
		}
	}

	/**
	 * 把信息写入SD卡上dir目录下的fileName文件（仅在输出日志时）
	 */
	public static void msg2File(String dir, String fileName, String msg, ShowStatic showStatic) {
		if (configuration.isShowLog && showStatic == ShowStatic.SAVE) {
			File folder = new File(Environment.getExternalStorageDirectory(), dir);
			folder.mkdirs();
			PublicUtil.saveDatatoLocalFile(msg, new File(folder, fileName).getPath());
		}
	}
}
