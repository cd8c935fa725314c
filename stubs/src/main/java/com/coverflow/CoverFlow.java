/*
 * Stand-in for the outside cover-flow library's CoverFlow, written from this app's callers: a
 * Gallery in which CardVaultDetailActivity shows a category's cards.
 */
package com.coverflow;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

@SuppressWarnings("deprecation")
public class CoverFlow extends Gallery {

	public CoverFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
