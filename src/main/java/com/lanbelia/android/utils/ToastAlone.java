/*
 * Shows short on-screen messages through one shared Toast kept in a static field, so a new message
 * replaces the text of the current toast instead of queueing another one. Every show and showToast
 * overload creates that Toast on first use, then sets the text and shows it.
 */
package com.lanbelia.android.utils;

import android.content.Context;
import android.widget.Toast;

import com.lanbelia.android.R;

public class ToastAlone extends Toast{


    private static Context context;
    public ToastAlone(Context context) {
        super(context);
        ToastAlone.context = context;
    }

    /**
     * Whichever method runs first creates this Toast, and its context and duration stay fixed
     * after that, so the duration passed to later showToast calls has no effect.
     */
    private static Toast mToast = null;

    public static void dataLoadingDone(Context context){
    	show(context, R.string.fw_data_loading_done);
    }

    public static void returnDataError(Context context){
    	show(context, R.string.fw_return_data_error);
    }
    public static void show(Context context,int id){
    	if (mToast == null) {
			mToast = Toast.makeText(context, id, Toast.LENGTH_SHORT);
		}
		mToast.setText(id);
		mToast.show();
    }
    public static void show(Context context, String text){
    	if (mToast == null) {
			mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		}
		mToast.setText(text);
		mToast.show();
    }
    public static Toast showToast(Context context, String text, int duration) {
    	if (mToast == null) {
    		mToast = Toast.makeText(context, text, duration);
    	}
    	mToast.setText(text);
    	mToast.show();
    	return mToast;
    }
    public static Toast showToast(Context context, int id,int duration){
    	if (mToast == null) {
			mToast = Toast.makeText(context, id, duration);
		}
		mToast.setText(id);
		mToast.show();
		return mToast;
    }
}
