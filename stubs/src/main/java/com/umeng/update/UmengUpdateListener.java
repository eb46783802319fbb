// Stand-in for the Umeng update SDK (outside code): the listener of an update check.
package com.umeng.update;

public interface UmengUpdateListener {
	/** Status 0: an update exists; 1: no update. */
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
