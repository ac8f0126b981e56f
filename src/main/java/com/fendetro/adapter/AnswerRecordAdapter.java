/*
 * Shows a list of RecordBeanData answer records, one row per past attempt, with its time, question
 * bank, score and rank. setData replaces and addData appends rows, and each refreshes the list.
 * Each row's button opens AnswerKanDaAnActivity with that record's resultid and time as extras, so
 * the answers given in that attempt can be reviewed.
 */
package com.fendetro.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.lanbelia.android.utils.PublicUtil;
import com.fendetro.R;
import com.fendetro.activity.AnswerKanDaAnActivity;
import com.fendetro.bean.RecordBeanData;

import java.util.ArrayList;

public class AnswerRecordAdapter extends BaseAdapter {

	private static final String TAG = "AnswerRecordAdapter";

	private Context context;
	/**
	 * Rows in display order, which getItem and getView index by position.
	 */
	private ArrayList<RecordBeanData> list;
	private Long time;

	public AnswerRecordAdapter(Context context) {
		super();
		this.context = context;
		list = new ArrayList<RecordBeanData>();
	}

	/**
	 * Ignores null or empty input, and no refresh happens in that case.
	 */
	public void addData(ArrayList<RecordBeanData> list) {
		if (list == null || list.size() == 0) {
			return;
		}

		if (this.list == null) {
			this.list = new ArrayList<RecordBeanData>();
		}
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	public void setData(ArrayList<RecordBeanData> list) {
		if (this.list == null) {
			this.list = new ArrayList<RecordBeanData>();
		}
		this.list.clear();
		this.list.addAll(list);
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final RecordBeanData info = list.get(position);
		final String resultID = info.resultid;
		ViewHolder holder = null;
		// Rows are recycled. A new view and ViewHolder are built only when convertView is null;
		// otherwise the cached holder is read back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater layoutInflater = LayoutInflater.from(context);
			convertView = layoutInflater.inflate(R.layout.answer_record_item, null);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.tiku = (TextView) convertView.findViewById(R.id.tiku);
			holder.fenshu = (TextView) convertView.findViewById(R.id.fenshu);
			holder.paiming = (TextView) convertView.findViewById(R.id.paiming);
			holder.button = (Button) convertView
					.findViewById(R.id.answer_record_item_wenxi_btn);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.time.setText("时间：" + formTime(info.time));
		holder.tiku.setText("题库：" + info.type);
		holder.fenshu.setText("分数：" + info.point + "分");
		holder.paiming.setText("排名：" + info.rank + "名");
		time = Long.parseLong(info.time) * 1000;

		// A new listener is set on each bind, so a recycled row's button opens the record now
		// bound to it rather than the one it showed before. The listener sends the record's time
		// string unchanged as dati_time.
		holder.button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, AnswerKanDaAnActivity.class);
				intent.putExtra("resultid", resultID);
				intent.putExtra("dati_time", info.time);
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	/**
	 * Formats the record's time string through PublicUtil.TimeStamp2Date with the year-month-day
	 * hours:minutes pattern.
	 */
	private String formTime(String start_time) {
		return PublicUtil.TimeStamp2Date(start_time, "yyyy-MM-dd HH:mm");
	}

	public class ViewHolder {
		TextView time, tiku, fenshu, paiming;
		Button button;
	}
}
