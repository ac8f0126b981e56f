/*
 * Builds the about screen: it shows the running version, two buttons open an about dialog in
 * Android or iOS mode, and the title's right button checks for updates. checkVersion posts the
 * version and app type with a signature made by SignUtil, and shows the loading dialog from
 * onStart until onFinish. A non-empty reply goes to checkVervisonSuccess, which parses it with
 * Gson into a VersionDetialInfo. It then reports that the app is current, offers an update dialog
 * whose confirm button starts AppUpdateService with that bean, or reports a data error.
 */
package com.fendetro.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lanbelia.android.utils.LogUtil;
import com.lanbelia.android.utils.ToastAlone;
import com.fendetro.LanbeliaBaseFragment;
import com.fendetro.FendetroApplication;
import com.fendetro.R;
import com.fendetro.bean.VersionDetialInfo;
import com.fendetro.service.AppUpdateService;
import com.fendetro.util.SignUtil;
import com.fendetro.util.UrlUtil;
import com.fendetro.view.About_Dialog;
import com.fendetro.view.LoadindDialog;
import com.fendetro.view.TitleLayout;
import com.fendetro.view.VersionUpdateDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MoreFragment extends LanbeliaBaseFragment {
	private static final String TAG = "MoreFragment";
	private View rootView;
	private TitleLayout more_title;
	private TextView current_version;
	private Button android_btn,ios_btn;
	private LoadindDialog loadindDialog;
	private About_Dialog aboutDialog;

	@Override
	protected void initData() {
		// Hides the left title button and shows the right one with the update icon, which
		// setListener wires to checkVersion.
		loadindDialog = new LoadindDialog(getActivity());
		more_title.setTitleName("关于我们");
		more_title.setLeft1Show(false);
		more_title.setRight1Show(true);
		more_title.setRight1(R.drawable.about_update_selector);
		current_version.setText("当前版本：V"+FendetroApplication.mAppVersion);
		aboutDialog = new About_Dialog(mContext);
	}

	@Override
	protected void initView() {
		more_title = (TitleLayout)rootView.findViewById(R.id.more_title);
		current_version = (TextView)rootView.findViewById(R.id.current_version);
		android_btn = (Button)rootView.findViewById(R.id.android_btn);
		ios_btn = (Button)rootView.findViewById(R.id.ios_btn);
		
	}

	@Override
	protected void setListener() {
		
		more_title.setRight1ClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				checkVersion();//检测版本
			}
		});
		
		android_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				aboutDialog.setAboutDialogData(true);
	        	aboutDialog.show();
			}
		});
		ios_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				aboutDialog.setAboutDialogData(false);
	        	aboutDialog.show();
			}
		});
		
	}
	/**
	 * Both helpers check for null, so calls made before initData creates the dialog do nothing,
	 * and they check isShowing, so repeated calls do nothing.
	 */
	private void dismissDialog() {
		if (loadindDialog != null && loadindDialog.isShowing()) {
			loadindDialog.dismiss();
		}
	}

	private void showDialog() {
		if (loadindDialog != null && !loadindDialog.isShowing()) {
			loadindDialog.show();
		}
	}

	/**
	 * The same two pairs are put in the list for signing and are sent again as plain parameters,
	 * with the signature in key; a new client is made for each check.
	 */
	private void checkVersion() {
		List<NameValuePair> mList = new ArrayList<NameValuePair>();
		mList.add(new BasicNameValuePair("appVersion",FendetroApplication.mAppVersion));
		mList.add(new BasicNameValuePair("appType", "2"));
		RequestParams params = new RequestParams();
		params.put("key", SignUtil.signParams(mList));
		params.put("appVersion", FendetroApplication.mAppVersion);
		params.put("appType", "2");
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();

		asyncHttpClient.post(UrlUtil.getAppVersionUrl(), params,new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String content) {
				// Shows a network error toast; the loading dialog is still dismissed in onFinish.
				ToastAlone.show(mContext, "加载失败，请检查网络");
				super.onFailure(error, content);
			}

			@Override
			public void onFinish() {
				dismissDialog();
				super.onFinish();
			};

			@Override
			public void onStart() {
				showDialog();
				super.onStart();
			}

			@Override
			public void onSuccess(String content) {

				super.onSuccess(content);
				LogUtil.i(TAG, content);
				// A null or empty reply ends with no toast.
				if (content != null && !"".equals(content)) {
					checkVervisonSuccess(content);
				}
			}
		});
	}

	// 检查版本更新
	private void checkVervisonSuccess(String result) {
		LogUtil.e("检查版本更新返回数据 = " + result);
		VersionDetialInfo finalVersionResult = null;

		// A parse failure shows a data error and leaves the result null, so the final else branch
		// is also reached.
		try {
			finalVersionResult = new Gson().fromJson(result,VersionDetialInfo.class);
		} catch (JsonSyntaxException e) {
			ToastAlone.returnDataError(getActivity());
			e.printStackTrace();
		}
		// A result value of "0" is handled as a failed reply.
		if (finalVersionResult != null && !"0".equals(finalVersionResult.getResult())) {
			// For example, with version 1.2 installed, a reply with version 1.2 or with isUpdate 0
			// reports the app as current. A reply with version 1.3 and isUpdate 1 opens the update
			// dialog, and any other isUpdate value shows nothing.
			if (FendetroApplication.mAppVersion.equals(finalVersionResult.getVersion())|| finalVersionResult.getIsUpdate() == 0) {
				ToastAlone.show(mContext, "当前为最新版本");
			} else {
				if (finalVersionResult.getIsUpdate() == 1) {
					final VersionUpdateDialog updateDialog = new VersionUpdateDialog(mContext);
					updateDialog.show();
					// Copied to a final local so that the anonymous listener below can capture it.
					final VersionDetialInfo updateBean = finalVersionResult;
					updateDialog.setUpdateNowListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
						

							ToastAlone.show(mContext, "开始下载");
							updateDialog.dismiss();
							Intent intent = new Intent();
							intent.setClass(mContext, AppUpdateService.class);
							// putExtra accepts the bean only as a Serializable or Parcelable, so
							// VersionDetialInfo must be one of these.
							intent.putExtra("updateBean", updateBean);
							getActivity().startService(intent);

						}
					});
					updateDialog.setUpdateLaterListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							updateDialog.dismiss();

						}
					});
				}

			}
		} else {

			ToastAlone.returnDataError(getActivity());
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, as in the other fragments of this package.
		rootView = inflater.inflate(R.layout.more_fragment_layout, null, false);
		return rootView;
	}
	
}
