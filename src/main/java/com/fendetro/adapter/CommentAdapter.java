/*
 * Displays CommentBean comments, each with a masked user name, the comment text, and a relative
 * time from DateUtil.getLeaveTime. Each row also has a reply button and the comment's nested
 * replies. Reply opens EditDiscussActivity with the comment's id as parentId and fromNews set to
 * false. Nested son comments are drawn into a LinearLayout in the row, one FllowCommentView per
 * reply, and rebuilt on every bind. addData appends and setData replaces, and both refresh the
 * list.
 */
package com.fendetro.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbelia.android.utils.LogUtil;
import com.fendetro.R;
import com.fendetro.activity.EditDiscussActivity;
import com.fendetro.bean.CommentBean;
import com.fendetro.util.DateUtil;
import com.fendetro.view.FllowCommentView;

import java.util.ArrayList;

public class CommentAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<CommentBean> commentBeans;

	public CommentAdapter(Context context) {
		this.mContext = context;
		commentBeans = new ArrayList<CommentBean>();
	}

	/**
	 * Null or empty input returns without a refresh.
	 */
	public void addData(ArrayList<CommentBean> comments) {
		if (comments == null || comments.size() == 0) {
			return;
		}

		if (commentBeans == null) {
			commentBeans = new ArrayList<CommentBean>();
		}
		commentBeans.addAll(comments);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return commentBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return commentBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		final CommentBean commentBean = commentBeans.get(position);

		// Row views are inflated and looked up once, then reused through the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater mflater = LayoutInflater.from(mContext);
			convertView = mflater.inflate(R.layout.comment_adapter, null);

			holder.reply_btn = (Button) convertView.findViewById(R.id.reply_btn);
			holder.reply_content = (TextView) convertView
					.findViewById(R.id.reply_content);
			holder.user_name = (TextView) convertView.findViewById(R.id.user_name);
			holder.time_before = (TextView) convertView.findViewById(R.id.time_before);
			holder.more_reply_layout = (LinearLayout) convertView
					.findViewById(R.id.more_reply_layout);
			holder.more_line = convertView.findViewById(R.id.more_line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		if (commentBean != null) {
			String user_name = commentBean.getUser_name();
			// mask the middle four digits of the mobile number
			String user_name_str1 = user_name.substring(0, 3);
			String user_name_str2 = user_name.substring(7, 11);
			StringBuilder mobile = new StringBuilder();
			mobile.append(user_name_str1).append("xxxx")
					.append(user_name_str2);
			holder.user_name.setText(mobile);
			holder.reply_content.setText(commentBean.getComment());
			String timeBefore = DateUtil.getLeaveTime(commentBean.getTime());
			holder.time_before.setText(timeBefore);

			// A listener is attached on each bind, so it opens the reply editor for the comment
			// currently in this row, not one shown there earlier.
			holder.reply_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String parentId = commentBean.getCommentId();
					Intent mIntent = new Intent();
					mIntent.setClass(mContext, EditDiscussActivity.class);
					mIntent.putExtra("parentId", parentId);
					mIntent.putExtra("fromNews", false);
					mContext.startActivity(mIntent);
				}
			});

			// Replies are not cached in the holder. The layout is emptied on each bind because a
			// recycled row may still hold the previous comment's reply views.
			ArrayList<CommentBean> soncomments = commentBean.getSon_comment();
			if (soncomments == null || soncomments.isEmpty()) {
				holder.more_line.setVisibility(View.GONE);
				holder.more_reply_layout.removeAllViews();
			} else {
				holder.more_line.setVisibility(View.VISIBLE);
				int length = soncomments.size();
				LogUtil.i("cxm", "soncomments--length=" + length);
				holder.more_reply_layout.removeAllViews();
				// Each reply gets its own FllowCommentView, which is added to the layout and then
				// given its data, so three replies add three views.
				for (int i = 0; i < length; i++) {
					FllowCommentView commentView = new FllowCommentView(
							mContext);
					holder.more_reply_layout.addView(commentView);
					commentView.setData(soncomments.get(i));
				}
			}
		}
		return convertView;
	}

	private class ViewHolder {

		Button reply_btn;
		TextView reply_content;
		TextView user_name;
		TextView time_before;
		LinearLayout more_reply_layout;
		View more_line;

	}

	/**
	 * Clears before adding, so the list ends up holding exactly the argument's items.
	 */
	public void setData(ArrayList<CommentBean> commentBeans) {
		if (this.commentBeans == null) {
			this.commentBeans = new ArrayList<CommentBean>();
		}
		this.commentBeans.clear();
		this.commentBeans.addAll(commentBeans);
		notifyDataSetChanged();
	}

}
