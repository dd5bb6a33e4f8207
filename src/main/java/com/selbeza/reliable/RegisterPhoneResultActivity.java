/*
 * Binds a phone number to a third-party login by means of a six-digit code, taking openid, access
 * token, type, nickname, avatar URL, phone and status from intent extras. Touching the get-code
 * label requests a code and starts a 60-second countdown, during which the label ignores touches;
 * pressing done with a six-digit code sends the bind request. Every reply comes to handler. After
 * a bind (114) it calls thirdLogin. After that login (111), status 1 fetches the bitmap at headurl
 * and passes it to the upload request, while status 2 calls clearActivity(). Like the other
 * registration screens, it stays in RegisterActivitise for its lifetime.
 */
package com.selbeza.reliable;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.ImageUtils;
import com.selbeza.reliable.utils.ScreenUtils;
import com.selbeza.reliable.utils.StringUtils;
import com.selbeza.reliable.view.CleanEditeText;

import java.util.Locale;

/**
 * 注册检测结果
 */

public class RegisterPhoneResultActivity extends BaseActivity implements View.OnTouchListener {
    private String openid;
    private String accesstoken;
    private String type;
    /**
     * Stays 0 if the "status" extra is missing; then neither branch of handler case 111 runs and
     * the description text is empty.
     */
    private int registerstatus;
    private String headurl;

    private TextView tv_gain;
    private CleanEditeText cet_code;
    private String nickname;
    private String phone;
    /**
     * Built in onCreate by countTime() but not started there; getCode() starts it on touch release
     * and onDestroy cancels it.
     */
    private CountDownTimer countDownTimer;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            disMissDialog();// 取消对话框
            switch (msg.what) {
                // 111 answers thirdLogin, which is sent only from case 114, so this branch runs
                // after a bind reply.
                case 111: // 已注册则直接退出，未注册则上传头像
                    if (registerstatus == 1) {
                        // The bitmap is fetched off the main thread, and the upload call is handed
                        // the same handler, so its reply is handled in this switch.
                        new Thread() {
                            public void run() {
                                Bitmap bitmap = ImageUtils.getBitmapFromServer(headurl);
                                // 获取第三方头像并上传
                                GoodsRequest.getIntance().uploadTouXiang(handler, bitmap);
                            }
                        }.start();
                    }else if (registerstatus == 2){
                        AppUtils.getApplication().clearActivity();// 退出当前界面
                    }
                    break;
                case 1:
                    AppUtils.getApplication().clearActivity();// 退出当前界面
                    break;
                case 113: // 绑定获取验证码
                    ScreenUtils.showMessage("验证码已发送，请注意查收");
                    break;
                // 114 follows the bind request sent from done; the thirdLogin reply returns here
                // as 111.
                case 114: // 点击绑定后返回
                    //绑定之后进行第三方登陆
                    GoodsRequest.getIntance().thirdLogin(handler, phone, openid, accesstoken, type);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.getApplication().RegisterActivitise.add(this);
        initView();
        countTime();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // countTime() in onCreate always assigns the timer first, so cancel here works even if the
        // countdown was never started.
        countDownTimer.cancel();
        AppUtils.getApplication().RegisterActivitise.remove(this);
    }

    /**
     * 初始化View
     */
    private void initView() {
        tv_title_center_text.setText("绑定来宝优选账号");
        ll_title_left.setVisibility(View.VISIBLE);
        ll_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //主要拿到接口需要的参数
        if (getIntent().hasExtra("openid")) {
            openid = getIntent().getStringExtra("openid");
        }
        if (getIntent().hasExtra("headurl")) {
            headurl = getIntent().getStringExtra("headurl");
        }
        if (getIntent().hasExtra("phone")) {
            phone = getIntent().getStringExtra("phone");
        }
        if (getIntent().hasExtra("accesstoken")) {
            accesstoken = getIntent().getStringExtra("accesstoken");
        }
        if (getIntent().hasExtra("nickname")) {
            nickname = getIntent().getStringExtra("nickname");
        }
        if (getIntent().hasExtra("type")) {
            type = getIntent().getStringExtra("type");
        }
        if (getIntent().hasExtra("status")) {
            registerstatus = getIntent().getIntExtra("status", 0);
        }

        TextView tv_shuoming = (TextView) findViewById(R.id.tv_shuoming);
        cet_code = (CleanEditeText) findViewById(R.id.cet_code);
        TextView done = (TextView) findViewById(R.id.done);
        tv_gain = (TextView)findViewById(R.id.tv_gain);
        // Status 2 and status 1 pick two messages that embed the phone number using the default
        // locale; any other status leaves the text empty.
        tv_shuoming.setText(
                registerstatus == 2 ? String.format(Locale.getDefault(), "手机号%s已注册来宝优选，请获取验证码进行绑定", phone) :
                        (registerstatus == 1 ? String.format(Locale.getDefault(), "手机号%s未注册来宝优选，请获取验证码进行绑定，同时验证码将作为账号初始密码", phone) : "")
        );
        // A touch listener is used instead of a click listener so getCode() can dim the label on
        // press and act on release.
        tv_gain.setOnTouchListener(this);

        // 完成完善信息
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The code must be exactly six characters; for example "12345" shows a prompt and
                // sends nothing.
                if (!StringUtils.isEmpty(cet_code.getText().toString()) && cet_code.getText().toString().length() == 6) {
                    showProgressDialog();
                    GoodsRequest.getIntance().bindPhone(handler, phone, openid, accesstoken, type, cet_code.getText().toString(), nickname);
                } else {
                    ScreenUtils.showMessage("请输入6位验证码");
                }
            }
        });
    }

    private void countTime() {
        // 60000 ms in 1000 ms ticks counts down from about 60; the label shows remaining seconds
        // truncated, so 59999 ms displays "59s".
        countDownTimer = new CountDownTimer(1 * 60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // 每一秒执行一次
                tv_gain.setText(((millisUntilFinished / 1000)) + "s");
            }

            @Override
            public void onFinish() {
                // 60秒结束
                tv_gain.setText("点击获取");
                // Restoring the listener here re-enables the label that getCode() disabled on
                // release.
                tv_gain.setOnTouchListener(RegisterPhoneResultActivity.this);
            }
        };
    }

    @Override
    public int getLayout() {
        return R.layout.activity_bind_phone_result;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (view.getId()) {
            case R.id.tv_gain:
                getCode(motionEvent);
                break;
        }
        // Returning true consumes each event, which keeps the ACTION_UP that follows ACTION_DOWN
        // coming to this listener.
        return true;
    }

    private void getCode(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The label is dimmed while pressed and restored to full opacity on release.
                tv_gain.setAlpha(0.3f);
                break;
            case MotionEvent.ACTION_UP:
                tv_gain.setAlpha(1.0f);
                // Removing the listener before the countdown starts makes taps do nothing until
                // onFinish sets it back.
                tv_gain.setOnTouchListener(null);//倒计时期间取消监听
                countDownTimer.start();//开始倒计时
                showProgressDialog();
                GoodsRequest.getIntance().getBindCode(handler, phone);
                break;
        }
    }
}
