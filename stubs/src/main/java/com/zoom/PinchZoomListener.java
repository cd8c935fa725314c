/*
 * Stand-in for the outside zoom library's PinchZoomListener, written from this app's callers: a
 * two-finger pinch zooms, a one-finger drag pans, and a tap clicks the view it was given.
 */
package com.zoom;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class PinchZoomListener implements View.OnTouchListener {

	private enum Mode {
		NONE, PAN, ZOOM
	}

	private final View mClickView;
	private final int mTouchSlop;
	private DynamicZoomControl mZoomControl;
	private Mode mMode = Mode.NONE;
	private float mDownX, mDownY, mLastX, mLastY, mLastSpacing;
	private boolean mMoved;

	public PinchZoomListener(Context context, View clickView) {
		mClickView = clickView;
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setZoomControl(DynamicZoomControl control) {
		mZoomControl = control;
	}

	private static float spacing(MotionEvent event) {
		return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int width = Math.max(1, v.getWidth());
		int height = Math.max(1, v.getHeight());
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mMode = Mode.PAN;
			mMoved = false;
			mDownX = mLastX = event.getX();
			mDownY = mLastY = event.getY();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			if (event.getPointerCount() == 2) {
				mMode = Mode.ZOOM;
				mMoved = true;
				mLastSpacing = spacing(event);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mMode == Mode.ZOOM && event.getPointerCount() >= 2) {
				float spacing = spacing(event);
				if (mLastSpacing > 0) {
					float midX = (event.getX(0) + event.getX(1)) / 2;
					float midY = (event.getY(0) + event.getY(1)) / 2;
					mZoomControl.zoom(spacing / mLastSpacing, midX / width, midY / height);
				}
				mLastSpacing = spacing;
			} else if (mMode == Mode.PAN) {
				float x = event.getX();
				float y = event.getY();
				if (Math.hypot(x - mDownX, y - mDownY) > mTouchSlop) {
					mMoved = true;
				}
				// Dragging the image right shows more of its left part.
				mZoomControl.pan(-(x - mLastX) / width, -(y - mLastY) / height);
				mLastX = x;
				mLastY = y;
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			mMode = Mode.NONE;
			break;
		case MotionEvent.ACTION_UP:
			if (!mMoved && mMode == Mode.PAN && mClickView != null) {
				mClickView.performClick();
			}
			mMode = Mode.NONE;
			break;
		default:
			mMode = Mode.NONE;
			break;
		}
		return true;
	}
}
