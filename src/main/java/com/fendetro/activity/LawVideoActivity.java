/*
 * Builds a screen with one featured video and two paged strips of videos, all filled from one POST
 * request to the home-video URL. initData sets up the title bar and attaches both pager adapters
 * before calling getHomeVideo, so setData can push lists into adapters that already exist. setData
 * splits the response by type code: entries of type "5" feed paian_pager and the layout_dot row,
 * and entries of type "3" feed dongman_pager and the dongman_dot row. Each pager page is a
 * PagerView given the page index and the full list. The page listeners store the current page so
 * the dot rows can mark it. The two "more" labels open LawVideoMoreActivity with the matching type
 * code.
 */
package com.fendetro.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lanbelia.android.utils.LogUtil;
import com.lanbelia.android.utils.ToastAlone;
import com.fendetro.LanbeliaBaseActivity;
import com.fendetro.R;
import com.fendetro.bean.BaseVideoBean;
import com.fendetro.bean.RecommendVideoBean;
import com.fendetro.bean.TypeVideoBean;
import com.fendetro.bean.VideoBean;
import com.fendetro.util.ProgressDialogUtil;
import com.fendetro.util.UrlUtil;
import com.fendetro.view.PagerView;
import com.fendetro.view.TitleLayout;
import com.letvcloud.LetvCloud;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses mContext, asyncHttpClient and imageLoader from LanbeliaBaseActivity. initView has to run
 * before initData and setListener, because both use the views it assigns.
 */
public class LawVideoActivity extends LanbeliaBaseActivity {
	private TitleLayout lawvideo_title;
	private DisplayImageOptions options;
	private ImageView law_image;
	private TextView lawvideo_text;
	private LinearLayout video_linearlayout;
	private ViewPager paian_pager;
	private ViewPager dongman_pager;
	private ProgressDialogUtil dialogUtil;
	private PaiAnAdapter paiAnAdapter;
	private DongManAdapter dongManAdapter;
	private LinearLayout layout_dot;
	private LinearLayout dongman_dot;
	private TextView text_more;
	/**
	 * Index of the page last selected in paian_pager; setData applies it again after rebuilding
	 * the dots, so the highlight still matches the pager.
	 */
	private int temPaiPosition;
	protected int temDongPosition;
	private TextView dongman_text_more;

