/*
 * Collects a new password and submits it, choosing the flow from the "page" extra. In initView,
 * only "login" hides the old-password row. In updateDone, "setting" validates the old, new and
 * repeated passwords and calls updatepsw. Any other value skips the old password and calls findpsw
 * with the phone number forwarded by UpdateActivity1. Replies 132/133 and their negatives all go
 * to showRegisterStatus. On "succ" it clears the stored user and finishes every activity in the
 * shared RegisterActivitise list.
 */
package com.selbeza.reliable;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.HXPreferenceUtils;
import com.selbeza.reliable.utils.JsonUtils;
import com.selbeza.reliable.utils.RegularUtils;
import com.selbeza.reliable.view.CleanEditeText;

public class UpdateActivity2 extends BaseActivity {
    private CleanEditeText update_password;
    private LinearLayout ll_update_oldpassword;
    private CleanEditeText update_oldpassword;
    private CleanEditeText update_repassword;
    private Button btn_done;

    @Override
    public int getLayout() {
        return R.layout.activity_update2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.getApplication().RegisterActivitise.add(this);
        initView();
        getListener();

    }

    private void getListener() {
        // The activity itself is the listener; its onClick override passes the click to the base
        // class first and then handles btn_done.
        btn_done.setOnClickListener(this);
    }

    private void initView() {
        tv_title_center_text.setText("设置新密码");
        ll_title_left.setVisibility(View.VISIBLE);
        btn_done = (Button) findViewById(R.id.btn_done);
        update_password = (CleanEditeText) findViewById(R.id.update_password);
        update_repassword = (CleanEditeText) findViewById(R.id.update_repassword);
        update_oldpassword = (CleanEditeText) findViewById(R.id.update_oldpassword);
        ll_update_oldpassword = (LinearLayout) findViewById(R.id.ll_update_oldpassword);
        String page = getIntent().getStringExtra("page");
        // Only the exact value "login" hides the row; every other page value shows it.
        if (page.equals("login")) {
            ll_update_oldpassword.setVisibility(View.GONE);
        } else {
            ll_update_oldpassword.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing itself keeps the shared list from holding a finished activity.
        AppUtils.getApplication().RegisterActivitise.remove(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_done:
                updateDone();
                break;
            default:
                break;
        }
    }

    private void updateDone() {
        String page = getIntent().getStringExtra("page");
        // Each chain stops at the first failing check, so at most one toast appears per tap.
        if (page.equals("setting")) {
            if (TextUtils.isEmpty(update_oldpassword.getText().toString())) {
                Toast.makeText(this, "请填写旧密码", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(update_password.getText().toString())) {
                Toast.makeText(this, "请填写新密码", Toast.LENGTH_SHORT).show();
            } else if (!RegularUtils.isPasswordRole(update_password.getText().toString())) {
                Toast.makeText(this, "密码位数在6-20位", Toast.LENGTH_SHORT).show();
            } else if (!update_repassword.getText().toString().equals(update_password.getText().toString())) {
                Toast.makeText(this, "两次密码不一样", Toast.LENGTH_SHORT).show();
            } else {
                setRequesetUpdate();
            }
        } else {
            if (TextUtils.isEmpty(update_password.getText().toString())) {
                Toast.makeText(this, "请填写新密码", Toast.LENGTH_SHORT).show();
            } else if (!RegularUtils.isPasswordRole(update_password.getText().toString())) {
                Toast.makeText(this, "密码位数在6-20位", Toast.LENGTH_SHORT).show();
            } else if (!update_repassword.getText().toString().equals(update_password.getText().toString())) {
                Toast.makeText(this, "两次密码不一样", Toast.LENGTH_SHORT).show();
            } else {
                setRequesetFind();
            }
        }
    }

    private void setRequesetUpdate() {
        showProgressDialog();
        // The old, new and repeated passwords are all sent; the reply arrives through handler.
        GoodsRequest.getIntance().updatepsw(handler, update_oldpassword.getText().toString(),
                update_password.getText().toString(), update_repassword.getText().toString());
    }

    private void setRequesetFind() {
        String phone = getIntent().getStringExtra("phone");
        String vcode = getIntent().getStringExtra("vcode");
        showProgressDialog();
        // The phone number comes from the intent extra set by UpdateActivity1 after its code check
        // succeeded.
        GoodsRequest.getIntance().findpsw(handler,phone,update_password.getText().toString());

    }

    /**
     * Maps the reply message to a result: "succ" logs out and closes the flow, "flunk" or "error"
     * shows a failure, and any other message shows a user-already-exists toast.
     */
    private void showRegisterStatus(String jsonString) {
        String s = JsonUtils.getMsg(jsonString);
        if ("succ".equals(s)) {
            Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
            // The in-memory user and the saved user info are both cleared before the activities
            // close.
            AppUtils.getApplication().setUser(null);
            HXPreferenceUtils.init(this);
            HXPreferenceUtils.getInstance().removeCurrentUserInfo();
            // This finishes every registered activity, including this one and UpdateActivity1.
            for (Activity a : AppUtils.getApplication().RegisterActivitise) {
                a.finish();
            }
        } else if ("flunk".equals(s) || "error".equals(s)) {
            Toast.makeText(this, "修改失败", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "此用户已存在", Toast.LENGTH_SHORT).show();
        }
    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            disMissDialog();
            String jsonString = msg.obj.toString();
            int what = msg.what;
            // 132 and 133 are the answers to the password requests
            switch (what) {
                // The sign of what does not change the handling; the JSON message decides the
                // outcome.
                case -132:
                case 132:
                    showRegisterStatus(jsonString);
                    break;
                case -133:
                case 133:
                    showRegisterStatus(jsonString);
                    break;
            }
        }
    };
}
