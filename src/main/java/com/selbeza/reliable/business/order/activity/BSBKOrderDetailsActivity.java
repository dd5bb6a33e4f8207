/*
 * Shows one table-booking order, loaded by the order id passed in the Intent, and lets the user
 * act on it according to its status. Each onResume shows a progress dialog and asks for the order
 * details. Replies come back to the shared handler, keyed by msg.what. The details reply (66)
 * parses the order and countdown, then calls initData. initData asks for the account balance (57),
 * fills the views, picks one of two progress-step layouts and the action buttons for the status,
 * and starts a countdown for unpaid or waiting orders. Cancel (80), arrival (77) and return (78)
 * replies each reload the details, so the screen is redrawn from the new status.
 */
package com.selbeza.reliable.business.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbeza.reliable.MainActivity;
import com.selbeza.reliable.R;
import com.selbeza.reliable.adapter.CommonAdapter;
import com.selbeza.reliable.adapter.ViewHolder;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.business.bean.BSPayParam;
import com.selbeza.reliable.business.order.bean.BSBKOrder;
import com.selbeza.reliable.business.order.bean.BSRGoods;
import com.selbeza.reliable.business.pay.BSPayActivity;
import com.selbeza.reliable.dialog.TipDialog;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.NewJsonUtils;
import com.selbeza.reliable.utils.ScreenUtils;
import com.selbeza.reliable.utils.StringUtils;
import com.selbeza.reliable.view.MyListView;

import java.util.Locale;

import org.json.JSONObject;

/**
 * 类名称：BSBKOrderDetailsActivity
 * 类描述：美食订座订单
 */
public class BSBKOrderDetailsActivity extends BaseActivity {
    //状态
    private TextView tv_tastatus, tv_tastatus_shuoming;
    //三个状态布局
    private LinearLayout ll_three;
    /**
     * Connector bars between the three step circles; every status that shows the three-step row
     * colours both with title_bg.
     */
    private View v_three1, v_three2;
    private TextView tv_three1, tv_three2, tv_three3;
    private ImageView iv_three1, iv_three2, iv_three3;

    //两个状态布局
    private LinearLayout ll_two;
    /**
     * Connector between the two step circles of the two-step row, used for waiting and cancelled
     * orders.
     */
    private View v_two1;
    private TextView tv_two1, tv_two2;
    private ImageView iv_two1, iv_two2;

    private TextView tv_store_name;
    /**
     * Lists the ordered goods; it gets a fresh adapter on every details reload.
     */
    private MyListView mlv_datas;


    /**
     * Booking fields: total, arrival time, party size and phone come from the order, and the last
     * three come from its optional booking info.
     */
    private TextView tv_bksumprice;
    private TextView tv_bkarrivetime, tv_bkpersonums, tv_bkphone;
    private TextView tv_bkorderid, tv_bkcreatetime;

    /**
     * tv_taoper and tv_tabtn sit in ll_bottom; tv_pingjia is the comment button and tv_pay is the
     * pay button, whose text carries the countdown for unpaid orders.
     */
    private TextView tv_taoper, tv_tabtn, tv_pingjia, tv_pay;

    //底部布局,两个按钮
    private LinearLayout ll_bottom;

    /**
     * Remaining time in milliseconds, as CountDownTimer expects, parsed from the reply's
     * "CountDown" field; an empty field becomes 0.
     */
    private long CountDownTime;
    /**
     * At most one timer runs: initCountDown cancels the old one before creating a new one, and
     * onPause cancels it.
     */
    private CountDownTimer countDownTimer;
    /**
     * Stays null until the first details reply; click handlers that read it are only set up after
     * initData has checked it.
     */
    private BSBKOrder bsbkOrder;
    /**
     * Read once in initView; if the extra is missing it stays null and is still sent with every
     * request.
     */
    private String orderid;
    //订单状态
    private int orderStatus;

