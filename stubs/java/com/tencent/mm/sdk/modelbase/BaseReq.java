// Stand-in for the old WeChat SDK package (com.tencent.mm.sdk): a request the app hands to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
