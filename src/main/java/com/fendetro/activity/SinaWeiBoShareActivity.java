/*
 * Lets the user edit a share message, bind or unbind a Weibo account, and post the message, either
 * with a local image file (upload) or as text only (update). initData fills the editor with a
 * default message and reads any stored token to show the bound user. The title bar's send button
 * posts when the token session is valid and otherwise starts authorization. Authorization stores
 * the token through AccessTokenKeeper and requests the user name, which arrives on mHandler and is
 * saved in spUtil. Network callbacks post messages to mHandler instead of touching views. Results
 * coming back from the Weibo client reach onResponse through the SDK listener registered in
 * onCreate and onNewIntent.
 */
package com.fendetro.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanbelia.android.utils.LogUtil;
import com.lanbelia.android.utils.PublicUtil;
import com.lanbelia.android.utils.ToastAlone;
import com.fendetro.Constant;
import com.fendetro.LanbeliaBaseActivity;
import com.fendetro.R;
import com.fendetro.bean.SinaWeiBoUsersShow;
import com.fendetro.sina.api.StatusesAPI;
import com.fendetro.sina.api.UsersAPI;
import com.fendetro.sina.keep.AccessTokenKeeper;
import com.fendetro.view.TitleLayout;
import com.sina.weibo.sdk.WeiboSDK;
import com.sina.weibo.sdk.api.BaseResponse;
import com.sina.weibo.sdk.api.IWeiboAPI;
import com.sina.weibo.sdk.api.IWeiboHandler;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 *<ul>
 *<li>类的作用</li>
 *<li>分享到新浪微博</li>
 *</ul>
 */
public class SinaWeiBoShareActivity extends LanbeliaBaseActivity implements IWeiboHandler.Response {//IWeiboHandler.Response 这个类是发送微博分享会跳转到的微博分享的回调接口
	
	private TitleLayout tlTitle;
	private TextView tvCurrentUser, tvTextNum;
	private EditText etShareContent;
	private Button btnBindUser;
	/**微博认证*/
	private Weibo mWeibo;
	/**
	 * Read from AccessTokenKeeper in initData and replaced after authorization or unbinding; the
	 * send, bind and unbind decisions all check isSessionValid on it, so initData must have run
	 * before any click.
	 */
	private Oauth2AccessToken accessToken;
	/**
	 * Created in onCreate; sends multi-message requests to the Weibo client and routes its replies
	 * to onResponse.
	 */
	IWeiboAPI mWeiboAPI = null;

	private String aid = "";
	private String title = "";
	private static final int GET_USERNAME_SUCCESS = 1;
	private static final int SEND_WEIBO_SUCCESS = 2;
	private static final int SEND_WEIBO_ERROR_1 = 3;
	private static final int SEND_WEIBO_ERROR_OTHER = 4;//其他分享错误返回的标记
	/**
	 * Character limit checked both by the live counter and by shareContent before posting.
	 */
	private static final int LIMIT = 140;
	
	/**
	 * Set by the text watcher: true while the text is longer than LIMIT.
	 */
	private boolean isContentLong = true;
	private boolean isFromDetails = false;//是否来自于文章详情
	private String shareTitle = "";
    private String score_num;
    private String apk_link;
    private String province;
    private String defaultShareMessage;

	/**
	 * Built as a field on the main thread, so network callbacks that post here get their toasts,
	 * view updates and finish run on the UI thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_USERNAME_SUCCESS:
				String responseString = (String) msg.obj;
				LogUtil.e("得到用户名"+responseString);
				// Parses the user JSON; only the name is used, shown now and saved so initData can
				// show it next time without a request.
				SinaWeiBoUsersShow userShow = new Gson().fromJson(
						responseString, SinaWeiBoUsersShow.class);
				setBindUser(userShow.getName(), true);
				spUtil.setSinaWeiBoUserName(userShow.getName());
				break;
			// Success closes the activity after the toast; a failure only tells the user.
			case SEND_WEIBO_SUCCESS:
				ToastAlone.show(mContext, "微博发布成功");
				finish();
				break;
			case SEND_WEIBO_ERROR_OTHER:
				ToastAlone.show(mContext, "微博发布失败");
				break;
			}
		}
	};

	/** 以字节为单位读取InputStream内容  */
	private byte[] InputStreamToByte(InputStream is) throws IOException 
	{ 
		ByteArrayOutputStream bytestream = new ByteArrayOutputStream(); 
		int ch; 
		// Copies one byte at a time until read returns -1 at end of stream.
		while ((ch = is.read()) != -1) 
		{ 
		bytestream.write(ch); 
		} 
		byte imgdata[] = bytestream.toByteArray(); 
		bytestream.close(); 
		return imgdata; 

	} 

