/*
 * A TextView that switches between single-line and multi-line display on touch. It also has a
 * static helper that builds a horizontal shake animation.
 */
package com.quabetix.mykarsport.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

public class MyClickTextView extends TextView {

	private boolean isSingle = true;
	public MyClickTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public MyClickTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * The offset moves along a sine wave between -10 and +10 px. For example, counts 4 gives four
	 * full swings within 1000 ms, 250 ms each.
	 */
	public static Animation shakeAnimation(int counts) {
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
			// Every touch event delivered here flips the mode, and the event is then still passed
			// to TextView's own handling.
			if(isSingle) {
				this.setSingleLine(false);
				isSingle = false;
			} else {
				this.setSingleLine(true);
				isSingle = true;
			}
		this.invalidate();
		return super.onTouchEvent(event);
	}

}
