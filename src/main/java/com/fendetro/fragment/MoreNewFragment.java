/*
 * Builds the "more" settings screen: it inflates a layout, finds its views, restores two toggle
 * states from spUtil and wires each row to a preference write, a dialog or another activity.
 * initData and setListener both use views that initView assigns, so initView has to run before
 * either of them. The update row posts a signed version query. The JSON reply is parsed into
 * VersionDetialInfo, which decides between an error toast, an up-to-date toast or an update dialog
 * that passes the parsed info on to AppUpdateService.
 */
package com.fendetro.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lanbelia.android.utils.LogUtil;
import com.lanbelia.android.utils.ToastAlone;
import com.fendetro.LanbeliaBaseFragment;
import com.fendetro.FendetroApplication;
import com.fendetro.R;
import com.fendetro.activity.AboutUsActivity;
import com.fendetro.activity.CollectsActivity;
import com.fendetro.activity.TextSizeChoiseActivity;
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

public class MoreNewFragment extends LanbeliaBaseFragment {

	private TextView more_new_version;// 版本视图
	private TitleLayout more_new_title;
	private ToggleButton more_night_toggle_btn;// 夜间模式
	private ToggleButton more_nopic_toggle_btn;// 无图模式
	private TextView android_qrcod_txt; // android二维码
	private TextView ios_qrcod_txt; // iOS二维码
	private TextView aboutus_text; // 关于我们
	private TextView textsize_text; // 字号设置
	private TextView collect_text; // 收藏列表
	/**
	 * Created in initData; the null checks in showDialog and dismissDialog make both of them
	 * no-ops until then.
	 */
	private LoadindDialog loadindDialog;
	/**
	 * Shared by both QR rows: setAboutDialogData is called with true for Android and false for iOS
	 * before each show, so the last click decides what the dialog holds.
	 */
	private About_Dialog aboutDialog; // 弹出的手机扫描下载二维码提示界面
	private RelativeLayout update_version; // 检查更新
	/**
	 * Kept from onCreateView so that initView can look up the child views after inflation.
	 */
	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the root's XML layout params are not resolved against
		// container; the fragment framework attaches the returned view itself.
		rootView = inflater.inflate(R.layout.more_new_layout, null, false);
		return rootView;
	}

	@Override
	protected void initData() {
		more_new_title.setLeft1Show(false);
		more_new_title.setRight1Show(false);
		more_new_title.setTitleName("更多");
		String version = FendetroApplication.mAppVersion;// 获取版本号
		more_new_version.setText("当前版本V" + version);
		loadindDialog = new LoadindDialog(getActivity());
		// 判断是否开启夜间模式
		if (spUtil.getLightMode()) {
			more_night_toggle_btn.setChecked(true);
		}
		// 是否开启无图模式
		if (spUtil.getNopic_Mode()) {
			more_nopic_toggle_btn.setChecked(true);
		}
		aboutDialog = new About_Dialog(mContext);
	}

	@Override
	protected void initView() {
		more_new_title = (TitleLayout) rootView.findViewById(R.id.more_new_title);// 标题栏
		android_qrcod_txt = (TextView) rootView
				.findViewById(R.id.android_qrcod_txt);
		ios_qrcod_txt = (TextView) rootView.findViewById(R.id.ios_qrcod_txt);
		aboutus_text = (TextView) rootView.findViewById(R.id.aboutus_text);
		textsize_text = (TextView) rootView.findViewById(R.id.textsize_text);
		collect_text = (TextView) rootView.findViewById(R.id.collect_text);
		more_new_version = (TextView) rootView
				.findViewById(R.id.more_new_version);
		more_night_toggle_btn = (ToggleButton) rootView
				.findViewById(R.id.more_night_toggle_btn);
		more_nopic_toggle_btn = (ToggleButton) rootView
				.findViewById(R.id.more_nopic_toggle_btn);
		update_version = (RelativeLayout) rootView
				.findViewById(R.id.update_version);
	}

	@Override
	protected void setListener() {
		// Every change of the toggle, including a programmatic setChecked once this listener is
		// attached, writes the new state straight to spUtil.
		more_night_toggle_btn
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton button,
							boolean night_mode) {
						LogUtil.i("cxm", "night_mode==" + night_mode);
						// true为开启夜间模式 ; false为关闭夜间模式
						if (night_mode) {
							spUtil.setLightMode(true);
						} else {
							spUtil.setLightMode(false);
						}
					}
				});
		more_nopic_toggle_btn
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton button,
							boolean nopic_mode) {
						LogUtil.i("cxm", "nopic_mode==" + nopic_mode);
						// true为开启无图模式 ; false为关闭无图模式
						if (nopic_mode) {
							spUtil.setNopic_Mode(true);
						} else {
							spUtil.setNopic_Mode(false);
						}
					}
				});
		android_qrcod_txt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				aboutDialog.setAboutDialogData(true);
				aboutDialog.show();
			}
		});
		ios_qrcod_txt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				aboutDialog.setAboutDialogData(false);
				aboutDialog.show();
			}
		});
		aboutus_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// 点击关于我们
				mContext.startActivity(new Intent(mContext,
						AboutUsActivity.class));
			}
		});
		textsize_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 点击字号设置
				mContext.startActivity(new Intent(mContext,
						TextSizeChoiseActivity.class));
			}
		});
		collect_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// 点击收藏
				mContext.startActivity(new Intent(mContext,
						CollectsActivity.class));
			}
		});
		// 更新版本
		update_version.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// 点击检查版本更新
				checkVersion();
			}
		});
	}

	/**
	 * 更新版本
	 */
	private void checkVersion() {
		// The signed list and the posted fields carry the same appVersion and appType "2"; if one
		// side changes without the other, key no longer covers the values actually sent.
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("appVersion",
				FendetroApplication.mAppVersion));
		param.add(new BasicNameValuePair("appType", "2"));
		RequestParams mapParams = new RequestParams();
		mapParams.put("key", SignUtil.signParams(param));
		mapParams.put("appVersion", FendetroApplication.mAppVersion);
		mapParams.put("appType", "2");
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(UrlUtil.getAppVersionUrl(), mapParams,
				new AsyncHttpResponseHandler() {
					// onStart shows the spinner and onFinish hides it, so the spinner closes after
					// either success or failure.
					@Override
					public void onStart() {
						showDialog();
						super.onStart();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						// A null or empty body is dropped without any toast, though onFinish still
						// hides the spinner.
						if (content != null && !"".equals(content)) {
							checkVervisonSuccess(content);
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						ToastAlone.show(mContext, "加载失败，请检查网络");
						super.onFailure(error, content);
					}

					@Override
					public void onFinish() {
						dismissDialog();
						super.onFinish();
					}
				});
	}

	private void checkVervisonSuccess(String json) {
		LogUtil.e("检查版本更新返回数据 = " + json);
		VersionDetialInfo finalVersionResult = null;
		try {
			Gson gson = new Gson();
			finalVersionResult = gson
					.fromJson(json, VersionDetialInfo.class);
		} catch (JsonSyntaxException e) {
			// A parse error leaves finalVersionResult null, so the check below shows the
			// data-error toast as well.
			ToastAlone.returnDataError(getActivity());
			e.printStackTrace();
		}
		// A result of 0 is handled the same way as an unparseable reply.
		if (finalVersionResult == null
				|| finalVersionResult.getResult() == 0) {
			ToastAlone.returnDataError(getActivity());
		} else {
			// Versions are compared as exact strings, so "1.2" and "1.2.0" count as different.
			// With local "1.2" and server "1.3", isUpdate 1 opens the dialog, while isUpdate 0
			// falls through to the "latest version" toast. Any isUpdate other than 0 or 1 with
			// differing versions shows nothing.
			if (!FendetroApplication.mAppVersion.equals(finalVersionResult
					.getVersion()) && finalVersionResult.getIsUpdate() != 0) {
				if (finalVersionResult.getIsUpdate() == 1) {
					final VersionUpdateDialog dialog = new VersionUpdateDialog(
							mContext);
					dialog.show();
					// finalVersionResult is assigned more than once, so the anonymous listener
					// cannot capture it; this final copy is what the click handler passes on.
					final VersionDetialInfo updateBean = finalVersionResult;
					dialog.setUpdateNowListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							ToastAlone.show(mContext, "开始下载");
							// The dialog is dismissed before the service starts, so the download
							// carries on without it.
							dialog.dismiss();
							Intent intent = new Intent();
							intent.setClass(mContext, AppUpdateService.class);
							// putExtra accepts the bean because VersionDetialInfo is Serializable
							// or Parcelable; it travels under the key "updateBean".
							intent.putExtra("updateBean", updateBean);
							getActivity().startService(intent);
						}
					});
					// "Later" only closes the dialog; nothing is stored, so the next check offers
					// the update again.
					dialog.setUpdateLaterListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							dialog.dismiss();
						}
					});
				}

			} else {
				ToastAlone.show(mContext, "当前为最新版本");
			}
		}
	}

	private void showDialog() {
		// The isShowing check stops a second request from calling show on a dialog that is already
		// visible.
		if (loadindDialog != null && !loadindDialog.isShowing()) {
			loadindDialog.show();
		}
	}

	private void dismissDialog() {
		// Dismissing only when showing makes a repeated onFinish, or a finish with no matching
		// show, harmless.
		if (loadindDialog != null && loadindDialog.isShowing()) {
			loadindDialog.dismiss();
		}
	}
}
