/*
 * Update prompt with a message text and two buttons, later and now, whose click listeners the
 * caller supplies. The dialog attaches no listeners itself, so neither button closes it unless the
 * caller's listener calls dismiss. The setters use views looked up in initView and need it to have
 * run first.
 */
package com.fendetro.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanbelia.android.base.LanbeliaBaseDialog;
import com.fendetro.R;

/**
 * 升级提示框
 */
public class VersionUpdateDialog extends LanbeliaBaseDialog
{
	private TextView update_tip_content;
	private Button updateLater;
	private Button updateNow;
	public VersionUpdateDialog(Context context)
	{
		super(context, R.layout.update_version_dialog);
	}

	@Override
	protected void initData()
	{
		
	}

	@Override
	protected void initView()
	{
		update_tip_content = (TextView) findViewById(R.id.update_tip_content); 
		updateLater = (Button) findViewById(R.id.update_btnUpdateLater);
		updateNow = (Button) findViewById(R.id.update_btnUpdateNow);
	}
	
	@Override
	protected void setListener()
	{}
	
	/**
	 * @param content 升级提示内容
	 */
	public void setTipContent(String content){
		update_tip_content.setText(content);
	}
	
	public void setUpdateLaterListener(View.OnClickListener listener){
		updateLater.setOnClickListener(listener);
	}
	public void setUpdateNowListener(View.OnClickListener listener){
		updateNow.setOnClickListener(listener);
	}
}
