package com.dao;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes and places widgets from numbers given for a 540x960 screen, scaled to the real one.
 */
public class Singleturn {

	private static final float BASE_WIDTH = 540f;
	private static final float BASE_HEIGHT = 960f;

	/**
	 * Sets the view's width and height and its left, top, right and bottom margins. Horizontal
	 * numbers scale with the screen's width and vertical ones with its height.
	 */
	public static void resizeOfWidgets(View view, int width, int height, int left, int top,
			int right, int bottom) {
		DisplayMetrics dm = view.getResources().getDisplayMetrics();
		float scaleX = dm.widthPixels / BASE_WIDTH;
		float scaleY = dm.heightPixels / BASE_HEIGHT;
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		params.width = Math.round(width * scaleX);
		params.height = Math.round(height * scaleY);
		params.setMargins(Math.round(left * scaleX), Math.round(top * scaleY),
				Math.round(right * scaleX), Math.round(bottom * scaleY));
		view.setLayoutParams(params);
	}
}
