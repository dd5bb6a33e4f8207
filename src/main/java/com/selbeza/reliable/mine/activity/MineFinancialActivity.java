/*
 * Shows the asset screen: four wallet figures fetched once when the activity is created, plus
 * entries that open the VIP, card-buying, coupon and balance screens. onCreate must find the views
 * before getlistener attaches listeners to them and before the request is sent, because the reply
 * handler writes to those fields. The reply comes back to handler, which parses only code 172 and
 * fills the wallet figures. The back arrow finishes the activity.
 */
package com.selbeza.reliable.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.coupon.activity.CouponActivity;
import com.selbeza.reliable.mine.wallet.activity.MyRestMoneyActivity;
import com.selbeza.reliable.request.GoodsRequest;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class MineFinancialActivity extends BaseActivity implements View.OnTouchListener {

    private RelativeLayout rl_mine_vip;
    private RelativeLayout rl_mine_buycard;
    private RelativeLayout rl_wallet_coupon, rl_wallet_remain;
    private TextView tv_wallet_coupon, tv_wallet_remain;
    private TextView tv_wallet_bean, tv_wallet_points;

    @Override
    public int getLayout() {
        return R.layout.activity_minefinancial;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // getlistener dereferences the fields set by initView, so this order must hold.
        getlistener();
        // Sent only here, not on resume, so the figures are not refreshed when returning from the
        // screens opened below.
        getRequestStatusNum();
    }

    /**
     * Every message dismisses the loading dialog, but only code 172 is parsed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String obj = msg.obj.toString();
            disMissDialog();
            switch (msg.what) {
                case 172:// 订单状态及钱包数量
                    getStatusNum(obj);
                    break;
            }
        }
    };

    private void getRequestStatusNum() {
        GoodsRequest.getIntance().getMineStatusNum(handler);
    }

    /**
     * Same parsing as MineActivity.getStatusNum, including NaN for a missing Balance and 0 for
     * missing counts. A JSON error is only printed and leaves the figures unchanged. The three
     * order counts are read but not shown on this screen.
     */
    private void getStatusNum(String obj) {
        try {
            JSONObject jsonObject = new JSONObject(obj);
            JSONObject j = jsonObject.getJSONObject("result");
            String DFK = j.optString("DFK");
            String DPJ = j.optString("DPJ");
            String DSH = j.optString("DSH");

            String remain = String.format(Locale.getDefault(), "%.2f", j.optDouble("Balance"));
            String coupon = String.format(Locale.getDefault(), "%d", j.optInt("DiscountNum"));
            String beans = String.format(Locale.getDefault(), "%d", j.optInt("BeansNum", 0));
            String points = String.format(Locale.getDefault(), "%d", j.optInt("IntegralNum", 0));
            setWalletNum(remain, coupon, beans, points);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A figure whose view is absent from activity_minefinancial is skipped instead of failing.
     */
    private void setWalletNum(String remain, String coupon, String beans, String points) {
        if (tv_wallet_remain != null && remain != null) {
            tv_wallet_remain.setText(remain);
        }
        if (tv_wallet_coupon != null && coupon != null) {
            tv_wallet_coupon.setText(coupon);
        }
        if (tv_wallet_bean != null && beans != null) {
            tv_wallet_bean.setText(beans);
        }

        if (tv_wallet_points != null && points != null) {
            tv_wallet_points.setText(points);
        }
    }

    private void getlistener() {
        rl_mine_vip.setOnClickListener(this);
        rl_mine_buycard.setOnClickListener(this);
        rl_wallet_coupon.setOnClickListener(this);
        rl_wallet_remain.setOnClickListener(this);
        // The back arrow gets its own listener that closes the screen, so onClick never receives
        // it.
        ll_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    private void initView() {

        tv_title_center_text.setText("我的资产");
        // The left title button is made visible here, and its click handling is added in
        // getlistener.
        ll_title_left.setVisibility(View.VISIBLE);
        rl_mine_vip = (RelativeLayout) findViewById(R.id.rl_mine_vip);
        rl_mine_buycard = (RelativeLayout) findViewById(R.id.rl_mine_buycard);
        rl_wallet_coupon = (RelativeLayout) findViewById(R.id.rl_wallet_coupon);
        rl_wallet_remain = (RelativeLayout) findViewById(R.id.rl_wallet_remain);

        tv_wallet_remain = (TextView) findViewById(R.id.tv_wallet_remain);
        tv_wallet_coupon = (TextView) findViewById(R.id.tv_wallet_coupon);
        tv_wallet_bean = (TextView) findViewById(R.id.tv_wallet_bean);
        tv_wallet_points = (TextView) findViewById(R.id.tv_wallet_points);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_mine_vip:
                Intent intent = new Intent(this, VIPListActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_mine_buycard:
                Intent intent2 = new Intent(this, BuyCardListActivity.class);
                startActivity(intent2);
                break;
            case R.id.rl_wallet_coupon:
                gotoCouponActivity();
                break;
            case R.id.rl_wallet_remain:
                gotoMyRest();
                break;

        }

    }

    private void gotoMyRest() {
        Intent intent = new Intent(this, MyRestMoneyActivity.class);
        startActivity(intent);
    }

    private void gotoCouponActivity() {
        Intent intent = new Intent(this, CouponActivity.class);
        intent.putExtra("order", "look");
        startActivity(intent);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        view.getId();
        return true;
    }

}
