/*
 * Verifies a phone number by SMS code before opening the password screen. A touch listener on two
 * buttons dims each button on press and acts on release. The code button checks the number's
 * length and asks GoodsRequest to send a code. The next button checks both fields and asks the
 * server to check the code. Replies come back through one shared handler keyed by msg.what: 129
 * starts a 60-second countdown, -129 re-enables the code button and reports the failure, and
 * 130/-130 open UpdateActivity2 on "succ". The activity adds itself to the application's
 * RegisterActivitise list, so UpdateActivity2 can finish it later.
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
import android.widget.Toast;

import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.dialog.TipDialog;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.JsonUtils;
import com.selbeza.reliable.utils.ScreenUtils;
import com.selbeza.reliable.view.CleanEditeText;

public class UpdateActivity1 extends BaseActivity implements View.OnTouchListener {

    private Button update_next;
    private Button btn_get_vcode;
    private CleanEditeText update_phone;
    private CleanEditeText update_vcode;
    /**
     * Created once in onCreate but only started by a 129 reply; it is cancelled in onDestroy so
     * its ticks stop writing to the button after the screen is gone.
     */
    private CountDownTimer countDownTimer;

    @Override
    public int getLayout() {
        return R.layout.activity_update1;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets UpdateActivity2 finish this screen along with itself after a
        // successful change.
        AppUtils.getApplication().RegisterActivitise.add(this);
        // initView must run before getListener, which attaches listeners to the buttons initView
        // looks up.
        initView();
        countTime();
        getListener();

    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    private void countTime() {
        // Runs for 60000 ms and ticks every 1000 ms; integer division shows whole seconds left,
        // e.g. 59870 ms left gives 59.
        countDownTimer = new CountDownTimer(60000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                btn_get_vcode.setText(millisUntilFinished / 1000 + "秒后重新获取");
            }

            @Override
            public void onFinish() {
                // Undoes the state set by getVcode and the 129 reply, so the button can be tapped
                // again.
                btn_get_vcode.setText("重新获取验证码");
                btn_get_vcode.setClickable(true);
                btn_get_vcode.setBackgroundResource(R.drawable.shape_circle_corner_register_next_bg);
            }
        };

    }

    private void getListener() {
        update_next.setOnTouchListener(this);
        btn_get_vcode.setOnTouchListener(this);
    }

    private void initView() {
        tv_title_center_text.setText("手机验证");
        ll_title_left.setVisibility(View.VISIBLE);
        update_next = (Button) findViewById(R.id.update_next);
        btn_get_vcode = (Button) findViewById(R.id.btn_get_vcode);
        update_phone = (CleanEditeText) findViewById(R.id.update_phone);
        update_vcode = (CleanEditeText) findViewById(R.id.update_vcode);
    }

    private void getVcode() {
        // Only the character count is checked, e.g. a 10-character entry is rejected and any
        // 11-character entry passes.
        if (update_phone.getText().toString().length() != 11) {
            Toast.makeText(this, "请填写正确的11位手机号", Toast.LENGTH_SHORT).show();
            isClick = true;
        } else {
            // The button is disabled before the request so the isClickable check in getCodeEvent
            // ignores further taps until a reply re-enables it.
            btn_get_vcode.setClickable(false);
            getRequesetVcode();
        }
    }

    private void getRequesetVcode() {
        // The handler is passed along so the result reaches handleMessage, whose 129/-129 cases
        // cover this request.
        GoodsRequest.getIntance().getPhoneVcode(handler, update_phone.getText().toString(),1);
    }

    private void gotoUpdateActivity2() {

        // The next button is never disabled, so this validation can run again on every release.
        if (update_phone.getText().toString().length() != 11) {
            Toast.makeText(this, "请填写正确的11为手机号", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(update_vcode.getText().toString())) {
            Toast.makeText(this, "请填写验证码", Toast.LENGTH_SHORT).show();
        } else {
            getRequesetVcodeIsRight();
        }
    }

    private void getRequesetVcodeIsRight(){
        // The answer is handled by the 130/-130 cases, which compare the message with "succ".
        GoodsRequest.getIntance().isRightVcode(handler,update_phone.getText().toString(),update_vcode.getText().toString());
    }


    /**
     * Returning true for every view consumes the whole gesture, so the ACTION_UP branches below
     * serve as the click handlers.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int id = v.getId();
        switch (id) {
            case R.id.update_next:
                nextEvent(event);
                break;
            case R.id.btn_get_vcode:
                getCodeEvent(event);
                break;
        }
        return true;
    }

    private void getCodeEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                btn_get_vcode.setAlpha(0.3f);
                break;
            case MotionEvent.ACTION_UP:
                btn_get_vcode.setAlpha(1);
                if (btn_get_vcode.isClickable()) getVcode(); // setClickable(false) alone does not stop this listener
                break;

        }
    }

    private void nextEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                update_next.setAlpha(0.3f);
                break;
            case MotionEvent.ACTION_UP:
                update_next.setAlpha(1);
                gotoUpdateActivity2();
                break;

        }
    }

    /**
     * A Handler built without a Looper binds to the thread that creates it; as a field it is built
     * with the activity, so handleMessage runs on the main thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            disMissDialog();
            // Every reply is expected to carry an obj whose string form is the server's JSON.
            String jsonString = msg.obj.toString();
            int what = msg.what;
            switch (what) {
                // verification code sent
                case 129:
                    UpdateActivity1.this.isClick = true;
                    // The code button stays unclickable from getVcode until onFinish restores it.
                    countDownTimer.start();
                    btn_get_vcode.setBackgroundResource(R.drawable.bianmin_pressed);
                    Toast.makeText(UpdateActivity1.this, "短信已发送，请注意查收", Toast.LENGTH_SHORT).show();
                    break;
                // sending the verification code failed
                case -129:

                    final String msg1 = JsonUtils.getMsg(jsonString);
                    // Only this exact message opens the dialog; its confirm button clears and
                    // refocuses the phone field. Any other failure shows a fixed message that each
                    // phone number can receive only 5 SMS codes a day.
                    if (msg1.equals("此用户不存在")){
                        final TipDialog dialog = new TipDialog(UpdateActivity1.this,msg1,1);
                        dialog.setConfirm(new View.OnClickListener(){
                            @Override
                            public void onClick(View v) {
                                update_phone.setText("");
                                update_phone.requestFocus();
                                btn_get_vcode.setClickable(true);
                                dialog.dismiss();
                            }
                        });
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    }else {
                        ScreenUtils.showMessage("验证码短信每个手机号每天只能发5条");
                    }
                    // Re-enabled on both branches because the countdown never started, so the user
                    // can retry at once.
                    btn_get_vcode.setClickable(true);
                    UpdateActivity1.this.isClick = true;
                    break;

                // verification code check answered
                case -130:
                // Both reply codes are handled alike; only the message "succ" moves on. The page
                // extra is passed through unchanged because UpdateActivity2 uses it to pick its
                // flow.
                case 130:
                    String isSuccess = JsonUtils.getMsg(jsonString);
                    if ("succ".equals(isSuccess)) {
                        Intent intent = new Intent(UpdateActivity1.this, UpdateActivity2.class);
                        intent.putExtra("page", getIntent().getStringExtra("page"));
                        intent.putExtra("phone", update_phone.getText().toString());
                        intent.putExtra("vcode", update_vcode.getText().toString());
                        startActivity(intent);
                    } else {
                        Toast.makeText(UpdateActivity1.this, "验证码不正确", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }


    };

}
