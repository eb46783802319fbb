/*
 * Declares a BasePopView subclass whose initPopView returns null instead of inflating a layout.
 */
package com.quabetix.mykarsport.PopUpWindow;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

public class Commit_PopView extends BasePopView {

	public Commit_PopView(Activity activity) {
		super(activity);
	}

	@Override
	protected View initPopView(LayoutInflater infalter) {
		return null;
	}

}
