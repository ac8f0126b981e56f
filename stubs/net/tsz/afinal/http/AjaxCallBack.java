// Stand-in for afinal's net.tsz.afinal.http.AjaxCallBack: the real library can't be had here.
package net.tsz.afinal.http;

/**
 * Callbacks of one FinalHttp request, all run on the main thread. Each is a no-op unless
 * overridden.
 */
public abstract class AjaxCallBack<T> {

	public void onStart() {
	}

	public void onSuccess(T t) {
	}

	/**
	 * @param errorNo the HTTP status code, or 0 when no response came
	 * @param strMsg the response body, or the error message when no response came
	 */
	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
