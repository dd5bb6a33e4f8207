/*
 * Runs the login screen, which offers three ways to sign in: an account name and password, QQ
 * through the Tencent SDK, and a WeChat authorization request. Each control has a touch listener
 * that sends ACTION_UP to its own handler method. Password login hashes the input in check() and
 * passes the request to GoodsRequest together with the handler field; the handler's cases handle
 * replies coded 29, -29, 110 and 111. For QQ, loginListener stores the token and calls
 * getQQUserInfo(), and getuserinfoListener then asks the server by openid. The QQ listeners save
 * accesstoken, nickName and imageUri for case 110 to read later. After a successful login,
 * mHandler and mAliasCallback register a JPush alias and tag.
 */
package com.selbeza.reliable;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.bean.User;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.pay.wxutils.MD5;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.CommonUtils;
import com.selbeza.reliable.utils.HXPreferenceUtils;
import com.selbeza.reliable.utils.NewJsonUtils;
import com.selbeza.reliable.utils.PreferenceUtil;
import com.selbeza.reliable.utils.ScreenUtils;
import com.selbeza.reliable.utils.StringUtils;
import com.selbeza.reliable.view.CleanEditeText;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户登录
 */
public class LoginActivity extends BaseActivity implements View.OnTouchListener {
    private CleanEditeText username;
    private CleanEditeText password;
    private TextView login;
    private LinearLayout qq_login;
    private LinearLayout wx_login;
    private Button login_find_password;
    private Button login_register;
    private LinearLayout ll_rememberpsw;
    private ImageView iv_rememberpsw;
    /**
     * Read from the preference "KEY_REMEMBERPWS" when the object is built, with true as the
     * default. It decides whether initView prefills the password and whether check() may reuse the
     * stored value. isRememberPswEvent toggles it and writes it back.
     */
    private boolean isRememberPsw = PreferenceUtil.getPreferenceUtil().getBool("KEY_REMEMBERPWS", true);
    private Tencent mTencent;
    /**
     * accesstoken, nickName and imageUri are filled by the QQ listeners. The handler's case 110
     * reads them later, so they hold whatever the last QQ flow stored, or null.
     */
    private String accesstoken;
    private String nickName;
    private String imageUri;
    private IWXAPI api;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is added to the application's RegisterActivitise here and removed in
        // onDestroy. Case 111 of the handler calls clearActivity() on the application.
        AppUtils.getApplication().RegisterActivitise.add(this);
        initView();
        getListener();
        // The WeChat API and the Tencent instance must exist before any touch arrives, because
        // wxLoginEvent, qqLoginEvent and onActivityResult use them without null checks.
        api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp("YOUR_WX_APP_ID");
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtils.getApplication().RegisterActivitise.remove(this);
        if (mTencent != null) {
            // Logging out ends the QQ session. Because qqLoginEvent starts a login only when the
            // session is invalid, the next visit to this screen asks for a QQ login again.
            mTencent.logout(this);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_login;
    }

