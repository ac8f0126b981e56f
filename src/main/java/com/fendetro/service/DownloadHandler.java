/*
 * Runs one download per download() call. The calling thread posts onStart, then a new named thread
 * runs doDownload, whose boolean result picks postFinish or postFailure; doDownload also posts
 * progress from its read loop. All four post methods go through one Handler on the main Looper,
 * which runs them in the order they were posted. So onStart always arrives before any progress,
 * and the final callback arrives last.
 */
package com.fendetro.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lanbelia.android.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载处理器. download() fetches a URL with HttpURLConnection on a background thread and writes
 * the body to dir/fileName. Every callback of the DownloadInterface runs on the main thread: first
 * onStart, then onProgress each time the whole-number percent grows (only when the server sends
 * a Content-Length), then exactly one of onFinish (the whole body is written and the file closed)
 * or onFailure (bad URL, non-2xx reply, I/O error, or a body shorter than its Content-Length). A
 * download that fails after it began writing deletes the partly written file.
 */
public class DownloadHandler {

	private static final String TAG = "DownloadHandler";
	/**
	 * Timeouts in milliseconds: 15 s to connect, and 30 s for each read to wait for data.
	 */
	private static final int CONNECT_TIMEOUT = 15 * 1000;
	private static final int READ_TIMEOUT = 30 * 1000;
	/**
	 * Reads 8 KB per chunk, and progress is checked after each chunk.
	 */
	private static final int BUFFER_SIZE = 8 * 1024;

	private Context mContext;
	private DownloadInterface mCallback;
	/** posts the callbacks to the main thread */
	private Handler mMainHandler;

	public DownloadHandler(Context context, DownloadInterface callback) {
		this.mContext = context;
		this.mCallback = callback;
		// Bound to the main Looper, so the handler can be created on any thread.
		this.mMainHandler = new Handler(Looper.getMainLooper());
	}

	/**
	 * Starts the download and returns at once. dir is created when missing; an existing
	 * dir/fileName is overwritten. Each call runs on its own thread.
	 */
	public void download(final String url, final File dir, final String fileName) {
		// Posted from the calling thread before the worker exists, so onStart is queued ahead of
		// anything the worker posts.
		postStart(url);
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				if (doDownload(url, dir, fileName)) {
					postFinish(url);
				} else {
					postFailure(url);
				}
			}
		}, TAG);
		thread.start();
	}

	/**
	 * Runs on the background thread. Returns true only when the whole body is on disk.
	 */
	private boolean doDownload(String url, File dir, String fileName) {
		// Null arguments fail before any file or connection is touched, so opened stays false and
		// nothing is deleted.
		if (url == null || dir == null || fileName == null) {
			LogUtil.e(TAG, "download: missing url, dir or file name");
			return false;
		}
		File file = new File(dir, fileName);
		HttpURLConnection conn = null;
		InputStream in = null;
		OutputStream out = null;
		boolean ok = false;
		boolean opened = false;
		try {
			// mkdirs also returns false when another thread created the directory in the meantime,
			// hence the second isDirectory check.
			if (!dir.isDirectory() && !dir.mkdirs() && !dir.isDirectory()) {
				LogUtil.e(TAG, "download: cannot create " + dir);
				return false;
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			// Redirects the connection does not follow, e.g. between http and https, arrive as a
			// 3xx code and fail the range check below.
			conn.setInstanceFollowRedirects(true);
			// no transparent gzip, so Content-Length is the number of bytes to write
			conn.setRequestProperty("Accept-Encoding", "identity");
			int code = conn.getResponseCode();
			if (code < 200 || code > 299) {
				LogUtil.e(TAG, "download: " + url + " answered " + code);
				return false;
			}
			long total = contentLength(conn);

			in = conn.getInputStream();
			// The file is created or truncated only after a 2xx status, so an error reply leaves
			// an existing file untouched.
			out = new FileOutputStream(file);
			// Set right after the file is opened, so finally knows this call has overwritten its
			// contents.
			opened = true;
			byte[] buffer = new byte[BUFFER_SIZE];
			long written = 0;
			// Starts at 0, so 0 % is never posted and the first post comes at 1 %.
			int lastPercent = 0;
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				written += len;
				if (total > 0) {
					// Multiplying in long avoids overflow on large files; e.g. 8192 of 10000 bytes
					// gives 81. A post happens only when this whole number changes, so there are
					// at most 100 progress posts per download.
					int percent = (int) (written * 100 / total);
					// Caps the value when the body runs past Content-Length.
					if (percent > 100) {
						percent = 100;
					}
					if (percent != lastPercent) {
						lastPercent = percent;
						postProgress(url, percent);
					}
				}
			}
			out.flush();
			out.close();
			// Closing here lets a failed final write or close fail the download through the catch
			// before success is decided; setting out to null stops finally from closing it again.
			out = null;
			// Without the header, total is -1 and this check is skipped; with a header of 1000 and
			// only 600 bytes read, the download fails and the file is deleted.
			if (total >= 0 && written < total) {
				LogUtil.e(TAG, "download: body cut short, " + written + " of " + total);
				return false;
			}
			// Set before returning, so finally keeps the finished file.
			ok = true;
			return true;
		} catch (Exception e) {
			// MalformedURLException, IOException, SecurityException (no INTERNET permission) ...
			LogUtil.e(TAG, "download: " + url + " failed: " + e);
			return false;
		} finally {
			// Closes whatever is still open after an exception; on success out is already null.
			closeQuietly(out);
			closeQuietly(in);
			if (conn != null) {
				conn.disconnect();
			}
			// only a file this call started writing is removed; a failure before that leaves an
			// existing file alone
			if (!ok && opened && file.exists()) {
				file.delete();
			}
		}
	}

	/**
	 * The Content-Length header as a long (the int getter overflows past 2 GB), or -1 when the
	 * server sends none.
	 */
	private static long contentLength(HttpURLConnection conn) {
		String value = conn.getHeaderField("Content-Length");
		if (value != null) {
			try {
				// Trimmed because the header value may carry spaces; an unparsable value counts as
				// no length, which turns off progress reports and the short-body check.
				return Long.parseLong(value.trim());
			} catch (NumberFormatException e) {
				return -1;
			}
		}
		return -1;
	}

	/**
	 * Errors on close are ignored because the result has already been decided by the time this
	 * runs.
	 */
	private static void closeQuietly(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				// nothing more to do
			}
		}
	}

	private void postStart(final String url) {
		mMainHandler.post(new Runnable() {

			@Override
			public void run() {
				// Each post checks mCallback again, so a handler built with a null callback still
				// downloads and reports nothing.
				if (mCallback != null) {
					mCallback.onStart(url);
				}
			}
		});
	}

	private void postProgress(final String url, final int percent) {
		mMainHandler.post(new Runnable() {

			@Override
			public void run() {
				if (mCallback != null) {
					mCallback.onProgress(url, percent);
				}
			}
		});
	}

	private void postFinish(final String url) {
		mMainHandler.post(new Runnable() {

			@Override
			public void run() {
				if (mCallback != null) {
					mCallback.onFinish(url);
				}
			}
		});
	}

	private void postFailure(final String url) {
		mMainHandler.post(new Runnable() {

			@Override
			public void run() {
				if (mCallback != null) {
					mCallback.onFailure(url);
				}
			}
		});
	}

}
