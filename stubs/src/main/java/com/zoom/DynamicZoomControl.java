/*
 * Stand-in for the outside zoom library's DynamicZoomControl, written from this app's callers:
 * zooms and pans one ZoomState, keeping the shown part within the image.
 */
package com.zoom;

public class DynamicZoomControl {

	private static final float MIN_ZOOM = 1f;
	private static final float MAX_ZOOM = 16f;

	private final ZoomState mState = new ZoomState();
	private AspectQuotient mAspectQuotient = new AspectQuotient();

	public ZoomState getZoomState() {
		return mState;
	}

	public void setAspectQuotient(AspectQuotient aspectQuotient) {
		mAspectQuotient = aspectQuotient;
	}

	// Share of the image's width and height that the view shows at the given zoom.
	private float shownWidth(float zoom) {
		return 1f / (zoom * Math.min(1f, mAspectQuotient.get()));
	}

	private float shownHeight(float zoom) {
		return Math.max(1f, mAspectQuotient.get()) / zoom;
	}

	/**
	 * Multiplies the zoom by factor, keeping the image point under (x, y), given as fractions of
	 * the view's size, where it is.
	 */
	public void zoom(float factor, float x, float y) {
		float oldZoom = mState.getZoom();
		float newZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, oldZoom * factor));
		mState.setPanX(mState.getPanX() + (x - 0.5f) * (shownWidth(oldZoom) - shownWidth(newZoom)));
		mState.setPanY(mState.getPanY() + (y - 0.5f) * (shownHeight(oldZoom) - shownHeight(newZoom)));
		mState.setZoom(newZoom);
		limitPan();
		mState.notifyObservers();
	}

	/** Moves the shown part by dx and dy, given as fractions of the view's size. */
	public void pan(float dx, float dy) {
		float zoom = mState.getZoom();
		mState.setPanX(mState.getPanX() + dx * shownWidth(zoom));
		mState.setPanY(mState.getPanY() + dy * shownHeight(zoom));
		limitPan();
		mState.notifyObservers();
	}

	private void limitPan() {
		float zoom = mState.getZoom();
		mState.setPanX(limit(mState.getPanX(), shownWidth(zoom)));
		mState.setPanY(limit(mState.getPanY(), shownHeight(zoom)));
	}

	private static float limit(float pan, float shown) {
		if (shown >= 1f) {
			return 0.5f;
		}
		return Math.max(shown / 2f, Math.min(1f - shown / 2f, pan));
	}
}
