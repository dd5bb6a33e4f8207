/*
 * Lets the user choose how to pay for one product from one merchant. Every payment option first
 * places an order on the server and only then pays. A click goes through payWay and
 * setRequestPlaceOrder, which posts the order with the cart JSON from setPlaceOrder; a successful
 * response goes through setOrder and aliAndWXOrder to pay, which starts Alipay or WeChat Pay or
 * treats balance payment as done. The totalPrice field links the steps: it is set from the order
 * response before aliPay or wxPay reads it. Alipay results come back through mHandler, and the
 * activity's entry in the application-wide activity list lets a failed payment close the whole
 * flow.
 */
package com.selbeza.reliable.business.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.utils.Constant;
import com.selbeza.reliable.business.bean.ShangJiaBean;
import com.selbeza.reliable.business.bean.ShangJiaOrder;
import com.selbeza.reliable.business.bean.ShangPinBean;
import com.selbeza.reliable.cart.bean.AddCart;
import com.selbeza.reliable.cart.utils.PriceUtils;
import com.selbeza.reliable.mine.oderform.utils.OrderJsonUtils;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.pay.AliPayAgent;
import com.selbeza.reliable.pay.WXPayAgent;
import com.selbeza.reliable.pay.activity.PayResultActivity;
import com.selbeza.reliable.pay.alipay.PayResult;
import com.selbeza.reliable.utils.Json2list;
import com.selbeza.reliable.utils.JsonUtils;
import com.selbeza.reliable.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayActivity extends BaseActivity {

    /**
     * Shared Volley queue taken from AppUtils in initView; every request sent from here is tagged
     * with this activity so onDestroy can cancel it.
     */
    private RequestQueue requestQueue;
    private RelativeLayout rl_mine_order_form_alipay;
    private RelativeLayout rl_mine_order_form_rest;
    private RelativeLayout rl_mine_order_form_weixin_pay;
    private EditText text;
    private TextView tv_mine_order_form_rest;

    /**
     * 应付总金额
     */
    private String totalPrice = "";

    /**
     * 处理支付宝支付结果
     */
    private Handler mHandler = new Handler() {
        // Case 1 parses msg.obj as a raw Alipay result string; case 2 only shows msg.obj as text;
        // other codes are ignored.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    payResult.getResult();

                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        gotoPayResultActivity();
                    } else {
                        // “8000”代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(PayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值判断为支付失败
                            Toast.makeText(PayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                            // On failure every activity in the application's registered list is
                            // finished, this one included.
                            clearActivity();

                        }
                    }
                    break;
                }
                case 2: {
                    Toast.makeText(PayActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * Set only by aliAndWXOrder, and only when the server returns an order whose ID is not "0".
     */
    private String orderId = "";

    /**
     * Opens the result screen without extras and without finishing this activity.
     */
    private void gotoPayResultActivity(){
        Intent intent=new Intent(this,PayResultActivity.class);
        startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here is what lets clearActivity finish this screen; onDestroy removes the
        // entry again.
        AppUtils.getApplication().RegisterActivitise.add(this);
        initView();
        getListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The view lookup and listener setup run again on every resume, so the balance row state
        // is always rebuilt from the intent extras. On first launch they run twice, once in
        // onCreate and once here.
        initView();
        getListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtils.getApplication().RegisterActivitise.remove(this);
        // cancelAll(this) matches the tag set in setRequestPlaceOrder, so an order response that
        // arrives after destroy never reaches the callbacks.
        requestQueue.cancelAll(this);
    }

    private void initView() {
        requestQueue = AppUtils.getRequestQueue();
        tv_title_center_text.setText("选择支付方式");
        ll_title_left.setVisibility(View.VISIBLE);
        rl_mine_order_form_alipay = (RelativeLayout) findViewById(R.id.rl_mine_order_form_alipay);
        rl_mine_order_form_weixin_pay = (RelativeLayout) findViewById(R.id.rl_mine_order_form_weixin_pay);
        rl_mine_order_form_rest = (RelativeLayout) findViewById(R.id.rl_mine_order_form_rest);
        tv_mine_order_form_rest = (TextView) findViewById(R.id.tv_mine_order_form_rest);
        //余额
        if (getIntent().hasExtra("rest")) {
            String rest = getIntent().getStringExtra("rest");
            tv_mine_order_form_rest.setText("余额支付(" + rest + ")");
        }
        //判断余额付款还是在线支付
        if (getIntent().hasExtra("isrestpay")) {
            boolean isRestPay = getIntent().getBooleanExtra("isrestpay", false);
            if (!isRestPay) {
                rl_mine_order_form_rest.setAlpha(0.5f);
                rl_mine_order_form_rest.setOnClickListener(null);
            } else {
                rl_mine_order_form_rest.setOnClickListener(this);
            }
        }
    }

    private void getListener() {
        rl_mine_order_form_alipay.setOnClickListener(this);
        rl_mine_order_form_weixin_pay.setOnClickListener(this);
    }


    @Override
    public int getLayout() {

        return R.layout.activity_pay;
    }

    @Override
    public void onClick(View v) {

        super.onClick(v);
        // Each row maps to the pay type code that is sent unchanged both as the server's PayType
        // and to pay().
        switch (v.getId()) {
            case R.id.rl_mine_order_form_weixin_pay:
                payWay("1");
                break;
            case R.id.rl_mine_order_form_alipay:
                payWay("0");
                break;
            case R.id.rl_mine_order_form_rest:
                payWay("5");
                break;
            default:
                break;
        }
    }

    /**
     * @功能描述:  选择支付方式
     *
     * @param payType 支付方式
     */
    private void payWay(String payType) {
        // Choosing a method does not pay directly; it places the order, and the order response
        // decides whether pay() runs.
        setRequestPlaceOrder(payType);
    }


    /**
     * @功能描述:  按支付方式支付
     *
     * @param shangJiaOrder 商家订单对象
     * @param payType 支付方式（0=支付宝，1=微信支付，5=余额）
     */

    private void pay(ShangJiaOrder shangJiaOrder, String payType) {


        // Any other code does nothing. For "5" no payment call is made: success is shown and the
        // result screen opens right after the order response.
        switch (payType) {
            case "0":
                aliPay(shangJiaOrder);
                break;
            case "1":
                wxPay(shangJiaOrder.getOrderCode());
                break;
            case "5":
                ScreenUtils.showMessage("支付成功");
                gotoPayResultActivity();
                break;

            default:
                break;

        }
    }

    private void wxPay(String ordercode) {
        // totalPrice is a yuan amount turned into whole fen, so "12.34" gives 1234; the int cast
        // drops any fractional part left after multiplying.
        int money = (int) PriceUtils.multiply("100", totalPrice);
        // The agent is created and not kept, and no handler is passed, so WeChat results never
        // reach mHandler.
        new WXPayAgent(this, "" + money, ordercode, "商家1");
    }

    /**
     * @功能描述:  调用支付宝支付
     *
     * @param shangJiaOrder 商家订单对象
     */

    private void aliPay(ShangJiaOrder shangJiaOrder) {

        // mHandler is passed so the Alipay result returns to handleMessage; totalPrice must
        // already hold the amount from the order response.
        AliPayAgent aliPayAgent = new AliPayAgent(PayActivity.this, "商家1", "商城商品", totalPrice, shangJiaOrder.getOrderCode(), mHandler);
        aliPayAgent.pay();
    }

    /**
     * @功能描述:  提交订单返回商家订单
     *
     * @param payType 支付方式
     */

    private void setRequestPlaceOrder(final String payType) {
        showProgressDialog();
        Gson gson = new Gson();
        // The merchant arrives as JSON in the "shangjiabean" extra. It is captured as final
        // because getParams reads it later, when Volley sends the request.
        String jsonSJBean = getIntent().getStringExtra("shangjiabean");
        final ShangJiaBean shangJiaBean = gson.fromJson(jsonSJBean, ShangJiaBean.class);
        // The goods JSON is built once, before the request, and the same string is sent as
        // Orgoodsinfo.
        final String cartgoodinfo = setPlaceOrder(shangJiaBean);
        final String url = Constant.IP + "/Sj_Business/sjbusiness.aspx";
        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                    @Override
                    public void onResponse(String response) {
                        disMissDialog();
                        // The order counts as placed only when the response's msg is "succ". The
                        // total is stored before setOrder because the payment methods read it from
                        // the field.
                        if ("succ".equals(JsonUtils.getMsg(response))) {
                            totalPrice = OrderJsonUtils.getTotalPrice(response);
                            setOrder(response, payType);
                        } else {
                            Toast.makeText(PayActivity.this, "下单失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                disMissDialog();
                Toast.makeText(PayActivity.this, "下单失败", Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // User ID, token and university values are read from the application object at
                // send time, not when the request was built.
                Map<String, String> map = new HashMap<String, String>();
                map.put("action", "set_orderlist");
                map.put("operation", "0");
                map.put("UserID", AppUtils.getApplication().getUser_2().getUserId());
                map.put("Token", AppUtils.getApplication().getUser_2().getToken());
                map.put("Orgoodsinfo", cartgoodinfo);
                map.put("PayType", payType);
                map.put("CompanyID", shangJiaBean.getBusinessID());
                map.put("CompanyName", shangJiaBean.getBusinessName());
                map.put("UniversityID", AppUtils.getApplication().getUniversityid());
                map.put("UniversityName", AppUtils.getApplication().getUniversityname());
                map.put("ip", "127.0.0.1");
                return map;
            }
        };
        // This tag is the key onDestroy uses to cancel the request.
        request.setTag(this);
        requestQueue.add(request);
    }

    private void setOrder(String response, String payType) {
        // The success toast appears before the response is checked for a usable order, so it shows
        // even when no payment follows.
        Toast.makeText(this, "下单成功", Toast.LENGTH_SHORT).show();
        aliAndWXOrder(response, payType);
    }


    /**
     * @功能描述:  获取商家订单对象并支付
     *
     * @param response 请求订单接口返回信息
     * @param payType  支付方式
     */

    private void aliAndWXOrder(String response, String payType) {


        // A null parse result or order ID "0" is treated as no order: nothing is paid and no
        // message is shown.
        ShangJiaOrder shangJiaOrder = (ShangJiaOrder) Json2list.getSingle(response, ShangJiaOrder.class);
        if (shangJiaOrder != null && !shangJiaOrder.getOrderID().equals("0")) {
            orderId = shangJiaOrder.getOrderID();
            pay(shangJiaOrder, payType);
            // The ID is also stored on the application object; this runs after pay() returns,
            // including the balance path that has already started the result screen.
            AppUtils.getApplication().setOriderId(orderId);
        }
    }
// finish所有已注册的Activity
    private void clearActivity(){
        // The list size is read again on each pass; every entry at the time of each check gets
        // finish() called.
        for( int i = 0; i < AppUtils.getApplication().RegisterActivitise.size(); i++ )
        {
            AppUtils.getApplication().RegisterActivitise.get(i).finish();

        }
    }
    /**
     * @功能描述:  获取购买商家商品对象AddCart的JSON
     *
     * @param shangJiaBean 商家对象
     */

    private String setPlaceOrder(ShangJiaBean shangJiaBean) {

        // Builds a single order line from the "shangpinbean" extra. The "num" extra is used as the
        // quantity string as it stands, the guide price as the unit price, the sale price as the
        // actual unit price, and the operating mode is fixed at "2".
        String jsonSing = getIntent().getStringExtra("shangpinbean");
        Gson gson = new Gson();
        ShangPinBean shangPinBean = gson.fromJson(jsonSing, ShangPinBean.class);
        List<AddCart> addCarts = new ArrayList<>();
        AddCart goodsOrder = new AddCart();
        goodsOrder.setGoodsName(shangPinBean.getGoodsName());
        goodsOrder.setNum(getIntent().getStringExtra("num"));
        goodsOrder.setUnitName(shangPinBean.getUnitName());
        goodsOrder.setGoodsID(shangPinBean.getGoodsID());
        goodsOrder.setUnitPrice(shangPinBean.getGuidePrice());

        goodsOrder.setUnitName(shangPinBean.getUnitName());
        goodsOrder.setUnitID(shangPinBean.getUnitID());
        goodsOrder.setCompanyID(shangJiaBean.getBusinessID());
        goodsOrder.setCompanyName(shangJiaBean.getBusinessName());
        goodsOrder.setActualUnitPrice( shangPinBean.getSalePrice());
        goodsOrder.setOperatingMode("2");

        addCarts.add(goodsOrder);

        // Serialised as a JSON array holding exactly one object, the format setRequestPlaceOrder
        // posts.
        return gson.toJson(addCarts);
    }



}
