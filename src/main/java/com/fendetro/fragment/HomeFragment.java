/*
 * Builds the home screen: a running frame animation, a line with the number of people taking part,
 * a line with the time left in the weekly activity, and five tappable areas that each open another
 * activity. Each resume restarts the animation and shows the count and end time last saved in
 * spUtil, if a count is saved. It then calls getAfinalInfo, whose GET reply is parsed into a
 * MainPageBean to refresh both lines and to save the values back into spUtil for the next resume.
 * getInfo runs the same parse through the inherited asyncHttpClient, and onPause stops the
 * animation that initView creates.
 */
package com.fendetro.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanbelia.android.utils.LogUtil;
import com.fendetro.LanbeliaBaseFragment;
import com.fendetro.R;
import com.fendetro.activity.FireControlActivity;
import com.fendetro.activity.LawInfomationActivity;
import com.fendetro.activity.LawVideoActivity;
import com.fendetro.activity.QuizActivity;
import com.fendetro.bean.MainPageBean;
import com.fendetro.util.AnimationsContainer;
import com.fendetro.util.DateUtil;
import com.fendetro.util.UrlUtil;
import com.fendetro.view.TitleLayout;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/*
首页
*/
public class HomeFragment extends LanbeliaBaseFragment {
	private static final String TAG = "HomeFragment";
	private View rootView;
	private TitleLayout home_title;
	private TextView join_num;
	private TextView left_time;
	private RelativeLayout jingcai_rl,ad_layout;
	private LinearLayout falv_video_rl;
	private TextView pufa_rl;
	private TextView xiaofang_rl;
	private ImageView image_gif;
	/**
	 * Created and started in initView; onResume and onPause start and stop it, so both need
	 * initView to have run first.
	 */
	AnimationsContainer.FramesSequenceAnimation anim;

	/**
	 * Placeholder shown before any data arrives: the count slot is a single space, and the time
	 * line is the home_person_time resource formatted with two zero arguments.
	 */
	@Override
	protected void initData() {
		home_title.setTitleName("开心学法");
		// The HTML shows the count in large red type between two small black labels; the same
		// markup is used wherever the count is set.
		join_num.setText(Html
				.fromHtml("<font  color='#000000' ><small>已有</small></font><font   color='#FB4120' ><big>"
						+ " "
						+ "</big></font><font  color='#000000' ><small>人参加</small></font>"));
		String timeText = String.format(getResources().getString(R.string.home_person_time), 0,0);
		left_time.setText(timeText);
	}

	@Override
	protected void initView() {
		home_title = (TitleLayout) rootView.findViewById(R.id.home_title);

		join_num = (TextView) rootView.findViewById(R.id.join_num);
		left_time = (TextView) rootView.findViewById(R.id.left_time);
		falv_video_rl = (LinearLayout) rootView.findViewById(R.id.falv_video_layout);
		jingcai_rl = (RelativeLayout) rootView.findViewById(R.id.jingcai_layout);
		pufa_rl = (TextView) rootView.findViewById(R.id.pufa_layout);
		xiaofang_rl = (TextView) rootView.findViewById(R.id.xiaofang_layout);
		image_gif = (ImageView) rootView.findViewById(R.id.image_gif);
		ad_layout=(RelativeLayout) rootView.findViewById(R.id.ad_layout);
		LogUtil.w("cxm", "initView");
		// The animation runs from view creation onward; onPause is the only place that stops it.
		anim=AnimationsContainer.getInstance().createSplashAnim(image_gif);
		anim.start();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Inflated without a parent, so the layout root's layout_ attributes are not resolved
		// against container, and the framework attaches the returned view itself.
		rootView = inflater.inflate(R.layout.home_fragment_layout, null, false);
		return rootView;
	}

