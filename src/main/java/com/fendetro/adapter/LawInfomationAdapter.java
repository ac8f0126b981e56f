/*
 * Adapter over a private list of NewsBeanData: addData appends pages and setData replaces them.
 * getView binds each row through a ViewHolder, reading the read-news flag and the no-picture mode
 * from spUtil. Thumbnails load through the shared ImageLoader with options that show one default
 * picture while loading, for an empty URL and on failure, caching in memory and on disk.
 * Subclasses choose only the row layout, through the protected constructor.
 */
package com.fendetro.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbelia.android.utils.PublicUtil;
import com.fendetro.R;
import com.fendetro.bean.NewsBeanData;
import com.fendetro.util.SharedPreferencesUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Rows of the law news list (and, through FireControlAdapter, the fire-control list): title, date and a thumbnail. A title turns grey once the article has
 * been opened, and the thumbnail is hidden in no-picture mode. Both are read on every bind, so
 * setData or notifyDataSetChanged (e.g. from onResume) refreshes them.
 */
public class LawInfomationAdapter extends BaseAdapter {

	private Activity mContext;
	private ImageLoader imageLoader;
	private SharedPreferencesUtil spUtil;
	private DisplayImageOptions options;
	/**
	 * The adapter keeps its own copy of the rows, so the list passed to setData or addData can be
	 * changed by the caller afterwards without affecting it.
	 */
	private ArrayList<NewsBeanData> list;
	/**
	 * Layout inflated for every new row; it must contain the ids looked up in getView.
	 */
	private int itemLayout;

	public LawInfomationAdapter(Activity context, ImageLoader imageLoader,
			SharedPreferencesUtil spUtil) {
		this(context, imageLoader, spUtil, R.layout.lawinfo_list_item);
	}

	/**
	 * The same rows in another item layout with the same view ids.
	 */
	protected LawInfomationAdapter(Activity context, ImageLoader imageLoader,
			SharedPreferencesUtil spUtil, int itemLayout) {
		this.itemLayout = itemLayout;
		this.mContext = context;
		this.imageLoader = imageLoader;
		this.spUtil = spUtil;
		list = new ArrayList<NewsBeanData>();

		// 配置 图片加载 参数
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.list_item_default_img)
				.showImageForEmptyUri(R.drawable.list_item_default_img)
				.showImageOnFail(R.drawable.list_item_default_img)
				.cacheInMemory().cacheOnDisc().build();
	}

	/**
	 * 加载更多：appends rows. Null or empty input is ignored without notifying.
	 */
	public void addData(ArrayList<NewsBeanData> newslist) {
		// Unlike setData, this adds the given elements straight away and skips the notify when
		// there is nothing new.
		if (newslist == null || newslist.isEmpty()) {
			return;
		}
		list.addAll(newslist);
		notifyDataSetChanged();
	}

	/**
	 * 重新填充：replaces all rows with a copy of the input. Null leaves the rows unchanged but still
	 * notifies, so the rows are redrawn.
	 */
	public void setData(ArrayList<NewsBeanData> newslist) {
		if (newslist != null) {
			// copied first, so passing the adapter's own rows back in does not clear them
			ArrayList<NewsBeanData> copy = new ArrayList<NewsBeanData>(newslist);
			list.clear();
			list.addAll(copy);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * Returns the NewsBeanData of the row. position counts rows of this adapter only, not the list
	 * view's header rows.
	 */
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, not article ids.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NewsBeanData bean = list.get(position);

		ViewHolder holder;
		// A row is inflated only when no recycled view is given; later binds read the views back
		// from the holder stored as the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					itemLayout, parent, false);
			// This view may be null in layouts without the container, which is why both visibility
			// branches check it.
			holder.pic_layout = convertView
					.findViewById(R.id.newinformationact_listview_item_logoR);
			holder.photo_image = (ImageView) convertView
					.findViewById(R.id.photo_image);
			holder.title_text = (TextView) convertView
					.findViewById(R.id.title_text);
			holder.time_text = (TextView) convertView
					.findViewById(R.id.time_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Every view is set on every bind, so a recycled row never keeps the previous row's state.
		holder.title_text.setText(bean.getTitle());
		// createtime is a seconds timestamp; a missing or non-numeric one shows nothing.
		holder.time_text.setText(TextUtils.isEmpty(bean.getCreatetime()) ? ""
				: PublicUtil.TimeStamp2Date(bean.getCreatetime(), "MM-dd HH:mm"));

		// 已读的新闻标题显示为灰色
		if (spUtil.getReadedNews(bean.getNewid())) {
			// Read state is looked up by getNewid.
			holder.title_text.setTextColor(mContext.getResources().getColor(
					R.color.color_list_gray));
		} else {
			holder.title_text.setTextColor(mContext.getResources().getColor(
					R.color.color_black));
		}

		// 无图模式下不显示图片
		if (spUtil.getNopic_Mode()) {
			// Cancels a load still pending for this recycled ImageView, so an earlier row's
			// picture does not appear after the view is hidden.
			imageLoader.cancelDisplayTask(holder.photo_image);
			holder.photo_image.setVisibility(View.GONE);
			if (holder.pic_layout != null) {
				holder.pic_layout.setVisibility(View.GONE);
			}
		} else {
			if (holder.pic_layout != null) {
				// Visibility is restored on every bind because a recycled row may have been hidden
				// in no-picture mode.
				holder.pic_layout.setVisibility(View.VISIBLE);
			}
			holder.photo_image.setVisibility(View.VISIBLE);
			// The small picture is the list thumbnail; the big one is the fallback.
			String url = bean.getPic_small();
			if (TextUtils.isEmpty(url)) {
				url = bean.getPic();
			}
			// When both URL fields are empty, displayImage still runs and shows the empty-URL
			// default picture from options.
			imageLoader.displayImage(url, holder.photo_image, options);
		}

		return convertView;
	}

	private class ViewHolder {
		/** picture container, hidden together with the picture in no-picture mode */
		View pic_layout;
		ImageView photo_image;
		TextView title_text;
		TextView time_text;
	}

}
