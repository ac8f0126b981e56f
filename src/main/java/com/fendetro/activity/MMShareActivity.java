/*
 * Lets the user edit a text message and post it to the WeChat timeline. initData fills the edit
 * box with a default message and builds one WXTextObject, WXMediaMessage and SendMessageToWX.Req
 * chain that lasts as long as the screen. The title bar's right button copies the edited text into
 * that chain and sends it. A text watcher keeps a remaining-characters counter against LIMIT, and
 * a receiver registered in onCreate lets another screen finish this one. initData uses the views
 * found by initView, so initView must run first.
 */
package com.fendetro.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanbelia.android.utils.LogUtil;
import com.lanbelia.android.utils.ToastAlone;
import com.fendetro.Constant;
import com.fendetro.LanbeliaBaseActivity;
import com.fendetro.R;
import com.fendetro.view.TitleLayout;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;

/**
 * 微信分享
 * 
 */
public class MMShareActivity extends LanbeliaBaseActivity {

	private EditText etShareContent;
	private TextView tvCurrentUser, tvCurrentUsetTag, tvTextNum;
	private Button btnBindUser;
	private TitleLayout tlTitle;

	private IWXAPI api;
	private WXTextObject textObj;
	private WXMediaMessage msg;
	private SendMessageToWX.Req req;
	private String defaultShareMessage;
	/**
	 * Maximum length of the shared text, counted in chars of the edit box; both the counter and
	 * the send check measure against it.
	 */
	private final static int LIMIT = 140;
	private boolean isContentLong = true;

	private boolean isFromDetails = false;
	private String shareTitle = "";
	private String score_num;
	private String apk_link;
	private String aid = "";
	private String title = "";
	private String province;
	private MyBroadCast myBroadCast;

	/**
	 * Builds a transaction id by appending the current millisecond clock to the type: type "text"
	 * at clock 1234 gives "text1234", and a null type gives just "1234".
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	@Override
	protected void initData() {
		tlTitle.setTitleName("分享到微信");
		tlTitle.setLeft1Show(true);
		tlTitle.setLeft1(R.drawable.back_selector);
		tlTitle.setRight1Show(true);
		tlTitle.setRight1(R.drawable.share_send);

		// When the extra "from" is true, the message is the "sharecontent" extra followed by fixed
		// download links. Otherwise Constant.getShareString builds it from the converted province
		// and score_num. A missing "sharecontent" extra is concatenated as the text "null".
		isFromDetails = getIntent().getBooleanExtra("from", false);
		shareTitle = getIntent().getStringExtra("sharecontent");
		score_num = getIntent().getStringExtra("score_num");
		apk_link = getIntent().getStringExtra("apk_link");
		aid = getIntent().getStringExtra("aid");
		title = getIntent().getStringExtra("title");
		province = getIntent().getStringExtra("province");
		province = Constant.getProvince(province);
		if (isFromDetails) {
			defaultShareMessage = shareTitle
					+ ",Android：http://app.example/android，iOS:http://app.example/ios";
		} else {
			defaultShareMessage = Constant.getShareString(province, score_num,
					true);
		}

		etShareContent.setText(defaultShareMessage);
		// Moves the cursor to the end of the prefilled text, so typing appends to it.
		etShareContent.setSelection(defaultShareMessage.length());

		// The API object is registered with the same app id here, before sendReq is ever called by
		// the send button.
		api = WXAPIFactory.createWXAPI(mContext,
				"YOUR_WECHAT_APP_ID", true);
		api.registerApp("YOUR_WECHAT_APP_ID");

		textObj = new WXTextObject();
		msg = new WXMediaMessage();
		req = new SendMessageToWX.Req();

		// The send button puts the text box's text into this request before posting it.
		textObj.text = defaultShareMessage;

		msg.title = "分享到朋友圈";
		// msg holds a reference to textObj, and req holds one to msg, so changing textObj.text
		// later changes what req sends without rebuilding anything.
		msg.mediaObject = textObj;
		msg.description = "分享到朋友圈";

		// The transaction id is made once here, so every send from this screen reuses the same id.
		// WXSceneTimeline posts to the timeline (朋友圈) rather than to a single chat.
		req.transaction = buildTransaction("text");
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneTimeline;
	}

	@Override
	protected void initView() {
		tlTitle = (TitleLayout) findViewById(R.id.tlTitle);
		tvCurrentUser = (TextView) findViewById(R.id.tvCurrentUser);
		tvCurrentUsetTag = (TextView) findViewById(R.id.tvCurrentUsetTag);
		btnBindUser = (Button) findViewById(R.id.btnBindUser);
		etShareContent = (EditText) findViewById(R.id.etShareContent);
		tvTextNum = (TextView) findViewById(R.id.tvTextNum);

		// The current-user label, its tag and the bind button are hidden but still take up their
		// space in the layout, because INVISIBLE is used rather than GONE.
		tvCurrentUser.setVisibility(View.INVISIBLE);
		tvCurrentUsetTag.setVisibility(View.INVISIBLE);
		btnBindUser.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so the views already exist if the base class's
		// onCreate looks them up.
		setContentView(R.layout.ac_share);
		super.onCreate(savedInstanceState);
		// Another screen can close this one by broadcasting "com.fendetro.mmfinish". The
		// receiver is unregistered in onDestroy.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.fendetro.mmfinish");
		myBroadCast = new MyBroadCast();
		registerReceiver(myBroadCast, filter);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (myBroadCast != null) {
			unregisterReceiver(myBroadCast);
		}
	}

	@Override
	protected void setListener() {

		etShareContent.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				if (editable != null) {
					// tempL is the number of characters left. With 100 characters the counter
					// shows "40/140" in the default colour and isContentLong is false. With 150 it
					// shows "-10/140" in red and isContentLong is true. Exactly 140 shows "0/140"
					// and still counts as not too long.
					final int tempL = LIMIT - editable.length();
					if (tempL >= 0) {
						tvTextNum.setText(String.valueOf(tempL) + "/" + LIMIT);
						tvTextNum.setTextColor(getResources().getColor(
								R.color.color_share_num_default));
						isContentLong = false;
					} else {
						tvTextNum.setText(String.valueOf(tempL) + "/" + LIMIT);
						tvTextNum.setTextColor(Color.RED);
						isContentLong = true;
					}
				}
			}
		});

		tlTitle.setLeft1Listener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The back button only closes the screen.
				finish();
			}
		});

		tlTitle.setRight1ClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Text past LIMIT is refused. sendReq is only attempted when WeChat is installed.
				// Its boolean result is only logged.
				if (etShareContent.length() > LIMIT) {
					ToastAlone.show(mContext, "很抱歉！输入内容不能超过" + LIMIT + "个字");
				} else if (api.isWXAppInstalled()) {
					textObj.text = etShareContent.getText().toString();
					boolean weixinShare = api.sendReq(req);
					LogUtil.e("微信发送 weixinShare = " + weixinShare);
				} else {
					ToastAlone.show(mContext, "很抱歉，没有找到微信应用。\n无法分享！");
				}
			}
		});
	}

	/**
	 * 关闭该页面的广播
	 */
	private class MyBroadCast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The action is checked again even though the filter only admits this one action.
			if ("com.fendetro.mmfinish".equals(intent.getAction())) {
				finish();
			}
		}
	}

}
