/*
 * Lists the user's exchanged goods or won prizes as orders. KEY_FROM chooses between bean and
 * integral requests, and KEY_CATEGORY between prize and exchange-history lists. Replies 147, 148
 * and 149 refill one shared list that GainedPrizeAdapter displays. The adapter's pay and cancel
 * callbacks open an edit view of the order or send a cancel request. A cancel success, message
 * 150, removes the remembered row. onCreate must run initView before initListener and getList,
 * because both use the list and adapter that initView creates.
 */
package com.selbeza.reliable.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.home.adapter.GainedPrizeAdapter;
import com.selbeza.reliable.home.bean.OrderGoodse;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.NewJsonUtils;
import com.selbeza.reliable.utils.ScreenUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: 已兑换商品，已获得商品
 */
public class ExchangedAndPrizedListActivity extends BaseActivity {


    private ListView lv_mygoods;

    private List<OrderGoodse> orderGoodses;
    private GainedPrizeAdapter gainedPrizeAdapter;
    private String from;
    private String category;
    /**
     * Index of the row whose cancellation is pending. setCancelOrder sets it and message 150 reads
     * it. A second cancel before the first reply overwrites it.
     */
    private int position;

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The progress dialog is dismissed before the switch, so codes with no case still
            // close it.
            String json = msg.obj.toString();
            disMissDialog();
            switch (msg.what) {
                //获得数据List
                case 147:
                case 148:
                case 149:
                    List<OrderGoodse> list = NewJsonUtils.parseArray(
                            json, OrderGoodse.class);
                    // A null or empty reply keeps the rows already shown instead of clearing them.
                    if (list != null && list.size() > 0) {
                        // Clearing and refilling the same list keeps the instance the adapter
                        // holds, so notifyDataSetChanged shows the new rows. Assigning a new list
                        // would leave the adapter on the old one.
                        orderGoodses.clear();
                        orderGoodses.addAll(list);
                        gainedPrizeAdapter.notifyDataSetChanged();
                    }
                    break;
                //取消订单成功
                case 150:
                    ScreenUtils.showMessage(getString(R.string.tip_cancel_success));
                    // Removes by the index stored in setCancelOrder, not by order id.
                    orderGoodses.remove(position);
                    gainedPrizeAdapter.notifyDataSetChanged();
                    break;
            }

        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();

        initListener();

        getList();
    }

    /**
     * 获得列表
     */
    private void getList() {

        // Only the string "3" selects the bean requests; any other value, including null, selects
        // the integral ones. For example from "3" with category VALUE_STRING_GAINED_PRIZE calls
        // getMyGoodsList(handler, "Beans").
        if ("3".equals(from)) {
            if ("VALUE_STRING_GAINED_PRIZE".equals(category)) {
                getMyGoodslistJiDou();
            } else {
                getExchangeHistoryJiDou();
            }
        } else {
            if ("VALUE_STRING_GAINED_PRIZE".equals(category)) {
                getMyGoodsList();
            } else {
                getExchangeHistory();
            }
        }


    }

    private void initListener() {
        //支付订单
        gainedPrizeAdapter.setOnPayOrderFormLister(new GainedPrizeAdapter.OnPayOrderFormLister() {
            @Override
            public void onPayOrderForm(int position) {
                OrderGoodse orderGoodse = orderGoodses.get(position);
                Intent intent = new Intent(ExchangedAndPrizedListActivity.this, SureOrderBeanOrIntegralActivity.class);
                // Opens the order screen in VALUE_STRING_EDIT mode with the tapped OrderGoodse as
                // the "ordergoods" extra.
                intent.putExtra("ordergoods", orderGoodse);
                intent.putExtra("KEY_OPERATION", "VALUE_STRING_EDIT");
                startActivity(intent);
            }
        });
        //取消订单
        gainedPrizeAdapter.setOnCancelOrderFormLister(new GainedPrizeAdapter.OnCancelOrderFormLister() {
            @Override
            public void onCancelOrderForm(int position) {
                setCancelOrder(position);

            }
        });
        lv_mygoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                //已取消和待付款的订单都不能进去详情
                if( !"6".equals(orderGoodses.get(position).getOrderStatus())  && !"0".equals(orderGoodses.get(position).getOrderStatus()))
                {
                    Intent it = new Intent(ExchangedAndPrizedListActivity.this, SureOrderBeanOrIntegralActivity.class);
                    it.putExtra("ordergoods", (Serializable) orderGoodses.get(position));
                    it.putExtra("KEY_OPERATION", "VALUE_STRING_LOOK");
                    startActivity(it);
                }

            }
        });


    }

    private void initView() {
        ll_title_left.setVisibility(View.VISIBLE);
        orderGoodses = new ArrayList<OrderGoodse>();
        lv_mygoods = (ListView) findViewById(R.id.lv_mygoods);

        // The adapter wraps orderGoodses directly, which is why the handler mutates that list in
        // place.
        gainedPrizeAdapter = new GainedPrizeAdapter(this, orderGoodses);
        lv_mygoods.setAdapter(gainedPrizeAdapter);

        if (getIntent().hasExtra("KEY_FROM")) {
            from = getIntent().getStringExtra("KEY_FROM");
        }

        if (getIntent().hasExtra("KEY_CATEGORY")) {
            category = getIntent().getStringExtra("KEY_CATEGORY");
            // The title follows the category. Without a KEY_CATEGORY extra the title is left unset
            // and category stays null.
            if (category.equals("VALUE_STRING_GAINED_PRIZE")) {
                tv_title_center_text.setText("我的中奖");
            } else {
                tv_title_center_text.setText("兑换记录");
            }
        }
        // Passed to the adapter even when null.
        gainedPrizeAdapter.setValue(category);
    }


    //积分获得兑换商品列表
    private void getExchangeHistory() {
        showProgressDialog();
        GoodsRequest.getIntance().getExchangeHistory(handler);
    }

    //豆子获得兑换商品列表
    private void getExchangeHistoryJiDou() {
        showProgressDialog();
        GoodsRequest.getIntance().getExchangeHistoryJiDou(handler);
    }

    //获得积分我的商品
    private void getMyGoodsList() {
        showProgressDialog();
        // The same request method serves both lists; the second argument "Integral" or "Beans"
        // picks the currency.
        GoodsRequest.getIntance().getMyGoodsList(handler, "Integral");
    }

    //获得豆子我的商品
    private void getMyGoodslistJiDou() {
        showProgressDialog();
        GoodsRequest.getIntance().getMyGoodsList(handler, "Beans");
    }

    //取消订单
    private void setCancelOrder(int position) {
        // The position is saved before the request so the 150 reply knows which row to remove.
        this.position = position;
        showProgressDialog();
        GoodsRequest.getIntance().canceljifenjidouOrder(handler,orderGoodses.get(position).getOrderID() );
    }

    @Override
    public int getLayout() {
        // Layout resource handed to BaseActivity through its getLayout hook.
        return R.layout.activity_rule;
    }


}
