/*
 * Shows one of two message lists, system or personal, in the info_content container, switched by a
 * radio group. initData creates both child fragments once and shows the system one first. Each tab
 * change puts the matching saved instance into the container and records the change on the child
 * back stack, so Back steps through earlier tabs.
 */
package com.fendetro.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fendetro.LanbeliaBaseFragment;
import com.fendetro.R;
import com.fendetro.view.TitleLayout;

public class InfoFragment extends LanbeliaBaseFragment {
	private View rootView;
	private TitleLayout info_title;
	private RadioGroup info_group;
	private RadioButton system_btn,person_btn;
	
	private SystemInfoFragment systemInfoFragment;
	private PersonInfoFragment personInfoFrament;
	
	/**
	 * Uses info_title, so it needs initView to have run first; the same two instances are reused
	 * on every switch.
	 */
	@Override
	protected void initData() {
		info_title.setTitleName("站内信息");
		systemInfoFragment = new SystemInfoFragment();
		personInfoFrament  = new PersonInfoFragment();
		addFragmentToStack(systemInfoFragment);
	}

	@Override
	protected void initView() {
		info_title = (TitleLayout)rootView.findViewById(R.id.info_title);
		info_group = (RadioGroup)rootView.findViewById(R.id.info_group);
		system_btn = (RadioButton)rootView.findViewById(R.id.system_btn);
		person_btn = (RadioButton)rootView.findViewById(R.id.person_btn);
	}

	@Override
	protected void setListener() {
		info_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.person_btn:
					// Both buttons are set explicitly so that the checked state matches the
					// fragment being shown.
					system_btn.setChecked(false);
					person_btn.setChecked(true);
					addFragmentToStack(personInfoFrament);
					break;
				case R.id.system_btn:
					system_btn.setChecked(true);
					person_btn.setChecked(false);
					addFragmentToStack(systemInfoFragment);
					break;
				}
				
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.info_fragment_layout, null, false);
		return rootView;
	}
	/**
	 * replace removes whatever fragment is in info_content before adding f; the transaction runs
	 * when commit's scheduled work executes, not immediately.
	 */
	private void addFragmentToStack(Fragment f) {
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		ft.replace(R.id.info_content, f);
		// 将当前Fragment加入到Back栈中
		ft.addToBackStack(null);
		ft.commit();
	}
}
