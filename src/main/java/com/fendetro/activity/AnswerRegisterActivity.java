/*
 * Collects a phone number and work-unit name and stores them with a device identifier. It then
 * submits an exam batch whose configid, str and second values came in with the launching Intent. A
 * passing result opens a score dialog whose detail button leads to the score page; a failing one
 * shows the server's message. onSubmitClick must store the values before calling subAnswer,
 * because subAnswer reads them back from spUtil rather than from the fields.
 */
package com.fendetro.activity;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.lanbelia.android.utils.LogUtil;
import com.lanbelia.android.utils.PublicUtil;
import com.lanbelia.android.utils.ToastAlone;
import com.fendetro.LanbeliaBaseActivity;
import com.fendetro.R;
import com.fendetro.bean.SubAnswerResult;
import com.fendetro.util.ProgressDialogUtil;
import com.fendetro.util.UrlUtil;
import com.fendetro.view.ScoreDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class AnswerRegisterActivity extends LanbeliaBaseActivity {

	private static String tag = "AnswerRegisterActivity";
	private EditText phone;
	private EditText position_num;
	private ScoreDialog scoreDialog;
	private ProgressDialogUtil dialogUtil;
	private String IMEI;
	private String second;
	private String str;
	private String configid;

	@Override
	protected void initView() {
		setContentView(R.layout.answer_register_page);
		dialogUtil = new ProgressDialogUtil(this);
		scoreDialog = new ScoreDialog(this);
		phone = (EditText) findViewById(R.id.ph_num);
		position_num = (EditText) findViewById(R.id.position_num);
	}

	@Override
	protected void setListener() {
		position_num.addTextChangedListener(new TextWatcher() {

			// temp keeps the sequence seen before each change. isEdit is false only between a trim
			// in afterTextChanged and the next onTextChanged, which shows the 20-character
			// warning.
			private CharSequence temp;
			private boolean isEdit = true;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (!isEdit) {
					ToastAlone.show(mContext, "单位输入不能超过20个字");
					Editable etable = position_num.getText();
					Selection.setSelection(etable, etable.length());
					// Told once per cut; later edits under the limit stay quiet.
					isEdit = true;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				temp = s;
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Once the text passes 20 characters, the last character is removed and the text
				// is set again. Those edits re-enter this watcher, where onTextChanged sees isEdit
				// false, warns and moves the cursor to the end.
				if (temp.length() > 20) {
					isEdit = false;
					s.delete(temp.length() - 1, temp.length());
					position_num.setText(s);
				}
			}
		});
	}

	@Override
	protected void initData() {
		// A null or empty device id is replaced with a fallback in onSubmitClick.
		TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		if (manager != null) {
			IMEI = manager.getDeviceId();
		}
		Intent mIntent = getIntent();
		second = mIntent.getStringExtra("second");
		str = mIntent.getStringExtra("str");
		configid = mIntent.getStringExtra("configid");
		LogUtil.i("IMEI", "IMEI=" + IMEI);
		LogUtil.i("IMEI", "phone=" + spUtil.getRegisterPhone());
	}

	@Override
	public void onClick(View view) {

	}

	/**
	 * Checks run in order: empty phone, then a phone rejected by PublicUtil.isCellphone, then an
	 * empty unit. Each failure shows a toast and returns before anything is stored.
	 */
	public void onSubmitClick(View v) {
		final String mPh = phone.getText().toString().trim();
		final String mPosition = position_num.getText().toString().trim();

		if (TextUtils.isEmpty(mPh)) {
			ToastAlone.show(mContext, "手机号码不能为空");
			return;
		}
		if (!PublicUtil.isCellphone(mPh)) {
			ToastAlone.show(mContext, "手机号码不合法，请重新输入");
			return;
		}
		if (TextUtils.isEmpty(mPosition)) {
			ToastAlone.show(mContext, "单位名称不能为空");
			return;
		}

		// The fallback token is the phone plus a fixed suffix; for example, 13800000000 gives
		// 138000000001015. The same phone therefore always yields the same token.
		if (TextUtils.isEmpty(IMEI)) {
			IMEI = "" + mPh + "1015";
		}

		// Saving the phone here also lets the ranking screen pass its stored-phone check later.
		spUtil.setRegisterPhone(mPh);
		spUtil.setRegistPosition(mPosition);
		spUtil.setRegisterIMEI(IMEI);
		subAnswer();
	}

	private void subAnswer() {
		RequestParams params = new RequestParams();
		params.put("phone", spUtil.getRegisterPhone());
		params.put("devicetoken", spUtil.getRegisterIMEI());
		LogUtil.i("cxm", "spUtil.getRegisterPosition()---"+spUtil.getRegisterPosition());
		params.put("works", spUtil.getRegisterPosition());
		params.put("configid", configid);
		params.put("str", str);
		params.put("second", second);
		params.put("key", "0");
		LogUtil.i(tag, UrlUtil.getBetchExamUrl());
		asyncHttpClient.get(UrlUtil.getBetchExamUrl(), params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFinish() {
						dialogUtil.dismissProgressDialog();
						LogUtil.i(tag, "onFinish()");
						super.onFinish();
					}

					@Override
					public void onStart() {
						dialogUtil.showProgressDialog();
						LogUtil.i(tag, "onStart()");
						super.onStart();
					}

					@Override
					public void onSuccess(String response) {
						LogUtil.i("cxm", "AnswerRegisterActivity--" +  response);
						dialogUtil.dismissProgressDialog();
						final SubAnswerResult bean = new SubAnswerResult();
						if (!TextUtils.isEmpty(response)) {
							try {
								bean.parseJSON(new JSONObject(response));
								// Only result 1 opens the dialog, and only result 0 shows the
								// error toast. Any other result or a parse error shows nothing
								// further.
								if (bean.result == 1) {
									scoreDialog.setScoreText(bean.point,
											bean.totalpoint);
									// The face is chosen by integer score: 90 and up is a smile,
									// 80 to 89 is normal, and below 80 is sad. A score of 85 fails
									// the first test and passes 79 < 85 < 90.
									if (Integer.parseInt(bean.point) >= 90) {
										scoreDialog
												.setFaceImage(R.drawable.smile_face);
									} else if (Integer.parseInt(bean.point) > 79
											&& Integer.parseInt(bean.point) < 90) {
										scoreDialog
												.setFaceImage(R.drawable.normal_face);
									} else if (Integer.parseInt(bean.point) < 80) {
										scoreDialog
												.setFaceImage(R.drawable.sad_face);
									}
									scoreDialog
											.setDetailListener(new View.OnClickListener() {

												@Override
												public void onClick(View view) {
													goScorePage(bean);
												}
											});
									scoreDialog.show();
								} else if (bean.result == 0) {
									ToastAlone.show(mContext, bean.errormeg);
								}
							} catch (JSONException e) {
								LogUtil.i(tag, e.getMessage());
								e.printStackTrace();
							}
						}

					}

					@Override
					public void onFailure(Throwable error, String content) {

						dialogUtil.dismissProgressDialog();
						ToastAlone.show(mContext,"加载失败，请检查网络");
						LogUtil.i(tag, content);
						super.onFailure(error, content);
					}
				});
	}

	/**
	 * Hands the parsed result to the score page as the "result" extra, then closes this screen so
	 * back does not return to the form.
	 */
	private void goScorePage(SubAnswerResult bean) {
		Intent mIntent = new Intent(this, AnswerScoreActivity.class);
		mIntent.putExtra("result", bean);
		startActivity(mIntent);
		finish();
	}
}
