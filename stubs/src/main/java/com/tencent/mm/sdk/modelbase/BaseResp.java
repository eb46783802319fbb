// Stand-in for the WeChat SDK (outside code): the WeChat app's answer; errCode 0 is success,
// -2 cancelled by the user.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
	public static final int ERR_OK = 0;
	public static final int ERR_USER_CANCEL = -2;

	public int errCode;
	public String errStr;
}
