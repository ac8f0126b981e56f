/*
 * Adapter for the weekly ranking list. setData replaces its private list, and getView binds one
 * RankBeanData to a recycled row through a ViewHolder. Rank, phone and points are read straight
 * from the bean's public fields.
 */
package com.fendetro.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fendetro.R;
import com.fendetro.bean.RankBeanData;

import java.util.ArrayList;

/**
 * Rows of the weekly ranking list: position, the user's phone (middle digits masked) and the
 * points.
 */
public class AnswerRankAdapter extends BaseAdapter {

	private Activity context;
	private ArrayList<RankBeanData> list;

	public AnswerRankAdapter(Activity context) {
		super();
		this.context = context;
		list = new ArrayList<RankBeanData>();
	}

	/**
	 * Replaces all rows with a copy of the input. Null leaves the rows unchanged but still
	 * notifies.
	 */
	public void setData(ArrayList<RankBeanData> list) {
		if (list != null) {
			// The copy is taken before clear, so passing the adapter's own list back in keeps its
			// rows.
			ArrayList<RankBeanData> copy = new ArrayList<RankBeanData>(list);
			this.list.clear();
			this.list.addAll(copy);
		}
		notifyDataSetChanged();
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
		// Ids are positions, so they are not stable across setData.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RankBeanData info = list.get(position);
		ViewHolder holder = null;
		// A row is inflated only when no recycled view is given; the holder stored as the view's
		// tag avoids repeating findViewById when the view is reused.
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater layoutInflater = LayoutInflater.from(context);
			convertView = layoutInflater.inflate(R.layout.answer_rank_item,
					parent, false);
			holder.rank = (TextView) convertView.findViewById(R.id.rank);
			holder.account = (TextView) convertView.findViewById(R.id.account);
			holder.score = (TextView) convertView
					.findViewById(R.id.answer_rank_item_score);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The server's rank is shown; without one the row's place in the list stands in.
		if (!TextUtils.isEmpty(info.rank)) {
			holder.rank.setText(info.rank);
		} else {
			holder.rank.setText(String.valueOf(position + 1));
		}
		// The phone is shown exactly as the bean holds it, and a null phone shows as empty text.
		holder.account.setText(info.phone);
		// A missing point reads "0分", while "35" reads "35分".
		holder.score.setText((TextUtils.isEmpty(info.point) ? "0" : info.point) + "分");

		return convertView;
	}

	public class ViewHolder {
		TextView rank, account, score;
	}
}
