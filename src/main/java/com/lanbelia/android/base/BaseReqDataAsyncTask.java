/*
 * Runs a ReqDataInterface network fetch on a background thread and hands the outcome back to the
 * same interface on the UI thread. onPreExecute can show a progress dialog. doInBackground calls
 * getNetData and turns IO and timeout exceptions into marker strings. onPostExecute dismisses the
 * dialog, then either calls hasException or passes the result to parseData. The isRun flag is
 * shared by the dialog's cancel listener, the worker and the UI callback, so a request the user
 * cancels is neither parsed nor reported.
 */
package com.lanbelia.android.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.lanbelia.android.interfaces.ReqDataInterface;
import com.lanbelia.android.utils.LogUtil;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

public class BaseReqDataAsyncTask extends AsyncTask<String, Void, String> {
	/**
	 * Marker results that onPostExecute matches with equals, so a response body equal to one of
	 * these strings is also reported as that exception.
	 */
	private final static String NET_IO_EXCEPTION_FLAG = "NET_IO";
	private final static String NET_TIME_OUT_EXCEPTION_FLAG = "NET_TIME_OUT";
	private ReqDataInterface reqDataInterface;
	private boolean mIsDialogShow;
	private boolean mISDialogCanCancel;
	private ProgressDialog dialog;
	private boolean isLog;
	private Context mContext;
	private boolean isRun;
	
	/**
	 * The shorter constructors default to a shown, cancelable dialog and to logging; all of them
	 * delegate to initC.
	 */
	public BaseReqDataAsyncTask(Context context, ReqDataInterface reqDataInterface) {
		initC(context, reqDataInterface, true, true, true);
	}
	
	public BaseReqDataAsyncTask(Context context, ReqDataInterface reqDataInterface, boolean isLog) {
		initC(context, reqDataInterface, true, true, isLog);
	}
	
	public BaseReqDataAsyncTask(Context context, ReqDataInterface reqDataInterface, boolean isDialogShow, boolean isDialogCanCancel) {
		initC(context, reqDataInterface, isDialogShow, isDialogCanCancel, true);
	}
	
	public BaseReqDataAsyncTask(Context context, ReqDataInterface reqDataInterface, boolean isDialogShow, boolean isDialogCanCancel, boolean isLog) {
		initC(context, reqDataInterface, isDialogShow, isDialogCanCancel, isLog);
	}
	
	/**
	 * isRun starts true and becomes false only when the progress dialog is cancelled.
	 */
	private void initC(Context context, ReqDataInterface reqDataInterface, boolean isDialogShow, boolean isDialogCanCancel, boolean isLog) {
		mContext = context;
		this.reqDataInterface = reqDataInterface;
		mIsDialogShow = isDialogShow;
		mISDialogCanCancel = isDialogCanCancel;
		this.isLog = isLog;
		isRun = true;
	}
	
	/**
	 * When mISDialogCanCancel is true, back or a touch outside cancels the dialog. That clears
	 * isRun, which skips the fetch if doInBackground has not started yet and makes onPostExecute
	 * drop the result.
	 */
	private void dialogShow() {
		dialog = new ProgressDialog(mContext);
		dialog.setMessage("加载数据信息...");
		dialog.setCancelable(mISDialogCanCancel);
		dialog.setCanceledOnTouchOutside(mISDialogCanCancel);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {	
			@Override
			public void onCancel(DialogInterface dialog) {
				LogUtil.e("onCancel isRun = " + isRun);
				isRun= false;			
			}
		});

		dialog.show();
	}

	private void dialogDismiss() {
		if(dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * Prefixes each line with the class name of mContext so the calling screen shows in the log;
	 * nothing is logged when isLog is false.
	 */
	private void loglog(String msg) {
		if (isLog) {
			LogUtil.e(mContext.getClass().getName() + " -- " + msg);
		}
	}

	@Override
	protected String doInBackground(String... params) {
		// Stays empty when isRun is already false, and onPostExecute ignores that result as well.
		String result = "";		
		if (isRun) {
			try {	
				result = reqDataInterface.getNetData(params);
				loglog(result);
			} catch (IOException e) {
				result = NET_IO_EXCEPTION_FLAG;
				e.printStackTrace();
			} catch (TimeoutException e) {
				result = NET_TIME_OUT_EXCEPTION_FLAG;
				e.printStackTrace();
			}
		}	
		
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		if(mIsDialogShow) {
			dialogDismiss();
		}
 		
		// Checked again here because the dialog may have been cancelled while the request was
		// running.
		if (isRun) {
			if (NET_IO_EXCEPTION_FLAG.equals(result)) {
				reqDataInterface.hasException(ExceptionEnum.IO);
			} else if (NET_TIME_OUT_EXCEPTION_FLAG.equals(result)) {
				reqDataInterface.hasException(ExceptionEnum.TimeOut);
			} else {
				try {
					loglog("解析数据 -- start");
					reqDataInterface.parseData(result);
					loglog("解析数据 -- end");
				} catch (Exception e) {
					reqDataInterface.hasException(ExceptionEnum.ParseData);
					e.printStackTrace();
				}
			}
		}		
	}
	
	@Override
	protected void onPreExecute() {
		if(mIsDialogShow) {
			dialogShow();	
		}
	}
	
	/**
	 * This class produces IO, TimeOut and ParseData; it never produces Other.
	 */
	public enum ExceptionEnum {
		IO, TimeOut, ParseData, Other
	}
	
	/**
	 * Replaces the callback target; onPostExecute reads the field when it runs, so a change made
	 * after execute still takes effect.
	 */
	public void setReqDataInterface(ReqDataInterface reqDataInterface) {
		this.reqDataInterface = reqDataInterface;
	}	
}
