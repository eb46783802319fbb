/*
 * Provides a logout dialog with logout and cancel buttons. initPopView also puts a fixed
 * explanatory message into txt_logout, so callers need only attach button listeners.
 */
package com.quabetix.mykarsport.PopUpWindow;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quabetix.mykarsport.R;

public class LogoutPopVIew extends BasePopView {

	public Button bt_logout, bt_cancel;

	public TextView txt_logout;

	public LogoutPopVIew(Activity activity) {
		super(activity);
	}

	@Override
	protected View initPopView(LayoutInflater infalter) {
		View view = infalter.inflate(R.layout.sxk_popupview_logout, null);

		bt_logout = (Button) view.findViewById(R.id.bt_logout);
		bt_cancel = (Button) view.findViewById(R.id.bt_cancel);

		txt_logout = (TextView) view.findViewById(R.id.txt_logout);
		// The message is fixed here in escaped form and set once at construction. Callers can
		// replace it later through txt_logout.
		String shuoming = "\u9000\u51fa\u540e\u4e0d\u4f1a\u5220\u9664\u4efb\u4f55\u5386\u53f2\u6570\u636e,\u4e0b\u6b21\u767b\u5f55\u4f9d\u7136\u53ef\u4ee5\u4f7f\u7528\u672c\u8d26\u53f7";
		txt_logout.setText(shuoming);

		return view;
	}

}
