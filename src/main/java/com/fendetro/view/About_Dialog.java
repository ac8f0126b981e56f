/*
 * Shows a download dialog whose title text, left-hand title icon and code image switch between an
 * Android set and an iOS set through setAboutDialogData. The base dialog is built from the
 * about_dialog layout. initView looks up the three views, setListener makes a tap anywhere on the
 * root layout dismiss the dialog, and initData does nothing. The context is kept so that drawables
 * can be loaded from its resources.
 */
package com.fendetro.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbelia.android.base.LanbeliaBaseDialog;
import com.fendetro.R;

public class About_Dialog extends LanbeliaBaseDialog {

	private Context mContext;

	public About_Dialog(Context context) {
		super(context, R.layout.about_dialog);
		this.mContext = context;
	}

	@Override
	protected void initData() {

	}

	private TextView text_title;
	private ImageView qrod_image;
	private LinearLayout rootView;

	@Override
	protected void initView() {
		text_title = (TextView) findViewById(R.id.text_title);
		qrod_image = (ImageView) findViewById(R.id.qrod_image);
		rootView = (LinearLayout) findViewById(R.id.rootView);
	}

	/**
	 * isAndroid true picks the Android title, icon and code image; false picks the iOS set. It uses the
	 * looked-up views, so initView must have run first.
	 */
	public void setAboutDialogData(boolean isAndroid) {
		String titleName;
		int drawable;
		int qrod;
		if (isAndroid) {
			titleName = "Android下载";
			drawable = R.drawable.android_icon;
			qrod = R.drawable.android_qrod;
		} else {
			titleName = "IOS下载";
			drawable = R.drawable.ios_icon;
			qrod = R.drawable.ios_qrod;
		}
		text_title.setText(titleName);
		// setCompoundDrawables draws a drawable only within bounds already set on it, so the
		// bounds are set to its minimum size before it is placed to the left of the title.
		Drawable drawerable = mContext.getResources().getDrawable(drawable);
		drawerable.setBounds(0, 0, drawerable.getMinimumWidth(),
				drawerable.getMinimumHeight());
		text_title.setCompoundDrawables(drawerable, null, null, null);
		qrod_image.setImageResource(qrod);
	}

	@Override
	protected void setListener() {
		rootView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

}
