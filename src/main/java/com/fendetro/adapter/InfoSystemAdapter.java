/*
 * Shows system InfoBean messages as rows of title, send date and content, binding each row like
 * InfoPersonAdapter but with its own layout. addItem appends the given items after the current
 * ones and clearItem empties the list. Replacing the contents therefore takes clearItem followed
 * by addItem.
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

public class InfoSystemAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Rows in display order. LinkedList.get walks nodes, so each lookup by position costs time in
	 * proportion to its distance from the nearer end.
	 */
	private LinkedList<InfoBean> dataList;

	public InfoSystemAdapter(Context context) {
		this.mContext = context;
		dataList = new LinkedList<InfoBean>();
	}

	/**
	 * Appends without clearing, and a null argument is ignored with no refresh. For example, two
	 * calls with 5 and 3 items give 8 rows.
	 */
	public void addItem(ArrayList<InfoBean> data) {
		if (data != null) {
			dataList.addAll(data);
			notifyDataSetChanged();
		}
	}

	/**
	 * Notifies only if the list held rows before clearing.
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

		// Builds the row view and its holder once. Later binds read the holder back from the tag.
		if (convertView == null) {
			LayoutInflater mflater = LayoutInflater.from(mContext);
			convertView = mflater.inflate(R.layout.info_system_adapter, null);

			holder = new ViewHolder();
			holder.system_title = (TextView) convertView
					.findViewById(R.id.system_title);
			holder.system_date = (TextView) convertView.findViewById(R.id.system_date);
			holder.system_content = (TextView) convertView
					.findViewById(R.id.system_content);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		// Null fields are cleared, so a reused view keeps none of its earlier text.
		if (infoBean != null) {
			if (infoBean.getTitle() != null) {
				holder.system_title.setText(infoBean.getTitle());
			} else {
				holder.system_title.setText("");
			}
			// A null or empty sendtime clears the date view; otherwise only year, month and day
			// are shown.
			if (infoBean.getSendtime() != null
					&& !"".equalsIgnoreCase(infoBean.getSendtime())) {
				String time = PublicUtil.TimeStamp2Date(
						infoBean.getSendtime(), "yyyy-MM-dd");

				holder.system_date.setText(time);
			} else {
				holder.system_date.setText("");
			}
			if (infoBean.getContent() != null) {
				holder.system_content.setText(infoBean.getContent());
			} else {
				holder.system_content.setText("");
			}

		}
		return convertView;
	}

	private class ViewHolder {
		TextView system_title;
		TextView system_date;
		TextView system_content;
	}

}
