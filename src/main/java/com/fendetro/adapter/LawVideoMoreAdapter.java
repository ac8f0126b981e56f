/*
 * Backs a list of videos: setData replaces and addData appends to an ArrayList of VideoBean, and
 * each is followed by notifyDataSetChanged so the list view asks again for getCount and getView.
 * getView reuses rows through a ViewHolder kept in each view's tag and fills the text from the
 * bean's string fields. Thumbnails load through the ImageLoader given to the constructor. A
 * listener fades an image in only the first time its URI loads, and the URIs it has seen are kept
 * in a static list shared by all adapters.
 */
package com.fendetro.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbelia.android.utils.LogUtil;
import com.lanbelia.android.utils.PublicUtil;
import com.fendetro.R;
import com.fendetro.bean.VideoBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class LawVideoMoreAdapter extends BaseAdapter {

	private ArrayList<VideoBean> list;
	private Context context;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private AnimateFirstDisplayListener animateFirstListener = new AnimateFirstDisplayListener();

	/**
	 * options show the default drawable for an empty URI or a failed load, cache on disc and round
	 * corners with radius 20. The list starts empty, so getCount is 0 until setData or addData
	 * runs.
	 */
	public LawVideoMoreAdapter(Context context, ImageLoader imageLoader) {
		this.context = context;
		this.imageLoader = imageLoader;
		// 分配 对象 空间
		list = new ArrayList<VideoBean>();

		// 配置 图片加载 参数
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.surprize_list_item_default_img)
				.showImageOnFail(R.drawable.surprize_list_item_default_img)
				.cacheOnDisc()
				.displayer(new RoundedBitmapDisplayer(20)).build();

	}

	/**
	 * 将秒级时间戳转换为日期格式（MM-dd）
	 * 
	 * @param timeStr 秒级时间戳
	 * @return 格式化后的日期，转换失败时为空串
	 */
	private String timeToDate(String timeStr) {
		// Seconds times 1000 give milliseconds, e.g. "1400000000" becomes 1400000000000. If
		// parsing fails, the time stays 0 and the epoch's month and day in the default time zone
		// is formatted.
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
		long lcc_time = 0;
		try {
			lcc_time = Long.parseLong(timeStr) * 1000l;
		} catch (Exception e) {
			System.out.println("String转换Long错误，请确认数据可以转换！");
		}
		String str_datetime = "";
		try {
			str_datetime = sdf.format(lcc_time);
		} catch (Exception e) {
			System.out.println("String转换Date错误，请确认数据可以转换！");
		}
		return str_datetime;
	}

	/**
	 * 加载更多 数据
	 * 
	 * @param newslist
	 */
	public void addData(ArrayList<VideoBean> newslist) {
		// Null or empty input changes nothing and triggers no refresh.
		if (newslist != null && newslist.size() != 0) {
			if (list == null) {
				list = new ArrayList<VideoBean>();
			}
			list.addAll(newslist);
			
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		VideoBean bean = list.get(position);

		ViewHolder holder;
		// A recycled row already carries its ViewHolder in its tag, so inflation and findViewById
		// run only for new rows.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.lawvideo_more_list_item, null);

			holder.title = (TextView) convertView
					.findViewById(R.id.lawvideo_more_list_item_title_text);
			holder.video_pic = (ImageView) convertView
					.findViewById(R.id.lawvideo_more_list_item_video_pic);
			holder.des = (TextView) convertView
					.findViewById(R.id.lawvideo_more_list_item_des_text);
			holder.date_text = (TextView) convertView
					.findViewById(R.id.date_text);
			holder.video_time = (TextView) convertView
					.findViewById(R.id.video_time);
			holder.video_size = (TextView) convertView
					.findViewById(R.id.video_size);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.title.setText(bean.getVideo_name());

		if (!TextUtils.isEmpty(bean.getVideo_desc())) {
			holder.des.setText(bean.getVideo_desc());
		} else {
			holder.des.setText("暂无影片概述");
		}

		// Appending "000" multiplies the seconds text by 1000, e.g. "1400000000" becomes
		// "1400000000000", which is the milliseconds form passed on with the "MM-dd" pattern.
		String time = PublicUtil.timeStamp2DateFormatString(bean.getCreatetime()
				+ "000", "MM-dd");
		LogUtil.i("cxm", "createtime----" + time);

		holder.date_text.setText(time);
		// The duration must be a decimal integer string, or parseInt throws. Integer division then
		// truncates to whole minutes, e.g. 754 gives "12分钟" and anything under 60 gives "0分钟".
		int time_new = Integer.parseInt(bean.getVideo_duration());

		String str_time = time_new / 60 + "分钟";

		holder.video_time.setText(str_time);

		// The text must parse as a long. Dividing twice by 1024 truncates to whole mebibytes, e.g.
		// "5767168" gives "5M" and anything below 1048576 gives "0M".
		int size = (int) (Long.parseLong(bean.getInitial_size()) / 1024 / 1024);
		holder.video_size.setText(size + "M");

		imageLoader.displayImage(bean.getImg(), holder.video_pic, options,
				animateFirstListener);

		return convertView;

	}

	public class ViewHolder {
		TextView title;
		ImageView video_pic;
		TextView des;
		TextView date_text;
		TextView video_time;
		TextView video_size;
	}

	/**
	 * Returns the static list itself, so clearing it makes every URI fade in again on its next
	 * load.
	 */
	public List<String> getdisplayedImages() {
		return AnimateFirstDisplayListener.displayedImages;
	}

	/**
	 * 重新 填充 数据
	 * 
	 * @param newslist
	 */
	public void setData(ArrayList<VideoBean> newslist) {
		// Unlike addData, an empty list is applied and clears all rows, and a null argument makes
		// addAll throw.
		if (list == null) {
			list = new ArrayList<VideoBean>();
		}

		list.clear();
		list.addAll(newslist);
		notifyDataSetChanged();
	}

	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// Only the first successful load of a URI animates, for 500 ms; later loads, such
				// as after scrolling back, show at once.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

}
