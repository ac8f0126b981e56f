/*
 * Shows a full-screen swipeable pager of the pictures passed in the intent, with a "current/total"
 * label. initData reads the list, sets the label to page 1 and hands the list to a PicAdaper. The
 * adapter keeps its own copy and builds an ImageView for each page on demand. The page-change
 * listener keeps the label in step as the user swipes.
 */
package com.fendetro.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendetro.LanbeliaBaseActivity;
import com.fendetro.R;
import com.fendetro.bean.Picture;

import java.util.ArrayList;

public class MorePicActivity extends LanbeliaBaseActivity {
	private Button back_btn;
	private TextView text_index;
	private ViewPager more_pic_pager;
	private ArrayList<Picture> pictures;
	private PicAdaper picAdapter;
	
	@Override
	protected void initData() {
		// The empty list is replaced at once by the "pictures" extra. That extra must be present
		// and non-null, because setIndexText reads its size on the next line.
		pictures = new ArrayList<Picture>();
		pictures = (ArrayList<Picture>) getIntent().getSerializableExtra("pictures");
		setIndexText(1);
		picAdapter = new  PicAdaper();
		more_pic_pager.setAdapter(picAdapter);
		// The adapter copies the items into its own list, so later additions to pictures do not
		// change the pager's count.
		picAdapter.addData(pictures);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.more_pic_layout);
		back_btn = (Button) findViewById(R.id.back_btn);
		text_index = (TextView) findViewById(R.id.text_index);
		more_pic_pager = (ViewPager) findViewById(R.id.more_pic_pager);
	}

	@Override
	public void onClick(View v) {
		
	}
	
	/**
	 * Takes a one-based page number: page 3 of 5 shows "3/5".
	 */
	public void setIndexText(int currentIndex){
		text_index.setText(currentIndex+"/"+pictures.size());
	}

	@Override
	protected void setListener() {
		back_btn.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		more_pic_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int currentIndex) {
				// ViewPager reports zero-based positions, so position 0 is shown as page 1.
				setIndexText(currentIndex+1);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}
	
	class PicAdaper extends PagerAdapter{

		/**
		 * The adapter's own backing list; getCount and instantiateItem read only this list.
		 */
		private ArrayList<Picture> tPictures = new ArrayList<Picture>();
		
		public PicAdaper() {
		}

		public void addData(ArrayList<Picture> newData) {
			tPictures.addAll(newData);
			notifyDataSetChanged();
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((ImageView)object);
		}

		@Override
		public int getCount() {
			return tPictures.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page gets a new ImageView stretched with FIT_XY to fill the pager. The
			// inherited imageLoader loads it from the picture's address, and the view itself is
			// returned as the page key.
			ImageView iv = new ImageView(mContext);
			iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			Picture p = tPictures.get(position);
			imageLoader.displayImage(p.getPicture(), iv);
			container.addView(iv);
			return iv;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// The key returned by instantiateItem is the view itself, so a page matches its key
			// only by identity. destroyItem relies on the same key to remove the view.
			return arg0==(ImageView)arg1;
		}
		
		
		
	}

}
