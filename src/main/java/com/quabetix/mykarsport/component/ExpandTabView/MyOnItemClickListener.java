/*
 * Callback that adapters use to report a clicked row and its position.
 */
package com.quabetix.mykarsport.component.ExpandTabView;

import android.view.View;

public interface MyOnItemClickListener {
	public void onItemClick(View view, int position);
}
