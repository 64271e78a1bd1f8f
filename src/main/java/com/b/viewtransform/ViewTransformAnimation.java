package com.b.viewtransform;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * Zero-duration animation that keeps a transformation (pivot, rotation, scale, translation, alpha)
 * applied to a single view. Changing a property invalidates the area of the parent covered by the
 * old and the new bounds of the view.
 */
public final class ViewTransformAnimation extends Animation
{
	/** is under Honeycomb? */
	public static final boolean									PRE_HONEYCOMB	= Integer.valueOf(Build.VERSION.SDK).intValue() < Build.VERSION_CODES.HONEYCOMB;

	/** one animation per view; a new one is created when the view no longer holds the stored one */
	private static final WeakHashMap<View, ViewTransformAnimation>	animators		= new WeakHashMap<View, ViewTransformAnimation>();

	private float													alpha			= 1.0f;
	private float													pivotX;
	private float													pivotY;
	private boolean													pivotSet;
	private float													translationX;
	private float													translationY;
	private float													rotationX;
	private float													rotationY;
	private float													rotationZ;
	private float													scaleX			= 1.0f;
	private float													scaleY			= 1.0f;

	private final RectF												previousBounds	= new RectF();
	private final RectF												currentBounds	= new RectF();
	private final Matrix											matrix			= new Matrix();
	private final Camera											camera			= new Camera();
	private final WeakReference<View>								viewRef;

	// private constructor as we enforce singleton for View
	private ViewTransformAnimation(View view)
	{
		// Zero duration means the animation ends at once; with fill-after its last transformation
		// stays applied to the view.
		setDuration(0); // the animation only carries a transformation
		setFillAfter(true); // we are using only the transformation, so we need
							// to make this true
		view.setAnimation(this);
		viewRef = new WeakReference<View>(view);
	}

	/**
	 * Gets the singleton animation for this View. We force singleton for view.
	 */
	public static ViewTransformAnimation forView(View view)
	{
			ViewTransformAnimation animation = animators.get(view);
			// A view whose animation was replaced or cleared elsewhere no longer holds the stored
			// instance, so a new one is built and attached in its place.
			if (animation == null || animation != view.getAnimation())
			{
				animation = new ViewTransformAnimation(view);
				animators.put(view, animation);
			}
			return animation;
	}

	//
	// Accessors
	//

	/**
	 * Sets the pivotX coordinate to 0 and marks the pivot as set.
	 */
	public void resetPivotX()
	{
		// Pivot is stored as set even when the value is already 0, because an unset pivot means
		// the view centre.
		if (!pivotSet || this.pivotX != 0)
		{
			// The old bounds must be captured before the field changes, so the invalidated area
			// also covers where the view was drawn before.
			updatePreviousBounds();
			pivotSet = true;
			this.pivotX = 0;
			invalidateParent();
		}
	}

	/**
	 * Sets the pivotY coordinate to 0 and marks the pivot as set.
	 */
	public void resetPivotY()
	{
		if (!pivotSet || this.pivotY != 0)
		{
			updatePreviousBounds();
			pivotSet = true;
			this.pivotY = 0;
			invalidateParent();
		}
	}

	/**
	 * Gets the scaling factor around X axis.
	 */
	public float getScaleX() { return scaleX; }

	/**
	 * Sets the scaling factor around X axis.<br/>
	 * The view is scaled around the pivot, or around its center if no pivot is set.
	 */
	public void setScaleX(float scaleX)
	{
		// Skipping equal values avoids needless bounds work and parent redraws.
		if (this.scaleX != scaleX)
		{
			updatePreviousBounds();
			this.scaleX = scaleX;
			invalidateParent();
		}
	}

	/**
	 * Sets the scaling factor around Y axis.<br/>
	 * The view is scaled around the pivot, or around its center if no pivot is set.
	 */
	public void setScaleY(float scaleY)
	{
		if (this.scaleY != scaleY)
		{
			updatePreviousBounds();
			this.scaleY = scaleY;
			invalidateParent();
		}
	}

