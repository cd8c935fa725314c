/*
 * Stand-in for the outside zoom library's LongPressZoomListener, written from this app's callers:
 * a long press followed by an up or down drag zooms in or out around the pressed point.
 */
package com.zoom;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class LongPressZoomListener implements View.OnTouchListener {

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final int mTouchSlop;
	private DynamicZoomControl mZoomControl;
	private boolean mZooming;
	private float mDownX, mDownY, mLastY;

	private final Runnable mLongPress = new Runnable() {
		@Override
		public void run() {
			mZooming = true;
		}
	};

	public LongPressZoomListener(Context context) {
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setZoomControl(DynamicZoomControl control) {
		mZoomControl = control;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int width = Math.max(1, v.getWidth());
		int height = Math.max(1, v.getHeight());
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mZooming = false;
			mDownX = event.getX();
			mDownY = mLastY = event.getY();
			mHandler.postDelayed(mLongPress, ViewConfiguration.getLongPressTimeout());
			break;
		case MotionEvent.ACTION_MOVE:
			if (mZooming) {
				// Dragging up by the view's height zooms in 20 times.
				float dy = (event.getY() - mLastY) / height;
				mZoomControl.zoom((float) Math.pow(20, -dy), mDownX / width, mDownY / height);
				mLastY = event.getY();
			} else if (Math.hypot(event.getX() - mDownX, event.getY() - mDownY) > mTouchSlop) {
				mHandler.removeCallbacks(mLongPress);
			}
			break;
		default:
			mHandler.removeCallbacks(mLongPress);
			mZooming = false;
			break;
		}
		return true;
	}
}
