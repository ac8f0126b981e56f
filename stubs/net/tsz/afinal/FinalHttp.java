// Stand-in for afinal's net.tsz.afinal.FinalHttp: the real library can't be had here.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP GET on a background thread, answered on the main thread.
 */
public class FinalHttp {

	private static final int TIMEOUT = 15000;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Calls onStart at once, then onSuccess with the body (read as UTF-8) for a 2xx status, else
	 * onFailure.
	 */
	public void get(final String url, final AjaxCallBack<String> callBack) {
		callBack.onStart();
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(TIMEOUT);
					conn.setReadTimeout(TIMEOUT);
					final int code = conn.getResponseCode();
					final boolean ok = code >= 200 && code < 300;
					final String body = read(ok ? conn.getInputStream() : conn.getErrorStream());
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							if (ok) {
								callBack.onSuccess(body);
							} else {
								callBack.onFailure(new IOException("HTTP " + code), code, body);
							}
						}
					});
				} catch (final IOException e) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(e, 0, e.getMessage());
						}
					});
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}).start();
	}

	private static String read(InputStream in) throws IOException {
		if (in == null) {
			return "";
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
