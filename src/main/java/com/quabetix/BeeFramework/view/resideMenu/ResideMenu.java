/*
 * Builds two white scroll columns, 300 dp wide, one at the left and one at the right, inside a
 * dimmed full-screen layer that starts hidden. attachToActivity adds the layer over the activity's
 * decor and keeps its content view. openMenu shows one column and squeezes that content
 * vertically, and closeMenu restores it. The opened flag decides whether touches reach the layer.
 */
package com.quabetix.BeeFramework.view.resideMenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * A side menu over an activity: opened, it shrinks the activity's screen and shows its items at
 * the left (direction 0) or right (direction 1); a tap beside them closes it.
 */
public class ResideMenu extends FrameLayout {
	/**
	 * Index 0 is the left column and 1 the right; each sits inside its own ScrollView, so openMenu
	 * shows or hides the parent.
	 */
	private final LinearLayout[] menus = new LinearLayout[2];
	private View content;
	private float scaleY = 0.75f;
	private boolean opened;

	public ResideMenu(Context context) {
		super(context);
		setBackgroundColor(0x99000000);
		setVisibility(GONE);
		for (int direction = 0; direction < 2; direction++) {
			ScrollView scroll = new ScrollView(context);
			scroll.setBackgroundColor(Color.WHITE);
			menus[direction] = new LinearLayout(context);
			menus[direction].setOrientation(LinearLayout.VERTICAL);
			scroll.addView(menus[direction]);
			LayoutParams params = new LayoutParams((int) (300 * getResources().getDisplayMetrics().density), ViewGroup.LayoutParams.MATCH_PARENT,
					direction == 0 ? Gravity.LEFT : Gravity.RIGHT);
			addView(scroll, params);
		}
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				closeMenu();
			}
		});
	}

	/**
	 * Call this before openMenu if the content should scale; until then content is null and only
	 * the layer shows.
	 */
	public void attachToActivity(Activity activity) {
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		content = decor.findViewById(android.R.id.content);
		decor.addView(this, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setScaleValueY(float scaleY) {
		this.scaleY = scaleY;
	}

	public void addMenuItem(ResideMenuItem item, int direction) {
		menus[direction].addView(item);
	}

	/**
	 * direction must be 0 or 1, because 1 - direction picks the other column to hide.
	 */
	public void openMenu(int direction) {
		((View) menus[direction].getParent()).setVisibility(VISIBLE);
		((View) menus[1 - direction].getParent()).setVisibility(GONE);
		if (content != null) {
			content.setScaleY(scaleY);
		}
		setVisibility(VISIBLE);
		opened = true;
	}

	public void closeMenu() {
		if (content != null) {
			content.setScaleY(1f);
		}
		setVisibility(GONE);
		opened = false;
	}

	public boolean isOpened() {
		return opened;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// While the menu is closed the layer takes no touches; while it is open, a tap outside the
		// columns reaches the layer's click listener and closes the menu.
		return opened && super.dispatchTouchEvent(ev);
	}
}
