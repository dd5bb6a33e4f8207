/*
 * Shows one unused merchant voucher built from a MerchantOrder. The order arrives as JSON in the
 * "nousebean" extra. onCreate runs initView, which finds the views and wires the buttons, then
 * initData, which parses the order and fills them. The refund button sends a request tagged with
 * the order's OGID and shows a progress dialog. The handler closes the dialog and, on what 107,
 * ends the screen with result 107. The activity adds itself to the application's
 * RegisterActivitise list on create and removes itself on destroy.
 */
package com.selbeza.reliable.mine.merchant.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.business.bean.ShangPinImgBean;
import com.selbeza.reliable.mine.merchant.bean.MerchantOrder;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.ImageUtils;

/**
 * 未使用的商家消费券：券的内容、给商家看的验证码和有效期，可以申请退款。
 * 退款成功后以 107 返回，消费券列表重新加载。
 */
public class MerchantOrderNoUseActivity extends BaseActivity {
    private ImageView merchantorder_image;
    private TextView miaoshu;
    private TextView tv_taocan_left;
    private TextView tv_taocan_center;
    private TextView tv_taocan_right;
    private TextView merchantorder_bianma;
    private TextView merchantorder_num;
    private TextView merchantorder_price;
    private TextView tv_use;
    private TextView merchantorder_timeout;
    /**
     * Set in initData and read by the refund click listener; it stays null if the intent has no
     * order JSON.
     */
    private MerchantOrder orderbean;

    @Override
    public int getLayout() {
        return R.layout.activity_merchantorder_nouse;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the remove in onDestroy so the application's list only holds live instances
        // of this screen.
        AppUtils.getApplication().RegisterActivitise.add(this);
        // initView must run first: initData writes into the views it finds.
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
        tv_use = (TextView) findViewById(R.id.tv_use);
        merchantorder_timeout = (TextView) findViewById(R.id.merchantorder_timeout);
        // By the time a click arrives, onCreate has run initData, so orderbean is already filled.
        findViewById(R.id.merchantorder_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed by the handler when any reply message arrives.
                showProgressDialog();
                GoodsRequest.getIntance().getShangjiaReturnOrder(handler, orderbean.getOGID());
            }
        });
    }

    /**
     * Parses the order from the "nousebean" extra with Gson and fills every text view from it.
     */
    private void initData() {
        Gson gson = new Gson();
        String orderjson = getIntent().getStringExtra("nousebean");
        orderbean = gson.fromJson(orderjson, MerchantOrder.class);
        miaoshu.setText(orderbean.getCompanyName());
        tv_taocan_left.setText(orderbean.getGoodsName());
        // Count and price come straight from the order, so Num 2 and SalesPrice 30 show as "2套"
        // and "￥30".
        tv_taocan_center.setText(orderbean.getNum() + "套");
        tv_taocan_right.setText("￥" + orderbean.getSalesPrice());
        merchantorder_bianma.setText("订单编码：" + orderbean.getOrderCode());
        merchantorder_num.setText("数量：" + orderbean.getNum() + "件");
        // The total line uses the same SalesPrice value as the package line; nothing is multiplied
        // by Num.
        merchantorder_price.setText("总价：￥" + orderbean.getSalesPrice());
        tv_use.setText("验证码：" + orderbean.getVerificationCode());
        merchantorder_timeout.setText("有效期至：" + orderbean.getValidityDate());
        // Only the first picture is used, cast to ShangPinImgBean. A null or empty picture list
        // falls back to the no_pic_logy placeholder.
        if (orderbean.getOrderimage() != null && orderbean.getOrderimage().size() != 0) {
            ImageUtils.showImage(((ShangPinImgBean) orderbean.getOrderimage().get(0)).getImgUrl(), merchantorder_image);
        } else {
            merchantorder_image.setImageResource(R.mipmap.no_pic_logy);
        }
    }

    /**
     * Receives the refund reply on the main thread. Every message closes the progress dialog. Only
     * what 107 shows the toast, sets result code 107 and finishes; any other value leaves the
     * screen open.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            disMissDialog();
            switch (msg.what) {
                case 107:
                    Toast.makeText(MerchantOrderNoUseActivity.this, "退款申请成功", Toast.LENGTH_SHORT).show();
                    // Result code 107 is returned with no data intent.
                    setResult(107);
                    finish();
                    break;
            }
        }
    };
}
