/*
 * Shows the details of one order fetched from the server. initView reads the orderid extra and
 * finds the five text views. On every onResume the activity shows a progress dialog and calls
 * GoodsRequest.getBSOrderDetails. The handler hides the dialog and, when what is 66, parses the
 * reply's "FacePayDetail" object into a BSFOrder. initData then writes the order's trade number,
 * business name, two amounts and pay time into the views.
 */
package com.selbeza.reliable.business.order.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.business.order.bean.BSFOrder;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.NewJsonUtils;

import java.util.Locale;

/**
 * 商家订单详情
 */
public class BSFOrderDetailsActivity extends BaseActivity {

    private String orderid;
    private TextView tv_store_name;
    private TextView tv_costprice;
    private TextView tv_finalprice;
    private TextView tv_costtime;
    private TextView tv_orderid;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String string = msg.obj.toString();
            disMissDialog();
            if (msg.what == 66) { // 商家订单详情
                // The parsed object is handed straight to initData, which does nothing when it is
                // null.
                BSFOrder bsfOrder = NewJsonUtils.parseObject(string,BSFOrder.class,"FacePayDetail");
                initData(bsfOrder);
            }
        }
    };

    @Override
    public int getLayout() {
        return R.layout.activity_bsf_details_order;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle();
        initView();

        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The request is made in onResume rather than onCreate, so the details are fetched again
        // each time the activity returns to the foreground, and each fetch opens a new dialog for
        // handler to close.
        showProgressDialog();
        GoodsRequest.getIntance().getBSOrderDetails(handler, orderid);
    }

    private void initView() {
        if(getIntent().hasExtra("orderid")){ // 判断是否有值
            orderid = getIntent().getStringExtra("orderid"); // 获取传递的值
        }

        tv_store_name = (TextView) findViewById(R.id.tv_store_name);
        tv_costprice = (TextView) findViewById(R.id.tv_costprice);
        tv_finalprice = (TextView) findViewById(R.id.tv_finalprice);
        tv_costtime = (TextView) findViewById(R.id.tv_costtime);
        tv_orderid = (TextView) findViewById(R.id.tv_orderid);
    }

    private void initData(BSFOrder order) {
        if(order != null){

            tv_orderid.setText(String.format(Locale.getDefault(), "订单编号：%s", order.getTradeNo()));
            tv_store_name.setText(String.format(Locale.getDefault(), "%s", order.getBusinessName()));
            // Amounts are converted with Double.valueOf and printed with two decimals, so 12.5
            // shows as 12.50; Locale.getDefault() decides the decimal separator.
            tv_finalprice.setText(String.format(Locale.getDefault(), "用户支付：%.2f", Double.valueOf(order.getActualpay())));
            tv_costprice.setText(String.format(Locale.getDefault(), "消费金额：%.2f", Double.valueOf(order.getTotalconsumption())));
            tv_costtime.setText(String.format(Locale.getDefault(), "消费时间：%s", order.getPayTime()));
        }
    }

    private void initListener() {

    }

    private void initTitle() {
        tv_title_center_text.setText("商家订单");
        ll_title_left.setVisibility(View.VISIBLE);
    }
}