    /**
     * 监听事件
     */
    private void getListener() {
        // Touch listeners are used instead of click listeners so that the press alpha can be shown
        // on ACTION_DOWN. onTouch returns true for all of them, so no click event follows.
        login_register.setOnTouchListener(this);
        login_find_password.setOnTouchListener(this);
        ll_rememberpsw.setOnTouchListener(this);
        login.setOnTouchListener(this);
        qq_login.setOnTouchListener(this);
        wx_login.setOnTouchListener(this);
        //返回
        ll_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.getApplication().setMianindex(AppUtils.getApplication().getMianindex());
                // Closes the screen without logging in, after the same main-index call that
                // dispatchKeyEvent makes.
                LoginActivity.this.finish();
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initView() {
        tv_title_center_text.setText("登录");
        ll_title_left.setVisibility(View.VISIBLE);
        username = (CleanEditeText) findViewById(R.id.login_username);
        password = (CleanEditeText) findViewById(R.id.login_password);
        login = (TextView) findViewById(R.id.login);
        qq_login = (LinearLayout) findViewById(R.id.qq_login);
        wx_login = (LinearLayout) findViewById(R.id.wx_login);
        login_find_password = (Button) findViewById(R.id.login_find_password);
        login_register = (Button) findViewById(R.id.login_register);
        ll_rememberpsw = (LinearLayout) findViewById(R.id.ll_rememberpsw);
        iv_rememberpsw = (ImageView) findViewById(R.id.iv_rememberpsw);
        // The user name is always restored. The password box gets the stored value from
        // getCurrentUserUniversityID() only when remembering is on, and check() later spots that
        // unchanged text by comparing with the same value.
        username.setText(HXPreferenceUtils.getInstance().getCurrentUserUserName());
        if (isRememberPsw) {
            password.setText(HXPreferenceUtils.getInstance().getCurrentUserUniversityID());
            iv_rememberpsw.setImageResource(R.mipmap.checked);
        } else {
            iv_rememberpsw.setImageResource(R.mipmap.uncheck);
        }
    }

    /**
     * 跳转到注册界面
     */
    private void gotoRegisterActivity() {
        startActivity(new Intent(this, RegisterActivity1.class));
    }

    /**
     * 跳转到更新界面
     */
    private void gotoUpdateActivity1() {
        Intent intent = new Intent(this, UpdateActivity1.class);
        intent.putExtra("page", "login");
        startActivity(intent);
    }

    /**
     * JPush服务
     */
    private void JPush(User user) {
        // Push is resumed if it was stopped, because an alias set while push is stopped would not
        // take effect.
        if (JPushInterface.isPushStopped(this)) {
            JPushInterface.resumePush(this);
        }
        // A blank user name cannot serve as an alias, so a message is shown and no alias request
        // is sent.
        if (TextUtils.isEmpty(user.getUserName())) {
            ScreenUtils.showMessage("别名错误");
            return;
        }
        // 调用 Handler 来异步设置别名
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, user));
    }

    /**
     * This is the message code that mHandler answers. Its obj is a User on the first attempt and a
     * plain alias String on a retry.
     */
    private static final int MSG_SET_ALIAS = 1001;
    /**
     * Result code 0 needs nothing. Code 6002 schedules a retry after 1000 * 60 = 60 000 ms that
     * carries only the alias string, so the tags are not re-sent. Any other code only builds a log
     * string.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    break;

                case 6002:
                    // 延迟 60 秒来调用 Handler 设置别名
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;

                default:
                    String logs = "Failed with errorCode = " + code;
            }
        }
    };

    /**
     * On the first attempt, the alias is the user name and the single tag is the university name.
     * The String branch breaks early so that a retry never reaches the User cast.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    if (msg.obj instanceof String) {
                        // 超时重试时只带有别名
                        JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                        break;
                    }
                    User user = (User) msg.obj;
                    Set<String> tags = new HashSet<>();
                    tags.add(user.getUniversityName());
                    JPushInterface.setAliasAndTags(getApplicationContext(), user.getUserName(), tags, mAliasCallback);
                    break;
            }
        }
    };

    /**
     * 校验输入并登录
     */
    private void check() {
        // The network is checked before any input is read, so with no connection the validation
        // messages never appear.
        if (!CommonUtils.isNetWorkConnected(this)) {
            ScreenUtils.showMessage("网络异常");
            return;
        }
        String userName = username.getText().toString().trim();
        // The trimmed password is MD5-hashed before validation, even when it is empty.
        String universityId = MD5.getMessageDigest(password.getText().toString().trim().getBytes());
        // When remembering is on and the box still shows the stored value, that value is sent
        // as-is instead of being hashed again. For example, if the stored value is the hash H and
        // the box shows H, then MD5(H) would differ from H and the login would fail.
        if (isRememberPsw && password.getText().toString().trim().equals(HXPreferenceUtils.getInstance().getCurrentUserUniversityID())) {
            universityId = HXPreferenceUtils.getInstance().getCurrentUserUniversityID();
        }
        // The user name is validated first, so when both fields are empty only the user-name
        // message is shown.
        if (TextUtils.isEmpty(userName)) {
            ScreenUtils.showMessage("用户名不能为空");
        } else if (TextUtils.isEmpty(password.getText().toString().trim())) {
            ScreenUtils.showMessage("密码不能为空");
        } else {
            // The progress dialog opened here is closed at the top of the handler, whatever reply
            // code arrives.
            showProgressDialog("登录中...");
            GoodsRequest.getIntance().login(handler, userName, universityId);
        }
    }

    /**
     * 控件点击触摸事件
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.ll_rememberpsw:
                isRememberPswEvent(event);
                break;
            case R.id.login:
                loginEvent(event);
                break;
            case R.id.qq_login:
                qqLoginEvent(event);
                break;
            case R.id.wx_login:
                wxLoginEvent(event);
                break;
            case R.id.login_find_password:
                findEvent(event);
                break;
            case R.id.login_register:
                registerEvent(event);
                break;
            default:
                break;
        }
        // Returning true consumes every event for all six registered views, which is what lets the
        // ACTION_UP event reach each handler method.
        return true;
    }

    private void qqLoginEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // An alpha of 0.3 on press and 1 on release is the only press feedback. The login
                // button gets none.
                qq_login.setAlpha(0.3f);
                break;
            case MotionEvent.ACTION_UP:
                qq_login.setAlpha(1);
                // If a QQ session is still valid, the tap does nothing. Otherwise the login result
                // reaches loginListener, including through onActivityResult.
                if (!mTencent.isSessionValid()) {
                    mTencent.login(this, "all", loginListener);
                }
                break;
        }
    }

    private void wxLoginEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                wx_login.setAlpha(0.3f);
                break;
            case MotionEvent.ACTION_UP:
                wx_login.setAlpha(1);
                // A missing WeChat app is reported with a message and no request is sent.
                if (!api.isWXAppInstalled()) {
                    ScreenUtils.showMessage("没有安装微信,请先安装微信!");
                } else {
                    SendAuth.Req req = new SendAuth.Req();
                    // The scope "snsapi_userinfo" asks for user-info authorization. The state
                    // string is sent with the request.
                    req.scope = "snsapi_userinfo";
                    req.state = "wechat_sdk_demo_test";
                    api.sendReq(req);
                }
                break;
        }
    }
    private void loginEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                // The login runs only on release, so pressing and holding does not submit.
                check();
                break;
        }
    }

    private void registerEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                login_register.setAlpha(0.3f);
                break;
            case MotionEvent.ACTION_UP:
                login_register.setAlpha(1);
                gotoRegisterActivity();
                break;
        }
    }

    private void findEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                login_find_password.setAlpha(0.3f);
                break;
            case MotionEvent.ACTION_UP:
                login_find_password.setAlpha(1);
                gotoUpdateActivity1();
                break;
        }
    }

    private void isRememberPswEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                ll_rememberpsw.setAlpha(0.3f);
                break;
            case MotionEvent.ACTION_UP:
                ll_rememberpsw.setAlpha(1);
                isRememberPsw = !isRememberPsw;
                if (!isRememberPsw) {
                    iv_rememberpsw.setImageResource(R.mipmap.uncheck);
                } else {
                    iv_rememberpsw.setImageResource(R.mipmap.checked);
                }
                PreferenceUtil.getPreferenceUtil().putBool("KEY_REMEMBERPWS", isRememberPsw);
                break;
        }
    }

    /**
     * 处理handler的信息
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The dialog is dismissed before the switch runs, so unknown codes also close it.
            disMissDialog();
            switch (msg.what) {
                case 29:
                    // Code 29 carries a User object. Push registration, the two application flags
                    // and the CarshServers service all run before this screen finishes.
                    User result2 = (User) msg.obj;
                    JPush(result2);
                    AppUtils.getApplication().setFirst(true);
                    AppUtils.getApplication().setChange(true);
                    ScreenUtils.showMessage("登录成功");
                    Intent service = new Intent(LoginActivity.this, BindPhoneActivity.CarshServers.class);
                    startService(service);
                    LoginActivity.this.finish();
                    break;
                case -29:
                    ScreenUtils.showMessage("用户名或密码错误");
                    break;
                case 110:
                    // Code 110 carries a JSON string, which is parsed into a User and given the QQ
                    // access token. Status 1 calls thirdLogin with type "2", status 2 reports a
                    // failure and finishes, and status 3 opens BindPhoneActivity with the QQ
                    // nickname and avatar. Any other status does nothing.
                    User result = NewJsonUtils.parseObject(msg.obj.toString(), User.class);
                    result.setAccesstoken(accesstoken);
                    switch (result.getStatus()) {
                        case 1:
                            GoodsRequest.getIntance().thirdLogin(handler, result.getUserName(), result.getOpenid(), result.getAccesstoken(), "2");
                            break;
                        case 2:
                            ScreenUtils.showMessage("登录失败");
                            LoginActivity.this.finish();
                            break;
                        case 3:
                            Intent intent = new Intent(LoginActivity.this, BindPhoneActivity.class);
                            intent.putExtra("openid", result.getOpenid());
                            intent.putExtra("accesstoken", result.getAccesstoken());
                            intent.putExtra("nickname", nickName);
                            intent.putExtra("headurl", imageUri);
                            intent.putExtra("type", "2");
                            startActivity(intent);
                            LoginActivity.this.finish();
                            break;
                    }
                    break;
                case 111:
                    // Code 111 clears the application's registered activities before finishing
                    // this one.
                    AppUtils.getApplication().clearActivity();
                    LoginActivity.this.finish();
                    break;
            }
        }
    };

    /**
     * A null result returns without any server request. Otherwise nickName and imageUri are set
     * only when "ret" is 0. Any parse error is ignored and getInfoByQQThird is still sent with the
     * current openid.
     */
    IUiListener getuserinfoListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            if (o == null) {
                return;
            }
            try {
                JSONObject response = (JSONObject) o;
                if (response.getInt("ret") == 0) {
                    nickName = response.getString("nickname");
                    if (response.has("figureurl")) {
                        try {
                            imageUri = response.getString("figureurl");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }

            } catch (Exception e) {
            }
            GoodsRequest.getIntance().getInfoByQQThird(handler, mTencent.getOpenId());
        }

        @Override
        public void onError(UiError uiError) {
        }

        @Override
        public void onCancel() {
        }
    };



    /**
     * A "ret" of 0 stores the token and openid in mTencent and in accesstoken before user info is
     * requested. Any other value, an error or a cancel does nothing, and exceptions are only
     * printed.
     */
    IUiListener loginListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            try {
                JSONObject jb = (JSONObject) o;
                int ret = jb.getInt("ret");
                if (ret == 0) {
                    String openID = jb.getString("openid");
                    String accessToken = jb.getString("access_token");
                    String expires = jb.getString("expires_in");
                    accesstoken = accessToken;
                    mTencent.setOpenId(openID);
                    mTencent.setAccessToken(accessToken, expires);
                    getQQUserInfo();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        @Override
        public void onError(UiError uiError) {

        }

        @Override
        public void onCancel() {

        }
    };

    private void getQQUserInfo() {
        // The QQToken comes from mTencent, so setOpenId and setAccessToken in loginListener must
        // run before this call.
        UserInfo info = new UserInfo(this, mTencent.getQQToken());
        info.getUserInfo(getuserinfoListener);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // This runs for every key event, including both down and up, not only for Back, and then
        // dispatch continues as normal.
        AppUtils.getApplication().setMianindex(AppUtils.getApplication().getMianindex());
        return super.dispatchKeyEvent(event);
    }

    /**
     * Each stage of a UMShareAPI authorization just shows a short message. The returned map is not
     * read.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            ScreenUtils.showMessage("开始");
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            ScreenUtils.showMessage("成功了");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            ScreenUtils.showMessage("失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            ScreenUtils.showMessage("取消了");
        }
    };

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // UMShareAPI receives the saved state so that its pending operations can survive
        // re-creation.
        UMShareAPI.get(this).onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For every request code, the result is handed to the Tencent SDK with loginListener,
        // which is how the result of a QQ login started from an activity reaches this class.
        mTencent.handleLoginData(data, loginListener);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
