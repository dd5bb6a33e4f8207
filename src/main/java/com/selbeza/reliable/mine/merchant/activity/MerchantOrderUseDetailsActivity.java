/*
 * Shows the detail screen for one used merchant order and lets the user open an evaluation screen
 * for it. The order is decoded from JSON in the "haveusebean" intent extra. onCreate registers the
 * activity in the application's RegisterActivitise collection, binds views in initView, then fills
 * them in initData; onDestroy removes the registration. goEvaluate reads the same decoded order,
 * so it depends on initData having run, and forwards its ids, name and first image to
 * EvaluateDetailsActivity.
 */
package com.selbeza.reliable.mine.merchant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.business.bean.ShangPinImgBean;
import com.selbeza.reliable.mine.merchant.bean.MerchantOrder;
import com.selbeza.reliable.mine.oderform.activity.EvaluateDetailsActivity;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.utils.ImageUtils;

/**
 * 已使用订单详情
 */
public class MerchantOrderUseDetailsActivity extends BaseActivity {
    private ImageView merchantorder_image;
    private TextView miaoshu;
    private TextView tv_taocan_left;
    private TextView tv_taocan_center;
    private TextView tv_taocan_right;
    private TextView merchantorder_bianma;
    private TextView merchantorder_num;
    private TextView merchantorder_price;
    private TextView tv_use;
    /**
     * Set once in initData; goEvaluate reads it later to build the evaluation intent.
     */
    private MerchantOrder orderbean;

    @Override
    public int getLayout() {
        return R.layout.activity_merchantoreruse_details;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the remove in onDestroy, so the activity is in the shared collection only
        // while it is alive.
        AppUtils.getApplication().RegisterActivitise.add(this);
        initView();
        // Must follow initView, because it writes into the views that initView looks up.
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtils.getApplication().RegisterActivitise.remove(this);
    }

    private void initView() {
        // The header views come from BaseActivity; the left one is made visible and closes the
        // screen when tapped.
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
        tv_use = (TextView) findViewById(R.id.tv_use);

    }

    private void initData() {
        Gson gson = new Gson();
        String orderjson = getIntent().getStringExtra("haveusebean");
        // Gson maps JSON fields onto MerchantOrder by name, and the key must match what the
        // launching screen put in the intent.
        orderbean = gson.fromJson(orderjson, MerchantOrder.class);
        miaoshu.setText(orderbean.getCompanyName());
        tv_taocan_left.setText(orderbean.getGoodsName());
        tv_taocan_center.setText(orderbean.getNum() + "套");
        tv_taocan_right.setText("￥" + orderbean.getSalesPrice());
        merchantorder_bianma.setText("订单编码：" + orderbean.getOrderCode());
        merchantorder_num.setText("数量：" + orderbean.getNum() + "件");
        merchantorder_price.setText("总价：￥" + orderbean.getSalesPrice());
        // Unlike the expired-order screen, this row shows the order's verification code.
        tv_use.setText("验证码：" + orderbean.getVerificationCode());
        // Only the first image is displayed; an empty list falls back to the no-picture
        // placeholder.
        if (orderbean.getOrderimage().size() != 0) {
            ImageUtils.showImage(((ShangPinImgBean) orderbean.getOrderimage().get(0)).getImgUrl(), merchantorder_image);
        } else {
            merchantorder_image.setImageResource(R.mipmap.no_pic_logy);
        }
    }

    /**
     * Public with a single View parameter, the signature Android uses for click handlers; it
     * starts EvaluateDetailsActivity for this order.
     */
    public void goEvaluate(View view) {
        Intent intent = new Intent(this, EvaluateDetailsActivity.class);
        intent.putExtra("orderid", orderbean.getOrderID());
        // goodsid and goodsimage come from the first image entry, so they are added only when that
        // entry exists; otherwise the receiving screen gets no value under those keys.
        if (orderbean.getOrderimage()!=null&&orderbean.getOrderimage().size()>0) {
            intent.putExtra("goodsid", ((ShangPinImgBean) orderbean.getOrderimage().get(0)).getGoodsID());
            intent.putExtra("goodsimage", ((ShangPinImgBean) orderbean.getOrderimage().get(0)).getImgUrl());
        }
        // Goods name and business id are always sent, whether or not images exist.
        intent.putExtra("goodsname",orderbean.getGoodsName());
        intent.putExtra("businessid",orderbean.getBusinessID());
        startActivity(intent);
    }
}
