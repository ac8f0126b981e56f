/*
 * Lists saved CollectSimpleBean items by title, each row with a delete button whose visibility is
 * set for all rows at once by setDeleteShow. Pressing delete removes the item from the database
 * through DBUtil.deleteCollect and from the list, then refreshes. setData replaces rows and
 * addData appends them, and both refresh even when given null.
 */
package com.fendetro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.fendetro.R;
import com.fendetro.bean.CollectSimpleBean;
import com.fendetro.db.DBUtil;

import java.util.ArrayList;

public class CollectsAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Whether rows show their delete button. It is read in getView on each bind.
	 */
	private boolean isShow = false;
	ArrayList<CollectSimpleBean> mSimpleBeans;

	public CollectsAdapter(Context context) {
		this.mContext = context;
		mSimpleBeans = new ArrayList<CollectSimpleBean>();
	}

	public void addData(
			ArrayList<CollectSimpleBean> collects) {
		if (collects != null) {
			mSimpleBeans.addAll(collects);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mSimpleBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return mSimpleBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		final CollectSimpleBean simBean = mSimpleBeans.get(position);

		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater mflater = LayoutInflater.from(mContext);
			convertView = mflater.inflate(R.layout.collects_adapter, null);

			holder.delete_btn = (Button) convertView.findViewById(R.id.delete_btn);
			holder.collect_title = (TextView) convertView
					.findViewById(R.id.collect_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		if (simBean != null) {
			holder.collect_title.setText(simBean.getTitle());
		}

		// The listener captures this row's bean, so deletion targets the item bound at this bind.
		// remove matches the bean object itself, not the position.
		holder.delete_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DBUtil.deleteCollect(mContext, simBean.getNewId());
				mSimpleBeans.remove(simBean);
				notifyDataSetChanged();
			}
		});

		if (isShow) {
			holder.delete_btn.setVisibility(View.VISIBLE);
		} else {
			holder.delete_btn.setVisibility(View.GONE);
		}
		return convertView;
	}

	private class ViewHolder {

		Button delete_btn;
		TextView collect_title;
	}

	/**
	 * A null list leaves the current rows unchanged but still refreshes.
	 */
	public void setData(
			ArrayList<CollectSimpleBean> dataList) {
		if (dataList != null) {
			mSimpleBeans.clear();
			mSimpleBeans.addAll(dataList);
		}
		this.notifyDataSetChanged();
	}

	/**
	 * Only stores the flag. Rows pick it up when next bound, so visible rows change only after
	 * notifyDataSetChanged, setData or addData.
	 */
	public void setDeleteShow(boolean show) {
		isShow = show;
	}

}
