/*
 * Single video cell: an image loaded through Universal Image Loader and the video's name, where a
 * tap on the image plays the video through LetvCloud. setVideoData stores the bean that the click
 * handler later reads. A null bean is stored but leaves the image and text unfilled.
 */
package com.fendetro.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendetro.R;
import com.fendetro.activity.LawVideoActivity;
import com.fendetro.bean.VideoBean;
import com.letvcloud.LetvCloud;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class LawVideo_ImageView extends LinearLayout {

	private Context mContext;
	private ImageView image_law;
	private TextView text_law;
	private LayoutInflater inflater;
	private DisplayImageOptions options;
	private VideoBean video;

	public LawVideo_ImageView(Context context) {
		super(context);
		mContext = context;
		initView();
		setListener();
	}

	public LawVideo_ImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
		setListener();
	}

	private void initView() {
		inflater = LayoutInflater.from(mContext);
		View rootView = inflater.inflate(R.layout.lawvideo_imageview, null);
		addView(rootView);
		image_law = (ImageView) rootView.findViewById(R.id.image_law);
		text_law = (TextView) rootView.findViewById(R.id.text_law);
		// When the URL is empty or loading fails, loading_move_list is shown instead, and loaded
		// images are cached on disc.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.loading_move_list)
				.showImageOnFail(R.drawable.loading_move_list).cacheOnDisc()
				.build();
	}

	private void setListener() {
		image_law.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Playback needs a bean from setVideoData with a non-empty video_unique. The
				// context is cast to LawVideoActivity, so this cell can only play when it was
				// created with that activity.
				if (!TextUtils.isEmpty(video.getVideo_unique())) {
					LetvCloud letvCloud = new LetvCloud();
					letvCloud.playVideo(video.getVideo_unique(),(LawVideoActivity)mContext);
				}
			}
		});
	}

	public void setVideoData(VideoBean data) {
		this.video = data;
		if (video != null) {
			String img_url = data.getImg();
			String video_name = data.getVideo_name();
			ImageLoader.getInstance().displayImage(img_url, image_law, options);
			text_law.setText(video_name);
		}
	}

}
