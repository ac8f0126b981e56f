/*
 * Displays the static answer rules page: initView inflates the layout and binds the title bar,
 * setListener makes its left button close the screen, and initData sets the title text, back icon
 * and title color.
 */
package com.fendetro.activity;

import android.view.View;

import com.fendetro.LanbeliaBaseActivity;
import com.fendetro.R;
import com.fendetro.view.TitleLayout;

public class AnswerRuleActivity extends LanbeliaBaseActivity {

	
	private TitleLayout law_title;
	
	@Override
	protected void initView() {
		setContentView(R.layout.answer_rule_layout);
		law_title = (TitleLayout) findViewById(R.id.law_title);
	}

	@Override
	protected void setListener() {
		law_title.setLeft1Listener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	@Override
	protected void initData() {
		law_title.setTitleName(getResources().getString(
				R.string.gui_zhe_title_name));
		law_title.setLeft1Show(true);
		law_title.setLeft1(R.drawable.back_selector);
		law_title.setTitleColor(getResources().getColor(
				R.color.color_ping_tai_hui));
	}

	@Override
	public void onClick(View view) {
		
	}
}
