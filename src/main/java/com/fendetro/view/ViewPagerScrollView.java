/*
 * Vertical scroll view that stops taking over a gesture once its total horizontal travel exceeds
 * its vertical travel, which leaves the touch stream to a child that scrolls sideways.
 */
package com.fendetro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ViewPagerScrollView extends ScrollView {

	/** X,Y轴累计滑动距离及上次触点坐标 */
	float xDistance, yDistance, xLast, yLast;

	public ViewPagerScrollView(Context context) {
		super(context);
	}

	public ViewPagerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			xDistance = yDistance = 0;
			xLast = ev.getX();
			yLast = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float curX = ev.getX();
			float curY = ev.getY();
			// The totals add up absolute step sizes since ACTION_DOWN. Moves of (5,2) then (4,3)
			// give 9 against 5, so the scroll view does not intercept.
			xDistance += Math.abs(curX - xLast);
			yDistance += Math.abs(curY - yLast);
			xLast = curX;
			yLast = curY;
			// 横向滑动为主时不拦截，交给子视图处理
			if (xDistance > yDistance)
				return false;

		}
		return super.onInterceptTouchEvent(ev);
	}
}
