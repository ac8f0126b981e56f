/*
 * Shows the details of one news article, identified by the "newsId" intent extra. initView binds
 * the views, and initData applies the night-mode, no-picture and text-size preferences. initData
 * then fetches the article from the network or, when offline, re-parses the JSON saved in the
 * local collects table. setGsonToBean fills the views from that JSON and sets isVisible, which
 * gates the share, picture, comment and collect handlers registered in setListener. mCollJson and
 * mTitle hold the JSON and title from the last successful parse so that collecting and sharing can
 * reuse them.
 */
package com.fendetro.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lanbelia.android.utils.LogUtil;
import com.lanbelia.android.utils.PublicUtil;
import com.lanbelia.android.utils.ToastAlone;
import com.fendetro.LanbeliaBaseActivity;
import com.fendetro.R;
import com.fendetro.bean.BaseDataBean;
import com.fendetro.bean.NewNewsDetailBean;
import com.fendetro.bean.Picture;
import com.fendetro.db.DBUtil;
import com.fendetro.util.ProgressDialogUtil;
import com.fendetro.util.UrlUtil;
import com.fendetro.view.ShareDialog;
import com.fendetro.view.TitleLayout;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.apache.http.Header;

public class NewsDetails_NewActivity extends LanbeliaBaseActivity {

	private TitleLayout detail_title_new;
	private TextView detail_name_new, detail_date_new, detail_content_new,more_pic_text,textview_discuss;
	private ImageView detail_source_new, detail_image_new;
	private ToggleButton collect_toggle_btn;
	private Button share_btn;
	private RelativeLayout details_image_bg, detail_rootview, discuss_layout;

	/**
	 * Pictures from the last successful parse; it starts as an empty list so the image click
	 * handler's size check works before any data arrives.
	 */
	private ArrayList<Picture> newsDetailsBeans;
	private DisplayImageOptions options;
	private ProgressDialogUtil dialogUtil;
	private ShareDialog shareDialog;

	private String newsId;
	/**
	 * Becomes true only after setGsonToBean accepts a response, and never goes back to false, so
	 * every user action below stays inert until one load succeeds.
	 */
	private boolean isVisible = false;
	private boolean isNightMode = false;
	private boolean isNopicMode = false;
	/**
	 * Raw JSON of the last accepted response; this exact text is stored as the collect record, so
	 * it must stay parseable by setGsonToBean for the offline path.
	 */
	private String mCollJson = "";
	private String mTitle = "";
	
	@Override
	protected void initView() {
		setContentView(R.layout.news_detail_new);

		detail_title_new = (TitleLayout) findViewById(R.id.detail_title_new);
		collect_toggle_btn = (ToggleButton) findViewById(R.id.collect_toggle_btn);
		share_btn = (Button) findViewById(R.id.share_btn);
		textview_discuss = (TextView) findViewById(R.id.textview_discuss);

		detail_name_new = (TextView) findViewById(R.id.detail_name_new);
		detail_date_new = (TextView) findViewById(R.id.detail_date_new);
		more_pic_text = (TextView) findViewById(R.id.more_pic_text);
		detail_content_new = (TextView) findViewById(R.id.detail_content_new);
		detail_source_new = (ImageView) findViewById(R.id.detail_source_new);
		detail_image_new = (ImageView) findViewById(R.id.detail_image_new);
		details_image_bg = (RelativeLayout) findViewById(R.id.details_image_bg);
		detail_rootview = (RelativeLayout) findViewById(R.id.detail_rootview);
		discuss_layout = (RelativeLayout) findViewById(R.id.discuss_layout);
	}

