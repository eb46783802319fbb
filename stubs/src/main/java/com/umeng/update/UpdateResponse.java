// Stand-in for the Umeng update SDK (outside code): what an update check found.
package com.umeng.update;

public class UpdateResponse {
	public String version;
}
