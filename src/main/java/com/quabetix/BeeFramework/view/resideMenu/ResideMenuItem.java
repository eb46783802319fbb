package com.quabetix.BeeFramework.view.resideMenu;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * An item of the side menu; a subclass builds its views in initViews.
 */
public class ResideMenuItem extends LinearLayout {

	public interface ResideMenuItemListener {
		/** The item is done: the menu closes and its choice applies. */
		void closeResideMenu();
	}

	public ResideMenuItem(Context context) {
		super(context);
		setOrientation(VERTICAL);
		initViews(context);
	}

	public void initViews(Context context) {
	}
}
