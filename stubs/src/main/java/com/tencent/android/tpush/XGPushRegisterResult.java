// Stand-in for the XG push SDK (outside code): the result type of its registration callback.
package com.tencent.android.tpush;

public class XGPushRegisterResult {
}
