/*
 * Shows a message with a confirm button and a cancel button from R.layout.dialog. Callers set the
 * message and each button's text and click handler through the setters once the views have been
 * looked up.
 */
package com.fendetro.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanbelia.android.base.LanbeliaBaseDialog;
import com.fendetro.R;

/**
 * 带图片按钮的提示框：一段信息和两个按钮
 */
public class StyleAlertDialog extends LanbeliaBaseDialog {
	private TextView dialog_title_msg;
	private Button dialog_button_ok;
	private Button dialog_button_cancel;

	public StyleAlertDialog(Context context, int theme) {
		super(context, R.layout.dialog, theme);
	}

	@Override
	protected void initView() {
		// The setters below use these fields, so they work only after initView has run; before
		// that they throw NullPointerException.
		dialog_title_msg = (TextView) findViewById(R.id.dialog_title_msg);
		dialog_button_ok = (Button) findViewById(R.id.dialog_button_ok);
		dialog_button_cancel = (Button) findViewById(R.id.dialog_button_cancel);
	}

	@Override
	protected void initData() {
	}

	/**
	 * Empty: each button's click handler is supplied by the caller through setPositiveButton and
	 * setNegativeButton.
	 */
	@Override
	protected void setListener() {
	}

	public void setTitleMsg(String msg) {
		dialog_title_msg.setText(msg);
	}

	/**
	 * 文字为空时保留按钮图片上原有的字
	 */
	public void setPositiveButton(String text, View.OnClickListener listener) {
		if (!TextUtils.isEmpty(text)) {
			dialog_button_ok.setText(text);
		}
		dialog_button_ok.setOnClickListener(listener);
	}

	public void setNegativeButton(String text, View.OnClickListener listener) {
		if (!TextUtils.isEmpty(text)) {
			dialog_button_cancel.setText(text);
		}
		dialog_button_cancel.setOnClickListener(listener);
	}
}
