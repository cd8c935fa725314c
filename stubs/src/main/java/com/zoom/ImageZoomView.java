/*
 * Stand-in for the outside zoom library's ImageZoomView, written from this app's callers: draws
 * the part of its bitmap that its ZoomState selects, and redraws when that state changes.
 */
package com.zoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.Observable;
import java.util.Observer;

public class ImageZoomView extends View implements Observer {

	private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Rect mRectSrc = new Rect();
	private final Rect mRectDst = new Rect();
	private final AspectQuotient mAspectQuotient = new AspectQuotient();
	private Bitmap mBitmap;
	private ZoomState mState;

	public ImageZoomView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImage(Bitmap bitmap) {
		mBitmap = bitmap;
		updateAspectQuotient();
		invalidate();
	}

	public void setZoomState(ZoomState state) {
		if (mState != null) {
			mState.deleteObserver(this);
		}
		mState = state;
		mState.addObserver(this);
		invalidate();
	}

	public AspectQuotient getAspectQuotient() {
		return mAspectQuotient;
	}

	private void updateAspectQuotient() {
		if (mBitmap != null) {
			mAspectQuotient.updateAspectQuotient(getWidth(), getHeight(), mBitmap.getWidth(),
					mBitmap.getHeight());
			mAspectQuotient.notifyObservers();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		updateAspectQuotient();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mBitmap == null || mState == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		int viewWidth = getWidth();
		int viewHeight = getHeight();
		int bitmapWidth = mBitmap.getWidth();
		int bitmapHeight = mBitmap.getHeight();
		// Zoom 1 fits the whole bitmap in the view.
		float scale = Math.min((float) viewWidth / bitmapWidth, (float) viewHeight / bitmapHeight)
				* mState.getZoom();
		float left = mState.getPanX() * bitmapWidth - viewWidth / scale / 2;
		float top = mState.getPanY() * bitmapHeight - viewHeight / scale / 2;
		mRectSrc.set(Math.round(left), Math.round(top), Math.round(left + viewWidth / scale),
				Math.round(top + viewHeight / scale));
		mRectDst.set(0, 0, viewWidth, viewHeight);
		// Where the selected part runs past the bitmap's edge, shrink both rectangles alike.
		if (mRectSrc.left < 0) {
			mRectDst.left += Math.round(-mRectSrc.left * scale);
			mRectSrc.left = 0;
		}
		if (mRectSrc.right > bitmapWidth) {
			mRectDst.right -= Math.round((mRectSrc.right - bitmapWidth) * scale);
			mRectSrc.right = bitmapWidth;
		}
		if (mRectSrc.top < 0) {
			mRectDst.top += Math.round(-mRectSrc.top * scale);
			mRectSrc.top = 0;
		}
		if (mRectSrc.bottom > bitmapHeight) {
			mRectDst.bottom -= Math.round((mRectSrc.bottom - bitmapHeight) * scale);
			mRectSrc.bottom = bitmapHeight;
		}
		canvas.drawBitmap(mBitmap, mRectSrc, mRectDst, mPaint);
	}

	@Override
	public void update(Observable observable, Object data) {
		invalidate();
	}
}
