/*
 * Plays a fixed list of drawables in a loop at ten frames a second by re-posting one Runnable on a
 * Handler. Each FramesSequenceAnimation keeps its own frame index and running flag; start and stop
 * only switch that flag and the posted callback.
 */
package com.fendetro.util;

import android.os.Handler;
import android.widget.ImageView;

import com.fendetro.R;

/**
 * 逐帧动画：把一组图片按固定间隔轮流放进ImageView
 */
public class AnimationsContainer {
	private static final int FPS = 10;
	private static final int[] SPLASH_FRAMES = { R.drawable.a00, R.drawable.a01, R.drawable.a02, R.drawable.a03,
			R.drawable.a04, R.drawable.a05, R.drawable.a06, R.drawable.a07, R.drawable.a08, R.drawable.a09,
			R.drawable.a10, R.drawable.a11, R.drawable.a12, R.drawable.a13, R.drawable.a14, R.drawable.a15,
			R.drawable.a16, R.drawable.a17, R.drawable.a18, R.drawable.a19, R.drawable.a20, R.drawable.a21,
			R.drawable.a22, R.drawable.a23, R.drawable.a24, R.drawable.a25, R.drawable.a26, R.drawable.a27,
			R.drawable.a28, R.drawable.a29, R.drawable.a30 };

	/**
	 * Created on the first getInstance call and kept for the life of the process; later calls
	 * return the same object.
	 */
	private static AnimationsContainer mInstance;

	public static AnimationsContainer getInstance() {
		if (mInstance == null) {
			mInstance = new AnimationsContainer();
		}
		return mInstance;
	}

	public FramesSequenceAnimation createSplashAnim(ImageView imageView) {
		return new FramesSequenceAnimation(imageView, SPLASH_FRAMES, FPS);
	}

	public class FramesSequenceAnimation {
		private final int[] mFrames;
		private final ImageView mImageView;
		private final int mDelayMillis;
		/**
		 * The Handler is bound to the looper of the thread that creates the animation, so create
		 * the animation on the main thread, where the ImageView may be changed.
		 */
		private final Handler mHandler = new Handler();
		/**
		 * Starts at -1 so the first tick shows frame 0: (-1 + 1) % 31 = 0. stop keeps the index,
		 * so a later start resumes with the next frame.
		 */
		private int mIndex = -1;
		private boolean mIsRunning;

		private final Runnable mNextFrame = new Runnable() {
			@Override
			public void run() {
				if (mIsRunning) {
					mIndex = (mIndex + 1) % mFrames.length;
					mImageView.setImageResource(mFrames[mIndex]);
					mHandler.postDelayed(this, mDelayMillis);
				}
			}
		};

		FramesSequenceAnimation(ImageView imageView, int[] frames, int fps) {
			mImageView = imageView;
			mFrames = frames;
			// 10 fps gives 1000 / 10 = 100 ms per frame, so the 31 frames take 3.1 s per loop.
			mDelayMillis = 1000 / fps;
			// Shows the first frame at once so the view is not empty before start.
			mImageView.setImageResource(mFrames[0]);
		}

		public synchronized void start() {
			if (!mIsRunning) {
				mIsRunning = true;
				mHandler.post(mNextFrame);
			}
		}

		public synchronized void stop() {
			mIsRunning = false;
			// removeCallbacks drops the pending tick, and with the flag false no tick re-posts
			// itself.
			mHandler.removeCallbacks(mNextFrame);
		}
	}
}
