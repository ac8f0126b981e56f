/*
 * Quiz-score dialog. setScoreText writes this round's score and the quiz's total into two text
 * lines, setFaceImage shows a face drawable given by resource id, and setDetailListener hands a
 * click listener to the detail image. The dialog sets no listeners of its own. Each setter uses
 * views found in initView, so it must be called after initView has run.
 */
package com.fendetro.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbelia.android.base.LanbeliaBaseDialog;
import com.fendetro.R;

/**
 * 竞猜分数提示框
 */
public class ScoreDialog extends LanbeliaBaseDialog
{
	private TextView score_text;
	private TextView score_total;
	private ImageView detail_btn;
	private ImageView face_iv;
	public ScoreDialog(Context context)
	{
		super(context, R.layout.score_detail_dialog);
	}

	@Override
	protected void initData()
	{
	}

	@Override
	protected void initView()
	{
		score_text = (TextView) findViewById(R.id.score_detail_dialog_jingcai_score_text);
		score_total = (TextView) findViewById(R.id.score_detail_dialog_jingcai_score_total_text);
		face_iv = (ImageView) findViewById(R.id.score_detail_dialog_face_imv);
		detail_btn = (ImageView) findViewById(R.id.score_detail_dialog_detail_imv);
	}

	@Override
	protected void setListener()
	{
	}
	
	public void setDetailListener(View.OnClickListener listener){
		detail_btn.setOnClickListener(listener);
	}

	/**
	 * @param myScore 本次得分
	 * @param totalScore 题目总分
	 */
	public void setScoreText(String myScore,String totalScore){
		score_text.setText("本次竞猜得分："+myScore);
		score_total.setText("本次竞猜题目总分为"+totalScore);
	}
	public void setFaceImage(int FaceDrawable){
		face_iv.setImageResource(FaceDrawable);
	}
}
