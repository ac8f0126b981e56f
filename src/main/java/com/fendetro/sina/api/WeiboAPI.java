/*
 * Sends each call on its own background thread and reports the result to a RequestListener. A 2xx
 * status passes the response text to onComplete; any other status passes a WeiboException with the
 * error body and code to onError; any IOException goes to onIOException. request adds the token
 * and starts the thread. execute builds either a query string, a url-encoded form or a multipart
 * body, and the static helpers encode, assemble and read the bytes.
 */
package com.fendetro.sina.api;

import com.lanbelia.android.utils.UrlManagerUtil;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Base of the Sina Weibo API calls: sends one request with the access token to the API at the
 * url.properties key "weibo.api.url".
 */
public abstract class WeiboAPI {

	protected static final String HTTPMETHOD_GET = "GET";
	protected static final String HTTPMETHOD_POST = "POST";
	private static final String BOUNDARY = "----WeiboAPIFormBoundary7MA4YWxkTrZu0gW";
	private static final int TIMEOUT = 20000;

	private final Oauth2AccessToken accessToken;

	public WeiboAPI(Oauth2AccessToken accessToken) {
		this.accessToken = accessToken;
	}

	/**
	 * Runs the request on a new thread; the listener is called on that thread. Parameters with an
	 * empty value are left out.
	 *
	 * @param path path under the API url, e.g. "users/show.json"
	 * @param picPath a file sent as the multipart part "pic", or null to send a plain form
	 */
	protected void request(final String path, final Map<String, String> params,
			final String method, final String picPath, final RequestListener listener) {
		// This writes into the caller's map, so the map must be mutable and must not be reused
		// while the thread reads it; both subclasses pass a fresh LinkedHashMap.
		params.put("access_token", accessToken.getToken());
		new Thread(new Runnable() {
			@Override
			public void run() {
				execute(path, params, method, picPath, listener);
			}
		}).start();
	}

	private void execute(String path, Map<String, String> params, String method,
			String picPath, RequestListener listener) {
		// path is appended as is, so the base address must end with a slash.
		String url = UrlManagerUtil.getString("weibo.api.url", "https://api.weibo.com/2/") + path;
		HttpURLConnection conn = null;
		try {
			byte[] body = null;
			String contentType = null;
			if (picPath != null) {
				File pic = new File(picPath);
				// A missing or unreadable file throws here, inside the try, so it reaches
				// onIOException before any connection is opened; readAll closes the file stream.
				body = multipart(params, pic.getName(), readAll(new FileInputStream(pic)));
				contentType = "multipart/form-data; boundary=" + BOUNDARY;
			} else if (HTTPMETHOD_GET.equals(method)) {
				// GET puts every parameter, the token included, in the query string and sends no
				// body, so body stays null and no Content-Type is set.
				url = url + "?" + encode(params);
			} else {
				body = encode(params).getBytes("UTF-8");
				contentType = "application/x-www-form-urlencoded";
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod(method);
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", contentType);
				conn.setFixedLengthStreamingMode(body.length);
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
			}
			int code = conn.getResponseCode();
			if (code >= 200 && code < 300) {
				listener.onComplete(readText(conn.getInputStream()));
			} else {
				// getErrorStream can return null when there is no error body; readText turns that
				// into an empty message.
				listener.onError(new WeiboException(readText(conn.getErrorStream()), code));
			}
		} catch (IOException e) {
			listener.onIOException(e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Joins the non-empty entries in map order as key=value pairs separated by '&', with both
	 * sides URL-encoded as UTF-8. Example: status "hi", lat "", long "", access_token "t" gives
	 * "status=hi&access_token=t". A map with only empty values gives "", so a GET then ends in a
	 * bare "?".
	 */
	private static String encode(Map<String, String> params) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (entry.getValue() == null || entry.getValue().length() == 0) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
		}
		return sb.toString();
	}

	/**
	 * Each non-empty parameter becomes one form-data part, with its value written raw rather than
	 * URL-encoded. The file follows as the part "pic", and the boundary with a trailing "--"
	 * closes the body. The file is already fully read, so the whole body is held in memory.
	 */
	private static byte[] multipart(Map<String, String> params, String picName, byte[] pic)
			throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (entry.getValue() == null || entry.getValue().length() == 0) {
				continue;
			}
			out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\""
					+ entry.getKey() + "\"\r\n\r\n" + entry.getValue() + "\r\n").getBytes("UTF-8"));
		}
		out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"pic\"; filename=\""
				+ picName + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
		out.write(pic);
		out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
		return out.toByteArray();
	}

	private static String readText(InputStream in) throws IOException {
		return in == null ? "" : new String(readAll(in), "UTF-8");
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