	@Override
	protected void initData() {
		// Preferences are read once here, so a mode changed while this screen is open is not
		// applied until it is recreated.
		isNightMode = spUtil.getLightMode();
		isNopicMode = spUtil.getNopic_Mode();
		shareDialog = new ShareDialog(mContext);
		shareDialog.setTitleName("分享文章到");
		LogUtil.i("cxm", "isNightMode=" + isNightMode + ",isNopicMode=" + isNopicMode);
		if(isNightMode){
			detail_rootview.setBackgroundColor(mContext.getResources().getColor(R.color.color_night_bg));
			detail_title_new.setTitleBgColor(mContext.getResources().getColor(R.color.color_night_title_bg));
			details_image_bg.setBackgroundResource(R.drawable.details_image_bg);
			detail_name_new.setTextColor(mContext.getResources().getColor(R.color.color_night_title_content));
			detail_content_new.setTextColor(mContext.getResources().getColor(R.color.color_night_title_content));
			detail_date_new.setTextColor(mContext.getResources().getColor(R.color.color_night_time));
			discuss_layout.setBackgroundResource(R.drawable.nightdiscuss_bj);
			textview_discuss.setBackgroundResource(R.drawable.night_discuss_circle);
			Drawable d = getResources().getDrawable(R.drawable.night_compile); 
			d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
			textview_discuss.setCompoundDrawables(d, null, null, null);
			collect_toggle_btn.setBackgroundResource(R.drawable.night_collects_collect_selector);
			share_btn.setBackgroundResource(R.drawable.night_share_selector);
		}
		if (isNopicMode) {
			details_image_bg.setVisibility(View.GONE);
		}
		// Only "big", "small" and "mid" map to 18, 14 and 16 sp; an empty or unknown value keeps
		// the layout's own size.
		String textSize = spUtil.getTextSize();
		if(!TextUtils.isEmpty(textSize)){
			if("big".equals(textSize)){
				detail_content_new.setTextSize(18);
			}else if("small".equals(textSize)){
				detail_content_new.setTextSize(14);
			}else if("mid".equals(textSize)){
				detail_content_new.setTextSize(16);
			}
		}
		detail_title_new.setTitleName("文章详情");
		detail_title_new.setLeft1Show(true);
		detail_title_new.setLeft1(R.drawable.back_selector);
		detail_title_new.setRight1Show(true);
		detail_title_new.setRight1(R.drawable.follow_up_selector);
		detail_title_new.setTitleColor(getResources().getColor(R.color.color_ping_tai_hui));

		// An empty picture URI and a failed load both fall back to big_pic_default, and loaded
		// images are cached on disc.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.big_pic_default)
				.showImageOnFail(R.drawable.big_pic_default).cacheOnDisc()
				.build();

		newsId = this.getIntent().getStringExtra("newsId");
		dialogUtil = new ProgressDialogUtil(mContext);
		newsDetailsBeans = new ArrayList<Picture>();

		// A non-empty stored JSON means the article is already collected, so the toggle starts
		// checked; the listener's isVisible guard keeps that check from writing to the database.
		String collJson = DBUtil.getCollects(mContext, newsId);

		if (null != collJson && !TextUtils.isEmpty(collJson)) {
			collect_toggle_btn.setChecked(true);
		}

		// 请求数据
		if (PublicUtil.isNetworkAvailable(mContext)) {
			getNewNewsDetail();
		} else {
			if (null != collJson && !TextUtils.isEmpty(collJson)) {
				setGsonToBean(collJson);
			}
		}
	}
	
