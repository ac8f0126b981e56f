/*
 * Share screen that edits a prefilled text and posts it to the weibo API at apiUrl. initData fills
 * the text from either an article title or the score sentence, and shows the stored bind state.
 * The send button posts t/add when bound, or runs the user/info bind instead. The bind button
 * binds, or unbinds after a confirmation. Every reply goes through parseInfo into QQWeiBoInfo and
 * is judged by errcode 0.
 */
package com.fendetro.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lanbelia.android.utils.LogUtil;
import com.lanbelia.android.utils.ToastAlone;
import com.lanbelia.android.utils.UrlManagerUtil;
import com.fendetro.Constant;
import com.fendetro.LanbeliaBaseActivity;
import com.fendetro.R;
import com.fendetro.bean.QQWeiBoInfo;
import com.fendetro.view.TitleLayout;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 *<ul>
 *<li>类的作用</li>
 *<li>分享到腾讯微博</li>
 *</ul>
 * The user counts as bound while the user info JSON saved by bind is not empty.
 */
public class QQWeiBoShareActivity extends LanbeliaBaseActivity {

	private static final String TAG = "share";
	/**
	 * Character limit shared by the live counter and shareContent, which refuses any longer text.
	 */
	private static final int LIMIT = 140;

	private TitleLayout tlTitle;
	private TextView tvCurrentUser, tvTextNum;
	private EditText etShareContent;
	private Button btnBindUser;

	/**
	 * Base address ending in a slash, with endpoint paths such as "user/info" and "t/add" appended
	 * to it; it is read from UrlManagerUtil under "qqweibo.api.url", falling back to the built-in
	 * default.
	 */
	private String apiUrl;
	private boolean isFromDetails = false;//是否来自于文章详情
	private String shareTitle = "";
	private String score_num;
	private String province;
	private String defaultShareMessage;

