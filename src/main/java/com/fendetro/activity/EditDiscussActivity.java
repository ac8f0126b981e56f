/*
 * Lets the user write a comment and posts it either on a news item or as a reply. The target comes
 * from the intent: with "fromNews" true, "newId" is sent; otherwise "parentId" is sent. Sending is
 * refused while the text is empty. A progress dialog covers the request. A server result other
 * than "0" shows the server's message and closes the page, while any other outcome shows a failure
 * toast and leaves the text in place.
 */
package com.fendetro.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lanbelia.android.utils.LogUtil;
import com.lanbelia.android.utils.ToastAlone;
import com.fendetro.LanbeliaBaseActivity;
import com.fendetro.R;
import com.fendetro.bean.DiscussBean;
import com.fendetro.util.ProgressDialogUtil;
import com.fendetro.util.SignUtil;
import com.fendetro.util.UrlUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class EditDiscussActivity extends LanbeliaBaseActivity {

	private ImageView discuss_cancel_btn, discuss_send_btn;
	private EditText discuss_edit;
	private ProgressDialogUtil dialog;

	/**
	 * parentId and newId are reset from the intent in initData, and getStringExtra gives null when
	 * an extra is absent.
	 */
	private String newId, dicussContent = "", parentId = "";
	private boolean isFromNews;

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void initView() {
		setContentView(R.layout.edit_discuss_layout);
		discuss_edit = (EditText) findViewById(R.id.discuss_edit);
		discuss_cancel_btn = (ImageView) findViewById(R.id.discuss_cancel_btn);
		discuss_send_btn = (ImageView) findViewById(R.id.discuss_send_btn);
	}

	@Override
	protected void initData() {
		discuss_edit.setFocusable(true);
		discuss_edit.setFocusableInTouchMode(true);
		newId = getIntent().getStringExtra("newId");
		isFromNews = getIntent().getBooleanExtra("fromNews", false);
		// Only read when fromNews is false.
		parentId = getIntent().getStringExtra("parentId");
		dialog = new ProgressDialogUtil(mContext);
	}

	@Override
	protected void setListener() {
		discuss_cancel_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		discuss_send_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isContentEmpty()) {
					ToastAlone.show(mContext, "评论内容不能为空!");
				} else {
					sendDiscussContent();
				}
			}
		});
	}

	/**
	 * Stores the current text in dicussContent as a side effect, and sendDiscussContent reads that
	 * field, so this check must run before each send. Text of only spaces has nonzero length and
	 * counts as not empty.
	 */
	private boolean isContentEmpty() {
		dicussContent = discuss_edit.getEditableText().toString();
		return TextUtils.isEmpty(dicussContent);
	}

	protected void sendDiscussContent() {
		RequestParams params = new RequestParams();

		List<NameValuePair> allParam = new ArrayList<NameValuePair>();
		allParam.add(new BasicNameValuePair("phone", spUtil
				.getRegisterPhone()));
		allParam.add(new BasicNameValuePair("devicetoken", spUtil
				.getRegisterIMEI()));

		// Exactly one of newId and parentId is added, chosen by isFromNews; the same choice is
		// repeated for the request params below so both lists carry the same fields.
		if (isFromNews) {
			allParam.add(new BasicNameValuePair("newId", newId));
		} else {
			allParam.add(new BasicNameValuePair("parentId", parentId));
		}
		allParam.add(new BasicNameValuePair("comment", dicussContent));
		allParam.add(new BasicNameValuePair("type", "1"));

		String sign = SignUtil.signParamsNoMd5(allParam);
		params.put("key", "YOUR_API_KEY");
		LogUtil.i("cxm", "key==" + sign);
		params.add("phone", spUtil.getRegisterPhone());
		params.put("devicetoken", spUtil.getRegisterIMEI());
		if (isFromNews) {
			params.add("newId", newId);
		} else {
			params.add("parentId", parentId);
		}
		params.add("comment", dicussContent);
		params.add("type", "1");
		LogUtil.i("cxm", "md5=" + SignUtil.signParams(allParam) + ",phone"
				+ spUtil.getRegisterPhone() + ",devicetoken="
				+ spUtil.getRegisterIMEI() + ",newId=" + newId + ",parentId="
				+ parentId + ",dicussContent=" + dicussContent);
		asyncHttpClient.post(UrlUtil.getSendDiscussUrl(), params,
				new AsyncHttpResponseHandler() {
					// HTTP errors show the failure toast and keep the page open so the text can be
					// sent again.
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable error, String content) {
						super.onFailure(statusCode, headers, error, content);
						ToastAlone.show(mContext, "发表评论失败");
					}

					// Runs after success or failure, so the progress dialog shown in onStart
					// always closes.
					@Override
					public void onFinish() {
						super.onFinish();
						dialog.dismissProgressDialog();
					}

					@Override
					public void onStart() {
						super.onStart();
						dialog.showProgressDialog();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String content) {
						super.onSuccess(statusCode, headers, content);
						LogUtil.i("cxm", "EditComment---" + content);
						Gson gson = new Gson();
						Type objectType = new TypeToken<DiscussBean>() {
						}.getType();
						DiscussBean data = null;
						try {
							data = gson.fromJson(content, objectType);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						}
						if (data != null) {
							// On success the server's message is shown and the page closes, which
							// returns the user to the screen that opened it.
							if (!"0".equals(data.getResult())) {
								ToastAlone.show(mContext, data.getMessage());
								finish();
							} else {
								ToastAlone.show(mContext, "发表评论失败");
							}
						} else {
							ToastAlone.show(mContext, "发表评论失败");
						}
					}

				});
	}
}
