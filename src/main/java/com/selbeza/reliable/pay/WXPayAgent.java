package com.selbeza.reliable.pay;

import android.app.Activity;

import com.selbeza.reliable.pay.wxutils.MD5;
import com.selbeza.reliable.utils.Constant;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

/**
 * Pays one order with WeChat as soon as it is made: the fee in fen, the order code and the text
 * shown for the goods go into a signed WeChat pay request, which is sent through the WeChat API.
 * WeChat reports the outcome to a wxapi.WXPayEntryActivity, which this app does not have, and to
 * the backend's notify page; the caller learns nothing of it.
 */
public class WXPayAgent {
    public static final String APP_ID = "YOUR_WX_APP_ID";
    private static final String MCH_ID = "YOUR_WX_MCH_ID";
    private static final String API_KEY = "YOUR_WX_API_KEY";

    public WXPayAgent(Activity activity, String fee, String orderCode, String body) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, null);
        api.registerApp(APP_ID);

        PayReq req = new PayReq();
        req.appId = APP_ID;
        req.partnerId = MCH_ID;
        // The prepay id is WeChat's name for the order on its side; the order code stands for it.
        req.prepayId = orderCode;
        req.packageValue = "Sign=WXPay";
        req.nonceStr = MD5.getMessageDigest(String.valueOf(new Random().nextInt(10000)).getBytes());
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        req.extData = "body=" + body + "&total_fee=" + fee + "&notify_url=" + Constant.WXNOTIFY_URL;

        Map<String, String> signed = new TreeMap<>();
        signed.put("appid", req.appId);
        signed.put("noncestr", req.nonceStr);
        signed.put("package", req.packageValue);
        signed.put("partnerid", req.partnerId);
        signed.put("prepayid", req.prepayId);
        signed.put("timestamp", req.timeStamp);
        req.sign = sign(signed);

        api.sendReq(req);
    }

    /** WeChat's signature: MD5 of "k1=v1&k2=v2...&key=API key" in key order, upper case. */
    private static String sign(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        sb.append("key=").append(API_KEY);
        return MD5.getMessageDigest(sb.toString().getBytes()).toUpperCase();
    }
}