	/**
	 * Fetches the ad URL with no parameters. Only a non-empty success body changes the screen; a
	 * failure leaves whatever onResume or initData displayed.
	 */
	private void getAfinalInfo() {
		FinalHttp fh = new FinalHttp();
		fh.get(UrlUtil.getAdUrl(), new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				LogUtil.i("cxm", "t====" + t);
				MainPageBean mpb = new MainPageBean();
				if (!TextUtils.isEmpty(t)) {
					try {
						// A body that is not valid JSON throws here, so neither the views nor the
						// cache are touched.
						JSONObject jb = new JSONObject(t);
						mpb.parseJSON(jb);
						join_num.setText(Html
								.fromHtml("<font  color='#000000' ><small>本周已有</small></font><font   color='#FB4120' ><big>"
										+ mpb.jointotal
										+ "</big></font><font  color='#000000' ><small>人参加</small></font>"));
						// When getLeftTime returns exactly the ended text, that text is shown
						// alone; otherwise its result is shown after the time-left label, calling
						// getLeftTime a second time to build it.
						if ("本周活动已结束"
								.equals(DateUtil.getLeftTime(mpb.endtime,false))) {
							left_time.setText("本周活动已结束");
						} else {
							left_time.setText("离活动结束还有："+ DateUtil.getLeftTime(mpb.endtime,false));
						}
						// onResume shows these cached values first on the next visit.
						spUtil.setPepleNum(mpb.jointotal);
						spUtil.setEndTime(mpb.endtime);
					} catch (JSONException e) {
						LogUtil.i(TAG, e.getMessage());
						e.printStackTrace();
					}
				}

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String errorMsg) {
				super.onFailure(t, errorNo, errorMsg);
			}

			@Override
			public void onStart() {
				super.onStart();

			}

		});
	}

	/**
	 * Same parse and display as getAfinalInfo, but through the inherited asyncHttpClient with a
	 * key parameter of 0. Its count label has no weekly prefix, and the remaining time is always
	 * shown after the time-left label, with no ended check.
	 */
	private void getInfo() {
		RequestParams rs = new RequestParams();
		rs.put("key", "0");
		LogUtil.i("cxm", UrlUtil.getAdUrl() + ",mContext=" + mContext
				+ ",strParams=" + rs.toString());
		asyncHttpClient.get(mContext, UrlUtil.getAdUrl(), rs,
				new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						LogUtil.i("cxm", "onStart()");
						super.onStart();
					}

					@Override
					public void onFinish() {
						LogUtil.i("cxm", "onFinish()");
						super.onFinish();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
						LogUtil.i("cxm", "onFailure()--," + statusCode + ","+ responseBody.toString() + "," + headers.toString());
						super.onFailure(statusCode, headers, responseBody, error);
					}

					@Override
					public void onRetry() {
						LogUtil.i("cxm", "onRetry()");
						super.onRetry();
					}

					// Only this string overload parses the body; the other callbacks just log and
					// defer to the superclass.
					@Override
					public void onSuccess(String content) {
						LogUtil.i("cxm", content);
						MainPageBean mpb = new MainPageBean();
						if (!TextUtils.isEmpty(content)) {
							try {
								JSONObject jb = new JSONObject(content);
								mpb.parseJSON(jb);
								join_num.setText(Html
								.fromHtml("<font  color='#000000' ><small>已有</small></font><font   color='#FB4120' ><big>"
										+ mpb.jointotal
										+ "</big></font><font  color='#000000' ><small>人参加</small></font>"));
								left_time.setText("离活动结束还有："+ DateUtil.getLeftTime(mpb.endtime,false));
								spUtil.setPepleNum(mpb.jointotal);
								spUtil.setEndTime(mpb.endtime);
							} catch (JSONException e) {
								LogUtil.i(TAG, e.getMessage());
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
						LogUtil.i("cxm", "statusCode=" + statusCode + ",headers="
								+ headers.toString() + ",responseBody=="
								+ responseBody.toString());
						super.onSuccess(statusCode, headers, responseBody);
					}

				});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * Each tap starts a new activity from the host activity; jingcai_rl and ad_layout both open
	 * QuizActivity.
	 */
	@Override
	protected void setListener() {
		falv_video_rl.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),LawVideoActivity.class);
				startActivity(intent);
			}
		});
		jingcai_rl.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), QuizActivity.class);
				startActivity(intent);
			}
		});
		pufa_rl.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						LawInfomationActivity.class);
				startActivity(intent);
			}
		});
		xiaofang_rl.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						FireControlActivity.class);
				startActivity(intent);
			}
		});
		ad_layout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), QuizActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops the frame animation while the fragment is out of the foreground; onResume starts
		// it again.
		anim.stop();
	}

	@Override
	public void onResume() {
		super.onResume();
		anim.start();
		// A cached count shows at once; the fetch below then replaces it with this week's figures.
		if (!TextUtils.isEmpty(spUtil.getPepleNum())) {
			join_num.setText(Html
					.fromHtml("<font  color='#000000' ><small>本周已有</small></font><font   color='#FB4120' ><big>"
							+ spUtil.getPepleNum()
							+ "</big></font><font  color='#000000' ><small>人参加</small></font>"));
			// Same ended check as in getAfinalInfo, applied to the cached end time.
			if ("本周活动已结束"
					.equals(DateUtil.getLeftTime(spUtil.getEndTime(),false))) {
				left_time.setText("本周活动已结束");
			} else {
				left_time.setText( "离活动结束还有："+DateUtil.getLeftTime(spUtil.getEndTime(),false));
			}

		}
		// Runs on every resume, so the figures are refreshed each time the fragment comes back to
		// the foreground.
		getAfinalInfo();
	}
}
