// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk). WeChat itself cannot run here, so the
// handle this factory makes plays WeChat's part on this device:
// - sign-in (SendAuth.Req) is granted at once for a local account: the app's own
//   <package>.wxapi.WXEntryActivity is started with an ERR_OK answer and an authorisation code
//   "wxauth-<account>", which the app's code hands on to its backend (the account is made once
//   and kept in the preferences file "wechat_standin" under "account"; a test may set it there);
// - payment (PayReq) answers unpaid (ERR_COMM) to <package>.wxapi.WXPayEntryActivity when the
//   app declares one; only test code may set {@link #payAnswersPaid}.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.UUID;

public final class WXAPIFactory {
    /** Set by tests only: WeChat payment then answers paid. */
    public static boolean payAnswersPaid = false;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInApi(context.getApplicationContext());
    }

    /** The local WeChat account of this device: made once and kept in the stand-in's preferences. */
    static String localAccount(Context context) {
        SharedPreferences sp = context.getSharedPreferences("wechat_standin", Context.MODE_PRIVATE);
        String account = sp.getString("account", null);
        if (account == null) {
            account = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            sp.edit().putString("account", account).apply();
        }
        return account;
    }

    private static final class StandInApi implements IWXAPI {
        private final Context context;

        StandInApi(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return appId != null;
        }

        @Override
        public boolean isWXAppInstalled() {
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (req instanceof SendAuth.Req) {
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.errCode = BaseResp.ErrCode.ERR_OK;
                resp.code = "wxauth-" + localAccount(context);
                return deliver(".wxapi.WXEntryActivity", resp);
            }
            if (req instanceof PayReq) {
                PayResp resp = new PayResp();
                resp.errCode = payAnswersPaid ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_COMM;
                return deliver(".wxapi.WXPayEntryActivity", resp);
            }
            return false;
        }

        private boolean deliver(String activity, BaseResp resp) {
            Bundle b = new Bundle();
            resp.toBundle(b);
            Intent intent = new Intent().setClassName(context, context.getPackageName() + activity)
                    .putExtras(b).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.getPackageManager().getActivityInfo(intent.getComponent(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                return false; // the app declares no such activity
            }
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            Bundle b = intent == null ? null : intent.getExtras();
            if (b == null || !b.containsKey(BaseReq.KEY_TYPE)) {
                return false;
            }
            BaseResp resp;
            switch (b.getInt(BaseReq.KEY_TYPE)) {
                case SendAuth.TYPE:
                    resp = new SendAuth.Resp();
                    break;
                case PayReq.TYPE:
                    resp = new PayResp();
                    break;
                default:
                    return false;
            }
            resp.fromBundle(b);
            handler.onResp(resp);
            return true;
        }
    }
}
