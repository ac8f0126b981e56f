/*
 * Shows the score page after a quiz answer is submitted, filled from the SubAnswerResult passed in
 * the "result" extra. initView binds the views, initData fills them and creates the share dialog,
 * and setListener wires the home button, the share button and the dialog's three share targets.
 * setListener uses the shareDialog that initData creates, so initData must run first. Each share
 * target and the answer-review button read fields of that same bean.
 */
package com.fendetro.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbelia.android.utils.LogUtil;
import com.fendetro.Constant;
import com.fendetro.IndexActivity;
import com.fendetro.LanbeliaBaseActivity;
import com.fendetro.R;
import com.fendetro.bean.SubAnswerResult;
import com.fendetro.util.DateUtil;
import com.fendetro.view.ShareDialog;

public class AnswerScoreActivity extends LanbeliaBaseActivity {
    private Button share_btn;
    private ImageView home_iv;
    private TextView rank, jibie, jingcai_score, used_time, extral_score,
            total_score,tishi_time;
    private SubAnswerResult bean;
    private Long currentTime;
    private int answer_qes_time;
    private ShareDialog shareDialog;

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.answer_score_page_layout);
        home_iv = (ImageView) findViewById(R.id.answer_score_page_home_iv);
        share_btn = (Button) findViewById(R.id.share_btn);
        rank = (TextView) findViewById(R.id.answer_rank);
        jibie = (TextView) findViewById(R.id.jibie);
        jingcai_score = (TextView) findViewById(R.id.jingcai_answer_score);
        used_time = (TextView) findViewById(R.id.used_time);
        extral_score = (TextView) findViewById(R.id.extral_score);
        total_score = (TextView) findViewById(R.id.total_score);
        tishi_time = (TextView) findViewById(R.id.tishi_time);
    }

    @Override
    protected void initData() {
        bean = (SubAnswerResult) getIntent().getSerializableExtra("result");
        // submit is a count of seconds held as a decimal string, scaled here to milliseconds, so
        // "12" gives 12000; a non-numeric or null submit makes parseLong throw.
        currentTime = Long.parseLong(bean.submit) * 1000;
        // Reads the static answer time that AnswerActivity holds, in seconds as getYongShi reads
        // it.
        answer_qes_time = AnswerActivity.answer_time;
        shareDialog = new ShareDialog(mContext);
        if (bean != null) {
            // The text about time left in the week comes from the end time kept in preferences and
            // is shown in tishi_time below.
            String left = DateUtil.getLeftTime(spUtil.getEndTime(),true);

            rank.setText(Constant.getProvince(bean.province) + "本周个人排行:第"
                    + bean.rank + "名");
            jibie.setText("题目级别： " + bean.level);
            jingcai_score.setText("本次竞猜答题得分：" + bean.anwserpoint + "分");
            used_time.setText("用        时：" + getYongShi(answer_qes_time));
            extral_score.setText("加        分：" + bean.points + "分");
            total_score.setText("总   得   分：" + bean.point + "分");
            if ("本周活动已结束".equals(left)){
                tishi_time.setText("本周活动已结束");
            }else {
                tishi_time.setText(left);
            }

        }

        LogUtil.i("test", "  bean.level=" + bean.level + "bean.anwserpoint"
                + bean.anwserpoint + "bean.points" + bean.points
                + " bean.point=" + bean.point + "  bean.prize=" + bean.prize
                + "  bean.rank=" + bean.rank + "  bean.resultid="
                + bean.resultid + "   bean.submit=" + bean.submit
                + "   bean.totalpoint" + bean.totalpoint);
    }

    /**
     * Splits a count of seconds into minutes and remaining seconds, for example 125 gives 2
     * minutes 5 seconds ("2分5秒").
     */
    private String getYongShi(int yongshi) {
        return yongshi / 60 + "分" + yongshi % 60 + "秒";
    }

    @Override
    protected void setListener() {
        // Finishing after starting IndexActivity removes this page, so going back from the index
        // does not return to the score.
        home_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AnswerScoreActivity.this,
                        IndexActivity.class);
                startActivity(intent);
                finish();
            }
        });

        share_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shareDialog.show();
            }
        });
        // The three share listeners send the same extras: rank as "score_num", the bean's Android
        // link as "apk_link", and province. They differ only in the target activity, and each
        // closes the dialog after starting it.
        shareDialog.setSinaWeiBoShareListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("score_num", bean.rank);
                intent.putExtra("apk_link", bean.Android);
                intent.putExtra("province", bean.province);
                intent.setClass(mContext, SinaWeiBoShareActivity.class);
                mContext.startActivity(intent);
                shareDialog.dismiss();
            }
        });
        shareDialog.setQQWeiBoShareListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("score_num", bean.rank);
                intent.putExtra("apk_link", bean.Android);
                intent.putExtra("province", bean.province);
                intent.setClass(mContext, QQWeiBoShareActivity.class);
                mContext.startActivity(intent);
                shareDialog.dismiss();
            }
        });
        shareDialog.setMMShareListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("score_num", bean.rank);
                intent.putExtra("apk_link", bean.Android);
                intent.putExtra("province", bean.province);
                intent.setClass(mContext, MMShareActivity.class);
                mContext.startActivity(intent);
                shareDialog.dismiss();
            }
        });
    }

    /**
     * Public with one View parameter, the form android:onClick in a layout binds to; nothing in
     * this class calls it.
     */
    public void onGoKandaan(View v) {
        Intent i = new Intent(AnswerScoreActivity.this,
                AnswerKanDaAnActivity.class);
        i.putExtra("resultid", bean.resultid);
        // Passes the raw submit string in seconds, not the millisecond currentTime.
        i.putExtra("dati_time", bean.submit);
        startActivity(i);
    }

    public void onGoNext(View v) {
        finish();
    }
}
