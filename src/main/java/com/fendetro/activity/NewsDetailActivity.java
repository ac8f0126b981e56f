/*
 * Loads one news article by id and shows its title, time, image and text. initData reads the
 * extras, builds the progress dialog helper and image options, then calls getNewsDetail. That
 * method sends a GET with the id and uses Gson to parse the JSON reply into a BaseDataBean
 * wrapping a NewsDetailBean. The progress dialog is shown in onStart and dismissed in the success,
 * failure and finish callbacks, so it closes whichever way the request ends. initData needs the
 * views from initView, since it sets up the title bar and the callbacks fill the text and image
 * views.
 */
package com.fendetro.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lanbelia.android.utils.LogUtil;
import com.lanbelia.android.utils.PublicUtil;
import com.lanbelia.android.utils.ToastAlone;
import com.fendetro.LanbeliaBaseActivity;
import com.fendetro.R;
import com.fendetro.bean.BaseDataBean;
import com.fendetro.bean.NewsDetailBean;
import com.fendetro.util.ProgressDialogUtil;
import com.fendetro.util.UrlUtil;
import com.fendetro.view.TitleLayout;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.lang.reflect.Type;

/**
 * 新闻详情界面
 */
public class NewsDetailActivity extends LanbeliaBaseActivity {
	private static final String TAG = "NewsDetailActivity";
	private TitleLayout detail_title;// 顶部标题栏
	private TextView detail_name;// 新闻详情标题
	private TextView detail_date;// 新闻详情发布时间
	private TextView detail_content;// 新闻详情内容
	private ImageView detail_image;// 新闻详情图片
	private String newsId;// 新闻id
	private ProgressDialogUtil dialogUtil;// 进度条显示
	private DisplayImageOptions options;
	private String type;
	private ImageView detail_source;// 新闻来源

	@Override
	protected void initData() {

		newsId = getIntent().getStringExtra("newsId");
		type = getIntent().getStringExtra("type");
		dialogUtil = new ProgressDialogUtil(mContext);

		detail_title.setTitleName("文章详情");
		detail_title.setLeft1Show(true);
		detail_title.setLeft1(R.drawable.back_selector);

		// The default big picture is shown when the image address is empty or loading fails, and
		// loaded images are cached on the storage card.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.big_pic_default)//图片默认
				.showImageOnFail(R.drawable.big_pic_default)//加载失败
				.cacheOnDisc()//内存卡缓存
				.build();//构建DisplayImageOptions对象
		// Called last, so dialogUtil and options already exist before any request callback uses
		// them.
		getNewsDetail();
	}

	@Override
	protected void initView() {
		setContentView(R.layout.news_detail);
		detail_title = (TitleLayout) findViewById(R.id.detail_title);
		detail_name = (TextView) findViewById(R.id.detail_name);
		detail_date = (TextView) findViewById(R.id.detail_date);
		detail_content = (TextView) findViewById(R.id.detail_content);
		detail_image = (ImageView) findViewById(R.id.detail_image);
		detail_source = (ImageView) findViewById(R.id.detail_source);
	}

	@Override
	protected void setListener() {
		detail_title.setLeft1Listener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * 获取数据
	 */
	private void getNewsDetail() {
		RequestParams params = new RequestParams();
		// The request carries the article id as "newid" and a fixed "key" of "0".
		params.put("newid", newsId);
		params.put("key", "0");
		String url = UrlUtil.getNewsinfoUrl();
		asyncHttpClient.get(url, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onStart() {
				LogUtil.i(TAG, "onStart()");
				// 加载
				dialogUtil.showProgressDialog();
				super.onStart();
			}
			
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				LogUtil.msg2File("","details.txt", content, LogUtil.ShowStatic.SAVE);
				Gson gson = new Gson();
				// Inside onSuccess, this local type is the Gson generic type for the wrapper and
				// hides the activity's type field.
				Type type = new TypeToken<BaseDataBean<NewsDetailBean>>() {
				}.getType();
				
				BaseDataBean<NewsDetailBean> beans = null;
				// A malformed reply is only printed: beans stays null, and the failure toast below
				// is shown.
				try {
					beans = gson.fromJson(content, type);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				// The page is filled only when parsing worked, result is anything other than "0"
				// and code is exactly "200". Any other reply shows the loading-failed toast.
				if (beans != null && !"0".equals(beans.getResult())&& "200".equals(beans.getCode())) {
					
					NewsDetailBean bean = beans.getData();
						String title = bean.getTitle();
						String createtime = bean.getCreatetime();
						String image = bean.getPic();
						String newsContent = bean.getContent();

						detail_name.setText(title);// 设置标题
						// The source image is made visible only after a successful load.
						detail_source.setVisibility(View.VISIBLE);// 设置新闻源
						// Appending "000" to the createtime string multiplies its value by 1000
						// before it is formatted as month-day hour:minute; for example, "1500"
						// becomes "1500000".
						detail_date.setText(PublicUtil.timeStamp2DateFormatString(createtime + "000", "MM-dd HH:mm"));// 设置发布时间
						imageLoader.displayImage(image, detail_image, options);// 设置新闻图片

						detail_content.setText(newsContent);// 设置新闻内容
						
				} else {
					ToastAlone.show(mContext,R.string.loading_fail);
				}
				dialogUtil.dismissProgressDialog();
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				// On a request failure, the response text is logged and a check-your-network toast
				// is shown. onFinish also dismisses the dialog.
				LogUtil.i(TAG, content);
				dialogUtil.dismissProgressDialog();
				ToastAlone.show(mContext, "加载失败，请检查网络");
				super.onFailure(error, content);
			}
			
			@Override
			public void onFinish() {
				LogUtil.i(TAG, "onFinish()");
				// 加载完成
				dialogUtil.dismissProgressDialog();
				super.onFinish();
			}
		});
	}

}
