/*
 * Provides a report-reason chooser with four option views, a cancel text and one more text, all
 * public so the caller can attach listeners. The options are held as plain Views, so any clickable
 * layout element works for them.
 */
package com.quabetix.mykarsport.PopUpWindow;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quabetix.mykarsport.R;

public class Report_PopView extends BasePopView {

	public View bt_sham, bt_breach, bt_cheat, bt_other;
	
	public TextView txt_cancel, txt_cheat;
	
	public Report_PopView(Activity activity) {
		super(activity);
	}

	@Override
	protected View initPopView(LayoutInflater infalter) {
		View view = infalter.inflate(R.layout.sxk_popview_report, null);

		bt_sham = view.findViewById(R.id.bt_sham);
		bt_breach = view.findViewById(R.id.bt_breach);
		bt_cheat = view.findViewById(R.id.bt_cheat);
		bt_other = view.findViewById(R.id.bt_other);
		
		txt_cancel = (TextView) view.findViewById(R.id.txt_cancel);
		txt_cheat = (TextView) view.findViewById(R.id.txt_cheat);

		return view;
	}

}
