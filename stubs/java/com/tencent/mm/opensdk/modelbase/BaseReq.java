// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk): a request the app hands to WeChat.
package com.tencent.mm.opensdk.modelbase;

import android.os.Bundle;

public abstract class BaseReq {
    public String transaction;
    public String openId;

    /** One of the command types in {@link com.tencent.mm.opensdk.openapi.WXAPIFactory}. */
    public abstract int getType();

    public void toBundle(Bundle b) {
        b.putInt(KEY_TYPE, getType());
        b.putString("_wxapi_basereq_transaction", transaction);
        b.putString("_wxapi_basereq_openid", openId);
    }

    public void fromBundle(Bundle b) {
        transaction = b.getString("_wxapi_basereq_transaction");
        openId = b.getString("_wxapi_basereq_openid");
    }

    public static final String KEY_TYPE = "_wxapi_command_type";
}
