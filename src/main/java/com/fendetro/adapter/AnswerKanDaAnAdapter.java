/*
 * Binds a list of ReviewBeanData answer reviews to list rows, one question per row. Each row shows
 * the question text, the user's chosen option, the correct option, and the points and level.
 * Callers fill it through setData, which replaces the rows, or addData, which appends them, and
 * both refresh the list. getView reuses rows through a ViewHolder kept in the row's tag and
 * numbers each row with formedLable.
 */
package com.fendetro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fendetro.R;
import com.fendetro.bean.ReviewBeanData;

import java.util.ArrayList;

public class AnswerKanDaAnAdapter extends BaseAdapter {

	private static final String TAG = "AnswerKanDaAnAdapter";

	private Context context;
	private ArrayList<ReviewBeanData> list;

	public AnswerKanDaAnAdapter(Context context) {
		super();
		this.context = context;
		list = new ArrayList<ReviewBeanData>();
	}

	/**
	 * Appends to the current rows. A null or empty argument is ignored and triggers no refresh.
	 */
	public void addData(ArrayList<ReviewBeanData> list) {
		if (list == null || list.size() == 0) {
			return;
		}

		if (this.list == null) {
			this.list = new ArrayList<ReviewBeanData>();
		}
		this.list.addAll(list);

		notifyDataSetChanged();
	}

	/**
	 * Replaces all rows with the given list, clearing first so that no earlier rows remain.
	 */
	public void setData(ArrayList<ReviewBeanData> list) {
		if (this.list == null) {
			this.list = new ArrayList<ReviewBeanData>();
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
		ReviewBeanData bean = list.get(position);
		ViewHolder holder = null;
		// A new row is inflated only when there is no recycled view. Its child views are looked up
		// once and cached in the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater layoutInflater = LayoutInflater.from(context);
			convertView = layoutInflater.inflate(R.layout.answer_kandaan_item, null);
			holder.wenti_lable = (TextView) convertView.findViewById(R.id.wenti_lable);
			holder.wenti = (TextView) convertView.findViewById(R.id.wenti);
			holder.my_answer = (TextView) convertView.findViewById(R.id.my_answer);
			holder.correct_answer = (TextView) convertView
					.findViewById(R.id.correct_answer);
			holder.score = (TextView) convertView.findViewById(R.id.score);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String formedLable = formedLable(position);
		holder.wenti_lable.setText(formedLable);
		String wenti = bean.title.trim();
		holder.wenti.setText(wenti);
		// A selectanswer of N, in any letter case, shows the fixed unanswered text instead of
		// option and answer. Otherwise the trimmed selected option and user answer are joined with
		// the enumeration comma, as is done for the correct answer below.
		if ("N".equalsIgnoreCase(bean.selectanswer)) {
			holder.my_answer.setText("未答题");
		} else {
			holder.my_answer.setText(bean.selectanswer.trim() + "、"
					+ bean.useranswer.trim());
		}
		holder.correct_answer.setText(bean.correctanswer.trim() + "、"
				+ bean.answer.trim());
		holder.score.setText(bean.point + "分   (" + bean.level + ")");

		return convertView;
	}

	public class ViewHolder {
		TextView wenti_lable, wenti, my_answer, correct_answer, score;
	}

	/**
	 * Maps positions 0 to 9 to fixed ordinal labels, so position 0 gets the first label and
	 * position 9 the tenth. Any other position falls to default and yields an empty label, so an
	 * eleventh row shows no number.
	 */
	private String formedLable(int i) {
		String lable = "";
		switch (i) {
		case 0:
			lable = "第一题：";
			break;
		case 1:
			lable = "第二题：";
			break;
		case 2:
			lable = "第三题：";
			break;
		case 3:
			lable = "第四题：";
			break;
		case 4:
			lable = "第五题：";
			break;
		case 5:
			lable = "第六题：";
			break;
		case 6:
			lable = "第七题：";
			break;
		case 7:
			lable = "第八题：";
			break;
		case 8:
			lable = "第九题：";
			break;
		case 9:
			lable = "第十题：";
			break;

		default:
			break;
		}
		return lable;
	}
}
