/*
 * Shows InfoBean messages as rows with title, send date and content. addItem replaces the whole
 * list with the given items, clearing first, and clearItem empties it; both refresh the list.
 * getView reuses rows through a ViewHolder in the view tag.
 */
package com.fendetro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanbelia.android.utils.PublicUtil;
import com.fendetro.R;
import com.fendetro.bean.InfoBean;

import java.util.ArrayList;
import java.util.LinkedList;

public class InfoPersonAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * A LinkedList, so get(position) in getItem and getView walks nodes from the nearer end for
	 * each row.
	 */
	private LinkedList<InfoBean> dataList;

	public InfoPersonAdapter(Context context) {
		this.mContext = context;
		dataList = new LinkedList<InfoBean>();
	}

	/**
	 * Despite its name, this replaces rather than appends: clearItem runs first, so two calls
	 * leave only the second batch. A null argument changes nothing and does not refresh.
	 */
	public void addItem(ArrayList<InfoBean> data) {
		if (data != null) {
			clearItem();
			dataList.addAll(data);
			notifyDataSetChanged();
		}
	}

	/**
	 * Refreshes only when there was something to remove, so clearing an empty list does not
	 * notify.
	 */
	public void clearItem() {
		if (dataList != null && !dataList.isEmpty()) {
			dataList.clear();
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		final InfoBean infoBean = dataList.get(position);

		// Inflation and view lookup happen only for a new row. Recycled rows reuse the holder from
		// the tag.
		if (convertView == null) {
			LayoutInflater mflater = LayoutInflater.from(mContext);
			convertView = mflater.inflate(R.layout.info_person_adapter, null);
			holder = new ViewHolder();
			holder.person_title = (TextView) convertView
					.findViewById(R.id.person_title);
			holder.person_date = (TextView) convertView.findViewById(R.id.person_date);
			holder.person_content = (TextView) convertView
					.findViewById(R.id.person_content);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		// A null field clears its view, so a reused view keeps none of the previous row's text.
		if (infoBean != null) {
			if (infoBean.getTitle() != null) {
				holder.person_title.setText(infoBean.getTitle());
			} else {
				holder.person_title.setText("");
			}
			// A null or empty sendtime clears the date view; otherwise only year, month and day
			// are shown.
			if (infoBean.getSendtime() != null
					&& !"".equalsIgnoreCase(infoBean.getSendtime())) {
				String time = PublicUtil.TimeStamp2Date(
						infoBean.getSendtime(), "yyyy-MM-dd");

				holder.person_date.setText(time);
			} else {
				holder.person_date.setText("");
			}
			if (infoBean.getContent() != null) {
				holder.person_content.setText(infoBean.getContent());
			} else {
				holder.person_content.setText("");
			}

		}
		return convertView;
	}

	private class ViewHolder {
		TextView person_title;
		TextView person_date;
		TextView person_content;

	}
}
