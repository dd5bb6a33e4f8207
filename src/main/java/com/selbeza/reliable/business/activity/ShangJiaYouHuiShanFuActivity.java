/*
 * Lets the user enter a bill total and an amount left out of the merchant's discount, applies the
 * discount fetched from the server, and creates a pay order. onCreate asks for the wallet balance,
 * and initView asks for the discount info using the merchant id from the intent. All replies come
 * back through handler, keyed by msg.what. The two text watchers recompute and show the discount
 * and final amount on each edit, while initData shows the discount label and stores the ids the
 * order needs. The pay button sends the order, and its reply opens BSPayActivity with the order
 * id, amount and balance.
 */
package com.selbeza.reliable.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.business.bean.BSBean;
import com.selbeza.reliable.business.bean.BSPayParam;
import com.selbeza.reliable.business.bean.FacePay;
import com.selbeza.reliable.business.pay.BSPayActivity;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.NewJsonUtils;
import com.selbeza.reliable.utils.ScreenUtils;
import com.selbeza.reliable.utils.StringUtils;

import java.util.Locale;

import org.json.JSONObject;

/**
 * 商家优惠闪付
 */

public class ShangJiaYouHuiShanFuActivity extends BaseActivity {

    private TextView tv_onsale, tv_onsale_result, tv_finalprice1, pay;
    private RelativeLayout rl_onsale;
    private EditText et_costall, et_nojoincost;

    private FacePay facePay;
    private BSPayParam bsPayParam;
    //判断余额是否支付
    private boolean isRestPay;
    /**
     * rest holds the balance text from reply 57; id and businessid are set only by initData, so
     * they stay null until the discount info reply arrives.
     */
    private String rest, businessid, id;

    /**
     * Discount amount in currency units, recomputed by both watchers; it keeps its last value when
     * facePay is null or the discount type is neither 1 nor 2.
     */
    private double reduce;

    /**
     * sumcost is the typed total, joincost = sumcost - nojoincost is the part the discount applies
     * to, and actuallpay = joincost - reduce + nojoincost.
     */
    private double sumcost, joincost, nojoincost, actuallpay;

