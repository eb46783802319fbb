/*
 * Provides a two-option chooser with a cancel text and a label text, held in public fields for the
 * caller to wire. The option entries are plain Views, and the window uses the base bottom-anchored
 * display.
 */
package com.quabetix.mykarsport.PopUpWindow;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quabetix.mykarsport.R;

public class Sex_PopView extends BasePopView {

	public View bt_sex_man,bt_sex_woman;
	public TextView txt_cancel,sex_sign;
	
	
	public Sex_PopView(Activity activity) {
		super(activity);
	}

	@Override
	protected View initPopView(LayoutInflater infalter) {
		View view = infalter.inflate(R.layout.sxk_popupview_sex, null);

		bt_sex_man = view.findViewById(R.id.bt_sex_man);
		bt_sex_woman = view.findViewById(R.id.bt_sex_woman);
		txt_cancel = (TextView) view.findViewById(R.id.txt_cancel);
		sex_sign = (TextView) view.findViewById(R.id.sex_sign);
		
		return view;
	}


}
