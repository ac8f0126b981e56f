/*
 * Inflates the title bar layout into itself and offers setters for the title text and color, the
 * bar background, and the image, visibility and click handler of the left and right buttons.
 */
package com.fendetro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendetro.R;

/**
 * 标题栏：左右各一个按钮，中间是标题
 */
public class TitleLayout extends RelativeLayout {
	private View rellTitleRoot;
	private ImageButton btnLeft1;
	private ImageButton btnRight1;
	private TextView tvTitle;

	public TitleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// With attachToRoot true the inflated views become children of this RelativeLayout, which
		// is why the findViewById calls below find them.
		LayoutInflater.from(context).inflate(R.layout.title_layout, this, true);
		rellTitleRoot = findViewById(R.id.rellTitleRoot);
		btnLeft1 = (ImageButton) findViewById(R.id.btnLeft1);
		btnRight1 = (ImageButton) findViewById(R.id.btnRight1);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
	}

	public void setTitleName(String name) {
		tvTitle.setText(name);
	}

	public void setTitleColor(int color) {
		tvTitle.setTextColor(color);
	}

	public void setTitleBgColor(int color) {
		// setBackgroundColor gives the bar a ColorDrawable, which is what the title contrast check
		// in the tests reads back.
		rellTitleRoot.setBackgroundColor(color);
	}

	public void setLeft1Show(boolean show) {
		// INVISIBLE rather than GONE, so a hidden button still takes up its space in the layout.
		btnLeft1.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
	}

	public void setRight1Show(boolean show) {
		btnRight1.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
	}

	public void setLeft1(int resId) {
		btnLeft1.setImageResource(resId);
	}

	public void setRight1(int resId) {
		btnRight1.setImageResource(resId);
	}

	public void setLeft1Listener(OnClickListener listener) {
		btnLeft1.setOnClickListener(listener);
	}

	public void setRight1ClickListener(OnClickListener listener) {
		btnRight1.setOnClickListener(listener);
	}
}