	/**
	 * Posts the article id as "newid"; the progress dialog opens in onStart and closes in
	 * onFinish, which follows both success and failure, and only a successful body reaches
	 * setGsonToBean.
	 */
	private void getNewNewsDetail(){
		RequestParams params = new RequestParams();
		params.put("newid", newsId);
		params.put("key", "0");
		asyncHttpClient.post(UrlUtil.getNewNewsinfoUrl(), params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable error, String content) {
						super.onFailure(statusCode, headers, error, content);
						ToastAlone.show(mContext,"获取数据失败");
					}

					@Override
					public void onFinish() {
						super.onFinish();
						dialogUtil.dismissProgressDialog();
					}

					@Override
					public void onStart() {
						super.onStart();
						dialogUtil.showProgressDialog();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String content) {
						super.onSuccess(statusCode, headers, content);
						
						setGsonToBean(content);
					}
				});
	}
	
	/**
	 * Used for both network responses and stored collect JSON. It accepts the data only when
	 * result is not "0" and code is "200"; malformed JSON is caught and leaves detailBean null, so
	 * it ends in the same loading_fail toast as a rejected code.
	 */
	private void setGsonToBean(String json){
		LogUtil.i("cxm", "detail_json="+json);
		Gson gson = new Gson();
		Type type = new TypeToken<BaseDataBean<NewNewsDetailBean>>() {
		}.getType();
		BaseDataBean<NewNewsDetailBean> detailBean = null;
		try {
			detailBean = gson.fromJson(json, type);
		} catch (JsonSyntaxException e1) {
			e1.printStackTrace();
		}
		
		if (null != detailBean) {
			if (!"0".equals(detailBean.getResult())
					&& "200".equals(detailBean.getCode())) {
				
				// Kept before the views are filled so later collect actions store the JSON that
				// produced this screen.
				mCollJson = json;
				
				NewNewsDetailBean newBean = detailBean.getData();
				String title = newBean.getTitle();
				String timeString = newBean.getCreatetime();
				newsDetailsBeans = newBean.getPic();
				String content = newBean.getContent();
				mTitle = title;
				detail_name_new.setText(title);
				detail_source_new.setVisibility(View.VISIBLE);
				// Appending "000" scales the timestamp string by 1000, for example "1500000000"
				// becomes "1500000000000", before it is formatted as month-day hour:minute.
				detail_date_new.setText(PublicUtil.timeStamp2DateFormatString(
						timeString+ "000", "MM-dd HH:mm"));
				//详情页新闻多增加一个图片的数目标识
				if (newsDetailsBeans.isEmpty() || newsDetailsBeans.size()<=0) {
					
				}else{
					// The more-pictures label appears only for two or more pictures, while the
					// inline image always shows the first one.
					if (newsDetailsBeans.size() > 1) {						
						more_pic_text.setVisibility(View.VISIBLE);
					}
					imageLoader.displayImage(
							newsDetailsBeans.get(0).getPicture(),
							detail_image_new, options);
				}
				detail_content_new.setText(content);
				// 设置详情页是否已读状态
				spUtil.putReadedNews(newsId);

				// The table is read again so an existing collect record is refreshed with the
				// newer JSON and title; no record is created when the article was not collected.
				String collJson = DBUtil.getCollects(mContext, newsId);
				// 数据里收藏状态改变 ，收藏数据跟着改变
				if (null != collJson && !TextUtils.isEmpty(collJson)) {
					DBUtil.addCollects(mContext, newsId, mCollJson, title);
				}
				// Set last, so the handlers are enabled only after every view has been filled.
				isVisible = true;

			} else {
				ToastAlone.show(mContext, R.string.loading_fail);
			}
		} else {
			ToastAlone.show(mContext, R.string.loading_fail);
		}
	}

	@Override
	protected void setListener() {
		
		// Each of the three share targets starts its own activity with "from" set to true and the
		// article title as "sharecontent", then closes the dialog.
		shareDialog.setSinaWeiBoShareListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("from", true);
				intent.putExtra("sharecontent", mTitle);
				intent.setClass(mContext, SinaWeiBoShareActivity.class);
		    	mContext.startActivity(intent);
				shareDialog.dismiss();
			}
		});
		
		shareDialog.setQQWeiBoShareListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("from", true);
				intent.putExtra("sharecontent", mTitle);
				intent.setClass(mContext, QQWeiBoShareActivity.class);
		    	mContext.startActivity(intent);
				shareDialog.dismiss();
			}
		});
		
		shareDialog.setMMShareListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("from", true);
				intent.putExtra("sharecontent", mTitle);
				intent.setClass(mContext, MMShareActivity.class);
		    	mContext.startActivity(intent);
				shareDialog.dismiss();
			}
		});
		
		share_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Before a load succeeds, tapping share does nothing, so mTitle is never shared
				// while still empty.
				if (isVisible) {
					shareDialog.show();
				}
			}
		});
		
		// Opens the picture viewer with the whole list in the "pictures" extra, but only after a
		// load with at least one picture.
		detail_image_new.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isVisible) {
					if(newsDetailsBeans.size() > 0){					
						Intent intent = new Intent();
						intent.setClass(mContext, MorePicActivity.class);
						intent.putExtra("pictures", newsDetailsBeans);
						mContext.startActivity(intent);
					}
				}
			}
		});
		
		detail_title_new.setLeft1Listener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				NewsDetails_NewActivity.this.finish();
			}
		}); 
		
		// The comment list needs both loaded data and a stored registered phone; without the phone
		// the user is told to answer and register first.
		detail_title_new.setRight1ClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isVisible) {
					if(!TextUtils.isEmpty(spUtil.getRegisterPhone())){
						Intent intent = new Intent();
						intent.setClass(mContext, CommentListActivity.class);
						intent.putExtra("newId", newsId);
						mContext.startActivity(intent);
					}else{
						ToastAlone.show(mContext, "请先答题并完成注册");												
					}
				}
			}
			
		});
		
		textview_discuss.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Unlike the other handlers, this one also shows its toast when the data is not
				// loaded, not only when no phone is registered.
				if(TextUtils.isEmpty(spUtil.getRegisterPhone()) || !isVisible){
					ToastAlone.show(mContext, "尚未答题注册，请答题后再回复评论");					
				}else{
					Intent intent = new Intent();
					intent.setClass(mContext, EditDiscussActivity.class);
					intent.putExtra("newId", newsId);
					intent.putExtra("fromNews", true);
					mContext.startActivity(intent);
				}
			}
		});
		
		// Before data loads, the toggle's checked state changes without anything being written, so
		// the database and the button can disagree until the next change.
		collect_toggle_btn
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Stores mCollJson and mTitle from the last successful parse, which lets a
						// later offline visit rebuild the screen from the database.
						if (isChecked) {
							if (isVisible) {
								DBUtil.addCollects(mContext, newsId, mCollJson,
										mTitle);
								ToastAlone.show(mContext, "收藏成功！");
							}
						} else {
							if (isVisible) {
								DBUtil.deleteCollect(mContext, newsId);
								ToastAlone.show(mContext, "取消收藏！");
							}
						}
					}
				});
	}

	/**
	 * Left empty; every click is handled by the per-view listeners registered in setListener.
	 */
	@Override
	public void onClick(View v) {

	}

}
