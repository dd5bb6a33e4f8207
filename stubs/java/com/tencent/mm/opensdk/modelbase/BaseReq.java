// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk): a request the app hands to WeChat.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String openId;

    /** SendAuth.TYPE or PayReq.TYPE. */
    public abstract int getType();

    /** The extra that tells which kind of request or answer an intent carries. */
    public static final String KEY_TYPE = "_wxapi_command_type";
}
