/*
 * Provides a photo chooser dialog whose four text views are looked up by id at construction. They
 * are public fields for the caller to label and attach listeners to. The dialog uses the base
 * bottom-anchored display, and a tap on its background dismisses it.
 */
package com.quabetix.mykarsport.PopUpWindow;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quabetix.mykarsport.R;

public class Photo_PopView extends BasePopView {

	public TextView photo_sign;
	public TextView putPhoto;
	public TextView takePhoto;
	public TextView cancel;

	public Photo_PopView(Activity activity) {
		super(activity);
	}

	@Override
	protected View initPopView(LayoutInflater infalter) {
		View view = infalter.inflate(R.layout.sxk_popupview_getphoto, null);

		photo_sign = (TextView) view.findViewById(R.id.photo_sign);
		putPhoto = (TextView) view.findViewById(R.id.putPhoto);
		takePhoto = (TextView) view.findViewById(R.id.takePhoto);
		cancel = (TextView) view.findViewById(R.id.cancel);
		
		return view;
	}

}
