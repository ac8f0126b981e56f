/*
 * Shows and edits the signed-in user's profile in a two-page ViewFlipper: a read-only page and a
 * form page. On start, getUserInfo fetches the profile with AsyncHttpClient, and
 * saveAndSetInfoFromNet rewrites the spUtil store and fills the read-only page from the reply. The
 * title's right button switches modes. Entering edit mode flips to the form and fills it from
 * spUtil through initEditView. Saving checks mail and ID, then saveUpdateUserInfo submits the form
 * and, once the server accepts, stores the form values and refreshes the read-only page from
 * spUtil. isEdit and btnId together record the current mode and icon across pause and view
 * teardown.
 */
package com.fendetro.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lanbelia.android.utils.LogUtil;
import com.lanbelia.android.utils.PublicUtil;
import com.lanbelia.android.utils.ToastAlone;
import com.fendetro.LanbeliaBaseFragment;
import com.fendetro.R;
import com.fendetro.bean.BaseDataBean;
import com.fendetro.bean.UserInfoBean;
import com.fendetro.util.ProgressDialogUtil;
import com.fendetro.util.UrlUtil;
import com.fendetro.view.TitleLayout;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;

/**
 * spUtil and mContext are not declared here; they come from LanbeliaBaseFragment and serve as the
 * stored-value source and the context for toasts and dialogs.
 */
public class PersonFragment extends LanbeliaBaseFragment {

    private static final String TAG = "PersonFragment";

    /**
     * showNext moves from the read-only page to the form and showPrevious moves back, so the page
     * shown must stay in step with isEdit.
     */
    private ViewFlipper person_flipper;
    // 查看展示模块
    private View look_layout;
    /**
     * Read-only page fields; each shows its value in gray, or a placeholder in red when the value
     * is empty.
     */
    private TextView default_province_num, true_name_num, nickname_num, look_phone_num_tv, look_id_num_tv,
            look_mail_num_tv, look_work_num_tv, look_job_num_tv;

    // 编辑展示模块
    private View edit_layout;
    /**
     * Display-only fields on the form; saveUpdateUserInfo reads none of them, so province and unit
     * are never submitted from here.
     */
    private TextView edit_phone_num_tv, province_text_num, unit_text_num;
    /**
     * Editable fields read and trimmed by the save path.
     */
    private EditText edit_id_num_edit, edit_mail_num_edit, edit_job_num_edit, true_name_edit, nickname_edit;

    // 声明view
    private View rootView;
    // 个人中心title
    private TitleLayout person_title;
    /**
     * True while the form page is showing, so the next title-button click means save rather than
     * edit.
     */
    private boolean isEdit = false;

    /**
     * Drawable id of the icon currently on the right title button. It stays 0 until the first
     * toggle, and onPause copies it back into isEdit.
     */
    int btnId = 0;

    // 修改的信息
    private String idNumStr, mailNumStr, jobNumStr, trueName, nickname;

    /**
     * Set only when a fetch reply has code "200" and a result other than "0"; read by
     * saveAndSetInfoFromNet.
     */
    private UserInfoBean userInfoBean;// 返回中心的数据bean