    /**
     * Created on the main thread, so replies are handled on the UI thread and may touch views
     * directly.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Every message must carry an obj because it is stringified before the switch, and the
            // loading dialog is dismissed for each reply, including the failure codes -71 and -69.
            String json = msg.obj.toString();
            disMissDialog();
            switch (msg.what) {
                case -71:

                    break;
                case -69:

                    break;
                // An empty Balance counts as 0. The order reply (71) checks it again against the
                // amount actually ordered.
                case 57://查询余额
                    JSONObject o = NewJsonUtils.getResultJSONObject(json);
                    rest = o.optString("Balance");
                    if (StringUtils.isEmpty(rest)) {
                        rest = "0";
                    }
                    isRestPay = false;
                    // Compared with actuallpay at the moment the reply lands, which is still 0
                    // unless amounts were already typed.
                    if (Double.parseDouble(rest) >= actuallpay) {//余额足够支付
                        isRestPay = true;
                    }
                    break;
                case 69:
                    // Discount info reply: parsed into facePay, and initData then shows the label
                    // and stores the ids.
                    facePay = NewJsonUtils.parseObject(json, FacePay.class);
                    initData();
                    break;
                case 71://创建订单

                    // bsPayParam comes from the intent's "payparam" or, without it, from its
                    // "businessid".
                    String orderid = NewJsonUtils.getResult(json);

                    Intent intent = new Intent(ShangJiaYouHuiShanFuActivity.this, BSPayActivity.class);
                    bsPayParam.setOrderid(orderid);
                    // The amount is written with String.valueOf, so 85 becomes "85.0".
                    bsPayParam.setOrdersumprice(String.valueOf(actuallpay));
                    intent.putExtra("payparam", bsPayParam);
                    // The balance is checked again against the final amount at order time; if
                    // reply 57 never came, rest is null and false is sent.
                    intent.putExtra("isrestpay", rest != null && Double.parseDouble(rest) >= actuallpay);
                    intent.putExtra("rest", rest);
                    startActivity(intent);
                    break;

            }

        }

        ;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the removal in onDestroy so the application's activity list does not keep
        // this screen after it closes.
        AppUtils.getApplication().RegisterActivitise.add(this);
        initView();
        initListener();
        // Runs after initView has asked for the discount info, so the two replies may arrive in
        // either order.
        GoodsRequest.getIntance().getRestMoney(handler);//查询余额

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtils.getApplication().RegisterActivitise.remove(this);
    }


    private void initListener() {
        et_costall.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A lone "." becomes "0."; setText fires this watcher again with the new text.
                if (s.toString().equals(".")) {
                    et_costall.setText("0.");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {


                if (!StringUtils.isEmpty(et_costall.getText().toString())) {//如果总金额不为空
                    sumcost = Double.parseDouble(et_costall.getText().toString());

                    joincost = sumcost - nojoincost;


                } else {
                    // An empty total resets both the total and the discounted part to 0, so a
                    // cleared field gives a final amount of just nojoincost minus any reduce.
                    joincost = sumcost = 0;

                }

                if (facePay != null) {
                    if (facePay.getDiscountType() == 1) {//折
                        double dis = facePay.getDiscountRate();

                        // DiscountRate is a percentage paid: rate 85 on joincost 100 gives reduce
                        // = 100 - 85 = 15.
                        reduce = joincost - joincost * (dis / 100);

                        // Discounts under one cent are dropped to 0.
                        if (reduce < 0.01) {
                            reduce = 0;
                        }
                    } else if (facePay.getDiscountType() == 2) {//减
                        // Full-amount offers repeat once per whole multiple: FullAmount 50,
                        // ReduceAmount 5 and joincost 120 give x = 2 and reduce = 10.
                        int x = (int) (joincost / facePay.getFullAmount());//倍数

                        reduce = facePay.getReduceAmount() * x;

                    }
                }

                actuallpay = joincost - reduce + nojoincost;//最终金额

                // The discount is shown negated and the final amount with two decimals, both
                // prefixed by the currency symbol.
                tv_onsale_result.setText(String.format(Locale.getDefault(), "-%s%.2f", StringUtils.getRMBSymbol(), reduce));
                tv_finalprice1.setText(String.format(Locale.getDefault(), "%s%.2f", StringUtils.getRMBSymbol(), actuallpay));

                StringUtils.judgeNumber(et_costall.getText());
                StringUtils.judgeNumber(et_nojoincost.getText());

            }
        });


        et_nojoincost.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (!StringUtils.isEmpty(s.toString()) && !s.toString().equals(".")) {
                    nojoincost = Double.parseDouble(s.toString());
                }
                actuallpay += nojoincost;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().equals(".")) {
                    et_nojoincost.setText("0.");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                StringUtils.judgeNumber(et_costall.getText());
                StringUtils.judgeNumber(et_nojoincost.getText());

                if (!StringUtils.isEmpty(et_nojoincost.getText().toString())) {
                    // Empty text counts as 0, so clearing this field puts the whole total back
                    // under the discount.
                    nojoincost = Double.parseDouble(et_nojoincost.getText().toString());
                } else {
                    nojoincost = 0;
                }

                StringUtils.judgeNumber(et_nojoincost.getText());


                // When a total is set and the excluded part exceeds it, the field is cleared. The
                // setText("") fires this watcher again with empty text, which resets nojoincost to
                // 0 and recomputes, so the return only skips this pass.
                if (!(sumcost == 0) && nojoincost > sumcost) {
                    ScreenUtils.showMessage("不参与金额不能超过总金额");
                    et_nojoincost.setText("");
                    return;
                }


                if (!StringUtils.isEmpty(et_costall.getText().toString())) {//如果总金额不为空
                    // Reads the total field directly rather than sumcost, so the discounted part
                    // follows the current text of both fields.
                    joincost = Double.parseDouble(et_costall.getText().toString()) - nojoincost;
                } else {
                    joincost = 0;

                }

                if (facePay != null) {
                    if (facePay.getDiscountType() == 1) {//折
                        double dis = facePay.getDiscountRate();
                        reduce = joincost - joincost * (dis / 100);
                    } else if (facePay.getDiscountType() == 2) {//减
                        int x = (int) (joincost / facePay.getFullAmount());//倍数
                        reduce = facePay.getReduceAmount() * x;
                    }
                }

                actuallpay = joincost - reduce + nojoincost;//最终金额

                tv_onsale_result.setText(String.format(Locale.getDefault(), "-%s%.2f", StringUtils.getRMBSymbol(), reduce));
                tv_finalprice1.setText(String.format(Locale.getDefault(), "%s%.2f", StringUtils.getRMBSymbol(), actuallpay));

            }
        });


        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a positive final amount is sent. Both typed strings go as entered, with
                // reduce and actuallpay as doubles in text.
                if (actuallpay > 0) {
                    GoodsRequest.getIntance().setFacePayOrder(handler, id, businessid, et_costall.getText().toString(), et_nojoincost.getText().toString(), String.valueOf(reduce), String.valueOf(actuallpay));

                } else {
                    ScreenUtils.showMessage("请输入金额");

                }
            }
        });
    }

    private void initView() {
        tv_title_center_text.setText("优惠闪付");
        ll_title_left.setVisibility(View.VISIBLE);
        ll_title_right.setOnClickListener(this);
        rl_onsale = (RelativeLayout) findViewById(R.id.rl_onsale);
        tv_onsale = (TextView) findViewById(R.id.tv_onsale);
        tv_onsale_result = (TextView) findViewById(R.id.tv_onsale_result);
        tv_finalprice1 = (TextView) findViewById(R.id.tv_finalprice1);
        pay = (TextView) findViewById(R.id.pay);
        et_costall = (EditText) findViewById(R.id.et_costall);
        et_nojoincost = (EditText) findViewById(R.id.et_nojoincost);

        // With only "businessid", a fresh BSPayParam is built for the pay screen. If "payparam" is
        // also present, the block below runs second and replaces it, and the discount info is
        // requested twice.
        if (getIntent().hasExtra("businessid")) {
            String id = getIntent().getStringExtra("businessid");
            GoodsRequest.getIntance().getFacePayInfo(handler, id);
            // Without "payparam", the pay screen's merchant comes from "shangjiabean" where it is
            // given.
            BSBean shangjiabean = (BSBean) getIntent().getSerializableExtra("shangjiabean");
            bsPayParam = new BSPayParam();
            bsPayParam.setBsid(id);
            if (shangjiabean != null) {
                bsPayParam.setBsname(shangjiabean.getBusinessName());
                bsPayParam.setBsaddress(shangjiabean.getBusinessAddress());
                bsPayParam.setBsimage(shangjiabean.getAppearance1());
            }
        }

        if (getIntent().hasExtra("payparam")) {
            bsPayParam = (BSPayParam) getIntent().getSerializableExtra("payparam");
            // The discount info is fetched for the merchant id carried in the given pay
            // parameters.
            GoodsRequest.getIntance().getFacePayInfo(handler, bsPayParam.getBsid());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The title's right button opens the description screen; other clicks are left to
        // BaseActivity.
        if (v.getId() == ll_title_right.getId()) {
            startActivity(new Intent(getApplication(), ShangJiaDescriptionActivity.class));
        }
    }

    private void initData() {
        if (facePay != null) {
            id = facePay.getID();
            businessid = facePay.getBusinessID();
            if (facePay.getDiscountType() == 1) {//折
                rl_onsale.setVisibility(View.VISIBLE);
                // The rate is shown divided by ten with one decimal, so 85 is shown as "8.5折".
                tv_onsale.setText(String.format(Locale.getDefault(), "%.1f折", facePay.getDiscountRate() / 10.0));
            } else if (facePay.getDiscountType() == 2) {//减
                rl_onsale.setVisibility(View.VISIBLE);
                tv_onsale.setText(String.format(Locale.getDefault(), "满%.2f减%.2f", facePay.getFullAmount(), facePay.getReduceAmount()));
            } else {//无优惠
                // Any other discount type hides the discount row; the watchers then leave reduce
                // unchanged.
                rl_onsale.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_shangjia_yhsf;
    }
}
