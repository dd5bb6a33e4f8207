// Stand-in for the QQ connect SDK (com.tencent.tauth). QQ itself cannot run here, so this class
// plays QQ's part: login grants at once a sign-in for the local QQ account of this device
// (an openid made once and kept in the preferences file "qq_standin" under "openid", where a test
// may set it; a fresh access token each time),
// answered to the app's IUiListener on the main thread as QQ's JSON
// {"ret":0,"openid":...,"access_token":...,"expires_in":...}, so the app's own code goes on to
// its backend calls.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {
    private static final String EXPIRES_IN = "7776000";

    private final Context context;
    private final QQToken token;

    private Tencent(String appId, Context context) {
        this.context = context.getApplicationContext();
        this.token = new QQToken();
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    public boolean isSessionValid() {
        return token.isSessionValid();
    }

    public int login(Activity activity, String scope, final IUiListener listener) {
        final JSONObject answer = loginAnswer();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(answer);
            }
        });
        return 0;
    }

    /**
     * QQ would hand its login answer back as an activity result. This stand-in answers login
     * directly, so no activity result holds a login answer: false, the listener is not called.
     */
    public boolean handleLoginData(Intent data, IUiListener listener) {
        return false;
    }

    public void logout(Context context) {
        token.setOpenId(null);
        token.setAccessToken(null, "0");
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public String getOpenId() {
        return token.getOpenId();
    }

    public QQToken getQQToken() {
        return token;
    }

    private JSONObject loginAnswer() {
        try {
            return new JSONObject().put("ret", 0).put("openid", localOpenId(context))
                    .put("access_token", UUID.randomUUID().toString().replace("-", ""))
                    .put("expires_in", EXPIRES_IN);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The openid of this device's local QQ account. */
    private static String localOpenId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("qq_standin", Context.MODE_PRIVATE);
        String openId = sp.getString("openid", null);
        if (openId == null) {
            openId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            sp.edit().putString("openid", openId).apply();
        }
        return openId;
    }
}