	/**
	 * setContentView comes before super.onCreate because the base onCreate calls initView at once,
	 * and its findViewById calls need the layout already set.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.ac_share);
		super.onCreate(savedInstanceState);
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
	protected void initData() {
		tlTitle.setTitleName(getString(R.string.title_qq_weibo_share));
		tlTitle.setLeft1Show(true);
		tlTitle.setLeft1(R.drawable.back_selector);
		tlTitle.setRight1Show(true);
		tlTitle.setRight1(R.drawable.share_send);
		apiUrl = UrlManagerUtil.getString("qqweibo.api.url", "https://open.t.qq.com/api/");

		// The "from" extra marks a share from an article, whose title arrives in "sharecontent";
		// otherwise "score_num" and "province" build the score sentence. The province code goes
		// through Constant.getProvince, so "11" becomes its name and a missing code becomes "".
		isFromDetails = getIntent().getBooleanExtra("from", false);
		shareTitle = getIntent().getStringExtra("sharecontent");
		score_num = getIntent().getStringExtra("score_num");
		province = Constant.getProvince(getIntent().getStringExtra("province"));

		// The label comes from the stored name, while the bound test itself only looks at the
		// stored JSON.
		if (isBound()) {
			setBindUser(spUtil.getQQWeiboUsername(), true);
		} else {
			setBindUser("未绑定", false);
		}

		/**初始化输入内容*/
		if (isFromDetails) {
			// For article shares, the download links are appended to the title after a comma.
			defaultShareMessage = shareTitle + ",Android：http://t.cn/8kzLKyn，iOS:http://url.cn/MrAOF7";
		} else {
			// Passing false selects the second pair of links in Constant.getShareString.
			defaultShareMessage = Constant.getShareString(province, score_num, false);
		}
		etShareContent.setText(defaultShareMessage);
		// Puts the caret after the prefilled text, so typing adds to it.
		etShareContent.setSelection(defaultShareMessage.length());
	}

	@Override
	protected void setListener() {
		etShareContent.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable editable) {
				if (editable != null) {
					// Characters left; below zero it is shown in red, e.g. "-10/140".
					int num = LIMIT - editable.length();
					tvTextNum.setText(String.valueOf(num) + "/" + LIMIT);
					if (num >= 0) {
						tvTextNum.setTextColor(getResources().getColor(R.color.color_share_num_default));
					} else {
						tvTextNum.setTextColor(Color.RED);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
		});
		// The bind button goes through this activity's onClick, which switches between binding and
		// the unbind dialog.
		btnBindUser.setOnClickListener(this);
		tlTitle.setLeft1Listener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tlTitle.setRight1ClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Not bound yet: binds instead of sending; the user taps send again afterwards.
				if (isBound()) {
					shareContent();
				} else {
					bindUser();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBindUser:
			if (isBound()) {
				unBindUsers();
			} else {
				bindUser();
			}
			break;

		default:
			break;
		}
	}

	private boolean isBound() {
		// A null or an empty stored JSON both count as not bound; unBindUsers stores "" to reach
		// that state.
		return !TextUtils.isEmpty(spUtil.getQQWeiBoJson());
	}

	/**
	 * isBind only picks the button label.
	 */
	private void setBindUser(String username, boolean isBind) {
		tvCurrentUser.setText(username);
		if (isBind) {
			btnBindUser.setText(getString(R.string.unbind_user));
		} else {
			btnBindUser.setText(getString(R.string.bind_user));
		}
	}

	/**
	 * Fetches user/info; a reply with errcode 0 and a nick is saved and shown as the bound user.
	 */
	private void bindUser() {
		RequestParams params = new RequestParams();
		params.put("format", "json");
		// GET with only format=json; only a usable reply in onSuccess changes the stored state.
		asyncHttpClient.get(apiUrl + "user/info", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				LogUtil.i(TAG, "qq user/info---" + content);
				QQWeiBoInfo info = parseInfo(content);
				// Any one of these counts as failure and stores nothing: a non-JSON or empty
				// reply, a non-zero errcode, a missing data object or an empty nick.
				if (info != null && info.getErrcode() == 0 && info.getData() != null
						&& !TextUtils.isEmpty(info.getData().getNick())) {
					String nick = info.getData().getNick();
					// The raw reply is saved first, and this is what isBound checks from now on;
					// the nick is kept separately for the label.
					spUtil.setQQWeiBoJson(content);
					spUtil.setQQWeiBoName(nick);
					setBindUser(nick, true);
					ToastAlone.show(mContext, "绑定成功");
				} else {
					ToastAlone.show(mContext, "腾讯微博绑定失败");
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				LogUtil.w(TAG, "qq user/info failed---" + error);
				ToastAlone.show(mContext, "腾讯微博绑定失败");
			}
		});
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
						// Clearing the JSON is what makes isBound false; the label and the button
						// then switch back to the unbound text.
						spUtil.setQQWeiBoJson("");
						spUtil.setQQWeiBoName("");
						setBindUser("", false);
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * Posts t/add with the trimmed text; a reply with errcode 0 closes the screen.
	 */
	private void shareContent() {
		// The trimmed text is what gets sent, so leading and trailing spaces never reach the
		// server, and a text of only spaces is refused.
		String content = etShareContent.getEditableText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			ToastAlone.show(mContext, "很抱歉！输入内容不能为空");
			return;
		}
		// The limit uses the field's untrimmed length, the same number the counter shows, so a
		// 141-character text is refused.
		if (etShareContent.length() > LIMIT) {
			ToastAlone.show(mContext, "很抱歉！输入内容不能超过" + LIMIT + "个字");
			return;
		}
		ToastAlone.show(mContext, "开始分享");
		RequestParams params = new RequestParams();
		params.put("format", "json");
		params.put("content", content);
		// POST form with format=json and the trimmed content.
		asyncHttpClient.post(apiUrl + "t/add", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				LogUtil.i(TAG, "qq t/add---" + content);
				QQWeiBoInfo reply = parseInfo(content);
				// Only errcode 0 counts as posted, and then the screen closes; any other reply
				// keeps the text for another try.
				if (reply != null && reply.getErrcode() == 0) {
					ToastAlone.show(mContext, "微博发布成功");
					finish();
				} else {
					ToastAlone.show(mContext, "微博发布失败");
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				LogUtil.w(TAG, "qq t/add failed---" + error);
				ToastAlone.show(mContext, "微博发布失败");
			}
		});
	}

	/** @return null when the reply is not JSON */
	private QQWeiBoInfo parseInfo(String json) {
		try {
			// Gson returns null for an empty reply too, so callers get null both for non-JSON and
			// for empty content and must check for it.
			return new Gson().fromJson(json, QQWeiBoInfo.class);
		} catch (JsonSyntaxException e) {
			LogUtil.e(TAG, "qq reply is not JSON: " + e.getMessage());
			return null;
		}
	}
}
