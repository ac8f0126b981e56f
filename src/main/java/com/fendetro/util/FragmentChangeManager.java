/*
 * Shows one fragment at a time in a container, selected by tag. addFragment registers a tag with a
 * fragment class and arguments, and onFragmentChanged detaches the visible fragment and attaches
 * or creates the requested one. Both methods share the tag map and mLastTab, so a tag must be
 * registered before it is switched to.
 */
package com.fendetro.util;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import java.util.HashMap;

/**
 * FragmentTabHost去除tabwidget按钮改为手动设置tab进行fragment的切换
 * 
 */
public class FragmentChangeManager {
	private final HashMap<String, TabInfo> mTabs = new HashMap<String, TabInfo>();
	private FragmentActivity mActivity;
	private int mContainerId;
	TabInfo mLastTab;

	static final class TabInfo {
		private final String tag;
		private final Class<?> clss;
		private final Bundle args;
		private Fragment fragment;

		TabInfo(String _tag, Class<?> _class, Bundle _args) {
			tag = _tag;
			clss = _class;
			args = _args;
		}
	}

	public FragmentChangeManager(FragmentActivity activity, int containerId) {
		this.mActivity = activity;
		this.mContainerId = containerId;
	}

	/**
	 * 给指定的viewId添加fragment
	 */
	public void addFragment(String tag, Class<?> clss, Bundle args) {
		TabInfo info = new TabInfo(tag, clss, args);
		// A fragment with this tag can already exist, for example after the activity is recreated;
		// detaching it keeps it hidden until its tab is chosen.
		info.fragment = mActivity.getSupportFragmentManager()
				.findFragmentByTag(tag);
		if (info.fragment != null && !info.fragment.isDetached()) {
			FragmentTransaction ft = mActivity.getSupportFragmentManager()
					.beginTransaction();
			ft.detach(info.fragment);
			ft.commit();
		}
		// A repeated tag replaces the earlier entry.
		mTabs.put(tag, info);
	}

	/**
	 * fragment的切换
	 */
	public void onFragmentChanged(String tabId) {
		TabInfo newTab = mTabs.get(tabId);
		if (mLastTab != newTab) {
			FragmentTransaction ft = mActivity.getSupportFragmentManager()
					.beginTransaction();
			if (mLastTab != null) {
				if (mLastTab.fragment != null) {
					ft.detach(mLastTab.fragment);
				}
			}
			// An unregistered tabId leaves newTab null: the old fragment is detached and nothing
			// is shown.
			if (newTab != null) {
				if (newTab.fragment == null) {
					newTab.fragment = Fragment.instantiate(mActivity,
							newTab.clss.getName(), newTab.args);
					ft.add(mContainerId, newTab.fragment, newTab.tag);
				} else {
					ft.attach(newTab.fragment);
				}
			}
			mLastTab = newTab;
			ft.commit();
			// Runs the committed transaction at once, so the fragment is in place when this method
			// returns.
			mActivity.getSupportFragmentManager().executePendingTransactions();
		}
	}
}
