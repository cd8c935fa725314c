/*
 * Stand-in for the outside flip-animation library's AnimationFactory, written from this app's
 * callers: turns a ViewAnimator over to its other child with a flip.
 */
package com.flipanimation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.ViewAnimator;

public class AnimationFactory {

	private static final long HALF_FLIP_MILLIS = 250;

	public enum FlipDirection {
		LEFT_RIGHT, RIGHT_LEFT
	}

	/** Flips the shown child away and the next one (after the last, the first) into view. */
	public static void flipTransition(ViewAnimator viewAnimator, FlipDirection direction) {
		float turn = direction == FlipDirection.LEFT_RIGHT ? 90f : -90f;
		Animation out = new FlipAnimation(0f, turn);
		out.setDuration(HALF_FLIP_MILLIS);
		out.setInterpolator(new AccelerateInterpolator());
		Animation in = new FlipAnimation(-turn, 0f);
		in.setDuration(HALF_FLIP_MILLIS);
		in.setStartOffset(HALF_FLIP_MILLIS);
		in.setInterpolator(new DecelerateInterpolator());
		viewAnimator.setOutAnimation(out);
		viewAnimator.setInAnimation(in);
		viewAnimator.setDisplayedChild((viewAnimator.getDisplayedChild() + 1) % viewAnimator.getChildCount());
	}

	/** Turns a view about its vertical centre line from one angle to another. */
	static class FlipAnimation extends Animation {
		private final float mFromDegrees;
		private final float mToDegrees;
		private final Camera mCamera = new Camera();
		private float mCenterX, mCenterY;

		FlipAnimation(float fromDegrees, float toDegrees) {
			mFromDegrees = fromDegrees;
			mToDegrees = toDegrees;
			setFillAfter(false);
		}

		@Override
		public void initialize(int width, int height, int parentWidth, int parentHeight) {
			super.initialize(width, height, parentWidth, parentHeight);
			mCenterX = width / 2f;
			mCenterY = height / 2f;
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			float degrees = mFromDegrees + (mToDegrees - mFromDegrees) * interpolatedTime;
			Matrix matrix = t.getMatrix();
			mCamera.save();
			mCamera.rotateY(degrees);
			mCamera.getMatrix(matrix);
			mCamera.restore();
			matrix.preTranslate(-mCenterX, -mCenterY);
			matrix.postTranslate(mCenterX, mCenterY);
		}
	}
}
