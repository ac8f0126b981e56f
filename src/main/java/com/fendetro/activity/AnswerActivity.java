/*
 * Runs a timed ten-question exam and hands it in. initData takes the question list and config id
 * from the intent, shows the first question and starts a worker thread that ticks once a second
 * into the main-thread handler until 180 seconds are used. Each radio choice is stored per
 * question index in checkedList and turned into the letters A to D only when formAnswer builds the
 * answer string. Handing in, by the last button or by time running out, goes to registration when
 * no phone or device id is stored, otherwise submits to the server and shows the score dialog.
 */
package com.fendetro.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanbelia.android.utils.LogUtil;
import com.lanbelia.android.utils.ToastAlone;
import com.fendetro.LanbeliaBaseActivity;
import com.fendetro.R;
import com.fendetro.bean.QuestionBean;
import com.fendetro.bean.QuestionResponseBean;
import com.fendetro.bean.SubAnswerResult;
import com.fendetro.util.ProgressDialogUtil;
import com.fendetro.util.UrlUtil;
import com.fendetro.view.ScoreDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AnswerActivity extends LanbeliaBaseActivity {
	private static String tag = "AnswerActivity";
	private TextView page_tishi;
	private TextView wenti_content;  // 题目名称
	private RadioGroup answer_group;  // 选项组，存放四个单选按钮
	private RadioButton answer_one;  // 选项一
	private RadioButton answer_two;	 // 选项二
	private RadioButton answer_three; // 选项三
	private RadioButton answer_four; // 选项四
	private Button ok_submit; // 确定按钮
	private Button page_up; // 向上翻页按钮
	private Button page_down; // 向下翻页按钮
	private TextView time_tishi; // 已用时间提示 
	private SeekBar time_bar; // 进度条

	/**
	 * Public copy of recLen, set just before a hand-in, either from the submit button on the last
	 * question or from the time-up message.
	 */
	public static int answer_time = 0; // 全局变量，记录所用时间秒数
	/** 已用时间秒数 */
	private int recLen = 0; 
	private ProgressDialogUtil dialogUtil;// 进度条对话框

	/**
	 * Filled from the intent extra; the screen indexes it 0 to 9, and each question must carry at
	 * least four options for showQuestionInfo.
	 */
	private ArrayList<QuestionBean> questions;
	/** 考试配置id */
	private int configid;

	private ScoreDialog scoreDialog;// 自定义成绩弹框

	/**
	 * One slot per question index 0 to 9: -1 means no choice, and 0 to 3 mean options one to four,
	 * which getType turns into A to D.
	 */
	private int[] checkedList = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 }; // 用一个int型数组记录用户所选的答案
	private int currentIndex = 0; // 当前题目所在下标

	/**
	 * Loop flag of MyThread; each path that ends the exam clears it, so the thread stops sending
	 * ticks after its current sleep.
	 */
	private boolean isStart = false; // 标记定时器是否开始

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void initData() {
		wenti_content.setMovementMethod(ScrollingMovementMethod.getInstance()); // 题目内容使用滚动布局

		time_bar.setEnabled(false); // 进度条不可拖动

		// 获取传入的题目集合
		QuestionResponseBean bean = (QuestionResponseBean) getIntent()
				.getSerializableExtra("questions");
		if (bean != null) {
			questions = bean.data;
			configid = bean.configid;
		}
		// 确定好题目集合后显示第一个题目
		showQuestionInfo(currentIndex);

		// Set before the thread starts, since MyThread's loop exits at once while the flag is
		// false.
		isStart = true;
		// 开启一个子线程，开始考试定时器
		new Thread(new MyThread()).start();
	}

	@Override
	protected void initView() {
			setContentView(R.layout.answer_page_layout);

			dialogUtil = new ProgressDialogUtil(this);
			scoreDialog = new ScoreDialog(mContext);

			page_tishi = (TextView) findViewById(R.id.page_tishi);
			wenti_content = (TextView) findViewById(R.id.wenti_content);
			answer_group = (RadioGroup) findViewById(R.id.answer_group);
			answer_one = (RadioButton) findViewById(R.id.answer_one);
			answer_two = (RadioButton) findViewById(R.id.answer_two);
			answer_three = (RadioButton) findViewById(R.id.answer_three);
			answer_four = (RadioButton) findViewById(R.id.answer_four);
			page_up = (Button) findViewById(R.id.page_up);
			page_down = (Button) findViewById(R.id.page_down);
			ok_submit = (Button) findViewById(R.id.jiaojuan);

			time_bar = (SeekBar) findViewById(R.id.time_bar);
			time_tishi = (TextView) findViewById(R.id.time_tishi);
	}

	@Override
	protected void setListener() {
		// 设置单选按钮的值响应
		setAnswerOnCheckedChangeListener();
		// 设置交卷事件
		ok_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 // Index 9 is the tenth and last question: below it the button only moves on, and
				 // there it records the time and hands in.
				 if (currentIndex < 9) {
					// 如果当前下标小于9，即非最后一个下标
					onDownPageClick(v);
				} else {
					//	否则，为最后一个下标，执行交卷操作
					answer_time = recLen;
					onJiaoJuanClick(v);
				}
			}
		});
	}

	/**
	 * 计时器
	 */
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Runs on the main thread, so recLen and the widgets are changed here rather than in
			// MyThread.
			switch (msg.what) {
			case 1: // 消息等于1，则每次计时器循环，长度加1，并更新控件
				recLen++;
				time_tishi.setText("您已用时" + getYongShi(recLen));
				time_bar.setProgress(recLen);
				break;
			case 2: // 消息等于2，提示考试时间到
				ToastAlone.show(mContext, "时间到...");
				// The hand-in waits one more second so the toast can be seen; message 3 then
				// submits with recLen as it stands.
				handler.sendEmptyMessageDelayed(3, 1000); // 延迟1秒后进行下一步
				break;
			case 3: // 消息等于3，跳转下一个页面
				answer_time = recLen;
				goNextPage();
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 子线程计时器
		 */
	public class MyThread implements Runnable {
		public void run() {
			// Each pass sleeps one second and sends one message; once recLen has reached 180 it
			// sends what 2 instead and clears the flag, so the loop ends after that message.
			while (isStart) {
				try {
					Thread.sleep(1000); // 设置线程每1秒发送一条消息
					Message msg = new Message();
					if (recLen == 180) { 
						msg.what = 2;	// 如果计时等于180，即考试时间到，消息为2
						isStart = false;	// 结束定时器
					} else {
						msg.what = 1;	// 否则，消息为1
					}
					handler.sendMessage(msg);	// 发送消息
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * 向下翻页按钮监听事件
	 * 
	 * @param v
	 */
	public void onDownPageClick(View v) {
		// clearCheck fires the change listener with -1, which matches no case there, so the answer
		// stored for the question being left is kept.
		answer_group.clearCheck();	// 清除选项组的所有单选按钮
		currentIndex++;		// 当前题目下标+1
		showQuestionInfo(currentIndex);	// 显示所对应的的题目信息
	}

	/**
	 * 向上翻页按钮监听事件
	 * 
	 * @param v
	 */
	public void onUpPageClick(View v) {
		answer_group.clearCheck();	// 清除选项组的所有单选按钮
		// Only reachable from index 1 upward, since showQuestionInfo hides this button on the
		// first question.
		currentIndex--;		// 当前题目下标-1
		showQuestionInfo(currentIndex);		// 显示所对应的的题目信息
	}

	/**
	 * 交卷按钮监听事件
	 * 
	 * @param v
	 */
	public void onJiaoJuanClick(View v) {
		// Clearing the flag stops further ticks before the submission or registration starts.
		isStart = false;	// 定时器结束
		goNextPage();		// 跳转下一个页面
	}

	/**
	 * 封装答案，将各题目ID和所选答案拼接成String，例如
	 * subjected:13,type:NULL |.			subjected表示题目ID，type表示所选答案项
	 * @return
	 */
	private String formAnswer() {
		// Example: subjectids 13 and 14 with choices A and none give
		// subjected:13,type:A|subjected:14,type:NULL; the bar goes only between entries.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < questions.size(); i++) {
			sb.append("subjected:");
			sb.append(questions.get(i).subjectid);
			sb.append(",");
			sb.append("type:");
			sb.append(getType(i));
			if (i < questions.size() - 1) {
				sb.append("|");
			}
		}
		LogUtil.i(tag, sb.toString());
		return sb.toString();
	}

	/**
	 * 给对应题目选项设置答案
	 * 
	 * @param index	下标对应题目
	 * @param answer	用户所选答案
	 */
	private void setChecked(int index, int answer) {
		LogUtil.i("test", "index=" + index + "  answer=" + answer);
		// index is always currentIndex from the change listener, within 0 to 9.
		checkedList[index] = answer;
	}

	/**
	 * 获取对应题目所选项
	 * 
	 * @param index	下标对应题目
	 * @return		返回用户所选答案
	 */
	private int getChecked(int index) {
		LogUtil.i("test", "index=" + index + "  checkedList[index]=" + checkedList[index]);
		return checkedList[index];
	}

	/**
	 * 获取用户所选答案类型
	 * 
	 * @param index
	 * @return
	 */
	private String getType(int index) {
		// Any stored value outside 0 to 3, including the -1 of an unanswered question, leaves
		// NULL.
		String type = "NULL";
		switch (getChecked(index)) {
		case 0:
			type = "A";
			break;
		case 1:
			type = "B";
			break;
		case 2:
			type = "C";
			break;
		case 3:
			type = "D";
			break;
		}
		return type;
	}

	/**
	 * 将秒数转换成 xx分xx秒
	 * 
	 * @param num
	 * @return
	 */
	private String getYongShi(int num) {
		// Integer division gives the minutes and the remainder gives the seconds: 125 gives 2分5秒,
		// and 180 gives 3分0秒.
		return num / 60 + "分" + num % 60 + "秒";
	}

	/**
	 * 是否有用户信息，选择页面跳转
	 */
	private void goNextPage() {
		// Both the registered phone and the device id must be non-empty in spUtil to submit
		// straight away; if either is missing, the answers go to registration instead.
		if (!TextUtils.isEmpty(spUtil.getRegisterPhone())
				&& !TextUtils.isEmpty(spUtil.getRegisterIMEI())) {
			subAnswer();
		} else {
			goRegister();
		}
	}
	
	/**
	 * 当没有注册电话或设备信息时，进入注册界面<br>
	 * 带有用户进行题目和用时信息
	 */
	private void goRegister() {
		// Registration receives everything a submission needs, all as strings: the seconds used,
		// the answer string from formAnswer and the config id.
		Intent intent = new Intent(this, AnswerRegisterActivity.class);
		intent.putExtra("second", String.valueOf(recLen));
		intent.putExtra("str", formAnswer());
		intent.putExtra("configid", configid + "");
		startActivity(intent);
		// Finishing closes the exam, so Back from registration does not return to it.
		this.finish();
	}

	/**
	 * 有用户信息就直接到成绩页面<br>
	 * 并把成绩结果传递给下个界面
	 * @param result
	 */
	private void goScorePage(SubAnswerResult result) {
		Intent intent = new Intent(this, AnswerScoreActivity.class);
		intent.putExtra("result", result);
		startActivity(intent);
		isStart = false;		// 定时器结束
		finish();				// 结束当前页面
	}

	/**
	 * 提交考试结果
	 */
	private void subAnswer() {
		// Sends the same answer string, seconds and config id as goRegister, plus the stored
		// phone, device id and position, as a GET to the exam submit URL with key 0.
		RequestParams params = new RequestParams();
		params.put("phone",spUtil.getRegisterPhone());
		params.put("devicetoken",spUtil.getRegisterIMEI());
		LogUtil.w("cxm","subAnswer"+spUtil.getRegisterPosition());
		params.put("works", spUtil.getRegisterPosition());
		params.put("configid", configid + "");
		params.put("str", formAnswer());
		params.put("second", String.valueOf(recLen));
		params.put("key", "0");
		LogUtil.i(tag, "http://exam-server.example/index.php/exam/betchexam");
		asyncHttpClient.get(UrlUtil.getBetchExamUrl(), params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable error, String content) {
						dialogUtil.dismissProgressDialog();
						ToastAlone.show(mContext, "加载失败，请检查网络");
						LogUtil.i(tag, content);
						super.onFailure(error, content);
					}

					@Override
					public void onFinish() {
						dialogUtil.dismissProgressDialog();
						LogUtil.i(tag, "onFinish()");
						super.onFinish();
					}

					@Override
					public void onStart() {
						super.onStart();
						dialogUtil.showProgressDialog();
						LogUtil.i(tag, "onStart()");
					}

					@Override
					public void onSuccess(String content) {
						LogUtil.i(tag, content);
						dialogUtil.dismissProgressDialog();

						final SubAnswerResult bean = new SubAnswerResult();

						// An empty reply shows nothing beyond closing the progress dialog, and the
						// exam screen stays open.
						boolean isNull = TextUtils.isEmpty(content);
						try {
							if (!isNull) {
								JSONObject object = new JSONObject(content);
								bean.parseJSON(object);
								// The face is chosen from the integer score: 90 and above smiles,
								// 80 to 89 is neutral, and below 80 is sad. For example, point 85
								// passes the second test and shows normal_face. A null point sets
								// no face.
								scoreDialog.setScoreText(bean.point,bean.totalpoint);
								if(bean.point!=null){
									if(Integer.parseInt(bean.point)>=90){
										scoreDialog.setFaceImage(R.drawable.smile_face);
									}
									else if(Integer.parseInt(bean.point)>79&&Integer.parseInt(bean.point)<90){
										scoreDialog.setFaceImage(R.drawable.normal_face);
									}
									else if(Integer.parseInt(bean.point)<80){
										scoreDialog.setFaceImage(R.drawable.sad_face);
									}
								}
								scoreDialog
										.setDetailListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												goScorePage(bean);
											}
										});
								scoreDialog.show();

								LogUtil.i(tag, "  bean.level=" + bean.level
										+ " bean.point=" + bean.point
										+ "  bean.prize=" + bean.prize
										+ "  bean.rank=" + bean.rank
										+ "  bean.resultid=" + bean.resultid
										+ "   bean.submit=" + bean.submit
										+ "   bean.totalpoint" + bean.totalpoint);
							}

						} catch (JSONException e) {
							LogUtil.i(tag, e.getMessage());
							e.printStackTrace();
							// As after a failed request: the paper can be handed in again.
							ToastAlone.show(mContext, R.string.loading_fail);
						}
					}

				});
	}

	/**
	 * 进行用户点击单选按钮后的值响应 
	 */
	private void setAnswerOnCheckedChangeListener() {
		answer_group
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedID) {
						group.getChildAt(0).getId();
						LogUtil.i("test", "answer_group.getCheckedRadioButtonId()=" + answer_group.getCheckedRadioButtonId());
						// Each of the four buttons stores its index for the current question,
						// marks the question answered and shows the confirm button; a checkedID of
						// -1 from clearCheck matches no case and changes nothing.
						switch (checkedID) {
						case R.id.answer_one:
							setChecked(currentIndex, 0);	// 设置所选项
							questions.get(currentIndex).setAnswered(true);
							ok_submit.setVisibility(View.VISIBLE);	// 让按钮可见
							break;
						case R.id.answer_two:
							setChecked(currentIndex, 1);
							questions.get(currentIndex).setAnswered(true);
							ok_submit.setVisibility(View.VISIBLE);
							break;
						case R.id.answer_three:
							setChecked(currentIndex, 2);
							questions.get(currentIndex).setAnswered(true);
							ok_submit.setVisibility(View.VISIBLE);
							break;
						case R.id.answer_four:
							setChecked(currentIndex, 3);
							questions.get(currentIndex).setAnswered(true);
							ok_submit.setVisibility(View.VISIBLE);
							break;
						}
					}
				});
	}

	/**
	 * 显示当前下标对应题目
	 * @param index		当前下标
	 */
	private void showQuestionInfo(int index) {
		if(index<9){
			if(!questions.get(index).isAnswered){
				ok_submit.setVisibility(View.INVISIBLE);
			}
		}
		
		// Example: index 0 shows 第 1/10 题; the total of ten is fixed in the text.
		int num = index + 1;	// 下标加1正好对应当前题数
		LogUtil.i("test", "index=" + index);
		page_tishi.setText("第 " + num + "/10 题");	// 控制当前是第几题

		// Each option is labelled from its own trimmed type and content, as the type, a dot and
		// two spaces, then the text; options 0 to 3 fill the four buttons in order.
		wenti_content.setText(questions.get(index).title.trim());	// 题目内容
		answer_one.setText(questions.get(index).options.get(0).type.trim()
				+ ".  " + questions.get(index).options.get(0).content.trim());	// ,即A选项
		answer_two.setText(questions.get(index).options.get(1).type.trim()
				+ ".  " + questions.get(index).options.get(1).content.trim());	// ,即B选项
		answer_three.setText(questions.get(index).options.get(2).type.trim()
				+ ".  " + questions.get(index).options.get(2).content.trim());		// ,即C选项
		answer_four.setText(questions.get(index).options.get(3).type.trim()
				+ ".  " + questions.get(index).options.get(3).content.trim());		// ,即D选项

		// Restores the choice saved for this question; checking a button runs the change listener,
		// which records the same value again. With no saved choice, all four buttons are
		// unchecked.
		switch (getChecked(index)) {
		case 0:		// A
			answer_one.setChecked(true);
			break;
		case 1:		// B
			answer_two.setChecked(true);
			break;
		case 2:		// C
			answer_three.setChecked(true);
			break;
		case 3:		// D
			answer_four.setChecked(true);
			break;
		default:		
			answer_one.setChecked(false);
			answer_two.setChecked(false);
			answer_three.setChecked(false);
			answer_four.setChecked(false);
			break;
		}

		if (index == 0) {
			page_up.setVisibility(View.INVISIBLE);	// 当前是第一题，向上按钮隐藏
		} else {
			page_up.setVisibility(View.VISIBLE);	// 当前不是第一题，向上按钮可见
		}

		// On the last question the button always shows and hands in, and paging down is hidden;
		// before it, the button appears only once the question has been answered.
		if (index == 9) {
			// 当前是第10题
			ok_submit.setText("交    卷");	// 提交按钮显示为“交卷”
			ok_submit.setVisibility(View.VISIBLE);	// 让提交按钮可见
			page_down.setVisibility(View.INVISIBLE);	// 让向下按钮隐藏
		} else {
			ok_submit.setText("确认下一题");		// 不是第10题显示为“确认下一题”
			page_down.setVisibility(View.VISIBLE);	// 向下按钮显示
			if(!questions.get(index).isAnswered){
				ok_submit.setVisibility(View.GONE);
			}else{
				ok_submit.setVisibility(View.VISIBLE);
			}
		}

	}

	@Override
	protected void onDestroy() {
		// However the screen goes, its timer ends with it and no pending tick or time-up runs.
		isStart = false;
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Back does not leave at once: a dialog asks first, and only 确定 stops the timer and closes
		// the screen, while 否 just dismisses the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("提示");
		builder.setMessage("您确定要退出答题界面吗？");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				isStart = false;
				mContext.finish();
			}
		});
		builder.setNegativeButton("否", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.show();
	}
}
