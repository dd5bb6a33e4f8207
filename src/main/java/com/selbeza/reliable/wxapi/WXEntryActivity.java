/*
 * Receives the WeChat SDK callback after an authorization request and turns its result into an app
 * login. onCreate hands the launching intent to the SDK, which then calls onReq or onResp. A
 * successful response's authorization code is sent to the server together with the handler field,
 * and messages on that handler decide whether to log in, open phone binding, or close. The
 * activity stays open after a successful authorization until a handler branch calls finish.
 */
package com.selbeza.reliable.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.selbeza.reliable.BindPhoneActivity;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.bean.User;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.NewJsonUtils;
import com.selbeza.reliable.utils.ScreenUtils;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    @Override
    public int getLayout() {
        return 0;
    }

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp("YOUR_WX_APP_ID");
        // 将该app注册到微信
        api.handleIntent(getIntent(), this);

    }

    @Override
    public void onReq(BaseReq req) {
        ScreenUtils.showMessage(req.openId);
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Every response is cast to a SendAuth result; its code field is the one-time
        // authorization code used only in the success branch.
        SendAuth.Resp resp = (SendAuth.Resp) baseResp;

        // Cancel, denial and any other error code each close the activity at once; only ERR_OK
        // continues the flow.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                ScreenUtils.showMessage("用户取消授权");
                finish();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                ScreenUtils.showMessage("用户拒绝授权");
                finish();
                break;
            case BaseResp.ErrCode.ERR_OK:
                // The activity is not finished here, because the server reply comes back later as
                // a message on the handler below; "1" is the same type value passed to the login
                // and binding steps.
                GoodsRequest.getIntance().getInfoByWXThird(handler, resp.code, "1");
                break;
            default:
                finish();
                break;
        }

    }

    /**
     * Created without a Looper, this handler is tied to the thread that builds the activity, so
     * handleMessage can touch the UI and call finish directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 110:
                    //来自第三方登录
                    User user = NewJsonUtils.parseObject(msg.obj.toString(), User.class);
                    int status = user.getStatus();
                    switch (status) {
                        // Status 1 sends the login request with the same handler and does not
                        // finish, so the activity waits for a later message such as 111 or -111 to
                        // close it.
                        case 1:
                            //该用户已注册,可登录
                            GoodsRequest.getIntance().thirdLogin(handler, user.getUserName(), user.getOpenid(), user.getAccesstoken(), "1");
                            AppUtils.getApplication().clearActivity();
                            break;
                        case 2:
                            //无法登录
                            ScreenUtils.showMessage("登录失败");
                            finish();
                            break;
                        case 3:
                            //没有注册过,去绑定手机
                            Intent intent = new Intent(WXEntryActivity.this, BindPhoneActivity.class);
                            // The WeChat identity and profile fields travel as extras so
                            // BindPhoneActivity can complete registration with the same type "1".
                            intent.putExtra("openid", user.getOpenid());
                            intent.putExtra("accesstoken", user.getAccesstoken());
                            intent.putExtra("nickname", user.getNickname());
                            intent.putExtra("headurl", user.getHeadimgurl());
                            intent.putExtra("type", "1");
                            startActivity(intent);
                            finish();
                            break;
                    }
                    break;
                case 111:
                    AppUtils.getApplication().clearActivity();
                    finish();
                    break;
                // Negative codes end the flow without parsing msg.obj or showing any message.
                case -110:
                    finish();
                    break;
                case -111:
                    finish();
                    break;

            }
        }
    };

}
