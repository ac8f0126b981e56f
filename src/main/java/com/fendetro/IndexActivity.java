/*
 * Main screen that swaps four fragments in one container as the bottom radio buttons change. Each
 * tab is registered under a string tag in initData and selected by the same tag in the
 * checked-change listener. The base class runs initData before setListener. That order matters
 * because the initial check() in setListener already fires the listener, which needs
 * fragmentChangeManager.
 */
package com.fendetro;

import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;

import com.fendetro.fragment.HomeFragment;
import com.fendetro.fragment.InfoFragment;
import com.fendetro.fragment.MoreNewFragment;
import com.fendetro.fragment.PersonFragment;
import com.fendetro.util.FragmentChangeManager;

/**
 * 主页：首页、站内信息、个人中心、更多四个标签
 */
public class IndexActivity extends LanbeliaBaseActivity {
	/**
	 * These tags are passed both to addFragment and to onFragmentChanged, so each must stay
	 * identical in both places.
	 */
	private static final String TAB_HOME = "home";
	private static final String TAB_INFO = "info";
	private static final String TAB_PERSON = "person";
	private static final String TAB_MORE = "more";

	private RadioGroup index_radio;
	private FragmentChangeManager fragmentChangeManager;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_index);
		index_radio = (RadioGroup) findViewById(R.id.index_radio);
	}

	@Override
	protected void initData() {
		fragmentChangeManager = new FragmentChangeManager(this, R.id.index_fraelayout);
		fragmentChangeManager.addFragment(TAB_HOME, HomeFragment.class, null);
		fragmentChangeManager.addFragment(TAB_INFO, InfoFragment.class, null);
		fragmentChangeManager.addFragment(TAB_PERSON, PersonFragment.class, null);
		fragmentChangeManager.addFragment(TAB_MORE, MoreNewFragment.class, null);
	}

	@Override
	protected void setListener() {
		index_radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// An id other than the four buttons matches no case and changes nothing.
				switch (checkedId) {
				case R.id.home_btn:
					fragmentChangeManager.onFragmentChanged(TAB_HOME);
					break;
				case R.id.info_btn:
					fragmentChangeManager.onFragmentChanged(TAB_INFO);
					break;
				case R.id.person_btn:
					fragmentChangeManager.onFragmentChanged(TAB_PERSON);
					break;
				case R.id.more_btn:
					fragmentChangeManager.onFragmentChanged(TAB_MORE);
					break;
				}
			}
		});
		// 推送通知带来消息时打开站内信息，否则打开首页
		index_radio.check(getIntent().hasExtra("bean") ? R.id.info_btn : R.id.home_btn);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed by returning true, so the activity is not finished directly; the exit
		// dialog decides.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			FendetroApplication.exit(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Required because the base class implements View.OnClickListener; this screen routes no
	 * clicks through it.
	 */
	@Override
	public void onClick(View v) {
	}
}