	/** 读取 /assets/asset 资源的文本内容 */
	private String getAssetPath() {
		InputStream is = getClass().getResourceAsStream("/assets/asset");
		String path;
		try {
			// Bytes are decoded with the platform default charset; an IOException yields null.
			path = new String(InputStreamToByte(is));
		} catch (IOException e) {
			e.printStackTrace();
			path = null;
		}
		LogUtil.w("share", "getAssetPath--" + path);
		return path;
	}

	/**
	 * Requests the profile for uid; only onComplete acts, passing the raw JSON to mHandler, so IO
	 * or API errors leave the shown name unchanged.
	 */
	private void getUserNameFormSinaWeiBo(long uid, Oauth2AccessToken accessToken) {
		UsersAPI api = new UsersAPI(accessToken);
		api.show(uid, new RequestListener() {
			@Override
			public void onIOException(IOException e) {
			}
			@Override
			public void onError(WeiboException e) {
			}
			@Override
			public void onComplete(String response) {
				Message msg = Message.obtain();
				msg.what = GET_USERNAME_SUCCESS;
				msg.obj = response;
				mHandler.sendMessage(msg);
			}

			@Override
			public void onComplete4binary(ByteArrayOutputStream stream) {
			}
		});
	}
	
	/**
	 * Receives the result of the OAuth dialog opened by bindUser.
	 */
	class AuthDialogListener implements WeiboAuthListener {

		@Override
		public void onCancel() {
			ToastAlone.show(mContext, "新浪微博验证取消");
		}

		@Override
		public void onComplete(Bundle values) {
			ToastAlone.show(mContext, "验证成功");
			LogUtil.e(mContext, values.keySet().toString());
			String token = values.getString("access_token");
			String expires_in = values.getString("expires_in");
			// The uid string passes through PublicUtil.isNum first; whatever it returns must be a
			// decimal long, or parseLong throws.
			long uid = Long
					.parseLong(PublicUtil.isNum(values.getString("uid")));
			accessToken = new Oauth2AccessToken(token, expires_in);
			// Only a valid session is saved, but the user name lookup below runs either way with
			// the new token.
			if (accessToken.isSessionValid()) {
				// getExpiresTime is formatted as epoch milliseconds for the log message only.
				String date = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(
						accessToken.getExpiresTime()));
				LogUtil.e("认证成功: \r\n" + "expires_in: "
						+ expires_in + "\r\n" + "有效期：" + date);
				AccessTokenKeeper.keepAccessToken(mContext, accessToken);
				ToastAlone.show(mContext, "认证成功");
			}
			getUserNameFormSinaWeiBo(uid, accessToken);
		}

		@Override
		public void onError(WeiboDialogError e) {
			ToastAlone.show(mContext, "新浪微博验证错误：\n" +e.getMessage());
		}

