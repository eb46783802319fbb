package com.quabetix.mykarsport.component.ExpandTabView;

/**
 * Hooks that ExpandTabView calls on a page when its popup opens or closes.
 */
public interface ViewBaseAction {

	public void show();//show view
	public void hide();//hide view
	
}
