/*
 * Displays one merchant order, received as Gson JSON in the "orderbean" extra, and starts payment
 * for it. initData parses the order into orderbean, and pay reads that field. payWay routes by the
 * order's pay type: "0" goes to Alipay, whose result comes back through mHandler, and "1" goes to
 * WeChat Pay with the amount in cents. The activity adds itself to the application's
 * RegisterActivitise on create and removes itself on destroy. A failed Alipay result calls
 * clearActivity.
 */
package com.selbeza.reliable.mine.merchant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.cart.utils.PriceUtils;
import com.selbeza.reliable.mine.merchant.bean.MerchantOrder;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.pay.AliPayAgent;
import com.selbeza.reliable.pay.WXPayAgent;
import com.selbeza.reliable.pay.activity.PayResultActivity;
import com.selbeza.reliable.pay.alipay.PayResult;
import com.selbeza.reliable.utils.ImageUtils;

public class MerchantOrderDetailsActivity extends BaseActivity {
    private ImageView merchantorder_image;
    private TextView miaoshu;
    private TextView tv_taocan_left;
    private TextView tv_taocan_center;
    private TextView tv_taocan_right;
    private TextView merchantorder_bianma;
    private TextView merchantorder_num;
    private TextView merchantorder_price;
    private MerchantOrder orderbean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.getApplication().RegisterActivitise.add(this);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtils.getApplication().RegisterActivitise.remove(this);
    }

    private void initView() {
        ll_title_left.setVisibility(View.VISIBLE);
        ll_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title_center_text.setText("订单详情");
        merchantorder_image = (ImageView) findViewById(R.id.merchantorder_image);
        miaoshu = (TextView) findViewById(R.id.merchantorder_miaoshu);
        tv_taocan_left = (TextView) findViewById(R.id.tv_taocan_left);
        tv_taocan_center = (TextView) findViewById(R.id.tv_taocan_center);
        tv_taocan_right = (TextView) findViewById(R.id.tv_taocan_right);
        merchantorder_bianma = (TextView) findViewById(R.id.merchantorder_bianma);
        merchantorder_num = (TextView) findViewById(R.id.merchantorder_num);
        merchantorder_price = (TextView) findViewById(R.id.merchantorder_price);
    }

    private void initData() {
        Gson gson = new Gson();
        String orderjson = getIntent().getStringExtra("orderbean");
        // Requires the "orderbean" extra to hold a MerchantOrder's JSON. The fields below are read
        // from the result without checks.
        orderbean = gson.fromJson(orderjson, MerchantOrder.class);
        miaoshu.setText(orderbean.getCompanyName());
        tv_taocan_left.setText(orderbean.getGoodsName());
        tv_taocan_center.setText(orderbean.getNum() + "套");
        // The unit and total lines both show getSalesPrice. The amount actually charged in payWay
        // is recomputed as num × actualUnitPrice.
        tv_taocan_right.setText("￥" + orderbean.getSalesPrice());
        merchantorder_bianma.setText("订单编码：" + orderbean.getOrderCode());
        merchantorder_num.setText("数量：" + orderbean.getNum() + "件");
        merchantorder_price.setText("总价：￥" + orderbean.getSalesPrice());
        // Only the first image is shown. An empty image list shows the placeholder logo instead.
        if (orderbean.getOrderimage().size() != 0) {
            ImageUtils.showImage(orderbean.getOrderimage().get(0).getImgUrl(), merchantorder_image);
        } else {
            merchantorder_image.setImageResource(R.mipmap.no_pic_logy);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_merchantorder_detail;
    }

    public void pay(View view) {
        if (orderbean != null) {
            // The Attach label is passed only to WeChat payments; the Alipay path ignores it.
            payWay(orderbean, "商家1");
        }
    }

    private void payWay(MerchantOrder bean, String Attach) {
        // Pay types other than "0" and "1" match no case, so nothing happens.
        switch (bean.getPayType()) {
            case "0":
                // Total = num × actual unit price. For example, 3 × 12.50 gives 37.5, which is
                // passed on as the string "37.5".
                aliPay(String.valueOf(PriceUtils.multiply(String.valueOf(bean.getNum()), bean.getActualUnitPrice())), bean.getOrderCode());
                break;
            case "1":
                wxPay(String.valueOf(PriceUtils.multiply(String.valueOf(bean.getNum()), bean.getActualUnitPrice())), Attach, bean.getOrderCode());
                break;
        }
    }

    private void wxPay(String totalPrice, String Attach, String OrderCode) {
        // 金额以分为单位
        int price = (int) PriceUtils.multiply("100", totalPrice);
        new WXPayAgent(this, price + "", OrderCode, Attach);
    }

    private void aliPay(String totalPrice, String OrderCode) {
        // The payment result arrives asynchronously as a message to mHandler.
        AliPayAgent aliPayAgent = new AliPayAgent(this, "精品商城商品", "商品", totalPrice, OrderCode, mHandler);
        aliPayAgent.pay();
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A message with what 1 carries the raw Alipay result string. A message with what 2
            // carries a check result, which is only shown as a toast.
            switch (msg.what) {
                case 1: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        gotoPayResultActivity();
                    } else {
                        // “8000”代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(MerchantOrderDetailsActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他值就可以判断为支付失败
                            Toast.makeText(MerchantOrderDetailsActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                            // Only an outright failure clears the registered activities. The 8000
                            // pending case leaves this screen open.
                            AppUtils.getApplication().clearActivity();
                        }
                    }
                    break;
                }
                case 2: {
                    Toast.makeText(MerchantOrderDetailsActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        }
    };

    private void gotoPayResultActivity() {
        // Opens the result screen without passing any order data.
        Intent intent = new Intent(this, PayResultActivity.class);
        startActivity(intent);
    }
}