	@Override
	protected void initData() {
		dialogUtil = new ProgressDialogUtil(mContext);
		// The default picture is shown both for an empty image URL and for a failed load, and
		// loaded images are cached on disk.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.big_pic_default)
				.showImageOnFail(R.drawable.big_pic_default).cacheOnDisc()
				.build();

		lawvideo_title.setTitleName("法制视频");
		lawvideo_title.setLeft1Show(true);
		lawvideo_title.setRight1Show(false);
		lawvideo_title.setLeft1(R.drawable.tohome_selector);
		dialogUtil = new ProgressDialogUtil(mContext);
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.big_pic_default)
				.showImageOnFail(R.drawable.big_pic_default).cacheOnDisc()
				.build();
		paiAnAdapter = new PaiAnAdapter(mContext);
		paian_pager.setAdapter(paiAnAdapter);
		dongManAdapter = new DongManAdapter(mContext);
		dongman_pager.setAdapter(dongManAdapter);
		// The request is sent only after both adapters are attached, because setData calls
		// addTopData on them.
		getHomeVideo();
	}

	private void getHomeVideo() {
		// onStart shows the progress dialog and onFinish dismisses it, so the dialog closes
		// whether the request succeeds or fails.
		asyncHttpClient.post(UrlUtil.getHomeVideoUrl(), new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				ToastAlone.show(mContext, "获取内容失败，请稍后再试");
			}

			@Override
			public void onFinish() {
				super.onFinish();
				LogUtil.i("cxm", "lawVideo---onFinish");
				dialogUtil.dismissProgressDialog();
			}

			@Override
			public void onStart() {
				super.onStart();
				dialogUtil.showProgressDialog();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				LogUtil.i("cxm", "law----" + content);
				LogUtil.msg2File("", "LawVideoActivity", content, LogUtil.ShowStatic.SAVE);
				Gson gson = new Gson();
				TypeToken<BaseVideoBean> type = new TypeToken<BaseVideoBean>() {
				};
				BaseVideoBean videoBean = null;
				// Malformed JSON is caught and leaves videoBean null, which then takes the failure
				// toast below instead of crashing.
				try {
					videoBean = gson.fromJson(content, type.getType());
				} catch (JsonSyntaxException e) {
					e.printStackTrace();

				}

				// A server result of 0 counts as a failure, just like a body that did not parse;
				// setData is not called, so the screen keeps what it already showed.
				if ((videoBean == null) || (videoBean.getResult() == 0)) {
					ToastAlone.show(mContext, R.string.loading_fail);
					return;
				}
				setData(videoBean);

			}

		});
	}

	/**
	 * A missing isposition or a missing data object leaves the featured image and text as they
	 * were; the type lists are still processed.
	 */
	protected void setData(BaseVideoBean videoBean) {
		RecommendVideoBean isposition = videoBean.getIsposition();
		if (isposition != null) {
			VideoBean data = isposition.getData();
			if (data != null) {
				String img = data.getImg();
				final String videoUnique = data.getVideo_unique();
				String video_name = data.getVideo_name();
				lawvideo_text.setText(video_name);
				imageLoader.displayImage(img, law_image, options);
				// The click handler is attached only when a video id is present, so without one a
				// tap on the image does nothing.
				if (!TextUtils.isEmpty(videoUnique)) {
					law_image.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							LetvCloud letvCloud = new LetvCloud();
							letvCloud.playVideo(videoUnique, LawVideoActivity.this);
						}
					});
				}

			}
		}
		ArrayList<TypeVideoBean> type = videoBean.getType();
		if (type != null) {
			int size = type.size();
			for (int i = 0; i < size; i++) {
				TypeVideoBean bean = type.get(i);
				// Type codes are compared as strings, and any entry whose type is neither "5" nor
				// "3" is skipped.
				if ("5".equals(bean.getVideo_type())) {
					ArrayList<VideoBean> data = bean.getData();
					// addTopData appends to the adapter's list and notifies the pager, which then
					// calls getCount again for the new page total.
					paiAnAdapter.addTopData(data);
					// one dot per page of three videos
					int dotcount = data.size();
					// Rounds up: 7 videos give 7 / 3 = 2, plus 1, so 3 dots, while 6 videos give
					// exactly 2.
					if (dotcount % 3 == 0) {
						addPaiDotView(dotcount / 3);
					} else {
						addPaiDotView(dotcount / 3 + 1);
					}
					// Marks the remembered page again, because addPaiDotView has just rebuilt
					// every dot in its enabled state.
					setPaiDot(temPaiPosition);
				} else if ("3".equals(bean.getVideo_type())) {
					ArrayList<VideoBean> data = bean.getData();
					dongManAdapter.addTopData(data);
					// Same rounding as the type "5" branch; for example, 4 videos give 4 / 3 + 1 =
					// 2 dots.
					int dotcount = data.size();
					if (dotcount % 3 == 0) {
						addDongmanDotView(dotcount / 3);
					} else {
						addDongmanDotView(dotcount / 3 + 1);
					}
					setDongmanDot(temDongPosition);
				}
			}
		}

	}

	@Override
	protected void setListener() {
		lawvideo_title.setLeft1Listener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Selecting a page stores its index and moves the highlighted dot; the scroll callbacks do
		// nothing.
		paian_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int position) {
				temPaiPosition = position;
				setPaiDot(position);
			}
		});
		dongman_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int position) {
				temDongPosition = position;
				setDongmanDot(position);
			}
		});

		// The "type" extra carries the code for this strip, and LawVideoMoreActivity reads it to
		// request the matching list.
		text_more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("type", "5");
				intent.setClass(mContext, LawVideoMoreActivity.class);
				mContext.startActivity(intent);
			}
		});
		dongman_text_more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.putExtra("type", "3");
				intent.setClass(mContext, LawVideoMoreActivity.class);
				mContext.startActivity(intent);
			}
		});

	}

	/**
	 * The current dot is the one set disabled and every other dot is enabled, so the disabled
	 * state of the dot background marks the page. A pos past the last child leaves all dots
	 * enabled.
	 */
	private void setPaiDot(int pos) {
		int childCount = layout_dot.getChildCount();
		for (int i = 0; i < childCount; i++) {
			ImageView iv = (ImageView) layout_dot.getChildAt(i);
			if (i == pos) {
				iv.setEnabled(false);
			} else {
				iv.setEnabled(true);
			}
		}
	}

	/**
	 * Removes the existing dots first, so repeated calls replace the row instead of adding to it.
	 * All dots share one LayoutParams with 10-pixel side margins.
	 */
	private void addPaiDotView(int dotcount) {
		layout_dot.removeAllViews();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(10, 0, 10, 0);
		for (int i = 0; i < dotcount; i++) {
			ImageView iv = new ImageView(this);
			iv.setLayoutParams(params);
			iv.setBackgroundResource(R.drawable.pager_selector_dot);
			layout_dot.addView(iv);
		}
	}

	/**
	 * Uses the same marking rule as setPaiDot, applied to the dongman_dot row.
	 */
	private void setDongmanDot(int pos) {
		int childCount = dongman_dot.getChildCount();
		for (int i = 0; i < childCount; i++) {
			ImageView iv = (ImageView) dongman_dot.getChildAt(i);
			if (i == pos) {
				iv.setEnabled(false);
			} else {
				iv.setEnabled(true);
			}
		}
	}

	/**
	 * Rebuilds the dongman_dot row in the same way as addPaiDotView.
	 */
	private void addDongmanDotView(int dotcount) {
		dongman_dot.removeAllViews();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(10, 0, 10, 0);
		for (int i = 0; i < dotcount; i++) {
			ImageView iv = new ImageView(this);
			iv.setLayoutParams(params);
			iv.setBackgroundResource(R.drawable.pager_selector_dot);
			dongman_dot.addView(iv);
		}
	}

	@Override
	protected void initView() {
		setContentView(R.layout.lawvideo);
		lawvideo_title = (TitleLayout) findViewById(R.id.lawvideo_title);
		law_image = (ImageView) findViewById(R.id.law_image);
		lawvideo_text = (TextView) findViewById(R.id.lawvideo_text);
		video_linearlayout = (LinearLayout) findViewById(R.id.video_linearlayout);
		paian_pager = (ViewPager) findViewById(R.id.paian_pager);
		dongman_pager = (ViewPager) findViewById(R.id.dongman_pager);
		layout_dot = (LinearLayout) findViewById(R.id.layout_dot);
		dongman_dot = (LinearLayout) findViewById(R.id.dongman_dot);
		text_more = (TextView) findViewById(R.id.text_more);
		dongman_text_more = (TextView) findViewById(R.id.dongman_text_more);
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Pages the type "3" videos in groups of three, building a new PagerView for each page it is
	 * asked for.
	 */
	class DongManAdapter extends PagerAdapter {
		private ArrayList<VideoBean> dongList = null;
		private Context myContext;

		public DongManAdapter(Context context) {
			myContext = context;
			dongList = new ArrayList<VideoBean>();
		}

		/**
		 * notifyDataSetChanged makes the ViewPager read getCount again and refresh its pages after
		 * the append.
		 */
		public void addTopData(List<VideoBean> newdata) {
			dongList.addAll(newdata);
			notifyDataSetChanged();
		}

		/**
		 * The object is the PagerView returned by instantiateItem, removed from the ViewPager when
		 * the page leaves the range the pager keeps.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			PagerView view = (PagerView) object;
			((ViewPager) container).removeView(view);
		}

		@Override
		public void finishUpdate(View container) {
		}

		/**
		 * Rounds the list size up to whole pages of three: 10 videos give 4 pages, and an empty
		 * list gives 0 pages.
		 */
		@Override
		public int getCount() {
			int count = 0;
			int length = dongList.size();
			if (length % 3 == 0) {
				count = length / 3;
			} else {
				count = length / 3 + 1;
			}
			LogUtil.i("cxm", "DongManAdapterCount====" + count);
			return count;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// Each call creates a new view with the whole list plus its page index, and returns
			// that same view as the page key.
			PagerView view = new PagerView(myContext, position);
			view.setData(dongList);
			((ViewPager) container).addView(view);
			return view;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// An identity check works because instantiateItem uses the page view itself as the key
			// object.
			return arg0 == (PagerView) arg1;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

	}

	/**
	 * Uses the same paging scheme as DongManAdapter, for the type "5" videos in topList.
	 */
	class PaiAnAdapter extends PagerAdapter {

		private Context myContext;
		private ArrayList<VideoBean> topList = null;

		public PaiAnAdapter(Context context) {
			myContext = context;
			topList = new ArrayList<VideoBean>();
		}

		public void addTopData(List<VideoBean> newdata) {
			topList.addAll(newdata);
			notifyDataSetChanged();
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			PagerView view = (PagerView) object;
			((ViewPager) container).removeView(view);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			int count = 0;
			int length = topList.size();
			if (length % 3 == 0) {
				count = length / 3;
			} else {
				count = (length / 3+1);
			}
			LogUtil.i("cxm", "paiCount====" + count);
			return count;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			LogUtil.w("cxm", "instantiateItem--position==" + position);
			// The view is added to the container and also returned, so isViewFromObject can match
			// the two by identity.
			PagerView view = new PagerView(myContext, position);
			view.setData(topList);
			((ViewPager) container).addView(view);
			return view;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == (PagerView) arg1;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		@Override
		public Parcelable saveState() {

			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

	}
}
