/*
 * Provides an order-cancel dialog with a title, confirm and cancel texts and a reason field, all
 * public for the caller to wire. Unlike the base, it shows full screen and centered.
 */
package com.quabetix.mykarsport.PopUpWindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quabetix.mykarsport.R;

public class CancelOrder_PopView extends BasePopView {
	public TextView txt_title, txt_cancel_order, txt_cancel_cancel;
	
	public EditText edit_complain_reason;

	public CancelOrder_PopView(Activity activity) {
		super(activity);
	}

	@Override
	protected View initPopView(LayoutInflater infalter) {
		View view = infalter.inflate(R.layout.sxk_popupview_cancelorder, null);
		txt_title = (TextView) view.findViewById(R.id.txt_title);

		txt_cancel_order = (TextView) view.findViewById(R.id.txt_cancel_order);
		txt_cancel_cancel = (TextView) view
				.findViewById(R.id.txt_cancel_cancel);
		
		edit_complain_reason = (EditText) view.findViewById(R.id.complain_reason);

		return view;
	}

	/**
	 * Same lazy single-window build as BasePopView. Here the window matches the parent in both
	 * directions and is centered over the window that holds the anchor view.
	 */
	@Override
	public void showPopView(int Layout_id) {
		// Because pop is created only once, the sizes chosen here last for the life of this
		// object.
		if (pop == null) {
			pop = new PopupWindow(popView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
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
