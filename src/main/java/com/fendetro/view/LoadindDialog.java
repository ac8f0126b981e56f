/*
 * Loading dialog with one line of text, built with the loading dialog style. The text starts as
 * "加载中..." and can be replaced by a string resource or a plain string.
 */
package com.fendetro.view;

import android.content.Context;
import android.widget.TextView;

import com.lanbelia.android.base.LanbeliaBaseDialog;
import com.fendetro.R;

public class LoadindDialog extends LanbeliaBaseDialog {

	private TextView tvShowText;

	public LoadindDialog(Context context) {
		super(context, R.layout.loading_dialog,
				R.style.LanbeliaTheme_Dialog_Loading);
	}

	@Override
	protected void initData() {
		// Uses tvShowText, so it relies on initView having run first.
		tvShowText.setText("加载中...");
	}

	@Override
	protected void initView() {
		tvShowText = (TextView) findViewById(R.id.tvShowText);
	}

	public void setShowText(int resid) {
		tvShowText.setText(resid);
	}

	public void setShowText(String text) {
		tvShowText.setText(text);
	}

	@Override
	protected void setListener() {

	}

}
