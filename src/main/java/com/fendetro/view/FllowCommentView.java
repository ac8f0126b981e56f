/*
 * Compound row that inflates fllow_comment_layout into itself and fills it from a CommentBean: a
 * masked user name, a relative time from DateUtil.getLeaveTime and the comment text. Both
 * constructors run the same inflation, so setData works whichever one built the view.
 */
package com.fendetro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendetro.R;
import com.fendetro.bean.CommentBean;
import com.fendetro.util.DateUtil;

public class FllowCommentView extends LinearLayout {

	private Context mContext;
	private TextView phone_name;
	private TextView time_text;
	private TextView fllow_content;

	public FllowCommentView(Context context) {
		super(context);
		initView(context);
	}

	public FllowCommentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		this.mContext = context;
		View rootView = LayoutInflater.from(mContext).inflate(R.layout.fllow_comment_layout, null);
		addView(rootView);
		phone_name = (TextView) rootView.findViewById(R.id.phone_name);
		time_text = (TextView) rootView.findViewById(R.id.time_text);
		fllow_content = (TextView) rootView.findViewById(R.id.fllow_content);
	}

	public void setData(CommentBean comment) {
		String name = comment.getUser_name();
		// The name must have at least 11 characters, or substring throws. The first three and
		// characters 7 to 10 are kept and the four in between are replaced, so "abcdefghijk" shows
		// as "abcxxxxhijk".
		String prefix = name.substring(0, 3);
		String suffix = name.substring(7, 11);
		phone_name.setText(prefix+"xxxx"+suffix);
		String timeBefore = DateUtil.getLeaveTime(comment.getTime());
		time_text.setText(timeBefore);
		fllow_content.setText(comment.getComment());
	}

}
