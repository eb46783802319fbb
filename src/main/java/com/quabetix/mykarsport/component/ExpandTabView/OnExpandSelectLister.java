/*
 * Receives the filter built from a selection in a drop-down content view.
 */
package com.quabetix.mykarsport.component.ExpandTabView;

import com.quabetix.mykarsport.protocol.SEARCHSELLERFILTER;

public interface OnExpandSelectLister {
	public void expandSelect(SEARCHSELLERFILTER filter);
}
