/*
 * Stand-in for the outside zoom library's AspectQuotient, written from this app's callers: the
 * image's aspect ratio over its view's.
 */
package com.zoom;

import java.util.Observable;

public class AspectQuotient extends Observable {

	private float mAspectQuotient = 1f;

	public float get() {
		return mAspectQuotient;
	}

	public void updateAspectQuotient(float viewWidth, float viewHeight, float contentWidth,
			float contentHeight) {
		if (viewWidth <= 0 || viewHeight <= 0 || contentWidth <= 0 || contentHeight <= 0) {
			return;
		}
		float quotient = (contentWidth / contentHeight) / (viewWidth / viewHeight);
		if (quotient != mAspectQuotient) {
			mAspectQuotient = quotient;
			setChanged();
		}
	}
}
