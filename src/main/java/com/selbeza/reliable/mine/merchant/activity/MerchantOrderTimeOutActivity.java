/*
 * Shows a read-only detail screen for one expired merchant order. The order arrives as JSON in the
 * launching intent under the "timeout" extra. onCreate registers the activity in the application's
 * RegisterActivitise collection, then initView binds the header and detail views, and initData
 * decodes the order with Gson and fills those views. onDestroy removes the registration. The views
 * must be looked up before initData writes to them.
 */
package com.selbeza.reliable.mine.merchant.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.business.bean.ShangPinImgBean;
import com.selbeza.reliable.mine.merchant.bean.MerchantOrder;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.utils.ImageUtils;

/**
 * 商家订单-过期
 */
public class MerchantOrderTimeOutActivity extends BaseActivity {
    private ImageView merchantorder_image;
    private TextView miaoshu;
    private TextView tv_taocan_left;
    private TextView tv_taocan_center;
    private TextView tv_taocan_right;
    private TextView merchantorder_bianma;
    private TextView merchantorder_num;
    private TextView merchantorder_price;
    private TextView merchantorder_timeout;
    /**
     * Decoded order; set once in initData and only read afterwards.
     */
    private MerchantOrder orderbean;

    @Override
    public int getLayout() {
        return R.layout.activity_merchantorder_timeout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the remove in onDestroy, so the activity is in the application-wide
        // collection only between creation and destruction.
        AppUtils.getApplication().RegisterActivitise.add(this);
        // Order matters: initData writes into the fields that initView assigns, so calling it
        // first would dereference null views.
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtils.getApplication().RegisterActivitise.remove(this);
    }

    private void initView() {
        // ll_title_left and tv_title_center_text are inherited from BaseActivity; the left header
        // area becomes a back button that just finishes this screen.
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
        merchantorder_timeout = (TextView) findViewById(R.id.merchantorder_timeout);

    }

    private void initData() {
        Gson gson = new Gson();
        String orderjson = getIntent().getStringExtra("timeout");
        // Gson maps the JSON fields onto MerchantOrder by field name, and the extra key must match
        // the one the sender used.
        orderbean = gson.fromJson(orderjson, MerchantOrder.class);
        miaoshu.setText(orderbean.getCompanyName());
        tv_taocan_left.setText(orderbean.getGoodsName());
        // The quantity appears twice, once with the 套 suffix in the package line and once with 件
        // in the quantity row; the sales price likewise fills both the package price and the
        // total.
        tv_taocan_center.setText(orderbean.getNum() + "套");
        tv_taocan_right.setText("￥" + orderbean.getSalesPrice());
        merchantorder_bianma.setText("订单编码：" + orderbean.getOrderCode());
        merchantorder_num.setText("数量：" + orderbean.getNum() + "件");
        merchantorder_price.setText("总价：￥" + orderbean.getSalesPrice());
        merchantorder_timeout.setText("过期时间：" + orderbean.getValidityDate());
        // Only the first image of the order is shown; an empty image list shows the no-picture
        // placeholder instead.
        if (orderbean.getOrderimage().size()!=0){
            ImageUtils.showImage(((ShangPinImgBean) orderbean.getOrderimage().get(0)).getImgUrl(),merchantorder_image);
        }else{
            merchantorder_image.setImageResource(R.mipmap.no_pic_logy);
        }
    }
}