	//
	// Bounds implementation
	//

	/// updates the previousBounds to current view bounds
	private void updatePreviousBounds()
	{
		View view = viewRef.get();
		if (view != null)
			computeBounds(previousBounds, view);
	}

	/// invalidates the area of the parent covered by the previous and the current bounds
	private void invalidateParent()
	{
			View view = viewRef.get();
			if (view != null && view.getParent() != null)
			{
				computeBounds(currentBounds, view);
				// The union covers both the old and the new drawn area, so no trace of the old
				// position is left behind.
				currentBounds.union(previousBounds);
	
				((View) view.getParent()).invalidate(
					(int) Math.floor(currentBounds.left),
					(int) Math.floor(currentBounds.top),
					(int) Math.ceil(currentBounds.right),
					(int) Math.ceil(currentBounds.bottom)
				);
			}
	}

	/// computes the view bounds from it scale, transform etc..
	private void computeBounds(RectF bounds, View view)
	{
		// Bounds start in the view's own coordinates and are moved into parent coordinates after
		// the matrix is applied.
		bounds.set(0, 0, view.getWidth(), view.getHeight());
		matrix.reset();
		computeMatrix(matrix, view);
		matrix.mapRect(bounds);
		bounds.offset(view.getLeft(), view.getTop());

		// Mapping through a negative scale or a rotation can give left greater than right;
		// swapping keeps the rectangle ordered for union and invalidate.
		if (bounds.right < bounds.left)
		{
			final float f = bounds.right;
			bounds.right = bounds.left;
			bounds.left = f;
		}
		if (bounds.bottom < bounds.top)
		{
			final float f = bounds.top;
			bounds.top = bounds.bottom;
			bounds.bottom = f;
		}
	}

	// fill the provided matrix with the transformation inside the view
	// this Matrix can be directly used when applying the transformation, or as a way to compute bounds
	// for invalidations
	private void computeMatrix(Matrix matrix, View view)
	{
		final float viewWidth = view.getWidth();
		final float viewHeight = view.getHeight();
		final float pivotX = pivotSet ?
								this.pivotX :
								viewWidth / 2; // center of the view when no pivot is set
		final float pivotY = pivotSet ?
								this.pivotY :
								viewHeight / 2; // center of the view when no pivot is set

		if (rotationX != 0 || rotationY != 0 || rotationZ != 0)
		{ // rotations are applied first, around the pivot point
			camera.save();
			camera.rotateX(rotationX);
			camera.rotateY(rotationY);
			// Z rotation is negated to match the camera's sign convention, so a positive rotationZ
			// turns the view the same way as a view's own rotation.
			camera.rotateZ(-rotationZ);
			camera.getMatrix(matrix);
			camera.restore();
			// Translating before and after moves the rotation centre from the origin to the pivot.
			matrix.preTranslate(-pivotX, -pivotY);
			matrix.postTranslate(pivotX, pivotY);
		}

		if (scaleX != 1.0f || scaleY != 1.0f)
		{ // scale, then shift so that the pivot point keeps its place
			matrix.postScale(scaleX, scaleY);
			// This shift keeps the pivot fixed under scaling. Example: width 100, pivot 50, scale
			// 2 gives -(0.5)*(200-100) = -50.
			final float sx = -(pivotX / viewWidth) * ((scaleX * viewWidth) - viewWidth);
			final float sy = -(pivotY / viewHeight) * ((scaleY * viewHeight) - viewHeight);
			matrix.postTranslate(sx, sy);
		}

		// Translation comes last so it is not scaled or rotated.
		matrix.postTranslate(translationX, translationY);
	}

	//
	// APPLY TRANSFORM
	//

	@Override
	protected final void applyTransformation(float interpolatedTime, Transformation transformation)
	{
		final View view = viewRef.get();
		if (view != null)
		{
			transformation.setAlpha(this.alpha);
			// The matrix is rebuilt on each frame from the stored fields, so only changes made
			// through the setters take effect.
			computeMatrix(transformation.getMatrix(), view);
		}
	}
}
