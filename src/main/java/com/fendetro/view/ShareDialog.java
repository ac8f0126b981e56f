/*
 * Share dialog with a settable title and three share buttons whose click listeners the caller
 * supplies through the three setters. Its only own listener makes a tap on the root layout dismiss
 * the dialog. The button listeners close nothing unless the caller's listener calls dismiss. All
 * setters use views found in initView, so they work only after it has run.
 */
package com.fendetro.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanbelia.android.base.LanbeliaBaseDialog;
import com.fendetro.R;

/**
 * 分享提示框
 */
public class ShareDialog extends LanbeliaBaseDialog
{
	private TextView btnShareQQWeiBo;
	private TextView btnShareSinaWeiBo;
	private TextView btnShareMM;
	private RelativeLayout share_root;
	private TextView share_title;
	public ShareDialog(Context context)
	{
		super(context, R.layout.share_dialog);
	}

	@Override
	protected void initData()
	{
		
	}

	@Override
	protected void initView()
	{
		btnShareSinaWeiBo = (TextView) findViewById(R.id.btnShareSinaWeiBo);
		btnShareQQWeiBo = (TextView) findViewById(R.id.btnShareQQWeiBo);
		btnShareMM = (TextView) findViewById(R.id.btnShareMM);
		share_root = (RelativeLayout) findViewById(R.id.share_root);
		share_title = (TextView) findViewById(R.id.share_title);
	}
	
	@Override
	protected void setListener()
	{
		share_root.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	
	/**
	 * 设置标题
	 * @param title
	 */
	public void setTitleName(String title){
		share_title.setText(title);
	}
	
	/**
	 * 设置MM分享的监听器
	 */
	public void setMMShareListener(View.OnClickListener listener)
	{
		// Each of these setters replaces any listener the button had before, since a view keeps
		// only one click listener.
		btnShareMM.setOnClickListener(listener);
	}

	/**
	 * 设置qq微博分享的监听器
	 */
	public void setQQWeiBoShareListener(View.OnClickListener listener)
	{
		btnShareQQWeiBo.setOnClickListener(listener);
	}

	/**
	 * 设置新浪微博的监听器
	 */
	public void setSinaWeiBoShareListener(View.OnClickListener listener)
	{
		btnShareSinaWeiBo.setOnClickListener(listener);
	}

}
