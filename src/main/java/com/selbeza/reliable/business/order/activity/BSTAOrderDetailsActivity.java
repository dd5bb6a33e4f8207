/*
 * Shows one business-area takeaway order and lets the user act on it according to its status.
 * onResume sends a detail request through GoodsRequest, and every reply comes back to the single
 * Handler as a message code. The detail reply is parsed into bstaOrder and drawn by initData.
 * initData also asks for the account balance and, for an unpaid order, starts a countdown on the
 * pay button. Cancel, return, confirm-arrival and urge actions each open a TipDialog; a successful
 * reply triggers a fresh detail request, so the screen is rebuilt from server state. The countdown
 * is cancelled in onPause and recreated after the next detail reply.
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
import com.selbeza.reliable.business.meal.activity.MealListActivity;
import com.selbeza.reliable.business.meal.bean.MealRight;
import com.selbeza.reliable.business.order.bean.BSTAOrder;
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
 * 商圈外卖订单详情
 */
public class BSTAOrderDetailsActivity extends BaseActivity {
    /**
     * Read from the "orderid" extra in initView and left null if that extra is absent. It is used
     * for detail, cancel and pay requests, while return, confirm-arrival and urge requests use
     * bstaOrder.getOrderID() instead.
     */
    private String orderid;
    /**
     * Null until the first detail reply is parsed, then replaced on every later detail reply.
     * initData does nothing when the parse yields null.
     */
    private BSTAOrder bstaOrder;

    private TextView tv_tastatus;// 状态标题
    private TextView tv_tastatus_shuoming;// 小标题 根据 data json 里面的 statusexplain 显示
    /**
     * ll_three and ll_two are alternative progress strips: statuses 17 and 18 show ll_two and hide
     * ll_three, every other status handled in initData shows ll_three and hides ll_two, and the
     * default branch leaves both as they were.
     */
    private LinearLayout ll_three; // 三个按钮的父类
    private View v_three1, v_three2;// 三个按钮的虚线
    private TextView tv_three1, tv_three2, tv_three3; // 三个按钮的文字
    private ImageView iv_three1, iv_three2, iv_three3;// 三个按钮的图片
    private LinearLayout ll_two;// 两个按钮的父类
    private View v_two1;// 两个按钮的虚线
    private TextView tv_two1, tv_two2; // 两个按钮的文字 已提交-》已取消
    private ImageView iv_two1, iv_two2;// 两个按钮的图片 已提交-》已取消
    /**
     * Made visible only for status 31, where it carries the merchant's reply in tv_tip_cui;
     * statuses 0, 6, 7, 8 and 9 hide it.
     */
    private LinearLayout ll_cuidan;// 已催单模块
    private TextView tv_tip_cui;// 商家回复

    private MyListView mlv_datas;//菜单列表
    private TextView tv_store_name;//店铺名称

    private TextView tv_tasumprice; //合计金额
    private TextView tv_taarrivetime;//送达时间
    private TextView tv_tausername;//客人姓名
    private TextView tv_tauserphone;//客人电话
    private TextView tv_tauseraddress;//送餐地址
    private TextView tv_taorderid;//订单编号
    private TextView tv_tapayway;//支付方式
    private TextView tv_tacreatetime;//下单时间
    private TextView tv_tadiverprice;// 配送费用
    /**
     * Secondary action whose label and click listener are reassigned by each status branch in
     * initData, for example cancel for 0, 6 and 7, return for 8, and confirm-arrival for 9, 10 and
     * 31.
     */
    private TextView tv_taoper;//操作按钮
    /**
     * Primary action. For status 0 it opens payment and its text is written only by the countdown.
     * For every other handled status it reorders via MealListActivity.
     */
    private TextView tv_tabtn;//再来一单 / 去支付
    /**
     * At most one timer is kept. initData cancels and drops the previous one before reading the
     * new status, and onPause cancels it so no ticks run while the screen is hidden.
     */
    private CountDownTimer countDownTimer;
    private TextView tv_cuidan;//催单按钮
    /**
     * One shared instance whose fields are overwritten on each pay or reorder click before it is
     * put into the Intent, so every launch carries the current order's id, total and business
     * data.
     */
    private BSPayParam bsPayParam = new BSPayParam();
    /**
     * Recomputed by the balance reply (code 57) as balance >= order total. Until that reply
     * arrives after a load, it keeps its previous value, which is false on the first load.
     */
    private boolean isRestPay;
    /**
     * Balance as the raw string from the balance reply, normalised to "0" when empty. It is passed
     * unchanged to the payment screen as the "rest" extra.
     */
    private String rest;