    /**
     * One instance is reused; each pay click overwrites its id, total and address before it is
     * sent.
     */
    private BSPayParam bsPayParam = new BSPayParam();
    /**
     * Balance as text from the 57 reply, with "0" used when empty; it is null until that reply
     * arrives and is passed as is to the pay screen.
     */
    private String rest;
    /**
     * Set when balance >= order total, e.g. balance "50" and total 48.5 gives true; it is false
     * until the balance reply arrives.
     */
    private boolean isRestPay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initTitle only uses title views from BaseActivity, while initView must run before any
        // reply because initData writes to the views it finds.
        initTitle();
        initView();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first show and again on every return from payment or commenting, so the status
        // shown is refreshed; the dialog is dismissed when any reply reaches the handler.
        showProgressDialog();
        GoodsRequest.getIntance().getBSOrderDetails(handler, orderid);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_bsbk_details_order;
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every reply is expected to carry its JSON text in msg.obj, and the dialog is
            // dismissed before the reply code is checked.
            final String json = msg.obj.toString();
            disMissDialog();
            switch (msg.what) {
                case 66://订单详情
                    // The order sits under the "Order" key; if parsing yields null, initData does
                    // nothing and the screen keeps its previous content.
                    bsbkOrder = NewJsonUtils.parseObject(json, BSBKOrder.class, "Order");
                    String CountDown = NewJsonUtils.getStringByName(json, "CountDown");
                    // A zero countdown makes the timer finish at once, which for an unpaid order
                    // disables the pay button right away.
                    if (StringUtils.isEmpty(CountDown)) CountDown = "0";
                    // Long.parseLong accepts only whole numbers; text such as "12.5" throws a
                    // NumberFormatException.
                    CountDownTime = Long.parseLong(CountDown);
                    initData();
                    break;
                case 57://余额
                    JSONObject result = NewJsonUtils.getResultJSONObject(json);
                    rest = result.optString("Balance");
                    if (StringUtils.isEmpty(rest)) rest = "0";
                    isRestPay=false;
                    // bsbkOrder is non-null here because the balance request is only sent from
                    // initData after its null check.
                    double totalAmt = bsbkOrder.getTotalAmt();
                    // Balance equal to the total also counts, e.g. 48.5 against 48.5 sets
                    // isRestPay.
                    if(Double.parseDouble(rest)>=totalAmt){
                        isRestPay=true;
                    }
                    break;
                case 80:
                    ScreenUtils.showMessage("取消成功");
                    // Reloading redraws the screen through reply 66, which switches it to the
                    // cancelled layout when the new status is 17 or 18.
                    GoodsRequest.getIntance().getBSOrderDetails(handler, orderid);
                    break;
                case 77:// 确认送达
                    // No message is shown for arrival; the reload alone moves the screen to the
                    // next status.
                    GoodsRequest.getIntance().getBSOrderDetails(handler, orderid);
                    break;
                case 78:
                    ScreenUtils.showMessage("退单成功");
                    GoodsRequest.getIntance().getBSOrderDetails(handler, orderid);
                    break;
            }
        }
    };

    /**
     * Ticks once per second until time runs out; onTick gets the remaining milliseconds and writes
     * them into whichever button matches the current status.
     */
    private void initCountDown(long time) {
        if (countDownTimer != null)
            countDownTimer.cancel();
        countDownTimer = new CountDownTimer(time, 1000) {

            @Override
            public void onTick(long l) {
                if (orderStatus == 0) {//待付款
                    // For example, with 90000 ms left the button reads "去支付(" plus
                    // StringUtils.formatTime(90000) plus ")".
                    tv_pay.setText("去支付(" + StringUtils.formatTime(l) + ")");
                } else if (orderStatus == 6 || orderStatus == 7) {//等待接单
                    // Waiting orders show the countdown in the bottom-bar text instead of the pay
                    // button.
                    tv_tabtn.setText("等待接单(" + StringUtils.formatTime(l) + ")");
                }
            }

            @Override
            public void onFinish() {
                // Only unpaid orders react at the end: the pay click is removed and the button
                // greyed. Waiting orders keep the text from the last tick.
                if (orderStatus == 0) {//待付款
                    tv_pay.setOnClickListener(null);
                    tv_pay.setText("去支付(0)");
                    tv_pay.setBackgroundColor(getResources().getColor(R.color.default_activity_bg));
                }
            }
        };
        countDownTimer.start();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Stops ticking while the screen is hidden; onResume reloads the details, and initData
        // starts a new timer where the status needs one.
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    private void initView() {
        // Booking orders are opened with the "orderid" extra; the "push" extra only changes how
        // the back button leaves.
        if (getIntent().hasExtra("orderid")) {
            orderid = getIntent().getStringExtra("orderid");
        }
        tv_tastatus = (TextView) findViewById(R.id.tv_tastatus);
        tv_tastatus_shuoming = (TextView) findViewById(R.id.tv_tastatus_shuoming);
        ll_three = (LinearLayout) findViewById(R.id.ll_three);
        v_three1 = findViewById(R.id.v_three1);
        v_three2 = findViewById(R.id.v_three2);
        tv_three1 = (TextView) findViewById(R.id.tv_three1);
        tv_three2 = (TextView) findViewById(R.id.tv_three2);
        tv_three3 = (TextView) findViewById(R.id.tv_three3);
        iv_three1 = (ImageView) findViewById(R.id.iv_three1);
        iv_three2 = (ImageView) findViewById(R.id.iv_three2);
        iv_three3 = (ImageView) findViewById(R.id.iv_three3);
        //两个状态布局
        ll_two = (LinearLayout) findViewById(R.id.ll_two);
        v_two1 = findViewById(R.id.v_two1);
        tv_two1 = (TextView) findViewById(R.id.tv_two1);
        tv_two2 = (TextView) findViewById(R.id.tv_two2);
        iv_two1 = (ImageView) findViewById(R.id.iv_two1);
        iv_two2 = (ImageView) findViewById(R.id.iv_two2);

        tv_store_name = (TextView) findViewById(R.id.tv_store_name);
        mlv_datas = (MyListView) findViewById(R.id.mlv_datas);

        //订单详情
        tv_bksumprice = (TextView) findViewById(R.id.tv_bksumprice);
        tv_bkarrivetime = (TextView) findViewById(R.id.tv_bkarrivetime);
        tv_bkpersonums = (TextView) findViewById(R.id.tv_bkpersonums);
        tv_bkphone = (TextView) findViewById(R.id.tv_bkphone);
        tv_bkorderid = (TextView) findViewById(R.id.tv_bkorderid);
        tv_bkcreatetime = (TextView) findViewById(R.id.tv_bkcreatetime);

        tv_taoper = (TextView) findViewById(R.id.tv_taoper);
        tv_tabtn = (TextView) findViewById(R.id.tv_tabtn);
        tv_pingjia = (TextView) findViewById(R.id.tv_pingjia);
        tv_pay = (TextView) findViewById(R.id.tv_pay);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
    }


    /**
     * Each status case sets the visibility of the step rows, pay button, comment button and bottom
     * bar, because a reload can change the status and views otherwise keep their old state. A
     * status not listed leaves these views as they were.
     */
    private void initData() {
        if (bsbkOrder != null) {
            //获取余额
            GoodsRequest.getIntance().getRestMoney(handler);
            tv_title_center_text.setText(bsbkOrder.getBusinessName());
            orderStatus = bsbkOrder.getOrderStatus();
            tv_tastatus.setText(StringUtils.getBSTAOrderDetailsStatus(orderStatus));
            tv_tastatus_shuoming.setText(bsbkOrder.getStatusExplain());

            tv_bkorderid.setText(bsbkOrder.getTradeNo());
            tv_bkcreatetime.setText(bsbkOrder.getCreateTime());
            // Total with two decimals after the currency symbol, e.g. 12.5 becomes symbol plus
            // "12.50".
            tv_bksumprice.setText(String.format(Locale.getDefault(), "%s%.2f", StringUtils.getRMBSymbol(), bsbkOrder.getTotalAmt()));

            switch (orderStatus) {
                // Unpaid: the three-step row shows the third step as current (order_circle3) and
                // only the pay button is active.
                case 0: //待付款
                    initCountDown(CountDownTime);
                    ll_three.setVisibility(View.VISIBLE);
                    tv_pingjia.setVisibility(View.GONE);
                    tv_pay.setVisibility(View.VISIBLE);

                    tv_three1.setText("订单已提交");
                    tv_three2.setText("商家接单");
                    tv_three3.setText("等待支付");
                    iv_three1.setImageResource(R.mipmap.order_circle1);
                    iv_three2.setImageResource(R.mipmap.order_circle1);
                    iv_three3.setImageResource(R.mipmap.order_circle3);
                    v_three1.setBackgroundColor(getResources().getColor(R.color.title_bg));
                    v_three2.setBackgroundColor(getResources().getColor(R.color.title_bg));
                    ll_two.setVisibility(View.GONE);
                    ll_bottom.setVisibility(View.GONE);

                    // Values are read at click time, so the pay screen gets the latest order total
                    // and the latest balance result.
                    tv_pay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(BSBKOrderDetailsActivity.this, BSPayActivity.class);
                            bsPayParam.setOrderid(orderid);
                            bsPayParam.setOrdersumprice(String.valueOf(bsbkOrder.getTotalAmt()));
                            bsPayParam.setBsaddress(bsbkOrder.getBusinessAddress());
                            intent.putExtra("payparam", bsPayParam);
                            intent.putExtra("isrestpay", isRestPay);
                            intent.putExtra("rest",rest);
                            startActivity(intent);
                        }
                    });
                    initCountDown(CountDownTime);
                    break;
                case 6:
                // Waiting for the business: two-step row with the second step current, and the
                // bottom bar offers cancelling while the countdown runs.
                case 7: //等待接单
                    ll_three.setVisibility(View.GONE);
                    tv_pingjia.setVisibility(View.GONE);
                    tv_pay.setVisibility(View.GONE);
                    ll_bottom.setVisibility(View.VISIBLE);
                    ll_two.setVisibility(View.VISIBLE);
                    tv_two1.setText("订单已提交");
                    tv_two2.setText("商家接单");
                    iv_two1.setImageResource(R.mipmap.order_circle1);
                    iv_two2.setImageResource(R.mipmap.order_circle3);
                    v_two1.setBackgroundColor(getResources().getColor(R.color.title_bg));
                    tv_taoper.setText("取消订单");
                    tv_taoper.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The confirm button sends the cancel request and closes the dialog;
                            // reply 80 then reloads the order.
                            final TipDialog dialog = new TipDialog(BSBKOrderDetailsActivity.this, "确定取消？");
                            dialog.setConfirm(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    showProgressDialog();
                                    GoodsRequest.getIntance().bstaCancelOrder(handler, orderid);
                                    dialog.dismiss();
                                }
                            });
                            dialog.setCancel(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }
                    });
                    initCountDown(CountDownTime);
                    break;
                case 8:
                    ll_three.setVisibility(View.VISIBLE);
                    tv_pingjia.setVisibility(View.GONE);
                    tv_pay.setVisibility(View.GONE);
                    ll_bottom.setVisibility(View.GONE);
                    tv_three1.setText("订单已提交");
                    tv_three2.setText("支付成功");
                    tv_three3.setText("预订成功");
                    iv_three1.setImageResource(R.mipmap.order_circle1);
                    iv_three2.setImageResource(R.mipmap.order_circle1);
                    iv_three3.setImageResource(R.mipmap.order_circle1);
                    v_three1.setBackgroundColor(getResources().getColor(R.color.title_bg));
                    v_three2.setBackgroundColor(getResources().getColor(R.color.title_bg));
                    ll_two.setVisibility(View.GONE);
                    break;
                // Accepted: the bottom bar offers confirming arrival. tv_tabtn only gets its text
                // here; no click handler is set in this file.
                case 9://商家已接单
                    ll_three.setVisibility(View.VISIBLE);
                    tv_pingjia.setVisibility(View.GONE);
                    tv_pay.setVisibility(View.GONE);
                    ll_bottom.setVisibility(View.VISIBLE);
                    tv_three1.setText("订单已提交");
                    tv_three2.setText("商家已接单");
                    tv_three3.setText("等待送达");
                    iv_three1.setImageResource(R.mipmap.order_circle1);
                    iv_three2.setImageResource(R.mipmap.order_circle1);
                    iv_three3.setImageResource(R.mipmap.order_circle3);
                    v_three1.setBackgroundColor(getResources().getColor(R.color.title_bg));
                    v_three2.setBackgroundColor(getResources().getColor(R.color.title_bg));
                    ll_two.setVisibility(View.GONE);
                    tv_taoper.setText("确认送达");
                    tv_tabtn.setText("再来一单");

                    tv_taoper.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            final TipDialog dialog = new TipDialog(BSBKOrderDetailsActivity.this, "确定送达？");
                            dialog.setConfirm(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    showProgressDialog();
                                    // Uses the id inside the loaded order rather than the orderid
                                    // extra.
                                    GoodsRequest.getIntance().bsSureArrived(handler, bsbkOrder.getOrderID());
                                    dialog.dismiss();
                                }
                            });
                            dialog.setCancel(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }
                    });
                    break;
                // Booked but not yet commented: same labels as status 3, but the third circle
                // shows as current and the comment button opens the comment screen.
                case 10:
                    ll_three.setVisibility(View.VISIBLE);
                    ll_two.setVisibility(View.GONE);
                    tv_pingjia.setVisibility(View.VISIBLE);
                    tv_pay.setVisibility(View.GONE);
                    ll_bottom.setVisibility(View.GONE);
                    tv_three1.setText("订单已提交");
                    tv_three2.setText("支付成功");
                    tv_three3.setText("预订成功");
                    iv_three1.setImageResource(R.mipmap.order_circle1);
                    iv_three2.setImageResource(R.mipmap.order_circle1);
                    iv_three3.setImageResource(R.mipmap.order_circle3);
                    v_three1.setBackgroundColor(getResources().getColor(R.color.title_bg));
                    v_three2.setBackgroundColor(getResources().getColor(R.color.title_bg));
                    // Passes the order id, business image and name, so the comment screen needs no
                    // extra request.
                    tv_pingjia.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(BSBKOrderDetailsActivity.this, BSCommentActivity.class);
                            intent.putExtra("orderid", orderid);
                            intent.putExtra("image", bsbkOrder.getBusinessImg());
                            intent.putExtra("name", bsbkOrder.getBusinessName());
                            startActivity(intent);
                        }
                    });
                    break;
                // Same labels and comment button as status 10, but all three circles are filled.
                case 3:
                    ll_three.setVisibility(View.VISIBLE);
                    tv_pingjia.setVisibility(View.VISIBLE);
                    ll_bottom.setVisibility(View.GONE);
                    tv_pay.setVisibility(View.GONE);
                    tv_three1.setText("订单已提交");
                    tv_three2.setText("支付成功");
                    tv_three3.setText("预订成功");
                    iv_three1.setImageResource(R.mipmap.order_circle1);
                    iv_three2.setImageResource(R.mipmap.order_circle1);
                    iv_three3.setImageResource(R.mipmap.order_circle1);
                    v_three1.setBackgroundColor(getResources().getColor(R.color.title_bg));
                    v_three2.setBackgroundColor(getResources().getColor(R.color.title_bg));
                    ll_two.setVisibility(View.GONE);
                    tv_pingjia.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(BSBKOrderDetailsActivity.this, BSCommentActivity.class);
                            intent.putExtra("orderid", orderid);
                            intent.putExtra("image", bsbkOrder.getBusinessImg());
                            intent.putExtra("name", bsbkOrder.getBusinessName());
                            startActivity(intent);
                        }
                    });
                    break;
                case 13:
                // Returned order: all three steps are filled, with the last one reading "订单已退"; no
                // actions are offered.
                case 24://退单
                    ll_three.setVisibility(View.VISIBLE);
                    tv_pingjia.setVisibility(View.GONE);
                    tv_pay.setVisibility(View.GONE);
                    ll_bottom.setVisibility(View.GONE);
                    tv_three1.setText("订单已提交");
                    tv_three2.setText("商家已接单");
                    tv_three3.setText("订单已退");
                    iv_three1.setImageResource(R.mipmap.order_circle1);
                    iv_three2.setImageResource(R.mipmap.order_circle1);
                    iv_three3.setImageResource(R.mipmap.order_circle1);
                    v_three1.setBackgroundColor(getResources().getColor(R.color.title_bg));
                    v_three2.setBackgroundColor(getResources().getColor(R.color.title_bg));
                    ll_two.setVisibility(View.GONE);
                    break;
                case 17:
                // Cancelled: the two-step row has both steps filled and no buttons are shown.
                case 18://订单已取消
                    tv_pingjia.setVisibility(View.GONE);
                    tv_pay.setVisibility(View.GONE);
                    ll_three.setVisibility(View.GONE);
                    ll_two.setVisibility(View.VISIBLE);
                    ll_bottom.setVisibility(View.GONE);

                    tv_two1.setText("订单已提交");
                    tv_two2.setText("订单已取消");
                    iv_two1.setImageResource(R.mipmap.order_circle1);
                    iv_two2.setImageResource(R.mipmap.order_circle1);
                    v_two1.setBackgroundColor(getResources().getColor(R.color.title_bg));
                    break;
                case 2://已评价
                    // Already commented: the comment button stays visible, but tapping it only
                    // shows a toast.
                    tv_pingjia.setVisibility(View.VISIBLE);
                    tv_pay.setVisibility(View.GONE);
                    ll_three.setVisibility(View.VISIBLE);
                    ll_bottom.setVisibility(View.GONE);
                    tv_three1.setText("订单已提交");
                    tv_three2.setText("支付成功");
                    tv_three3.setText("预订成功");
                    iv_three1.setImageResource(R.mipmap.order_circle1);
                    iv_three2.setImageResource(R.mipmap.order_circle1);
                    iv_three3.setImageResource(R.mipmap.order_circle1);
                    v_three1.setBackgroundColor(getResources().getColor(R.color.title_bg));
                    v_three2.setBackgroundColor(getResources().getColor(R.color.title_bg));
                    ll_two.setVisibility(View.GONE);
                    tv_pingjia.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ScreenUtils.showMessage("已评价");
                        }
                    });
                    break;
            }
            // Booking info is optional; without it the party size, phone and arrival time keep
            // whatever text they had before.
            if (bsbkOrder.getMeiShiBookInfo() != null) {
                tv_bkpersonums.setText(String.valueOf(bsbkOrder.getMeiShiBookInfo().getPeopleAmount()));
                tv_bkphone.setText(bsbkOrder.getMeiShiBookInfo().getPhone());
                tv_bkarrivetime.setText(bsbkOrder.getMeiShiBookInfo().getBookingTime());
            }
            tv_store_name.setText(bsbkOrder.getBusinessName());
            // Each row shows name, "x" plus quantity, and the symbol plus the raw selling price,
            // which is not reformatted to two decimals the way the total is.
            final CommonAdapter<BSRGoods> adapter = new CommonAdapter<BSRGoods>(this, R.layout.item_meal_order) {
                @Override
                public void convert(ViewHolder holder, BSRGoods gbRGoods) {
                    holder.setText(R.id.tv_name, gbRGoods.getGoodsName());
                    holder.setText(R.id.tv_num, "x" + gbRGoods.getNum());
                    holder.setText(R.id.tv_price, StringUtils.getRMBSymbol() + gbRGoods.getSellingPrice());
                }
            };
            mlv_datas.setAdapter(adapter);
            // The data is supplied after the adapter is attached to the list.
            adapter.setmDatas(bsbkOrder.getOrderDetails());
        }

    }


    private void initTitle() {
        ll_title_left.setVisibility(View.VISIBLE);
        ll_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When opened with the "push" extra, back starts MainActivity with NEW_TASK and
                // CLEAR_TOP, clearing any activities above an existing MainActivity instead of
                // returning to whatever screen was below.
                if (getIntent().hasExtra("push")) {
                    Intent intent = new Intent(BSBKOrderDetailsActivity.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else {
                    BSBKOrderDetailsActivity.this.finish();
                }
            }
        });
    }

    /**
     * Called last in onCreate; it registers nothing, since every click handler is set in initTitle
     * or initData.
     */
    private void initListener() {
    }

}
