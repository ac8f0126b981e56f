/*
 * Lets the user pick one of three text sizes and stores the choice in spUtil as "big", "mid" or
 * "small". initData reads the stored value, shows the check image for it and sets mTextSize to
 * match. Each row click hides the currently shown mark via resetImage, shows the new one and saves
 * the string, ignoring clicks on the row already selected.
 */
package com.fendetro.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fendetro.LanbeliaBaseActivity;
import com.fendetro.R;
import com.fendetro.view.TitleLayout;

public class TextSizeChoiseActivity extends LanbeliaBaseActivity {


	private RelativeLayout up_layout;
	private RelativeLayout mid_layout;
	private RelativeLayout down_layout;
	private ImageView big_text_image;
	private ImageView mid_text_image;
	private ImageView little_text_image;
	private TitleLayout textsize_title;
	public static final String BIG="big";
	public static final String MID="mid";
	public static final String SMALL="small";
	private String textSize="";
	/**
	 * Tracks which mark is visible so resetImage knows what to hide; starts at MID.
	 */
	private TextSize mTextSize=TextSize.MID;
	private enum TextSize{
		BIG,MID,SMALL
	}

	@Override
	protected void initData() {
		textsize_title.setTitleName("字体大小");
		textsize_title.setLeft1Show(true);
		textsize_title.setLeft1(R.drawable.back_selector);
		textSize=spUtil.getTextSize();
		// An empty value shows the mid mark, matching the default MID; a value outside the three
		// constants shows no mark while mTextSize stays MID.
		if(TextUtils.isEmpty(textSize)){
			mid_text_image.setVisibility(View.VISIBLE);
		}else {
			if (BIG.equals(textSize)) {
				big_text_image.setVisibility(View.VISIBLE);
				mTextSize=TextSize.BIG;
			} else if (MID.equals(textSize)) {
				mid_text_image.setVisibility(View.VISIBLE);
				mTextSize=TextSize.MID;
			} else if (SMALL.equals(textSize)) {
				little_text_image.setVisibility(View.VISIBLE);
				mTextSize=TextSize.SMALL;
			}
		}
	}

	@Override
	protected void initView() {
		// The layout is set here, before the views are looked up.
		setContentView(R.layout.textsize_choise);
		big_text_image = (ImageView) findViewById(R.id.big_text_image);
		mid_text_image = (ImageView)findViewById(R.id.mid_text_image);
		little_text_image = (ImageView)findViewById(R.id.little_text_image);

		up_layout = (RelativeLayout)findViewById(R.id.up_layout);
		mid_layout = (RelativeLayout)findViewById(R.id.mid_layout);
		down_layout = (RelativeLayout)findViewById(R.id.down_layout);
		textsize_title=(TitleLayout)findViewById(R.id.textsize_title);

	}

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.up_layout:
					// Clicking the selected row does nothing, so the preference is not rewritten.
					if(mTextSize!=TextSize.BIG){
						resetImage(mTextSize);
						mTextSize=TextSize.BIG;
						big_text_image.setVisibility(View.VISIBLE);
						spUtil.setTextSize(BIG);
					}
					break;
				case R.id.mid_layout:
					if(mTextSize!=TextSize.MID){
						resetImage(mTextSize);
						mTextSize=TextSize.MID;
						mid_text_image.setVisibility(View.VISIBLE);
						spUtil.setTextSize(MID);
					}
					break;
				case R.id.down_layout:
					if(mTextSize!=TextSize.SMALL){
						resetImage(mTextSize);
						mTextSize=TextSize.SMALL;
						little_text_image.setVisibility(View.VISIBLE);
						spUtil.setTextSize(SMALL);
					}
					break;

				default:
					break;
			}

		}
	};

	/**
	 * Hides the mark for ts; only one mark stays visible as long as ts names the one currently
	 * shown.
	 */
	private void resetImage(TextSize ts) {
		switch (ts) {
			case BIG:
				big_text_image.setVisibility(View.GONE);
				break;
			case MID:
				mid_text_image.setVisibility(View.GONE);
				break;
			case SMALL:
				little_text_image.setVisibility(View.GONE);
				break;

			default:
				break;
		}
	}

	/**
	 * Left empty; the rows use listener instead.
	 */
	@Override
	public void onClick(View v) {

	}

	@Override
	protected void setListener() {
		up_layout.setOnClickListener(listener);
		mid_layout.setOnClickListener(listener);
		down_layout.setOnClickListener(listener);
		textsize_title.setLeft1Listener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

}
