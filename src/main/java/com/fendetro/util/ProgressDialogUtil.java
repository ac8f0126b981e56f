/*
 * Wraps one loading dialog bound to an activity and shows or dismisses it only while the activity
 * is not finishing.
 */
package com.fendetro.util;

import android.app.Activity;

import com.fendetro.view.LoadindDialog;

public class ProgressDialogUtil {
	public LoadindDialog loadingDialog;
	private Activity activity;

	public ProgressDialogUtil(Activity activity) {
		loadingDialog = new LoadindDialog(activity);
		this.activity = activity;
	}

	public void dismissProgressDialog() {
		if (!activity.isFinishing()) {
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		}
	}

	public void showProgressDialog() {
		if (!activity.isFinishing()) {
			// The isShowing checks make repeated show or dismiss calls no-ops.
			if (loadingDialog != null && !loadingDialog.isShowing()) {
				loadingDialog.show();
			}
		}
	}
}