    /**
     * Created in initData and shared by both requests to show a progress dialog while each one
     * runs.
     */
    private ProgressDialogUtil dialogUtil;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to container, because the fragment framework attaches the
        // returned view; rootView must be set here before initView looks up its children.
        rootView = inflater.inflate(R.layout.person_fragment_layout, null, false);
        return rootView;
    }

    @Override
    protected void initView() {
        // Lookups are scoped to look_layout and edit_layout so that each page's fields are taken
        // from their own subtree.
        person_title = (TitleLayout) rootView.findViewById(R.id.person_title);
        person_flipper = (ViewFlipper) rootView.findViewById(R.id.person_flipper);

        // 查看展示模块
        look_layout = rootView.findViewById(R.id.look_layout);
        look_phone_num_tv = (TextView) look_layout.findViewById(R.id.look_phone_num);
        look_id_num_tv = (TextView) look_layout.findViewById(R.id.look_id_num);
        look_mail_num_tv = (TextView) look_layout.findViewById(R.id.look_mail_num);
        look_work_num_tv = (TextView) look_layout.findViewById(R.id.look_work_num);
        look_job_num_tv = (TextView) look_layout.findViewById(R.id.look_job_num);
        true_name_num = (TextView) look_layout.findViewById(R.id.true_name_num);
        nickname_num = (TextView) look_layout.findViewById(R.id.nickname_num);
        default_province_num = (TextView) look_layout.findViewById(R.id.default_province_num);

        // 编辑展示模块
        edit_layout = rootView.findViewById(R.id.edit_layout);
        edit_phone_num_tv = (TextView) edit_layout.findViewById(R.id.edit_phone_num);
        province_text_num = (TextView) edit_layout.findViewById(R.id.province_text_num);
        edit_id_num_edit = (EditText) edit_layout.findViewById(R.id.edit_id_num_edit);
        edit_mail_num_edit = (EditText) edit_layout.findViewById(R.id.edit_mail_num_edit);
        unit_text_num = (TextView) edit_layout.findViewById(R.id.unit_text_num);
        edit_job_num_edit = (EditText) edit_layout.findViewById(R.id.edit_job_num_edit);
        true_name_edit = (EditText) edit_layout.findViewById(R.id.true_name_edit);
        nickname_edit = (EditText) edit_layout.findViewById(R.id.nickname_edit);
    }

    @Override
    protected void initData() {
        // Needs initView to have run first, since person_title is used below, and the dialog must
        // exist before getUserInfo starts its request.
        dialogUtil = new ProgressDialogUtil(getActivity());
        person_title.setTitleName("个人中心");
        person_title.setRight1Show(true);
        // Starts with the edit icon, matching isEdit false; btnId stays 0 until the first toggle.
        person_title.setRight1(R.drawable.person_edit_selector);

        // The read-only page is filled only when the reply arrives; until then it shows the
        // layout's own defaults.
        getUserInfo();
    }

    /**
     * Refills seven read-only fields from spUtil, using the same gray-or-red rule as
     * saveAndSetInfoFromNet; the phone field is left untouched.
     */
    public void SetInfoFromSpUtil() {
        if (!TextUtils.isEmpty(spUtil.getIdNum())) {
            look_id_num_tv.setText(spUtil.getIdNum());
            look_id_num_tv.setTextColor(Color.GRAY);
        } else {
            look_id_num_tv.setText("未填写");
            look_id_num_tv.setTextColor(Color.RED);
        }

        if (!TextUtils.isEmpty(spUtil.getNick())) {
            nickname_num.setText(spUtil.getNick());
            nickname_num.setTextColor(Color.GRAY);
        } else {
            nickname_num.setText("未填写");
            nickname_num.setTextColor(Color.RED);
        }

        if (!TextUtils.isEmpty(spUtil.getRegisterProvince())) {
            default_province_num.setText(spUtil.getRegisterProvince());
            default_province_num.setTextColor(Color.GRAY);
        } else {
            default_province_num.setText("未填写");
            default_province_num.setTextColor(Color.RED);
        }

        if (!TextUtils.isEmpty(spUtil.getUserName())) {
            true_name_num.setText(spUtil.getUserName());
            true_name_num.setTextColor(Color.GRAY);
        } else {
            true_name_num.setText("未填写");
            true_name_num.setTextColor(Color.RED);
        }

        if (!TextUtils.isEmpty(spUtil.getMail())) {
            look_mail_num_tv.setText(spUtil.getMail());
            look_mail_num_tv.setTextColor(Color.GRAY);
        } else {
            look_mail_num_tv.setText("未填写");
            look_mail_num_tv.setTextColor(Color.RED);
        }

        if (!TextUtils.isEmpty(spUtil.getWork())) {
            look_work_num_tv.setText(spUtil.getWork());
            look_work_num_tv.setTextColor(Color.GRAY);
        } else {
            look_work_num_tv.setText("未填写");
            look_work_num_tv.setTextColor(Color.RED);
        }

        if (!TextUtils.isEmpty(spUtil.getJob())) {
            look_job_num_tv.setText(spUtil.getJob());
            look_job_num_tv.setTextColor(Color.GRAY);
        } else {
            look_job_num_tv.setText("未填写");
            look_job_num_tv.setTextColor(Color.RED);
        }
    }

    @Override
    protected void setListener() {
        // title中编辑或保存
        person_title.setRight1ClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // In display mode this switches to editing: it swaps the icon, flips to the form
                // and fills it before focusing the first field.
                if (!isEdit) {// 显示的名片
                    isEdit = true;
                    person_title.setRight1(R.drawable.person_save_selector);
                    btnId = R.drawable.person_save_selector;
                    person_flipper.showNext();
                    initEditView();// 初始化编辑状态下的UI

                    // 抢夺编辑焦点，获取输入状态
                    true_name_edit.setFocusable(true);
                    true_name_edit.setFocusableInTouchMode(true);
                    true_name_edit.requestFocus();
                    showMethod();// 打开软键盘
                } else {
                    // 检验邮箱是否合法
                    mailNumStr = edit_mail_num_edit.getText().toString().trim();
                    idNumStr = edit_id_num_edit.getText().toString().trim();

                    if (!TextUtils.isEmpty(mailNumStr)) {
                        if (!PublicUtil.isEmail(mailNumStr)) {
                            isEdit = true;
                            person_title.setRight1(R.drawable.person_save_selector);
                            btnId = R.drawable.person_save_selector;
                            ToastAlone.show(getActivity(), "邮箱格式不正确，请重新输入");
                        } else if (idNumStr != null && !"".endsWith(idNumStr) && idNumStr.length() != 18) {
                            ToastAlone.show(getActivity(), "身份证号长度错误，请重新输入");
                        } else {
                            // The mode is reset before the request is sent; both failure handlers
                            // restore the save icon and isEdit if the server refuses.
                            isEdit = false;
                            person_title.setRight1(R.drawable.person_edit_selector);
                            btnId = R.drawable.person_edit_selector;
                            saveUpdateUserInfo();// 保存更新数据
                        }
                    } else if (idNumStr != null && !"".endsWith(idNumStr) && idNumStr.length() != 18) {
                        ToastAlone.show(getActivity(), "身份证号长度错误，请重新输入");
                    } else {
                        isEdit = false;
                        person_title.setRight1(R.drawable.person_edit_selector);
                        btnId = R.drawable.person_edit_selector;
                        saveUpdateUserInfo();
                    }
                    // The keyboard is hidden after every save attempt, whether the checks passed
                    // or not.
                    hidMethod(getActivity(), edit_layout);// 关闭软键盘
                }
            }
        });
        // Tapping anywhere on the form hides the keyboard; returning false lets the touch still
        // reach the views underneath.
        edit_layout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hidMethod(getActivity(), v);
                return false;
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This resets the mode flag and the button id when the view is torn down. The new view
        // starts in display mode, which matches the edit icon set in initData.
        isEdit = false;
        btnId = R.drawable.person_edit_selector;
        LogUtil.i("cxm", "onDestroyView");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.i("cxm", "iEdit--" + isEdit);
    }

    @Override
    public void onPause() {
        super.onPause();
        // btnId is treated as the source of the mode here. For example, btnId 0 (never toggled) or
        // the edit icon gives isEdit false, and the save icon gives true.
        if (btnId == R.drawable.person_save_selector) {
            LogUtil.i("cxm", "iEdit--" + "person_save_selector");
            isEdit = true;
        } else {
            isEdit = false;
            LogUtil.i("cxm", "iEdit--" + "else");
        }
    }

    /**
     * 初始化编辑状态下的UI
     */
    private void initEditView() {
        // The phone is set even when it is empty. The other fields are set only when the stored
        // value is non-empty, so an empty value leaves whatever text the widget already held from
        // an earlier edit session.
        edit_phone_num_tv.setText(spUtil.getRegisterPhone());
        if (!TextUtils.isEmpty(spUtil.getIdNum())) {
            edit_id_num_edit.setText(spUtil.getIdNum());
            // Places the cursor at the end of the pre-filled ID.
            edit_id_num_edit.setSelection(spUtil.getIdNum().length());
        }

        if (!TextUtils.isEmpty(spUtil.getNick())) {
            nickname_edit.setText(spUtil.getNick());
        }

        if (!TextUtils.isEmpty(spUtil.getRegisterProvince())) {
            province_text_num.setText(spUtil.getRegisterProvince());
        }

        if (!TextUtils.isEmpty(spUtil.getUserName())) {
            true_name_edit.setText(spUtil.getUserName());
        }

        if (!TextUtils.isEmpty(spUtil.getMail())) {
            edit_mail_num_edit.setText(spUtil.getMail());
        }

        if (!TextUtils.isEmpty(spUtil.getWork())) {
            unit_text_num.setText(spUtil.getWork());
        }

        if (!TextUtils.isEmpty(spUtil.getJob())) {
            edit_job_num_edit.setText(spUtil.getJob());
        }
    }

    /**
     * 获取个人中心数据
     */
    private void getUserInfo() {
        // Phone, device token and position are read from spUtil and sent as GET query parameters.
        RequestParams params = new RequestParams();
        params.put("key", "0");
        params.put("phone", spUtil.getRegisterPhone());
        params.put("devicetoken", spUtil.getRegisterIMEI());
        params.put("works", spUtil.getRegisterPosition());
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(UrlUtil.getUserInfoUrl(), params, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                // The dialog shown here is dismissed in onFinish, and onSuccess and onFailure
                // dismiss it as well, so dismissProgressDialog can run twice for one request.
                dialogUtil.showProgressDialog();
                super.onStart();
            }

            @Override
            public void onFinish() {
                dialogUtil.dismissProgressDialog();
                super.onFinish();
            }

            @Override
            public void onSuccess(String content) {
                LogUtil.i(TAG, content);
                Gson gson = new Gson();
                // The TypeToken keeps the generic argument, so Gson builds the data field as a
                // UserInfoBean rather than a map.
                Type type = new TypeToken<BaseDataBean<UserInfoBean>>() {

                }.getType();
                BaseDataBean<UserInfoBean> baseDataBean = null;
                try {
                    // Malformed JSON leaves baseDataBean null, which falls through to the failure
                    // toast below.
                    baseDataBean = gson.fromJson(content, type);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                // A reply counts as accepted only when result is not "0" and code equals "200".
                // For example, result "1" with code "200" succeeds, while code "500" shows the
                // toast. The unbraced else further down belongs to this outer if.
                if (baseDataBean != null && !"0".equals(baseDataBean.getResult()))
                    if ("200".equals(baseDataBean.getCode())) {
                        userInfoBean = baseDataBean.getData();
                        // Shows the stored phone first; saveAndSetInfoFromNet then overwrites it
                        // with the phone from the reply.
                        look_phone_num_tv.setText(spUtil.getRegisterPhone());
                        saveAndSetInfoFromNet();
                    } else {
                        ToastAlone.show(mContext, R.string.loading_fail);
                    }
                else
                    ToastAlone.show(mContext, R.string.loading_fail);

                dialogUtil.dismissProgressDialog();
                super.onSuccess(content);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                dialogUtil.dismissProgressDialog();
                // A network failure only shows a toast and does not retry, so the read-only page
                // keeps its layout defaults.
                ToastAlone.show(mContext, "加载失败，请检查网络");
                LogUtil.i(TAG, content);
                super.onFailure(error, content);
            }

        });

    }

    /**
     * 根据网络数据设置界面信息
     */
    private void saveAndSetInfoFromNet() {
        // 清掉原有的所有数据，更换成服务器数据
        spUtil.clearUserInfo();
        // The reply's phone is shown but not written back to spUtil.
        look_phone_num_tv.setText(userInfoBean.getPhone());

        // 获取身份证号
        if (!TextUtils.isEmpty(userInfoBean.getIdcard())) {

            // Each non-empty server value is stored and shown in gray. An empty one is not stored,
            // so that key stays as clearUserInfo left it, and the field shows the red placeholder.
            spUtil.setIdNum(userInfoBean.getIdcard());
            look_id_num_tv.setText(userInfoBean.getIdcard());
            look_id_num_tv.setTextColor(Color.GRAY);
        } else {
            look_id_num_tv.setText("未填写");
            look_id_num_tv.setTextColor(Color.RED);
        }

        if (!TextUtils.isEmpty(userInfoBean.getNick())) {
            spUtil.setNick(userInfoBean.getNick());
            nickname_num.setText(userInfoBean.getNick());
            nickname_num.setTextColor(Color.GRAY);
        } else {
            nickname_num.setText("未填写");
            nickname_num.setTextColor(Color.RED);
        }

        if (!TextUtils.isEmpty(userInfoBean.getProvince())) {
            spUtil.setRegistProvince(userInfoBean.getProvince());
            default_province_num.setText(userInfoBean.getProvince());
            default_province_num.setTextColor(Color.GRAY);
        } else {
            default_province_num.setText("未填写");
            default_province_num.setTextColor(Color.RED);
        }

        if (!TextUtils.isEmpty(userInfoBean.getUsername())) {
            spUtil.setUserName(userInfoBean.getUsername());
            true_name_num.setText(userInfoBean.getUsername());
            true_name_num.setTextColor(Color.GRAY);
        } else {
            true_name_num.setText("未填写");
            true_name_num.setTextColor(Color.RED);
        }

        if (!TextUtils.isEmpty(userInfoBean.getIdcard())) {
            spUtil.setIdNum(userInfoBean.getIdcard());
            look_id_num_tv.setText(userInfoBean.getIdcard());
            look_id_num_tv.setTextColor(Color.GRAY);
        } else {
            look_id_num_tv.setText("未填写");
            look_id_num_tv.setTextColor(Color.RED);
        }

        if (!TextUtils.isEmpty(userInfoBean.getEmail())) {
            spUtil.setMail(userInfoBean.getEmail());
            look_mail_num_tv.setText(userInfoBean.getEmail());
            look_mail_num_tv.setTextColor(Color.GRAY);
        } else {
            look_mail_num_tv.setText("未填写");
            look_mail_num_tv.setTextColor(Color.RED);
        }

        // The server's works value is stored under spUtil's work key, which SetInfoFromSpUtil and
        // initEditView later read.
        if (!TextUtils.isEmpty(userInfoBean.getWorks())) {
            spUtil.setWork(userInfoBean.getWorks());
            look_work_num_tv.setText(userInfoBean.getWorks());
            look_work_num_tv.setTextColor(Color.GRAY);
        } else {
            look_work_num_tv.setText("未填写");
            look_work_num_tv.setTextColor(Color.RED);
        }

        if (!TextUtils.isEmpty(userInfoBean.getJobs())) {
            spUtil.setJob(userInfoBean.getJobs());
            look_job_num_tv.setText(userInfoBean.getJobs());
            look_job_num_tv.setTextColor(Color.GRAY);
        } else {
            look_job_num_tv.setText("未填写");
            look_job_num_tv.setTextColor(Color.RED);
        }
    }

    /**
     * 保存更新的用户信息
     */
    private void saveUpdateUserInfo() {
        // 获取更改后的信息

        idNumStr = edit_id_num_edit.getText().toString().trim();
        // These fields are the ones save2SpUtilAfterUpdate writes to spUtil if the update
        // succeeds.
        mailNumStr = edit_mail_num_edit.getText().toString().trim();
        jobNumStr = edit_job_num_edit.getText().toString().trim();
        nickname = nickname_edit.getText().toString().trim();
        trueName = true_name_edit.getText().toString().trim();
        // 作为修改参数上传到服务器
        RequestParams params = new RequestParams();
        params.put("key", "0");
        params.put("phone", spUtil.getRegisterPhone());
        params.put("devicetoken", spUtil.getRegisterIMEI());
        // Empty strings are sent as they are, so a cleared field is submitted as empty.
        params.put("idcard", idNumStr);
        params.put("email", mailNumStr);
        // The works value comes from spUtil's registered position, not from unit_text_num, and no
        // province parameter is sent.
        params.put("works", spUtil.getRegisterPosition());
        params.put("jobs", jobNumStr);
        params.put("nick", nickname);
        params.put("username", trueName);

        // SharedPreferences take the form's values only once the server has accepted them. The
        // success handler then refreshes the view from these stored values, not from the reply.
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(UrlUtil.getUpdateUserInfoUrl(), params, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                dialogUtil.showProgressDialog();
                super.onStart();
            }

            @Override
            public void onFinish() {
                dialogUtil.dismissProgressDialog();
                super.onFinish();
            }

            @Override
            public void onSuccess(String content) {
                LogUtil.i(TAG, content);
                BaseDataBean<?> reply = null;
                try {
                    // A raw BaseDataBean.class is enough here because only result and code are
                    // read.
                    reply = new Gson().fromJson(content, BaseDataBean.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                // A reply that is not JSON, or has result "0" or a code other than "200", is a
                // refusal: the form stays open with the save button, as after a failure.
                if (reply == null || "0".equals(reply.getResult()) || !"200".equals(reply.getCode())) {
                    isEdit = true;
                    person_title.setRight1(R.drawable.person_save_selector);
                    btnId = R.drawable.person_save_selector;
                    ToastAlone.show(mContext, R.string.loading_fail);
                } else {
                    // Storing comes before SetInfoFromSpUtil so that the refresh reads the
                    // submitted values.
                    save2SpUtilAfterUpdate();
                    ToastAlone.show(getActivity(), "信息更新成功");
                    // Flips back to the read-only page; isEdit was already set to false by the
                    // click handler before sending.
                    person_flipper.showPrevious();// 更换页面
                    // The view is filled from SharedPreferences, which save2SpUtilAfterUpdate has
                    // just filled with the submitted values.
                    SetInfoFromSpUtil();// 用SP中保存的数据刷新展示界面
                }
                super.onSuccess(content);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                dialogUtil.dismissProgressDialog();
                // The flipper is still on the form, so the mode goes back to editing.
                isEdit = true;
                person_title.setRight1(R.drawable.person_save_selector);
                btnId = R.drawable.person_save_selector;
                ToastAlone.show(mContext, "加载失败，请检查网络");
                LogUtil.i(TAG, content);
                super.onFailure(error, content);
            }

        });
    }

    /**
     * 保存编辑字段的值到SP
     */
    private void save2SpUtilAfterUpdate() {
        // After the clear, only these five fields are written back, so the state of work, province
        // and other keys depends on what clearUserInfo removes.
        spUtil.clearUserInfo();
        spUtil.setIdNum(idNumStr);
        spUtil.setMail(mailNumStr);
        spUtil.setJob(jobNumStr);
        spUtil.setNick(nickname);
        spUtil.setUserName(trueName);
    }

    /**
     * 弹出对话框提示用户是否保存并退出
     */
    private void saveAndExit() {
        // Choosing "yes" runs the same save path as a valid title-button click but skips the mail
        // and ID checks; choosing "no" only closes the dialog and leaves the mode as it was.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("保存退出").setMessage("是否保存并退出？").setPositiveButton("是", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The edit state is reset before the request, as in the click handler; a refusal
                // or failure sets it back to editing.
                isEdit = false;
                person_title.setRight1(R.drawable.person_edit_selector);
                btnId = R.drawable.person_edit_selector;
                saveUpdateUserInfo();
            }
        }).setNegativeButton("否", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 弹出软键盘
     */
    private void showMethod() {
        // toggleSoftInput flips the keyboard's visibility, so this opens the keyboard only if it
        // is currently hidden.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 关闭软键盘
     */
    public static void hidMethod(Activity mContext, View view) {
        // Static, so it takes the activity as a parameter. getActivity() can be null once the
        // fragment is detached, and any exception that causes, such as a null activity or view
        // token lookup, is caught and printed.
        try {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
