/*
 * One page of a paged video strip. The page index given to the constructor picks which run of
 * three videos, from a list shared by all pages, is shown as LawVideo_ImageView cells. The
 * layout-inflation constructor leaves the index at 0, so a view built that way shows the first
 * three.
 */
package com.fendetro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.fendetro.R;
import com.fendetro.bean.VideoBean;

import java.util.ArrayList;

public class PagerView extends LinearLayout implements OnClickListener {

	private int mPosition;
	private View rootView;
	private Context context;
	private LinearLayout pager_layout;
	private String video_type = "";

	public PagerView(Context context, int position) {
		super(context);
		this.context = context;
		this.mPosition = position;
		initView();
		setListener();
	}

	public PagerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
		setListener();
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		rootView = View.inflate(context, R.layout.video_pager, null);
		addView(rootView);
		pager_layout = (LinearLayout) rootView.findViewById(R.id.pager_layout);
	}

	private void setListener() {
	}

	@Override
	public void onClick(View v) {

	}

	public void setData(ArrayList<VideoBean> videos) {
		if (!videos.isEmpty()) {
			int size = videos.size();
			int title_count = 3;
			// Page p covers list indexes 3p to 3p+2. With p = 1 and five videos, indexes 3 and 4
			// get filled cells and index 5 gets an INVISIBLE placeholder that keeps the row's
			// spacing. Each cell has only a left margin of 10 pixels.
			for (int i = mPosition * 3; i < mPosition * 3 + title_count; i++) {
				LawVideo_ImageView image = new LawVideo_ImageView(context);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						android.view.ViewGroup.LayoutParams.MATCH_PARENT,
						android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
				params.gravity = Gravity.CENTER;
				params.leftMargin = 10;
				image.setLayoutParams(params);
				pager_layout.addView(image);
				if (size >= (i + 1)) {
					image.setVideoData(videos.get(i));
				} else {
					image.setVisibility(View.INVISIBLE);
				}
			}
		}
	}
}
