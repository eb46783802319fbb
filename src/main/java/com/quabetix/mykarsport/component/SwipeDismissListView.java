package com.quabetix.mykarsport.component;

import android.content.Context;
import android.util.AttributeSet;

import com.quabetix.BeeFramework.view.MyListView;

/**
 * The conversation list of the messages tab: a pull-to-refresh list.
 */
public class SwipeDismissListView extends MyListView {

	public SwipeDismissListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
