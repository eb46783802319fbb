/*
 * Provides a delete-item confirmation dialog with a title plus delete and cancel texts for the
 * caller to wire. It overrides showPopView to fill the screen and center the dialog.
 */
package com.quabetix.mykarsport.PopUpWindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quabetix.mykarsport.R;

public class DeleteGood_PopView extends BasePopView {

	public TextView txt_title, txt_delete_good, txt_delete_cancel;
	
	public DeleteGood_PopView(Activity activity) {
		super(activity);
	}

	@Override
	protected View initPopView(LayoutInflater infalter) {
		View view = infalter.inflate(R.layout.sxk_popupview_deletegood, null);
		txt_title = (TextView) view.findViewById(R.id.txt_title);

		txt_delete_good = (TextView) view.findViewById(R.id.txt_delete_good);
		txt_delete_cancel = (TextView) view.findViewById(R.id.txt_delete_cancel);

		return view;
	}

	/**
	 * Builds the window once at full width and height. Every call then shows it centered over the
	 * window holding the view with id Layout_id.
	 */
	@Override
	public void showPopView(int Layout_id) {
		if (pop == null) {
			pop = new PopupWindow(popView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			pop.setFocusable(true);
			pop.setOutsideTouchable(true);
			// 实例化一个ColorDrawable颜色为半透明
			ColorDrawable dw = new ColorDrawable(0xb0000000);
			pop.setBackgroundDrawable(dw);
		}
		pop.showAtLocation((View) mactivity.findViewById(Layout_id), Gravity.CENTER, 0, 0);
	}

}
