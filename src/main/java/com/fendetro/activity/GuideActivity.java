/*
 * Shows a four-page swipe guide of image pages with no drawable set, which is left either by
 * tapping the last page or by swiping again while on it. Tapping any earlier page moves to the
 * next one. Both ways out run the same exit: if the "from" extra is 0, help1 is set to "false" and
 * IndexActivity is opened, and in every case the activity finishes. Back exits the application
 * instead of returning to the previous screen.
 */
package com.fendetro.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.fendetro.IndexActivity;
import com.fendetro.LanbeliaBaseActivity;
import com.fendetro.FendetroApplication;
import com.fendetro.R;
import com.fendetro.util.SharedPreferencesUtil;

public class GuideActivity extends LanbeliaBaseActivity {
	private ViewPager viewPager;
	/**
	 * Read from the "from" extra, which defaults to 0 when absent. Only 0 opens IndexActivity on
	 * exit.
	 */
	private int from;// 标识

	/**
	 * Page seen at the previous idle state. Comparing it with the current page tells a fresh
	 * arrival on the last page apart from a second swipe made while already there.
	 */
	private int beforePage = 0;

	private SharedPreferencesUtil sharedPreferencesUtil;

	/**
	 * Sets the page count and the last index 3 used by the exit check. instantiateItem has cases
	 * only for 0 to 3, so a larger count would give pages with no tap listener.
	 */
	private final int GUIDE_COUNT = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide);
		sharedPreferencesUtil = SharedPreferencesUtil.getInstance(this);
		viewPager = (ViewPager) findViewById(R.id.guide_viewPager);
		from = getIntent().getIntExtra("from", 0);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// Trace: going idle on page 2 records beforePage 2. Swiping to page 3 and going
				// idle finds beforePage still 2, so it only records 3. A further drag on page 3
				// ends idle with both at 3 and exits.
				if (state == ViewPager.SCROLL_STATE_IDLE) {
					if (viewPager.getCurrentItem() == GUIDE_COUNT - 1
							&& beforePage == GUIDE_COUNT - 1) {
						// start main
						if (from == 0) {
							sharedPreferencesUtil.setHelp1("false");
							Intent intent = new Intent(GuideActivity.this,
									IndexActivity.class);
							startActivity(intent);
						}
						GuideActivity.this.finish();

					} else {
						beforePage = viewPager.getCurrentItem();
					}
				}
			}
		});
		viewPager.setAdapter(new GuideAdapter(this));
		// Starts on the first page without animation.
		viewPager.setCurrentItem(0, false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		viewPager = null;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	class GuideAdapter extends PagerAdapter {

		Context mContext;

		public GuideAdapter(Context c) {
			mContext = c;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			// instantiateItem returns the ImageView itself, so the key object is the view to
			// remove.
			ImageView mi = (ImageView) object;
			((ViewPager) container).removeView(mi);
		}

		@Override
		public void finishUpdate(View arg0) {

		}

		@Override
		public int getCount() {
			return GUIDE_COUNT;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// A new view is built on each call, because the pager creates and removes pages as the
			// user swipes, so each listener is set again.
			ImageView mi = new ImageView(mContext);
			mi.setScaleType(ImageView.ScaleType.FIT_XY);
			switch (position) {
			case 0:
				mi.setImageDrawable(null);
				mi.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						viewPager.setCurrentItem(1, true);
					}
				});
				break;
			case 1:
				mi.setImageDrawable(null);
				mi.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						viewPager.setCurrentItem(2, true);
					}
				});
				break;
			case 2:
				mi.setImageDrawable(null);
				mi.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						viewPager.setCurrentItem(3, true);
					}
				});
				break;
			case 3:
				mi.setImageDrawable(null);
				mi.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// start main
						if (from == 0) {
							// Same exit as the swipe path in onPageScrollStateChanged; the two
							// must change together.
							sharedPreferencesUtil.setHelp1("false");
							Intent intent = new Intent(GuideActivity.this,
									IndexActivity.class);
							startActivity(intent);
						}
						GuideActivity.this.finish();
					}
				});
				break;
			}
			((ViewPager) container).addView(mi);
			return mi;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// An identity check works here because the page key and the page view are the same
			// object.
			return arg0 == (View) arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {
			// No state is saved, so restoreState has nothing to read.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back does not return to the previous screen. It calls FendetroApplication.exit and
		// consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			FendetroApplication.exit(this);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void initView() {

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void setListener() {

	}

	@Override
	public void onClick(View v) {

	}

}
