// Stand-in for the QQ connect SDK (com.tencent.connect): the profile of the signed-in QQ user,
// answered from the session (the local QQ account of the Tencent stand-in) as QQ's JSON
// {"ret":0,"nickname":...,"figureurl":...} (the address of the head picture that the backend
// replacement serves under the ip setting); without a valid session it answers ret 100030.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(final IUiListener listener) {
        final JSONObject answer = new JSONObject();
        try {
            if (token.isSessionValid()) {
                String openId = token.getOpenId();
                answer.put("ret", 0)
                        .put("nickname", "QQ用户" + openId.substring(Math.max(0, openId.length() - 4)))
                        .put("figureurl", "/Content/images/head/third.png");
            } else {
                answer.put("ret", 100030).put("msg", "no valid session");
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(answer);
            }
        });
    }
}
