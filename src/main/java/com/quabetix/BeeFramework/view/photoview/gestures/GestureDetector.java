/*
 * Contract for a detector that takes touch events, reports whether a scale gesture is active, and
 * passes gestures to a listener.
 */
package com.quabetix.BeeFramework.view.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

	boolean onTouchEvent(MotionEvent ev);

	boolean isScaling();

	void setOnGestureListener(OnGestureListener listener);

}
