// Stand-in for the WeChat SDK (outside code): a request to the WeChat app.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
