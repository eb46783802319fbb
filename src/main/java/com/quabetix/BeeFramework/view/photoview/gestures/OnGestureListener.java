/*
 * Callbacks for drag offsets, fling start point and velocity, and a scale factor about a focus
 * point.
 */
package com.quabetix.BeeFramework.view.photoview.gestures;

public interface OnGestureListener {

	void onDrag(float dx, float dy);

	void onFling(float startX, float startY, float velocityX, float velocityY);

	void onScale(float scaleFactor, float focusX, float focusY);

}
