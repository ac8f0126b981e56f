/*
 * Runs a shake-to-pick quiz screen: a shake plays a sound, then a Handler loop keeps lighting ten
 * random cells in a 3 by 7 grid of gray images. Each step comes more slowly, and when the loop
 * stops it shows a dialog with the score and level taken from RandomUtil. The dialog's negative
 * button fetches questions for that pick over HTTP, parses them into a QuestionResponseBean and
 * opens AnswerActivity with it. isShake, the pending RANDOM_DELAY message and tenSet tie the
 * shake, the animation and the grid together, and onPause and onDestroy clear them. The radio tabs
 * open the rule, rank and record screens.
 */
package com.fendetro.activity;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lanbelia.android.utils.LogUtil;
import com.lanbelia.android.utils.PublicUtil;
import com.lanbelia.android.utils.ToastAlone;
import com.fendetro.LanbeliaBaseActivity;
import com.fendetro.R;
import com.fendetro.bean.QuestionResponseBean;
import com.fendetro.listener.ShakeListener;
import com.fendetro.util.ProgressDialogUtil;
import com.fendetro.util.RandomUtil;
import com.fendetro.util.TipHelper;
import com.fendetro.util.UrlUtil;
import com.fendetro.view.StyleAlertDialog;
import com.fendetro.view.TitleLayout;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONObject;

public class QuizActivity extends LanbeliaBaseActivity{
	private static final String TAG = "QuizActivity";
	private TitleLayout law_title;
	private RadioButton guizhe_button,paiming_button,jilu_button;
	private ProgressDialogUtil dialogUtil;
	private String diaLogMsg;
	private RandomUtil randomUtil;
	private RadioGroup tab_group;
	private StyleAlertDialog dialog;
	// 摇一摇时用到的参数
	private ShakeListener mShakeListener = null;
	private boolean isShake = false;
	// 声音池  
	private SoundPool sp;
	private HashMap<Integer, Integer> hm; 
	private float volume;
	/**
	 * Stream ID returned by the last play call, kept so onPause can stop that sound.
	 */
	private int currentID;
	private LinearLayout first_layout,second_layout,third_layout;
	private static final int RANDOM_DELAY = 1;
	/**
	 * Gap in milliseconds before the next grid tick; it grows by a quarter each tick and returns
	 * to 100 when a run ends, on resume and on each shake.
	 */
	private int random_delay_time = 100;
	
	@Override
	public void onClick(View v) {
		
	}
	
	@Override
	protected void initView() {
		setContentView(R.layout.quzi_layout);
		dialogUtil = new ProgressDialogUtil(this);
		law_title = (TitleLayout)findViewById(R.id.law_title);
		guizhe_button = (RadioButton)findViewById(R.id.guizhe_button);
		paiming_button = (RadioButton)findViewById(R.id.paiming_button);
		jilu_button = (RadioButton)findViewById(R.id.jilu_button);
		tab_group = (RadioGroup)findViewById(R.id.tab_group);
		first_layout = (LinearLayout)findViewById(R.id.first_layout);
		second_layout = (LinearLayout)findViewById(R.id.second_layout);
		third_layout = (LinearLayout)findViewById(R.id.third_layout);
	}

	/**
	 * tab切换选项，和摇一摇
	 */
	@Override
	protected void setListener() {
		setTabOnCheckedChangeListener();
		// mShakeListener is only created in initData, so initData must have run before this or the
		// call throws.
		mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {

			@Override
			public void onShake() {
				try {
					LogUtil.v("cxm", "isShake===" + isShake);
					// isShake blocks a second animation while one runs. It is cleared by offShake,
					// by either dialog button and by onPause, so a pending tick also marks a
					// running animation, whose delay ramp must not restart.
					if (!dialog.isShowing() && !isShake && !mHandler.hasMessages(RANDOM_DELAY)) {
						isShake = true;
						random_delay_time = 100;
						playSound(1, 0);
						LogUtil.i("cxm", "shake---");
						mHandler.sendEmptyMessageDelayed(RANDOM_DELAY,
								random_delay_time);
					}
				} catch (Exception e) {
					LogUtil.e(TAG, "mShakeListener出错：" + e.toString());
				}
			}

			@Override
			public void offShake() {
				isShake = false;
			}
		});
		