		@Override
		public void onWeiboException(WeiboException e) {
			ToastAlone.show(mContext, "新浪微博验证异常：\n" +e.getMessage());
		}
	}

	private void bindUser() {
		// Opens the Weibo authorization dialog; every outcome goes to AuthDialogListener.
		mWeibo.anthorize(mContext, new AuthDialogListener());
	}

	private void unBindUsers() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("解除绑定").setMessage("是否解除绑定？")
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Clears the saved name and token, then rereads the keeper so accessToken
						// reflects the cleared store instead of the old token, and the next bind
						// click starts authorization.
						spUtil.setSinaWeiBoUserName("");
						setBindUser("", false);
						AccessTokenKeeper.clear(mContext);
						accessToken = AccessTokenKeeper.readAccessToken(mContext);
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * Shows username and labels the button with the action it will take: unbind when bound, bind
	 * when not.
	 */
	private void setBindUser(String username, boolean isBind) {
		tvCurrentUser.setText(username);
		if (isBind) {
			btnBindUser.setText(getString(R.string.unbind_user));
		} else {
			btnBindUser.setText(getString(R.string.bind_user));
		}
	}

	@Override
	protected void setListener() {
		etShareContent.addTextChangedListener(new TextWatcher(){  
			@Override
			public void afterTextChanged(Editable editable) {
				if(editable!=null){
					int len = editable.length();
					// Remaining characters; e.g. 150 characters gives -10, shown as "-10/140" in
					// red and marking the content too long.
					int num = LIMIT - len;
					if(num>=0){
						tvTextNum.setText(String.valueOf(num)+"/"+LIMIT);
						tvTextNum.setTextColor(getResources().getColor(R.color.color_share_num_default));
						isContentLong = false;
					}else{
						tvTextNum.setText(String.valueOf(num)+"/"+LIMIT);
						tvTextNum.setTextColor(Color.RED);
						isContentLong = true;
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
		});
		tlTitle.setLeft1Listener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Posts only with a valid session; otherwise authorizes first, after which the user must
		// press send again.
		tlTitle.setRight1ClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (accessToken.isSessionValid()) {
				    shareContent();
				} else {
					bindUser();
				}
			}
		});
		
	}
	
	/**
	 * Builds a text plus image message and hands it to the Weibo client app; the outcome returns
	 * later through onResponse, not through mHandler.
	 */
	private void reqMultiMsg() {
	    // 1. 初始化微博的分享消息
	    WeiboMultiMessage weiboMessage = new WeiboMultiMessage(); 
	    
	    TextObject textObject = getTextObj();
	    weiboMessage.textObject = textObject;
	    
	    ImageObject imageObject = getImageObj();
	    weiboMessage.imageObject = imageObject;
	    
	    // 2. 初始化从第三方到微博的消息请求
	    SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
	    // 用transaction唯一标识一个请求
	    request.transaction = String.valueOf(System.currentTimeMillis());
	    request.multiMessage = weiboMessage;
	    
	    // 3. 发送请求消息到微博，唤起微博分享界面
	    mWeiboAPI.sendRequest(SinaWeiBoShareActivity.this, request);
	}
	
	private TextObject getTextObj() {
        TextObject textObject = new TextObject();
        // Uses the default message built in initData, not the text the user edited.
        textObject.text = defaultShareMessage;
        return textObject;
    }

    private ImageObject getImageObj(){
        ImageObject imageObject = new ImageObject();
        
        // Gets a bitmap by loading the drawable into a throwaway ImageView; the cast requires the
        // resource to be a bitmap drawable.
        ImageView imageview = new ImageView(mContext);
        imageview.setImageResource(R.drawable.about_us_icon);
        
        BitmapDrawable bd=(BitmapDrawable) imageview.getDrawable();
        imageObject.setImageObject(bd.getBitmap());
        return imageObject;
    }

	@Override
	protected void initData() {
		tlTitle.setTitleName(getString(R.string.title_sina_weibo_share));
		tlTitle.setLeft1Show(true);
		tlTitle.setLeft1(R.drawable.back_selector);
		tlTitle.setRight1Show(true);
		tlTitle.setRight1(R.drawable.share_send);
		// The boolean extra "from" chooses the message: true shares sharecontent with app links,
		// false builds a message from province and score_num.
		isFromDetails =getIntent().getBooleanExtra("from", false);
		shareTitle = getIntent().getStringExtra("sharecontent");
		score_num = getIntent().getStringExtra("score_num");
		apk_link = getIntent().getStringExtra("apk_link");
		province = getIntent().getStringExtra("province");
		// The raw province extra is mapped through Constant.getProvince before it goes into the
		// share string.
		province = Constant.getProvince(province);
		/**初始化微博认证*/
		mWeibo = Weibo.getInstance("YOUR_SINA_APP_KEY", "http://www.sina.com.cn",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		// Restores a saved token so a returning user appears bound; the name shown comes from
		// spUtil, written after the last successful lookup.
		accessToken = AccessTokenKeeper.readAccessToken(this);
		if (accessToken.isSessionValid()) {
			setBindUser(spUtil.getSinaWeiboUsername(), true);
		} else {
			setBindUser("未绑定", false);
		}

		aid = getIntent().getStringExtra("aid");
		title = getIntent().getStringExtra("title");
		/**初始化输入内容*/
		if(isFromDetails){
            defaultShareMessage = shareTitle + ",Android：http://t.cn/8kzLKyn，iOS:http://url.cn/MrAOF7";
        }else{
          defaultShareMessage = Constant.getShareString(province, score_num, false);
        }
        etShareContent.setText(defaultShareMessage);
        // Puts the cursor after the default text so the user can append.
        etShareContent.setSelection(defaultShareMessage.length());
	}

	@Override
	protected void initView() {
		tlTitle = (TitleLayout) findViewById(R.id.tlTitle);
		tvCurrentUser = (TextView) findViewById(R.id.tvCurrentUser);
		btnBindUser = (Button) findViewById(R.id.btnBindUser);
		etShareContent = (EditText) findViewById(R.id.etShareContent);
		tvTextNum = (TextView) findViewById(R.id.tvTextNum);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBindUser:
			// The same session check chooses between the unbind confirmation and authorization.
			if (accessToken.isSessionValid()) {
				unBindUsers();
			} else {
				bindUser();
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.ac_share);
		super.onCreate(savedInstanceState);
		// 创建微博分享接口实例
		mWeiboAPI = WeiboSDK.createWeiboAPI(this, "YOUR_SINA_APP_KEY");
		mWeiboAPI.responseListener(getIntent(), this);  
	}
	
	@Override
	protected void onNewIntent(Intent intent) {  
	    super.onNewIntent(intent);
	    // A reply from the Weibo client can arrive as a new intent to this existing instance;
	    // passing it on routes it to onResponse too.
	    mWeiboAPI.responseListener(intent, SinaWeiBoShareActivity.this); 
	}
	@Override
	public void onResponse(BaseResponse baseResp) {
		LogUtil.w("share","baseResp--------"+baseResp.errCode);
		// Code 0 closes the screen like a successful post; 1 and 2 show a toast and keep it open;
		// any other code is only logged.
		switch (baseResp.errCode) {
        case 0:// 成功
            ToastAlone.show(mContext, "微博发布成功");
            SinaWeiBoShareActivity.this.finish();
            break;
        case 1:// 取消
            ToastAlone.show(mContext, "用户取消！！");
            break;
        case 2:// 失败
        	ToastAlone.show(mContext, baseResp.errMsg+":失败！！");
            break;
        }
	}
	
	/**
	 * Validates the edited text and posts it with the current token: a non-detail share uploads
	 * the image file at the external storage root together with the text, a detail share posts
	 * text only. Results reach mHandler, which closes the screen on success.
	 */
	private void shareContent(){
		ToastAlone.show(mContext, "开始分享");
		// Emptiness is judged on trimmed text, so whitespace-only input is rejected.
		String content = etShareContent.getEditableText().toString().trim();
		if(TextUtils.isEmpty(content)){
			ToastAlone.show(mContext, "很抱歉！输入内容不能为空");
			return;
		}
		// The same length that the counter counts against LIMIT.
		if (etShareContent.length() > LIMIT) {
			ToastAlone.show(mContext, "很抱歉！输入内容不能超过" + LIMIT + "个字");
			return;
		}
		StatusesAPI api = new StatusesAPI(accessToken);
		// The image path is fixed; nothing here creates or checks the file.
		String path=Environment.getExternalStorageDirectory().getPath()+"/android_qrod.jpg";
		LogUtil.w("share", "sina--path=="+path);
		if(!isFromDetails){
			try {
				api.upload(content, path, "", "", new RequestListener() {
					
					@Override
					public void onIOException(IOException e) {
						// Failures keep the activity open and are told through the handler.
						LogUtil.w("share", "onIOException");
						mHandler.sendEmptyMessage(SEND_WEIBO_ERROR_OTHER);
					}
					
					@Override
					public void onError(WeiboException e) {
						LogUtil.w("share", "WeiboException");
						mHandler.sendEmptyMessage(SEND_WEIBO_ERROR_OTHER);
					}
					
					@Override
					public void onComplete4binary(ByteArrayOutputStream stream) {
						LogUtil.w("share", "onComplete4binary");
					}
					
					@Override
					public void onComplete(String response) {
						LogUtil.w("share", "onComplete-----"+response);
						Message msg = Message.obtain();
						msg.what = SEND_WEIBO_SUCCESS;
						mHandler.sendMessage(msg);
					}
				});
			} catch (UnsupportedEncodingException e) {
				// An encoding failure is only logged; the user gets no message beyond the earlier
				// start toast.
				LogUtil.w("share", "UnsupportedEncodingException-----");
				e.printStackTrace();
			}
		}else {
			api.update(content, "", "", new RequestListener() {
				
				@Override
				public void onIOException(IOException e) {
					mHandler.sendEmptyMessage(SEND_WEIBO_ERROR_OTHER);
				}
				
				@Override
				public void onError(WeiboException e) {
					mHandler.sendEmptyMessage(SEND_WEIBO_ERROR_OTHER);
				}
				
				@Override
				public void onComplete4binary(ByteArrayOutputStream stream) {
				}
				
				@Override
				public void onComplete(String response) {
					Message msg = Message.obtain();
					msg.what = SEND_WEIBO_SUCCESS;
					mHandler.sendMessage(msg);
				}
			});
		}
		
	}
}
