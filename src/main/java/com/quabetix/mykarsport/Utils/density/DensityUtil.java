package com.quabetix.mykarsport.Utils.density;

import android.content.Context;

public class DensityUtil {

	/** Pixels of a length in dp on this screen. */
	public static int dip2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
