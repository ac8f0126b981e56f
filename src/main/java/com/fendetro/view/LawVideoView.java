/*
 * Titled section showing up to three video thumbnails for one video category, with a "more" link
 * that opens LawVideoMoreActivity for that category. setData sets the title, stores the category's
 * video_type and fills video_layout with LawVideo_ImageView cells. The more link passes that
 * stored type as the "type" extra, so a tap before setData sends an empty string. The class-level
 * onClick is empty; only the listener on text_more acts.
 */
package com.fendetro.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendetro.R;
import com.fendetro.activity.LawVideoMoreActivity;
import com.fendetro.bean.TypeVideoBean;
import com.fendetro.bean.VideoBean;

import java.util.ArrayList;

public class LawVideoView extends LinearLayout implements OnClickListener {

	private Context context;
	private View rootView;
	private TextView text_more;
	private TextView text_title;
	private LinearLayout video_layout;
	private String video_type = "";

	public LawVideoView(Context context) {
		super(context);
		this.context = context;
		initView();
		setListener();
	}

	public LawVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
		setListener();
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		rootView = View.inflate(context, R.layout.law_video_view, null);
		addView(rootView);
		text_more = (TextView) rootView.findViewById(R.id.text_more);
		text_title = (TextView) rootView.findViewById(R.id.text_title);
		video_layout = (LinearLayout) rootView.findViewById(R.id.video_layout);
	}

	private void setListener() {
		text_more.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("type", video_type);
				intent.setClass(context, LawVideoMoreActivity.class);
				context.startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {

	}

	public void setData(TypeVideoBean type) {
		String typeName = type.getType_name();
		video_type = type.getVideo_type();
		ArrayList<VideoBean> videos = type.getData();
		text_title.setText(typeName);
		// An empty list adds no cells, so the row stays blank under the title.
		if (!videos.isEmpty()) {
			int size = videos.size();
			int title_count = 3;
			// A non-empty list always gets three equal-weight cells. Cells past the end of the
			// list are made INVISIBLE rather than GONE, so they still take their share of the
			// width; two videos give two filled cells and an empty slot on the right.
			for (int i = 0; i < title_count; i++) {
				LawVideo_ImageView image = new LawVideo_ImageView(context);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						android.view.ViewGroup.LayoutParams.MATCH_PARENT,
						android.view.ViewGroup.LayoutParams.MATCH_PARENT,
						1.0f);
				params.gravity = Gravity.CENTER;
				params.leftMargin = 10;
				params.rightMargin = 10;
				image.setLayoutParams(params);
				video_layout.addView(image);
				if (size >= (i + 1)) {
					image.setVideoData(videos.get(i));
				} else {
					image.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

}
