/*
 * Provides a description dialog with a single OK text for the caller to wire. Like the
 * order-cancel and delete dialogs, it shows full screen and centered rather than anchored at the
 * bottom.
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

public class MoneyDesc_PopView extends BasePopView {
	public TextView txt_ok;

	public MoneyDesc_PopView(Activity activity) {
		super(activity);
	}

	@Override
	protected View initPopView(LayoutInflater infalter) {
		View view = infalter.inflate(R.layout.sxk_moneydesc_popview, null);
		
		txt_ok = (TextView) view.findViewById(R.id.txt_ok);

		return view;
	}

	/**
	 * The window is built once to match the parent both ways. Later calls reuse it and only show
	 * it, centered over the anchor view's window.
	 */
	@Override
	public void showPopView(int Layout_id) {
		if (pop == null) {
			pop = new PopupWindow(popView,
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			pop.setFocusable(true);
			pop.setOutsideTouchable(true);
			// 实例化一个ColorDrawable颜色为半透明
			ColorDrawable dw = new ColorDrawable(0xb0000000);
			pop.setBackgroundDrawable(dw);
		}
		pop.showAtLocation((View) mactivity.findViewById(Layout_id), Gravity.CENTER,
				0, 0);
	}

}
