/*
 * Runs the order confirmation screen for a ticket. It reads the ticket and payment parameters from
 * the launching intent and shows the name, unit price, subtotal and total for the chosen quantity.
 * The account balance is requested at start. The plus and minus buttons change the quantity and
 * recompute the prices. Submitting sends one of three order requests, chosen by the "from" extra.
 * The handler receives the replies on the thread that built it; for an order reply it stores the
 * order id and sum in bsPayParam and opens BSPayActivity, with a flag telling whether the balance
 * covers the sum.
 */
package com.selbeza.reliable.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.business.bean.BSPayParam;
import com.selbeza.reliable.business.bean.BSTicket;
import com.selbeza.reliable.business.pay.BSPayActivity;
import com.selbeza.reliable.cart.utils.PriceUtils;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.NewJsonUtils;
import com.selbeza.reliable.utils.ScreenUtils;

import org.json.JSONObject;

public class BSTicketSureOrderActivity extends BaseActivity {

    /**
     * The text of num is the only record of the quantity. Every price is recomputed from it, and
     * shangpin_xiaoji always begins with "￥" followed by the subtotal, which shangpin_zongjia
     * copies.
     */
    private TextView shangpin_name, shangpin_price, shangpin_xiaoji, shangpin_zongjia, num1, submit;
    private ImageView add, sub;
    private TextView num;
    /**
     * Filled from the "bsrticket" extra; when it is null the labels stay empty, but the price
     * steps in add, sub and the handler still read it.
     */
    private BSTicket bsRticket;
    private BSPayParam bsPayParam;
    /**
     * Balance as text: null until the balance reply arrives, then the server value, or "0" when
     * that is empty or the string "null".
     */
    private String rest;
    private boolean isRestPay;

    /**
     * Built while the activity object is constructed, so it binds to that thread's looper. Each
     * reply, whatever its code, first dismisses the progress dialog opened on submit.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            disMissDialog();
            // Every message is expected to carry a non-null obj holding the response text.
            String data = msg.obj.toString();
            switch (msg.what) {
                case 96:
                    // The result string of the reply is taken as the id of the new order.
                    String id = NewJsonUtils.getResult(data);
                    Intent toPay = new Intent(BSTicketSureOrderActivity.this, BSPayActivity.class);
                    bsPayParam.setOrderid(id);

                    // The sum uses the quantity shown when the reply arrives, e.g. quantity "3"
                    // and selling price "12.50" give 37.5.
                    bsPayParam.setOrdersumprice(String.valueOf(PriceUtils.multiply(num.getText().toString(), bsRticket.getSellingPrice())));

                    toPay.putExtra("payparam", bsPayParam);
                    // True only once the balance reply has set rest and it reaches the sum; e.g.
                    // rest "40" against 37.5 gives true, while rest still null gives false.
                    toPay.putExtra("isrestpay", rest != null && Double.parseDouble(rest) >= Double.parseDouble(bsPayParam.getOrdersumprice()));
                    toPay.putExtra("rest", rest);
                    startActivity(toPay);


                    break;
                // Takes exactly the same steps as case 96, with a separate intent.
                case 58:
                    data = NewJsonUtils.getResult(data);
                    Intent toPay1 = new Intent(BSTicketSureOrderActivity.this, BSPayActivity.class);
                    bsPayParam.setOrderid(data);

                    bsPayParam.setOrdersumprice(String.valueOf(PriceUtils.multiply(num.getText().toString(), bsRticket.getSellingPrice())));

                    toPay1.putExtra("payparam", bsPayParam);
                    toPay1.putExtra("isrestpay", rest != null && Double.parseDouble(rest) >= Double.parseDouble(bsPayParam.getOrdersumprice()));
                    toPay1.putExtra("rest", rest);
                    startActivity(toPay1);
                    break;
                // Again the same steps as case 96.
                case 97:
                    data = NewJsonUtils.getResult(data);
                    Intent toPay2 = new Intent(BSTicketSureOrderActivity.this, BSPayActivity.class);
                    bsPayParam.setOrderid(data);

                    bsPayParam.setOrdersumprice(String.valueOf(PriceUtils.multiply(num.getText().toString(), bsRticket.getSellingPrice())));

                    toPay2.putExtra("payparam", bsPayParam);
                    toPay2.putExtra("isrestpay", rest != null && Double.parseDouble(rest) >= Double.parseDouble(bsPayParam.getOrdersumprice()));
                    toPay2.putExtra("rest", rest);
                    startActivity(toPay2);
                    break;
                case 57:
                    // balance query result
                    JSONObject jsonObject = NewJsonUtils.getResultJSONObject(data);
                    // optString yields an empty string when the key is absent, which the check
                    // below turns into "0".
                    rest = jsonObject.optString("Balance");

                    if (TextUtils.isEmpty(rest) || rest.equals("null")) {
                        rest = "0";
                    }
                    // Reset first so that each balance reply decides the flag afresh.
                    isRestPay = false;
                    // Drops the leading "￥" from the subtotal text, for example "￥37.50" becomes
                    // "37.50". The order replies check the balance again for the quantity then
                    // ordered.
                    String price = shangpin_xiaoji.getText().toString().substring(1, shangpin_xiaoji.getText().toString().length());
                    if (Double.parseDouble(rest) >= Double.parseDouble(price)) {
                        isRestPay = true;
                    }
                    break;
            }

        }
    };

    /**
     * The order below matters: initView finds the views that initData writes and reads, and
     * getListener attaches to them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds this screen to the application's activity list; onDestroy removes it, so the two
        // calls must stay paired.
        AppUtils.getApplication().RegisterActivitise.add(this);

        initView();

        initData();

        getListener();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtils.getApplication().RegisterActivitise.remove(this);
    }

    private void initData() {
        // Sent before the extras are read; its reply comes later through the handler as code 57.
        GoodsRequest.getIntance().getRestMoney(handler);
        bsRticket = (BSTicket) getIntent().getSerializableExtra("bsrticket");
        bsPayParam = (BSPayParam) getIntent().getSerializableExtra("payparam");
        if (bsRticket != null) {
            shangpin_name.setText(bsRticket.getGoodsName());
            shangpin_price.setText("￥" + bsRticket.getSellingPrice());
            // The first subtotal uses the quantity the layout starts with.
            shangpin_xiaoji.setText("￥" + PriceUtils.multiply(num.getText().toString(), bsRticket.getSellingPrice()));
            shangpin_zongjia.setText(shangpin_xiaoji.getText().toString());
        }

    }

    private void getListener() {
        add.setOnClickListener(this);
        sub.setOnClickListener(this);
        iv_title_left_img.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }
        );

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Stays up until any reply reaches the handler, which dismisses it.
                showProgressDialog();

                //判断限时抢

                if (getIntent().hasExtra("from")) {
                    if (getIntent().getStringExtra("from").equals("limited")) {
                        String limitId = getIntent().getStringExtra("id");
                        GoodsRequest.getIntance().setBSLTicketOrder(handler, limitId, num.getText().toString());
                    } else {
                        GoodsRequest.getIntance().setBSCTicketOrder(handler, bsPayParam.getBsid(), bsRticket.getGoodsID(), num.getText().toString());
                    }
                } else {
                    GoodsRequest.getIntance().setBSRTicketOrder(handler, bsPayParam.getBsid(), bsRticket.getGoodsID(), num.getText().toString());
                }
            }
        });

    }

    /**
     * At one or below the count stays as it is, so an order holds at least one. Otherwise it is
     * decremented and the prices are refreshed. Reaching 1 also disables the button.
     */
    private void sub() {
        // Reads the current quantity back from the label text.
        int nums = Integer.parseInt(num.getText().toString());
        if (nums <= 1) {
            return;
        } else {
            nums = nums - 1;
            num.setText(nums + "");
            num1.setText("(共" + nums + "张)");
            shangpin_xiaoji.setText("￥" + PriceUtils.multiply(num.getText().toString(), bsRticket.getSellingPrice()));
            shangpin_zongjia.setText(shangpin_xiaoji.getText().toString());
            if (nums == 1) {
                sub.setClickable(false);
                sub.setBackgroundResource(R.mipmap.market_category2_details_sub_unclickable);
            } else {
                sub.setClickable(true);
                sub.setBackgroundResource(R.mipmap.market_category2_details_sub_clickable);
            }
        }
    }

