// Stand-in for the XG push SDK (outside code): a notification it showed, with its custom content.
package com.tencent.android.tpush;

public class XGPushShowedResult {
	private final String customContent;

	public XGPushShowedResult(String customContent) {
		this.customContent = customContent;
	}

	public String getCustomContent() {
		return customContent;
	}
}
