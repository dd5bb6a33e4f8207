/*
 * Shows the user's wallet balance and decides whether the withdraw button works. The balance is
 * fetched on every resume, and the account check is fetched on a withdraw tap. Both requests go
 * through GoodsRequest with the one shared handler. Each reply comes back as a message whose what
 * code picks the branch: 57 for the balance, 196 for the account check. A balance below 10 greys
 * the button and drops its listener. Otherwise the background saved in initView comes back, and a
 * tap asks whether a withdrawal account exists, then opens the cash screen or the account-entry
 * screen.
 */
package com.selbeza.reliable.mine.wallet.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.NewJsonUtils;
import com.selbeza.reliable.utils.StringUtils;

import org.json.JSONObject;

/**
 * 我的钱包
 *
 */
public class MyRestMoneyActivity extends BaseActivity {

    private TextView tv_rest_money;//余额
    private TextView tv_tixian;
    /**
     * Original background of the withdraw button, kept so it can be put back when a later balance
     * reaches 10 after an earlier one was below it.
     */
    private Drawable tixianBackground;
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String json = msg.obj.toString();
            // The dialog is dismissed for every reply, whichever request sent it.
            disMissDialog();
            switch (msg.what) {
                case 57://余额
                    JSONObject object = NewJsonUtils.getResultJSONObject(json);
                    String rest = null;
                    if (object != null) {
                        rest = object.optString("Balance");
                    }

                    // A missing result object or an empty Balance shows as 0, which then falls
                    // into the below-10 branch.
                    if (StringUtils.isEmpty(rest)) {
                        rest = "0";
                    }
                    tv_rest_money.setText("¥ " + rest);

                    // For example, "9.5" greys the button and removes its listener, while "10" or
                    // "25.3" restores it and routes taps to onClick.
                    if (Double.parseDouble(rest) < 10) {
                        tv_tixian.setBackgroundResource(R.drawable.bianmin_pressed);
                        tv_tixian.setOnClickListener(null);
                    } else {
                        tv_tixian.setBackgroundDrawable(tixianBackground);
                        tv_tixian.setOnClickListener(MyRestMoneyActivity.this);
                    }

                    break;

                case 196://是否有提现账号
                    JSONObject jsonObject = NewJsonUtils.getResultJSONObject(json);
                    // A reply without a result object leaves the screen unchanged and opens
                    // nothing.
                    if (jsonObject == null) {
                        break;
                    }
                    Intent intent;
                    // With an account on file, its number and holder name go to CashActivity as
                    // the zhanghao and zhanghaoname extras. Without one, the user is sent to
                    // AccountInfoActivity to add it.
                    if (jsonObject.optBoolean("ishave")) {
                        String Zhanghao = jsonObject.optString("Zhanghao");
                        String ZhanghaoName = jsonObject.optString("ZhanghaoName");
                        intent = new Intent(MyRestMoneyActivity.this, CashActivity.class);
                        intent.putExtra("zhanghao", Zhanghao);
                        intent.putExtra("zhanghaoname", ZhanghaoName);
                        startActivity(intent);
                    } else {
                        intent = new Intent(MyRestMoneyActivity.this, AccountInfoActivity.class);
                        startActivity(intent);
                    }
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        initView();
    }

    private void initView() {
        ll_title_left.setVisibility(View.VISIBLE);
        tv_title_center_text.setText("我的钱包");
        tv_title_right_text.setVisibility(View.VISIBLE);
        tv_title_right_text.setText("明细");

        ll_title_right.setOnClickListener(this);
        tv_title_right_text.setOnClickListener(this);

        tv_tixian = (TextView) findViewById(R.id.tv_tixian);
        // initView runs from onCreate, before onResume sends the first balance request, so the
        // background is captured before any reply can replace it.
        tixianBackground = tv_tixian.getBackground();
        tv_rest_money = (TextView) findViewById(R.id.tv_rest_money);
    }

    private void getRestMoney() {
        showProgressDialog();
        GoodsRequest.getIntance().getRestMoney(handler);
    }
    private void getAccount() {
        GoodsRequest.getIntance().getAccountInfo(handler);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_rest_money;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so the balance and the button state are refreshed
        // each time.
        getRestMoney();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            case R.id.ll_title_right://明细列表
            case R.id.tv_title_right_text:
                intent = new Intent(this, MoneyDetailsListActivity.class);
                startActivity(intent);
                break;

            // Reachable only after a balance reply of 10 or more has set this activity as the
            // button's listener.
            case R.id.tv_tixian:
                getAccount();
                break;

            default:
                break;
        }
    }

}
