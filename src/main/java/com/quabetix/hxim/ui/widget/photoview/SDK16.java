/*
 * Calls View.postOnAnimation, an API level 16 method, from a class marked with TargetApi(16).
 */
package com.quabetix.hxim.ui.widget.photoview;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(16)
public class SDK16 {
	public static void postOnAnimation(View view, Runnable run) {
		view.postOnAnimation(run);
	}
}
