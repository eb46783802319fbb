/*
 * Supplies a booking-time dialog with OK and cancel texts, two grids and two divider views. All
 * are public fields for the caller to fill and wire, and the dialog uses the base bottom-anchored
 * showPopView.
 */
package com.quabetix.mykarsport.PopUpWindow;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.quabetix.mykarsport.R;

public class BookingTime_PopView extends BasePopView {
	public TextView txt_word_cancel,txt_word_ok;
	
	public GridView grid_booktime,grid_choose_date;
	
	public View viewline,line2;
	
	public BookingTime_PopView(Activity activity) {
		super(activity);
	}

	/**
	 * Each child is looked up once at construction, so callers reach it without further
	 * findViewById calls.
	 */
	@Override
	protected View initPopView(LayoutInflater infalter) {
		View view = infalter.inflate(R.layout.sxk_popview_booktime, null);
		
		txt_word_ok = (TextView) view.findViewById(R.id.txt_word_ok);
		txt_word_cancel = (TextView) view.findViewById(R.id.txt_word_cancel);
		
		grid_booktime = (GridView) view.findViewById(R.id.grid_booktime);
		grid_choose_date = (GridView) view.findViewById(R.id.grid_choose_date);
		
		viewline = view.findViewById(R.id.view_line);
		line2 = view.findViewById(R.id.line2);
		return view;
	}

}
