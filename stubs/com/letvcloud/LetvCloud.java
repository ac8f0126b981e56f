// Stand-in for the LetvCloud video cloud player: the real SDK can't be had here.
package com.letvcloud;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * Starts no player: it only shows and logs which video it was asked to play.
 */
public class LetvCloud {

	private static final String TAG = "LetvCloud";

	public void playVideo(String videoUnique, Context context) {
		Log.i(TAG, "playVideo " + videoUnique);
		Toast.makeText(context, "播放视频：" + videoUnique, Toast.LENGTH_SHORT).show();
	}
}