    /**
     * Row for additional items, shown only when getAdditionalNum() is greater than zero, with the
     * count in tv_cannum and the summed price in tv_canprice.
     */
    private LinearLayout ll_canfee;
    private TextView tv_cannum;
    private TextView tv_canprice;
    /**
     * Copied from bstaOrder in initData. The timer callbacks read this field on every tick rather
     * than a captured value, so they always see the latest status.
     */
    private int orderStatus;
    /**
     * Created with the no-argument constructor on the thread that builds the activity, so replies
     * are handled on that thread's looper and may touch views directly. Every GoodsRequest call in
     * this class passes this handler.
     */
    private Handler handler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every payload is turned into a string first, because each branch below parses it as
            // JSON text through NewJsonUtils.
            String data = msg.obj.toString();
            // The progress dialog is dismissed for every code, before the switch, so error codes
            // and unlisted codes also clear the spinner shown by showProgressDialog.
            disMissDialog();
            switch (msg.what) {
                case 66:// 订单详情
                    // Parses the "takeOrder" object of the reply into the model. A reply without
                    // that object leaves bstaOrder null, and initData then skips all drawing.
                    bstaOrder = NewJsonUtils.parseObject(data, BSTAOrder.class, "takeOrder");
                    // CountDown is used as milliseconds by CountDownTimer. For example "90000"
                    // parses to 90000 and gives about ninety one-second ticks. A missing or empty
                    // value becomes "0", so the timer finishes at once.
                    String CountDown = NewJsonUtils.getStringByName(data, "CountDown");
                    if(StringUtils.isEmpty(CountDown)){
                        CountDown = "0";
                    }
                    CountDownTime = Long.parseLong(CountDown);//倒计时时间
                    // Redraws the whole screen from the new model, which also cancels any old
                    // timer and requests the balance again.
                    initData();
                    break;
                // These error codes need no action beyond the dialog dismissal above, so the
                // screen keeps showing the last loaded state.
                case -78:
                case -76:
                case -66:
                    break;
                case 86:// 取消订单
                    ScreenUtils.showMessage("取消成功");
                    // After a successful action the order is fetched again instead of being
                    // patched locally, so the status, buttons and timer all come from the server's
                    // new state.
                    GoodsRequest.getIntance().getBSOrderDetails(handler, orderid);
                    break;
                case 76: //催单成功
                    ScreenUtils.showMessage("催单成功");
                    GoodsRequest.getIntance().getBSOrderDetails(handler, orderid);
                    break;
                case 77: // 催单失败
                    // On a failed urge the server's own result text is shown, and the order is
                    // still refreshed so the button state matches the server.
                    ScreenUtils.showMessage(NewJsonUtils.getResult(data));
                    GoodsRequest.getIntance().getBSOrderDetails(handler, orderid);
                    break;
                case 78: // 退单
                    ScreenUtils.showMessage("退单成功");
                    GoodsRequest.getIntance().getBSOrderDetails(handler, orderid);
                    break;
                case 80:// 取消订单
                    ScreenUtils.showMessage("取消成功");
                    GoodsRequest.getIntance().getBSOrderDetails(handler,orderid);
                    break;
                // Balance reply. For example, Balance "30" with getTotalAmt() 28.5 gives 30 >=
                // 28.5, so isRestPay becomes true. "10" gives false, and an equal balance counts
                // as enough. An empty or missing Balance becomes "0".
                case 57:// 余额 rest
                    JSONObject resultObject = NewJsonUtils.getResultJSONObject(data);
                    rest = resultObject.optString("Balance");
                    if (StringUtils.isEmpty(rest)) {
                        rest = "0";
                    }
                    isRestPay = false;
                    // Uses the bstaOrder set by the detail reply; the balance request is only sent
                    // from initData after that model exists.
                    double allMoney = bstaOrder.getTotalAmt() ;
                    if (Double.parseDouble(rest) >= allMoney) {
                        isRestPay = true;
                    }
                    break;

            }
        }
    };
    /**
     * Countdown length in milliseconds from the latest detail reply. It is consumed only when
     * status 0 starts the timer.
     */
    private long CountDownTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Title setup runs before initView, but the order id is only needed later, by onResume,
        // which the lifecycle always calls after onCreate.
        initTitle();
        initView();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume means returning from payment, commenting or reordering shows
        // the server's current status. It also restarts the countdown that onPause cancelled.
        showProgressDialog();
        GoodsRequest.getIntance().getBSOrderDetails(handler, orderid);
    }

    /**
     * Ticks every 1000 ms for the given number of milliseconds. Each tick rewrites tv_tabtn with
     * the remaining time formatted by StringUtils.formatTime, and the finish callback disables the
     * button.
     */
    private void initCountDown(long time) {
        countDownTimer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                // Status 0 shows the pay label with the remaining time. Statuses 6 and 7 would
                // show a waiting label and a grey background, but only the status 0 branch of
                // initData starts a timer.
                if (orderStatus == 0) {
                    tv_tabtn.setText("去支付" + "(" + StringUtils.formatTime(millisUntilFinished) + ")");
                } else if (orderStatus == 6 || orderStatus == 7) {
                    tv_tabtn.setText("等待接单" + "(" + StringUtils.formatTime(millisUntilFinished) + ")");
                    tv_tabtn.setBackgroundColor(getResources().getColor(R.color.default_activity_bg));
                }

            }

            @Override
            public void onFinish() {
                // Removing the listener stops the pay button from opening BSPayActivity once time
                // runs out. The next detail load reattaches it if the status is still 0.
                tv_tabtn.setOnClickListener(null);
                tv_tabtn.setBackgroundColor(getResources().getColor(R.color.default_activity_bg));
                if (orderStatus == 0) {
                    tv_tabtn.setText("去支付(0)");
                } else if (orderStatus == 6 || orderStatus == 7) {
                    tv_tabtn.setText("等待接单(0)");
                }
            }
        };
        // With a length of zero or less, CountDownTimer calls onFinish at once, so the button
        // immediately reads "去支付(0)" and stops responding.
        countDownTimer.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling here pairs with the reload in onResume: the paused screen stops updating, and
        // a new timer is built from fresh server data on return.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Draws the screen from bstaOrder: first the shared header, fee row and timer reset, then a
     * status switch that sets labels, icons and listeners, then the item list, totals and address.
     * Every branch rebinds the listeners it needs, so older handlers are replaced on each reload.
     */
    private void initData() {
        if(bstaOrder!=null){
            // The balance is fetched on each load so that isRestPay is recomputed against this
            // order's total when reply 57 arrives.
            GoodsRequest.getIntance().getRestMoney(handler);
        tv_title_center_text.setText(bstaOrder.getBusinessName());

        // Dropping the old timer before the status switch keeps two timers from writing to
        // tv_tabtn at once after a reload.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        orderStatus = bstaOrder.getOrderStatus();
        tv_tastatus.setText(StringUtils.getBSTAOrderDetailsStatus(orderStatus));
        tv_tastatus_shuoming.setText(bstaOrder.getStatusExplain());
        // A count of zero or below hides the row, so values from an earlier load are not shown.
        if(bstaOrder.getAdditionalNum()>0){
            ll_canfee.setVisibility(View.VISIBLE);
            tv_cannum.setText("x"+bstaOrder.getAdditionalNum());
            // Formats with the default locale, so the decimal separator follows the device. For
            // example, a symbol plus 3.5 prints as the symbol followed by "3.50".
            tv_canprice.setText(String.format(Locale.getDefault(),"%s%.2f", StringUtils.getRMBSymbol(),bstaOrder.getSumAdditionalPrice()));
        }else{
            ll_canfee.setVisibility(View.GONE);
        }

        // Each case sets the progress strip (texts, step icons and connector colours) plus
        // tv_cuidan, tv_taoper and tv_tabtn. Views a case does not touch keep whatever an earlier
        // load set.
        switch (orderStatus){
            // Status 0: step one uses order_circle3 and the rest order_circle2, both connectors
            // take the background colour, and cancellation goes through the unpaid-cancel request.
            // tv_tabtn gets no fixed text here; the countdown writes it.
            case 0:
                ll_three.setVisibility(View.VISIBLE);
                tv_cuidan.setVisibility(View.GONE);
                ll_cuidan.setVisibility(View.GONE);
                tv_three1.setText("等待支付");
                tv_three2.setText("等待接单");
                tv_three3.setText("等待送达");
                iv_three1.setImageResource(R.mipmap.order_circle3);
                iv_three2.setImageResource(R.mipmap.order_circle2);
                iv_three3.setImageResource(R.mipmap.order_circle2);
                v_three1.setBackgroundColor(getResources().getColor(R.color.default_activity_bg));
                v_three2.setBackgroundColor(getResources().getColor(R.color.default_activity_bg));
                ll_two.setVisibility(View.GONE);
                tv_taoper.setText("取消订单");
                // The cancel request is sent only after the TipDialog is confirmed. Its reply
                // triggers a reload, and the dialog is dismissed right after the request is
                // queued.
                tv_taoper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final TipDialog dialog = new TipDialog(BSTAOrderDetailsActivity.this, "确定取消？");
                        dialog.setConfirm(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showProgressDialog();
                                GoodsRequest.getIntance().bsunpayCancelOrder(handler, orderid);
                                dialog.dismiss();
                            }
                        });
                        dialog.setCancel(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                });
                // Fills bsPayParam from the current order and passes the balance flag and raw
                // balance string that the last balance reply left in isRestPay and rest.
                tv_tabtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(BSTAOrderDetailsActivity.this, BSPayActivity.class);
                        bsPayParam.setOrderid(orderid);
                        bsPayParam.setOrdersumprice(String.valueOf(bstaOrder.getTotalAmt()));
                        bsPayParam.setBsname(bstaOrder.getBusinessName());
                        bsPayParam.setBsid(bstaOrder.getBusinessID());
                        bsPayParam.setBsimage(bstaOrder.getBusinessImg());
                        intent.putExtra("payparam", bsPayParam);
                        intent.putExtra("isrestpay", isRestPay);
                        intent.putExtra("rest", rest);
                        startActivity(intent);
                    }
                });
                // Only this branch starts a countdown, using the CountDown value from the same
                // detail reply.
                initCountDown(CountDownTime);
                break;
            // Status 2: all three steps use order_circle1 with title_bg connectors. The evaluate
            // action only shows a toast and does not open the comment screen.
            case 2:
                ll_three.setVisibility(View.VISIBLE);
                tv_cuidan.setVisibility(View.GONE);
                tv_tip_cui.setVisibility(View.GONE);
                tv_three1.setText("订单已提交");
                tv_three2.setText("商家已接单");
                tv_three3.setText("订单完成");
                iv_three1.setImageResource(R.mipmap.order_circle1);
                iv_three2.setImageResource(R.mipmap.order_circle1);
                iv_three3.setImageResource(R.mipmap.order_circle1);
                v_three1.setBackgroundColor(getResources().getColor(R.color.title_bg));
                v_three2.setBackgroundColor(getResources().getColor(R.color.title_bg));
                ll_two.setVisibility(View.GONE);
                tv_taoper.setText("去评价");
                tv_tabtn.setText("再来一单");
                tv_taoper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ScreenUtils.showMessage("已经评价了");
                    }
                });
                tv_tabtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(BSTAOrderDetailsActivity.this, MealListActivity.class);
                        bsPayParam.setOrderid(orderid);
                        bsPayParam.setOrdersumprice(String.valueOf(bstaOrder.getTotalAmt()));
                        bsPayParam.setBsname(bstaOrder.getBusinessName());
                        bsPayParam.setBsid(bstaOrder.getBusinessID());
                        bsPayParam.setBsimage(bstaOrder.getBusinessImg());
                        intent.putExtra("payparam", bsPayParam);
                        intent.putExtra("restaurant",1);
                        startActivity(intent);
                    }
                });
                break;
            // Status 3: same strip as status 2, but the evaluate action opens BSCommentActivity
            // with the order id, business image and business name.
            case 3:
                ll_three.setVisibility(View.VISIBLE);
                tv_cuidan.setVisibility(View.GONE);
                tv_tip_cui.setVisibility(View.GONE);
                tv_three1.setText("订单已提交");
                tv_three2.setText("商家已接单");
                tv_three3.setText("订单完成");
                iv_three1.setImageResource(R.mipmap.order_circle1);
                iv_three2.setImageResource(R.mipmap.order_circle1);
                iv_three3.setImageResource(R.mipmap.order_circle1);
                v_three1.setBackgroundColor(getResources().getColor(R.color.title_bg));
                v_three2.setBackgroundColor(getResources().getColor(R.color.title_bg));
                ll_two.setVisibility(View.GONE);
                tv_taoper.setText("去评价");
                tv_tabtn.setText("再来一单");
                tv_taoper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(BSTAOrderDetailsActivity.this, BSCommentActivity.class);
                        intent.putExtra("orderid",orderid);
                        intent.putExtra("image",bstaOrder.getBusinessImg());
                        intent.putExtra("name",bstaOrder.getBusinessName());
                        startActivity(intent);
                    }
                });
                tv_tabtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(BSTAOrderDetailsActivity.this, MealListActivity.class);
                        bsPayParam.setOrderid(orderid);
                        bsPayParam.setOrdersumprice(String.valueOf(bstaOrder.getTotalAmt()));
                        bsPayParam.setBsname(bstaOrder.getBusinessName());
                        bsPayParam.setBsid(bstaOrder.getBusinessID());
                        bsPayParam.setBsimage(bstaOrder.getBusinessImg());
                        intent.putExtra("payparam", bsPayParam);
                        intent.putExtra("restaurant",1);
                        startActivity(intent);
                    }
                });
                break;
            // Statuses 6 and 7: step two uses order_circle3 and only the first connector takes
            // title_bg. Cancellation uses bstaCancelOrder rather than the unpaid-cancel request
            // used for status 0.
            case 6:
            case 7:
                ll_three.setVisibility(View.VISIBLE);
                tv_cuidan.setVisibility(View.GONE);
                ll_cuidan.setVisibility(View.GONE);
                tv_three1.setText("订单已提交");
                tv_three2.setText("等待接单");
                tv_three3.setText("等待送达");
                iv_three1.setImageResource(R.mipmap.order_circle1);
                iv_three2.setImageResource(R.mipmap.order_circle3);
                iv_three3.setImageResource(R.mipmap.order_circle2);
                v_three1.setBackgroundColor(getResources().getColor(R.color.title_bg));
                v_three2.setBackgroundColor(getResources().getColor(R.color.default_activity_bg));
                ll_two.setVisibility(View.GONE);
                tv_taoper.setText("取消订单");
                tv_taoper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final TipDialog dialog = new TipDialog(BSTAOrderDetailsActivity.this, "确定取消？");
                        dialog.setConfirm(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showProgressDialog();
                                GoodsRequest.getIntance().bstaCancelOrder(handler, orderid);
                                dialog.dismiss();
                            }
                        });
                        dialog.setCancel(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                });
                tv_tabtn.setText("再来一单");
                tv_tabtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(BSTAOrderDetailsActivity.this, MealListActivity.class);
                        bsPayParam.setOrderid(orderid);
                        bsPayParam.setOrdersumprice(String.valueOf(bstaOrder.getTotalAmt()));
                        bsPayParam.setBsname(bstaOrder.getBusinessName());
                        bsPayParam.setBsid(bstaOrder.getBusinessID());
                        bsPayParam.setBsimage(bstaOrder.getBusinessImg());
                        intent.putExtra("payparam", bsPayParam);
                        intent.putExtra("restaurant",1);
                        startActivity(intent);
                    }
                });
                break;
            // Status 31: shows the urge row with the merchant reply from getReplyMessage(). The
            // urge button is restyled to white with title_bg text.
            case 31:
                ll_three.setVisibility(View.VISIBLE);
                tv_cuidan.setVisibility(View.VISIBLE);
                ll_cuidan.setVisibility(View.VISIBLE);
                tv_tip_cui.setText(bstaOrder.getReplyMessage());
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
                tv_cuidan.setBackgroundColor(getResources().getColor(R.color.white));
                tv_cuidan.setTextColor(getResources().getColor(R.color.title_bg));
                tv_cuidan.setText("催单成功");
                // Clearing the listener makes the urge button display-only in this state. Only
                // status 10 attaches a working urge action.
                tv_cuidan.setOnClickListener(null);
                tv_taoper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final TipDialog dialog = new TipDialog(BSTAOrderDetailsActivity.this, "确定送达？");
                        dialog.setConfirm(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showProgressDialog();
                                // Confirm-arrival sends the server's order id from the model, not
                                // the id taken from the Intent.
                                GoodsRequest.getIntance().bsSureArrived(handler, bstaOrder.getOrderID());
                                dialog.dismiss();
                            }
                        });
                        dialog.setCancel(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                });
                tv_tabtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(BSTAOrderDetailsActivity.this, MealListActivity.class);
                        bsPayParam.setOrderid(orderid);
                        bsPayParam.setOrdersumprice(String.valueOf(bstaOrder.getTotalAmt()));
                        bsPayParam.setBsname(bstaOrder.getBusinessName());
                        bsPayParam.setBsid(bstaOrder.getBusinessID());
                        bsPayParam.setBsimage(bstaOrder.getBusinessImg());
                        intent.putExtra("payparam", bsPayParam);
                        intent.putExtra("restaurant",1);
                        startActivity(intent);
                    }
                });
                break;
            // Statuses 17 and 18 switch to the two-step strip with both icons as order_circle1.
            // tv_taoper becomes INVISIBLE, which keeps its layout space, so only reorder remains.
            case 17:
            case 18:
                ll_three.setVisibility(View.GONE);
                tv_cuidan.setVisibility(View.GONE);
                tv_tip_cui.setVisibility(View.GONE);
                ll_two.setVisibility(View.VISIBLE);
                tv_two1.setText("订单已提交");
                tv_two2.setText("订单已取消");
                iv_two1.setImageResource(R.mipmap.order_circle1);
                iv_two2.setImageResource(R.mipmap.order_circle1);
                v_two1.setBackgroundColor(getResources().getColor(R.color.title_bg));
                // INVISIBLE is never reversed in this class, so the view stays hidden even if a
                // later reload lands on a status that sets its text.
                tv_taoper.setVisibility(View.INVISIBLE);
                tv_tabtn.setText("再来一单");
                tv_tabtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(BSTAOrderDetailsActivity.this, MealListActivity.class);
                        bsPayParam.setOrderid(orderid);
                        bsPayParam.setOrdersumprice(String.valueOf(bstaOrder.getTotalAmt()));
                        bsPayParam.setBsname(bstaOrder.getBusinessName());
                        bsPayParam.setBsid(bstaOrder.getBusinessID());
                        bsPayParam.setBsimage(bstaOrder.getBusinessImg());
                        intent.putExtra("payparam", bsPayParam);
                        intent.putExtra("restaurant",1);
                        startActivity(intent);
                    }
                });
                break;
            // Status 13: full three-step strip ending in the return-in-progress label. No
            // secondary action, only reorder.
            case 13:
                ll_three.setVisibility(View.VISIBLE);
                tv_cuidan.setVisibility(View.GONE);
                tv_tip_cui.setVisibility(View.GONE);
                tv_three1.setText("订单已提交");
                tv_three2.setText("商家已接单");
                tv_three3.setText("退单申请中");
                iv_three1.setImageResource(R.mipmap.order_circle1);
                iv_three2.setImageResource(R.mipmap.order_circle1);
                iv_three3.setImageResource(R.mipmap.order_circle1);
                v_three1.setBackgroundColor(getResources().getColor(R.color.title_bg));
                v_three2.setBackgroundColor(getResources().getColor(R.color.title_bg));
                ll_two.setVisibility(View.GONE);
                tv_taoper.setVisibility(View.INVISIBLE);
                tv_tabtn.setText("再来一单");
                tv_tabtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(BSTAOrderDetailsActivity.this, MealListActivity.class);
                        bsPayParam.setOrderid(orderid);
                        bsPayParam.setOrdersumprice(String.valueOf(bstaOrder.getTotalAmt()));
                        bsPayParam.setBsname(bstaOrder.getBusinessName());
                        bsPayParam.setBsid(bstaOrder.getBusinessID());
                        bsPayParam.setBsimage(bstaOrder.getBusinessImg());
                        intent.putExtra("payparam", bsPayParam);
                        intent.putExtra("restaurant",1);
                        startActivity(intent);
                    }
                });
                break;
            // Status 24: like status 13, but the last step reads as returned.
            case 24:
                ll_three.setVisibility(View.VISIBLE);
                tv_cuidan.setVisibility(View.GONE);
                tv_tip_cui.setVisibility(View.GONE);
                tv_three1.setText("订单已提交");
                tv_three2.setText("商家已接单");
                tv_three3.setText("订单已退");
                iv_three1.setImageResource(R.mipmap.order_circle1);
                iv_three2.setImageResource(R.mipmap.order_circle1);
                iv_three3.setImageResource(R.mipmap.order_circle1);
                v_three1.setBackgroundColor(getResources().getColor(R.color.title_bg));
                v_three2.setBackgroundColor(getResources().getColor(R.color.title_bg));
                ll_two.setVisibility(View.GONE);
                tv_taoper.setVisibility(View.INVISIBLE);
                tv_tabtn.setText("再来一单");
                tv_tabtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(BSTAOrderDetailsActivity.this, MealListActivity.class);
                        bsPayParam.setOrderid(orderid);
                        bsPayParam.setOrdersumprice(String.valueOf(bstaOrder.getTotalAmt()));
                        bsPayParam.setBsname(bstaOrder.getBusinessName());
                        bsPayParam.setBsid(bstaOrder.getBusinessID());
                        bsPayParam.setBsimage(bstaOrder.getBusinessImg());
                        intent.putExtra("payparam", bsPayParam);
                        intent.putExtra("restaurant",1);
                        startActivity(intent);
                    }
                });
                break;
            // Status 8: step three uses order_circle3. The secondary action asks for confirmation
            // and then sends a return request, whose success reply (code 78) reloads the order.
            case 8:
                ll_three.setVisibility(View.VISIBLE);
                tv_cuidan.setVisibility(View.GONE);
                ll_cuidan.setVisibility(View.GONE);
                tv_three1.setText("订单已提交");
                tv_three2.setText("商家已接单");
                tv_three3.setText("等待送达");
                iv_three1.setImageResource(R.mipmap.order_circle1);
                iv_three2.setImageResource(R.mipmap.order_circle1);
                iv_three3.setImageResource(R.mipmap.order_circle3);
                v_three1.setBackgroundColor(getResources().getColor(R.color.title_bg));
                v_three2.setBackgroundColor(getResources().getColor(R.color.title_bg));
                ll_two.setVisibility(View.GONE);
                tv_taoper.setText("退单");
                tv_tabtn.setText("再来一单");
                tv_taoper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final TipDialog dialog = new TipDialog(BSTAOrderDetailsActivity.this, "确定退单？");
                        dialog.setConfirm(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showProgressDialog();
                                // Uses the model's order id, as the other post-acceptance actions
                                // do.
                                GoodsRequest.getIntance().bsReturnOrder(handler, bstaOrder.getOrderID());
                                dialog.dismiss();
                            }
                        });
                        dialog.setCancel(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                });
                tv_tabtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(BSTAOrderDetailsActivity.this, MealListActivity.class);
                        bsPayParam.setOrderid(orderid);
                        bsPayParam.setOrdersumprice(String.valueOf(bstaOrder.getTotalAmt()));
                        bsPayParam.setBsname(bstaOrder.getBusinessName());
                        bsPayParam.setBsid(bstaOrder.getBusinessID());
                        bsPayParam.setBsimage(bstaOrder.getBusinessImg());
                        intent.putExtra("payparam", bsPayParam);
                        intent.putExtra("restaurant",1);
                        startActivity(intent);
                    }
                });
                break;
            // Status 9: the urge button is shown with the disabled background and "已催单" text and
            // no listener, so it cannot be pressed again. The secondary action confirms arrival.
            case 9:
                ll_three.setVisibility(View.VISIBLE);
                tv_cuidan.setVisibility(View.VISIBLE);
                ll_cuidan.setVisibility(View.GONE);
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
                tv_cuidan.setBackgroundResource(R.drawable.attr_disable_bg);
                tv_cuidan.setText("已催单");
                tv_cuidan.setTextColor(getResources().getColor(R.color.bianmin_headline_primary));
                tv_cuidan.setOnClickListener(null);
                tv_taoper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final TipDialog dialog = new TipDialog(BSTAOrderDetailsActivity.this, "确定送达？");
                        dialog.setConfirm(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showProgressDialog();
                                GoodsRequest.getIntance().bsSureArrived(handler, bstaOrder.getOrderID());
                                dialog.dismiss();
                            }
                        });
                        dialog.setCancel(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                });
                tv_tabtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(BSTAOrderDetailsActivity.this, MealListActivity.class);
                        bsPayParam.setOrderid(orderid);
                        bsPayParam.setOrdersumprice(String.valueOf(bstaOrder.getTotalAmt()));
                        bsPayParam.setBsname(bstaOrder.getBusinessName());
                        bsPayParam.setBsid(bstaOrder.getBusinessID());
                        bsPayParam.setBsimage(bstaOrder.getBusinessImg());
                        intent.putExtra("payparam", bsPayParam);
                        intent.putExtra("restaurant",1);
                        startActivity(intent);
                    }
                });
                break;
            // Status 10 is the only state whose urge button gets a listener. Confirming the dialog
            // sends bsCuiDan, and the success (76) and failure (77) replies both reload the order.
            case 10:
                ll_three.setVisibility(View.VISIBLE);
                ll_two.setVisibility(View.GONE);
                tv_cuidan.setVisibility(View.VISIBLE);
                tv_three1.setText("订单已提交");
                tv_three2.setText("商家已接单");
                tv_three3.setText("等待送达");
                iv_three1.setImageResource(R.mipmap.order_circle1);
                iv_three2.setImageResource(R.mipmap.order_circle1);
                iv_three3.setImageResource(R.mipmap.order_circle3);
                v_three1.setBackgroundColor(getResources().getColor(R.color.title_bg));
                v_three2.setBackgroundColor(getResources().getColor(R.color.title_bg));
                tv_taoper.setText("确认送达");
                tv_tabtn.setText("再来一单");
                tv_cuidan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final TipDialog dialog = new TipDialog(BSTAOrderDetailsActivity.this, "确定催单？");
                        dialog.setConfirm(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showProgressDialog();
                                GoodsRequest.getIntance().bsCuiDan(handler, bstaOrder.getOrderID());
                                dialog.dismiss();
                            }
                        });
                        dialog.setCancel(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                });
                tv_taoper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final TipDialog dialog = new TipDialog(BSTAOrderDetailsActivity.this, "确定送达？");
                        dialog.setConfirm(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showProgressDialog();
                                GoodsRequest.getIntance().bsSureArrived(handler, bstaOrder.getOrderID());
                                dialog.dismiss();
                            }
                        });
                        dialog.setCancel(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                });
                tv_tabtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(BSTAOrderDetailsActivity.this, MealListActivity.class);
                        bsPayParam.setOrderid(orderid);
                        bsPayParam.setOrdersumprice(String.valueOf(bstaOrder.getTotalAmt()));
                        bsPayParam.setBsname(bstaOrder.getBusinessName());
                        bsPayParam.setBsid(bstaOrder.getBusinessID());
                        bsPayParam.setBsimage(bstaOrder.getBusinessImg());
                        intent.putExtra("payparam", bsPayParam);
                        intent.putExtra("restaurant",1);
                        startActivity(intent);
                    }
                });
                break;
            // Other status values change no status-specific views, so the labels and listeners
            // from the previous load remain in place.
            default:
                break;
        }
        tv_store_name.setText(bstaOrder.getBusinessName());

            // A new adapter is built on each load, and each row shows the name, "x" plus the
            // quantity, and the currency symbol plus the selling price.
            CommonAdapter<MealRight> mAdapter = new CommonAdapter<MealRight>(BSTAOrderDetailsActivity.this, R.layout.item_meal_order) {
                @Override
                public void convert(ViewHolder holder, final MealRight item) {
                    holder.setText(R.id.tv_name, item.getGoodsName());
                    holder.setText(R.id.tv_num, "x" + item.getNum());
                    // The item price is concatenated as returned by getSellingPrice(), without the
                    // two-decimal formatting used for the totals.
                    holder.setText(R.id.tv_price, StringUtils.getRMBSymbol() + item.getSellingPrice());
                }
            };
            mlv_datas.setAdapter(mAdapter);
            // The data is set after the adapter is attached. CommonAdapter is expected to refresh
            // the list from setmDatas.
            mAdapter.setmDatas(bstaOrder.getOrderDetails());

        // Totals and delivery cost use the same two-decimal, default-locale format as the
        // additional-items row.
        tv_tasumprice.setText(String.format(Locale.getDefault(),"%s%.2f", StringUtils.getRMBSymbol(),bstaOrder.getTotalAmt()));
            tv_tadiverprice.setText(String.format(Locale.getDefault(),"%s%.2f", StringUtils.getRMBSymbol(),bstaOrder.getDeliverCost()));
            tv_taorderid.setText(bstaOrder.getTradeNo());
            tv_tacreatetime.setText(bstaOrder.getCreateTime());
            tv_tapayway.setText(bstaOrder.getPayType());
            // With no address object, the four recipient fields keep their previous text rather
            // than being cleared.
            if (bstaOrder.getReceiveAddress() != null) {
                tv_tausername.setText(bstaOrder.getReceiveAddress().getReceiveUserName());
                tv_tauserphone.setText(bstaOrder.getReceiveAddress().getPhone());
                // Location and detail parts are joined directly, with no separator between them.
                tv_tauseraddress.setText(bstaOrder.getReceiveAddress().getLocationAddress() + bstaOrder.getReceiveAddress().getDetailAddress());
                tv_taarrivetime.setText(bstaOrder.getReceiveAddress().getHReceiveTime());
            }
        }

    }


    /**
     * Reads the order id from the launching Intent and binds every view that initData writes. It
     * must run before any detail reply is handled, which onCreate guarantees by calling it before
     * onResume.
     */
    private void initView() {

        // Without the extra, orderid stays null and the detail requests are sent with a null id.
        if (getIntent().hasExtra("orderid")) {
            orderid = getIntent().getStringExtra("orderid");
        }
        tv_tastatus = (TextView) findViewById(R.id.tv_tastatus);//状态标题
        tv_tastatus_shuoming = (TextView) findViewById(R.id.tv_tastatus_shuoming);//小标题 根据 data json 里面的 statusexplain 显示
        ll_three = (LinearLayout) findViewById(R.id.ll_three); // 三个按钮的父类
        v_three1 = findViewById(R.id.v_three1);// 三个按钮的虚线 1
        v_three2 = findViewById(R.id.v_three2);// 三个按钮的虚线2
        tv_three1 = (TextView) findViewById(R.id.tv_three1);  // 三个按钮的文字 1
        tv_three2 = (TextView) findViewById(R.id.tv_three2);// 三个按钮的文字2
        tv_three3 = (TextView) findViewById(R.id.tv_three3);// 三个按钮的文字3
        iv_three1 = (ImageView) findViewById(R.id.iv_three1); // 三个按钮的图片1
        iv_three2 = (ImageView) findViewById(R.id.iv_three2); // 三个按钮的图片2
        iv_three3 = (ImageView) findViewById(R.id.iv_three3);// 三个按钮的图片3
        ll_two = (LinearLayout) findViewById(R.id.ll_two);// 两个按钮的父类
        v_two1 = findViewById(R.id.v_two1);// 两个按钮的虚线 1
        tv_two1 = (TextView) findViewById(R.id.tv_two1); // 两个按钮的文字 1
        tv_two2 = (TextView) findViewById(R.id.tv_two2);// 两个按钮的文字2
        iv_two1 = (ImageView) findViewById(R.id.iv_two1);// 两个按钮的图片1
        iv_two2 = (ImageView) findViewById(R.id.iv_two2);// 两个按钮的图片2
        tv_store_name = (TextView) findViewById(R.id.tv_store_name);
        mlv_datas = (MyListView) findViewById(R.id.mlv_datas);
        tv_tasumprice = (TextView) findViewById(R.id.tv_tasumprice);
        tv_taarrivetime = (TextView) findViewById(R.id.tv_taarrivetime);
        tv_tausername = (TextView) findViewById(R.id.tv_tausername);
        tv_tauserphone = (TextView) findViewById(R.id.tv_tauserphone);
        tv_tauseraddress = (TextView) findViewById(R.id.tv_tauseraddress);
        tv_taorderid = (TextView) findViewById(R.id.tv_taorderid);
        tv_tapayway = (TextView) findViewById(R.id.tv_tapayway);
        tv_tacreatetime = (TextView) findViewById(R.id.tv_tacreatetime);
        tv_tadiverprice = (TextView) findViewById(R.id.tv_tadiverprice);
        tv_taoper = (TextView) findViewById(R.id.tv_taoper);
        tv_tabtn = (TextView) findViewById(R.id.tv_tabtn);
        tv_cuidan = (TextView) findViewById(R.id.tv_cuidan);  // 催单按钮
        tv_tip_cui = (TextView) findViewById(R.id.tv_tip_cui);// 商家回复
        ll_cuidan = (LinearLayout) findViewById(R.id.ll_cuidan);// 已催单父类
        ll_canfee = (LinearLayout) findViewById(R.id.ll_canfee);// 加菜费用
        tv_cannum = (TextView) findViewById(R.id.tv_cannum);
        tv_canprice = (TextView) findViewById(R.id.tv_canprice);
    }

    /**
     * Shows the back area and decides where it leads, based on how the screen was launched.
     */
    private void initTitle() {
        ll_title_left.setVisibility(View.VISIBLE);
        ll_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When opened with a "push" extra, back starts MainActivity with NEW_TASK and
                // CLEAR_TOP, which clears anything stacked above an existing MainActivity in its
                // task, and then closes this screen. Otherwise it only finishes.
                if (getIntent().hasExtra("push")) {
                    Intent intent = new Intent(BSTAOrderDetailsActivity.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }

            }
        });
    }

    private void initListener() {
    }

    /**
     * Returns the layout resource that holds every view id that initView looks up.
     */
    @Override
    public int getLayout() {
        return R.layout.activity_bsta_details_order;
    }
}