		law_title.setLeft1Listener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void initData() {
		mShakeListener = new ShakeListener(this);
		initSoundPool();
		law_title.setTitleName(getResources().getString(
				R.string.home_page_title_name));
		law_title.setTitleColor(getResources().getColor(R.color.color_ping_tai_hui));
		law_title.setLeft1Show(true);
		law_title.setLeft1(R.drawable.tohome_selector);
		dialog = new StyleAlertDialog(this, R.style.MyDialog);
		addGrayLayout();
	}
	private void addGrayLayout(){
		// Builds three rows of seven equal-weight gray cells; randomNormalOrPress finds them by
		// child index 0 to 6 in each row, so these views must be the rows' first seven children.
		for(int i=0;i<7;i++){
			ImageView imageView = new ImageView(mContext);
			LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT,1);
			layoutParams.gravity = Gravity.CENTER;
			imageView.setImageResource(R.drawable.gray);
			imageView.setLayoutParams(layoutParams);
			first_layout.addView(imageView);
		}
		for(int i=0;i<7;i++){
			ImageView imageView = new ImageView(mContext);
			LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT,1);
			layoutParams.gravity = Gravity.CENTER;
			imageView.setImageResource(R.drawable.gray);
			imageView.setLayoutParams(layoutParams);
			second_layout.addView(imageView);
		}
		for(int i=0;i<7;i++){
			ImageView imageView = new ImageView(mContext);
			LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT,1);
			layoutParams.gravity = Gravity.CENTER;
			imageView.setImageResource(R.drawable.gray);
			imageView.setLayoutParams(layoutParams);
			third_layout.addView(imageView);
		}

	}
	/**
	 * tab按钮点击跳转到对应页面
	 */
	private void setTabOnCheckedChangeListener() {
		tab_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				group.getChildAt(0).getId();
				// Each tab opens its screen and then unchecks itself, so the group shows no
				// selection and the same tab can fire again.
				switch (checkedId) {
				case R.id.guizhe_button :
					goGuizhe();
					guizhe_button.setChecked(false);
					break;
				case R.id.paiming_button :
					goPaiHang();
					paiming_button.setChecked(false);
					break;
				case R.id.jilu_button :
					goJiLu();
					jilu_button.setChecked(false);
					break;
				}
			}
		});
	}
	/**
	 * 去规则
	 */
	private void goGuizhe() {
		startActivity(new Intent(this, AnswerRuleActivity.class));
	}
	/**
	 * 排行榜
	 */
	private void goPaiHang() {
		startActivity(new Intent(this, AnswerRankActivity.class));
	}
	/**
	 * 去答题记录
	 */
	private void goJiLu() {
		startActivity(new Intent(this, AnswerRecordActivity.class));
	}
	private void getQuestions(){
		LogUtil.i(TAG, randomUtil.random+"  getQuestions level");
		LogUtil.i(TAG, UrlUtil.getExamUrl());
		RequestParams params = new RequestParams();
		// configid carries the random value picked in showWentiDialog, so randomUtil must be set
		// before this runs; it is, since only the dialog's negative button calls here.
		params.put("key", "0");
		params.put("configid", "" + randomUtil.random);
		asyncHttpClient.get(UrlUtil.getExamUrl(), params, new AsyncHttpResponseHandler() {

			@Override
			public void onFinish() {
				LogUtil.i(TAG, "onFinish()");
				dialogUtil.dismissProgressDialog();
				super.onFinish();
			}

			@Override
			public void onStart() {
				dialogUtil.showProgressDialog();
				LogUtil.i(TAG, "onStart()");
				super.onStart();
			}

			@Override
			public void onSuccess(String content) {
				// The raw body is written to getQuestions.txt in external storage before any
				// parsing, whatever it contains.
				PublicUtil.saveDatatoLocalFile(content,
						Environment.getExternalStorageDirectory()
								+ "/getQuestions.txt");
				QuestionResponseBean bean = new QuestionResponseBean();
				// An empty body starts nothing, and a parse failure is told, so no answer screen
				// opens.
				if (!TextUtils.isEmpty(content)) {
					try {
						JSONObject jsonObject = new JSONObject(content);
						bean.parseJSON(jsonObject);
						goStartDati(bean);
					} catch (Exception e) {
						e.printStackTrace();
						ToastAlone.show(mContext, R.string.loading_fail);
					}
				}
				dialogUtil.dismissProgressDialog();
			}

			@Override
			public void onFailure(Throwable error, String content) {
				// On a network failure the progress dialog closes, a network toast is shown and no
				// answer screen opens.
				dialogUtil.dismissProgressDialog();
				LogUtil.i(TAG, content);
				ToastAlone.show(mContext, "加载失败，请检查网络");
				super.onFailure(error, content);
			}
			
		});
	}
	/**
	 * 开始答题
	 */
	private void goStartDati(QuestionResponseBean bean) {
		// The parsed bean reaches AnswerActivity as the questions extra.
		Intent intent = new Intent(this, AnswerActivity.class);
		intent.putExtra("questions", bean);
		startActivity(intent);
	}
	
	 
	private void initSoundPool(){
		// Plays at most two sounds at once on the music stream; key 1 maps to the loaded shake
		// sound and is the only key playSound is given.
		sp= new SoundPool(2, AudioManager.STREAM_MUSIC, 0);  
        hm = new HashMap<Integer, Integer>();  
        hm.put(1, sp.load(getApplicationContext(), R.raw.shake_guess, 1));  
	}
	

	private void playSound(int sound, int loop) {
		AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);  
        // Playback volume is the music stream level as a fraction of its maximum, so level 6 of 15
        // gives 0.4 on both channels.
        float audioMaxVolumn = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);  
        volume = am.getStreamVolume(AudioManager.STREAM_MUSIC);  
        volume = volume/audioMaxVolumn;  
        // A loop value of 0 plays the sound once; the returned stream ID is kept for stopSound.
        currentID = sp.play(hm.get(sound), volume, volume, 1, loop, 1);
        TipHelper.Vibrate(mContext, new long[] { 100, 10, 100, 400 }, false);
	}

	private void stopSound(int streamID) {
		try {
			sp.stop(streamID);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showQustionDialog() {
		showWentiDialog();
	}
	
	private void showWentiDialog() {
		// A new dialog replaces the one made in initData, and onShake checks whichever dialog is
		// current.
		dialog = new StyleAlertDialog(this, R.style.MyDialog);
		randomUtil = RandomUtil.getRandom(mContext);
		LogUtil.i(TAG, randomUtil.random+" random");
		LogUtil.i(TAG, randomUtil.level+"  level");
		LogUtil.i(TAG, randomUtil.score+"  score");
		// The text shows the picked score and level, plus the three-minute limit with one point
		// added for every five seconds saved.
		diaLogMsg =
		"您选择题目总分"+randomUtil.score+"分"+"\n\n"+"属于"+randomUtil.level+"以上题库\n\n限时3分钟每少用5秒加1分";
		dialog.setTitleMsg(diaLogMsg);
		// The positive button only closes the dialog and allows shaking again; the negative button
		// also fetches the questions.
		dialog.setPositiveButton("",
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						isShake = false;
					}
				});
		dialog.setNegativeButton("",
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						getQuestions();
						dialog.dismiss();
						isShake = false;
					}
				});
		dialog.show();
	}
	@Override
	protected void onResume() {
		super.onResume();
		if (mShakeListener != null) {
			mShakeListener.start(); // 开始 摇一摇硬件检测
		}
		// Makes the next run start from the shortest gap, even if onPause cut the last run short.
		random_delay_time = 100;
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mShakeListener != null) {
			mShakeListener.stop(); // 停止检测
		}
		// Stops the shake sound, clears the flag and drops pending ticks, so a run cut short
		// leaves the grid as it is and a later shake starts fresh.
		stopSound(currentID);
		isShake = false;
		mHandler.removeMessages(RANDOM_DELAY);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mShakeListener != null) {
			mShakeListener.stop(); // 停止检测
		}
		isShake = false;
		mHandler.removeMessages(RANDOM_DELAY);
		// sp is released here, so no sound may play after this point.
		sp.release();
	}
    Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case RANDOM_DELAY :
					choiceQustion();
					// The gap grows by a quarter with integer division: 100, 125, 156, 195, 243.
					// The fourth tick after a shake pushes it past 200; that tick removes the tick
					// choiceQustion just queued and opens the dialog, leaving its ten cells lit.
					random_delay_time += (random_delay_time / 4);
					if (random_delay_time >= 200) {
						mHandler.removeMessages(RANDOM_DELAY);
						random_delay_time = 100;
						showQustionDialog();
					}
					break;
			}
		}
	};
	/**
	 * Indices 0 to 20 of the cells lit now, read by randomNormalOrPress to know which cells to
	 * gray out before the next pick.
	 */
	Set<Integer> tenSet = new HashSet<Integer>();
	private void randomNum() {
		// Draws values from 0 to 20 until ten distinct ones are held; the set absorbs duplicates,
		// so the loop goes on until ten differ, and callers clear the set first.
		while (tenSet.size() != 10) {
			Integer j =  (int) (Math.random() * 21);
			tenSet.add(j);
		}
		Iterator it= tenSet.iterator();          //迭代输出Set中的数据
		while(it.hasNext()){           
			LogUtil.i("cxm","i=="+it.next());  
		} 
	}
	private void randomNormalOrPress(boolean isPress){
		int resID = 0;
		if(isPress){
			resID = R.drawable.red;
		}else{
			resID = R.drawable.gray;
		}
		// Index i maps to row i / 7 and child i mod 7, so 9 becomes child 2 of second_layout.
		for(int i=0;i<7;i++){
			if(tenSet.contains(i)){
				ImageView imageView = (ImageView)first_layout.getChildAt(i);
				imageView.setImageResource(resID);
			}
		}
		for(int i=7;i<14;i++){
			if(tenSet.contains(i)){
				ImageView imageView = (ImageView)second_layout.getChildAt(i-7);
				imageView.setImageResource(resID);
			}
		}
		for(int i=14;i<21;i++){
			if(tenSet.contains(i)){
				ImageView imageView = (ImageView)third_layout.getChildAt(i-14);
				imageView.setImageResource(resID);
			}
		}
		
	}
	/**
	 * 随机点亮题目格子
	 */
	protected void choiceQustion() {
		// Grays the previous ten before clearing them, then lights a fresh ten and queues the next
		// tick; the handler removes that tick once the gap reaches 200.
		if(!tenSet.isEmpty()){
			randomNormalOrPress(false);
		}
		tenSet.clear();
		randomNum();
		if(!tenSet.isEmpty()){
			randomNormalOrPress(true);
		}
		mHandler.sendEmptyMessageDelayed(RANDOM_DELAY, random_delay_time);
	}

}