    /**
     * In limited mode the quantity may not grow: a message is shown and nothing changes. Otherwise
     * the minus button is enabled again, since the count is at least one, and the count rises by
     * one with the prices refreshed, e.g. 1 becomes 2 and the subtotal doubles.
     */
    private void add() {
        int nums = Integer.parseInt(num.getText().toString());

        if (getIntent().hasExtra("from")) {
            if (getIntent().getStringExtra("from").equals("limited")) {
                ScreenUtils.showMessage("仅限购一份");
                return;
            }
        }

        if (nums >= 1) {
            sub.setBackgroundResource(R.mipmap.market_category2_details_sub_clickable);
            sub.setClickable(true);
        }
        nums = nums + 1;
        num.setText(nums + "");
        num1.setText("(共" + nums + "张)");
        shangpin_xiaoji.setText("￥" + PriceUtils.multiply(num.getText().toString(), bsRticket.getSellingPrice()));
        shangpin_zongjia.setText(shangpin_xiaoji.getText().toString());
    }

    private void initView() {
        ll_title_left.setVisibility(View.VISIBLE);
        tv_title_center_text.setText("提交订单");
        shangpin_name = (TextView) findViewById(R.id.shangpin_name);
        shangpin_price = (TextView) findViewById(R.id.shangpin_price);
        num = (TextView) findViewById(R.id.num);
        num1 = (TextView) findViewById(R.id.num1);
        sub = (ImageView) findViewById(R.id.sub);
        add = (ImageView) findViewById(R.id.add);
        shangpin_xiaoji = (TextView) findViewById(R.id.shangpin_xiaoji);
        shangpin_zongjia = (TextView) findViewById(R.id.shangpin_zongjia);
        submit = (TextView) findViewById(R.id.submit);

        // The plus button is also disabled here in limited mode, while add() keeps its own check.
        if (getIntent().hasExtra("from")) {
            if (getIntent().getStringExtra("from").equals("limited")) {
                add.setClickable(false);
                add.setBackgroundResource(R.mipmap.market_category2_details_add_unclickable);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the plus and minus ids are handled here; the base class receives every click first.
        switch (v.getId()) {
            case R.id.add:
                add();
                break;
            case R.id.sub:
                sub();
                break;
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_bsrtc_sureorder;
    }
}
