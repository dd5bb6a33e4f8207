package com.selbeza.reliable;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.NewJsonUtils;
import com.selbeza.reliable.utils.ScreenUtils;
import com.selbeza.reliable.view.CleanEditeText;

import java.io.FileOutputStream;
import java.io.PrintStream;

/**
 * 绑定手机号: a QQ (type "2") or WeChat (type "1") account that has no phone yet enters one here.
 * CheckMobile tells whether the number is registered; RegisterPhoneResultActivity then sends the
 * code, binds the phone and logs in. The extras openid, accesstoken, nickname, headurl and type are
 * handed on, with phone and status (1 = new number, 2 = registered).
 */
public class BindPhoneActivity extends BaseActivity {
    private CleanEditeText cet_phone;
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.getApplication().RegisterActivitise.add(this);
        tv_title_center_text.setText("绑定手机号");
        ll_title_left.setVisibility(View.VISIBLE);
        cet_phone = (CleanEditeText) findViewById(R.id.cet_phone);
        findViewById(R.id.next).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtils.getApplication().RegisterActivitise.remove(this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_bind_phone;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.next) {
            phone = cet_phone.getText().toString().trim();
            if (phone.length() != 11) {
                ScreenUtils.showMessage("请输入正确的11位手机号");
            } else {
                showProgressDialog();
                GoodsRequest.getIntance().isRegister(handler, phone);
            }
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            disMissDialog();
            if (msg.what == 112) { // Result: 1 a new number, 2 a registered one
                Intent intent = new Intent(BindPhoneActivity.this, RegisterPhoneResultActivity.class);
                intent.putExtras(getIntent());
                intent.putExtra("phone", phone);
                intent.putExtra("status", NewJsonUtils.getResultInt(msg.obj.toString()));
                startActivity(intent);
            }
        }
    };

    /**
     * Started after a login: from then on an uncaught crash is written to crash.log in the app's
     * files before the default handler ends the process.
     */
    public static class CarshServers extends Service {
        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            final Thread.UncaughtExceptionHandler next = Thread.getDefaultUncaughtExceptionHandler();
            final String path = getFilesDir() + "/crash.log";
            if (next == null || !next.getClass().getName().startsWith(CarshServers.class.getName())) {
                Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                    @Override
                    public void uncaughtException(Thread t, Throwable e) {
                        Log.e("CarshServers", "crash in " + t.getName(), e);
                        try (PrintStream out = new PrintStream(new FileOutputStream(path, true))) {
                            e.printStackTrace(out);
                        } catch (Exception ignored) {
                        }
                        if (next != null) {
                            next.uncaughtException(t, e);
                        }
                    }
                });
            }
            stopSelf(startId);
            return START_NOT_STICKY;
        }

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }
}
