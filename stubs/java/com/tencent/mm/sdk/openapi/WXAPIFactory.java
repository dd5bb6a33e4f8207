// Stand-in for the old WeChat SDK package (com.tencent.mm.sdk). Its handle passes requests on to
// the com.tencent.mm.opensdk stand-in, which plays WeChat's part (payment answers unpaid).
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;

public final class WXAPIFactory {
    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        final com.tencent.mm.opensdk.openapi.IWXAPI api =
                com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(context, appId);
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return api.registerApp(id);
            }

            @Override
            public boolean sendReq(BaseReq req) {
                // Only payment requests go through in this stub; the real SDK's sendReq also hands
                // other request kinds, such as sharing, to WeChat.
                if (!(req instanceof PayReq)) {
                    return false;
                }
                PayReq old = (PayReq) req;
                com.tencent.mm.opensdk.modelpay.PayReq pay = new com.tencent.mm.opensdk.modelpay.PayReq();
                pay.appId = old.appId;
                pay.partnerId = old.partnerId;
                pay.prepayId = old.prepayId;
                pay.nonceStr = old.nonceStr;
                pay.timeStamp = old.timeStamp;
                pay.packageValue = old.packageValue;
                pay.sign = old.sign;
                return api.sendReq(pay);
            }
        };
    }
}
