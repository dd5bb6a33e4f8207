/*
 * Runs the first step of phone registration: the user enters an 11-digit number, requests an SMS
 * code, then submits the code for checking. Touch handlers on three controls dim on press and act
 * on release. Both network calls go through GoodsRequest with the shared handler, which tells the
 * results apart by message code. A successful send starts a 60-second countdown that keeps the
 * code button disabled until it ends, and a confirmed code opens RegisterActivity2 with the phone
 * and code as extras.
 */
package com.selbeza.reliable;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.JsonUtils;
import com.selbeza.reliable.utils.ScreenUtils;
import com.selbeza.reliable.view.CleanEditeText;

public class RegisterActivity1 extends BaseActivity implements View.OnTouchListener{
    private CleanEditeText register_phone;
    private CleanEditeText register_vcode;
    private Button register_next;
    private Button btn_get_vcode;
    private TextView tv_user_protocol;
    /**
     * Built once in countTime but started only when a send succeeds; onDestroy cancels it.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added to the application's registration list here and removed in onDestroy.
        AppUtils.getApplication().RegisterActivitise.add(this);
        initView();
        // countTime only builds the timer, and it must run before any send result arrives, because
        // the handler starts it.
        countTime();
        getListener();
        JPushInterface.init(getApplicationContext());

    }

    private void countTime() {
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long startTime) {
                // Integer division turns the remaining milliseconds into whole seconds; for
                // example, 45,300 ms shows 45s.
                btn_get_vcode.setText(startTime / 1000 + "s");
            }

            @Override
            public void onFinish() {
                btn_get_vcode.setText("获取验证码");
                // Re-attaching the touch listener makes the button respond again, since getVcode
                // removed it.
                btn_get_vcode.setOnTouchListener(RegisterActivity1.this);
                btn_get_vcode.setBackgroundResource(R.drawable.shape_circle_corner_register_next_bg);
            }
        };
    }

    /**
     * 监听事件
     */
    private void getListener() {
        register_next.setOnTouchListener(this);
        btn_get_vcode.setOnTouchListener(this);
        tv_user_protocol.setOnTouchListener(this);
    }




    /**
     * 初始化控件
     */
    private void initView() {
        tv_title_center_text.setText("手机注册");
        tv_user_protocol = (TextView) findViewById(R.id.tv_user_protocol);
        ll_title_left.setVisibility(View.VISIBLE);
        register_next = (Button) findViewById(R.id.register_next);
        btn_get_vcode = (Button) findViewById(R.id.btn_get_vcode);
        register_phone = (CleanEditeText) findViewById(R.id.register_phone);
        register_vcode = (CleanEditeText) findViewById(R.id.register_vcode);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_register1;
    }

    private void getVcode() {
        // Only the length is checked, so any 11 characters pass. The button is then disabled by
        // dropping its touch listener until the user-exists reply or the end of the countdown
        // restores it.
        if (register_phone.getText().toString().length() != 11) {
            ScreenUtils.showMessage("请输入正确的11位手机号");
        } else {
            btn_get_vcode.setOnTouchListener(null);
            btn_get_vcode.setBackgroundResource(R.drawable.bianmin_pressed);
            getRequesetVcode();
        }
    }

    /**
     * 进行网络请求
     */
    private void getRequesetVcode() {
        // The handler treats code 129 as a sent code and -129 as a failed send.
        GoodsRequest.getIntance().getPhoneVcode(handler, register_phone.getText().toString(), 0);
    }

    /**
     * 跳转到RegisterActivity2
     */
    private void gotoRegisterActivity2() {
        // Both fields must be non-empty before the code is sent for checking; the phone length is
        // not checked again here.
        if (TextUtils.isEmpty(register_phone.getText().toString())) {
            Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(register_vcode.getText().toString())) {
            Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
        } else {
            getRequesetVcodeIsRight();
        }
    }

    /**
     * 网络请求验证码正确与否
     */
    private void getRequesetVcodeIsRight() {
        // The handler handles codes 130 and -130 in one branch and opens the next step only when
        // the reply message is succ.
        GoodsRequest.getIntance().isRightVcode(handler, register_phone.getText().toString(), register_vcode.getText().toString());
    }


    /**
     * 跳转界面
     */
    private void gouserprotocol() {
        startActivity(new Intent(this, UserProtocolActivity.class));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.register_next:
                nextEvent(event);
                break;
            case R.id.btn_get_vcode:
                getCodeEvent(event);
                break;
            case R.id.tv_user_protocol:
                getProtocolEvent(event);
                break;
        }
        // Always returns true, consuming every touch on the three views so no click handling runs.
        // Each action fires on ACTION_UP wherever the finger lifts.
        return true;
    }

    private void nextEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Alpha 0.3 gives press feedback, and ACTION_UP restores it before acting.
                register_next.setAlpha(0.3f);
                break;
            case MotionEvent.ACTION_UP:
                register_next.setAlpha(1f);
                gotoRegisterActivity2();
                break;
        }
    }

    private void getCodeEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                btn_get_vcode.setAlpha(0.3f);
                break;

            case MotionEvent.ACTION_UP:
                btn_get_vcode.setAlpha(1f);
                getVcode();
                break;
        }
    }


    private void getProtocolEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                tv_user_protocol.setAlpha(0.3f);
                break;

            case MotionEvent.ACTION_UP:
                tv_user_protocol.setAlpha(1f);
                gouserprotocol();
                break;
        }

    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The dialog is dismissed for every reply, and msg.obj must be non-null because
            // toString is called on it.
            disMissDialog();
            String result = msg.obj.toString();
            switch (msg.what) {
                case -129://发送验证码失败
                    String msg1 = JsonUtils.getMsg(result);
                    // Only the user-exists reply re-enables the code button here; any other
                    // failure shows the daily limit message instead.
                    if (msg1.equals("此用户已存在")) {
                        ScreenUtils.showMessage(msg1);
                        btn_get_vcode.setOnTouchListener(RegisterActivity1.this);
                        btn_get_vcode.setBackgroundResource(R.drawable.shape_circle_corner_register_next_bg);
                    } else {
                        ScreenUtils.showMessage("验证码短信每个手机号每天只能发5条");
                    }
                    break;
                case 129://发送验证码成功
                    // Starting the countdown only on success keeps the button disabled for 60
                    // seconds, until onFinish restores it.
                    countDownTimer.start();
                    ScreenUtils.showMessage("短信已发出，请注意查收");
                    break;

                // The failure and success codes share one branch; the reply message decides, and
                // only succ passes.
                case -130:
                case 130://ResponseVcodeIsRight
                    if ("succ".equals(JsonUtils.getMsg(result))) {
                        Intent intent = new Intent(RegisterActivity1.this, RegisterActivity2.class);
                        // The phone and code travel to RegisterActivity2 as extras named phone and
                        // vcode.
                        intent.putExtra("phone", register_phone.getText().toString());
                        intent.putExtra("vcode", register_vcode.getText().toString());
                        startActivity(intent);
                    } else {
                        ScreenUtils.showMessage("验证码不正确");
                    }
                    break;
            }
        }
    };
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtils.getApplication().RegisterActivitise.remove(this);
        // Cancelling stops any remaining ticks from updating the button after the activity is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
