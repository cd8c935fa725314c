/*
 * Stand-in for the outside zoom library's ZoomState, written from this app's callers: the zoom
 * and pan that the observing ImageZoomViews draw with.
 */
package com.zoom;

import java.util.Observable;

public class ZoomState extends Observable {

	// 1 shows the whole image; pan is the image point, as a fraction of its size, at the centre.
	private float mZoom = 1f;
	private float mPanX = 0.5f;
	private float mPanY = 0.5f;

	public float getZoom() {
		return mZoom;
	}

	public void setZoom(float zoom) {
		if (zoom != mZoom) {
			mZoom = zoom;
			setChanged();
		}
	}

	public float getPanX() {
		return mPanX;
	}

	public void setPanX(float panX) {
		if (panX != mPanX) {
			mPanX = panX;
			setChanged();
		}
	}

	public float getPanY() {
		return mPanY;
	}

	public void setPanY(float panY) {
		if (panY != mPanY) {
			mPanY = panY;
			setChanged();
		}
	}
}
