/*
 * Builds and shows a titled dialog around a caller-supplied view, with a positive and a negative
 * button each bound to its listener, and returns the dialog.
 */
package com.fendetro.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * 自定义弹出框
 */
public final class MMAlert {

	private MMAlert() {
	}

	public static AlertDialog showAlert(Context context, String title,
			View contentView, String positiveStr, String negativeStr,
			DialogInterface.OnClickListener okListener,
			DialogInterface.OnClickListener cancelListener) {
		AlertDialog alert = null;
		// When the context is a finishing activity, nothing is shown and null is returned, so
		// callers must handle null.
		if (context instanceof Activity) {
			if (((Activity) context).isFinishing()) {
				return alert;
			}
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setView(contentView);
		builder.setPositiveButton(positiveStr, okListener);
		builder.setNegativeButton(negativeStr, cancelListener);
		alert = builder.create();
		alert.show();
		return alert;
	}

	public interface OnAlertSelectId {
		public void onClick(int whichButton);
	}
}
