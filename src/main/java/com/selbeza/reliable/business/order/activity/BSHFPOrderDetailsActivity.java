/*
 * Shows one hotel order's details and lets the user pay for it, cancel it or review it, depending
 * on its status. Each onResume shows a progress dialog and requests the details. The handler
 * parses the reply into bshOrder and CountDownTime, then initData fills the views, asks for the
 * account balance and picks a layout for the status. The balance reply sets rest and isRestPay,
 * which the pay button forwards to BSPayActivity, and cancellation replies request the details
 * again so the screen redraws with the new status. countDownTimer is shared by initData's
 * branches, which start it, and onPause, which cancels it.
 */
package com.selbeza.reliable.business.order.activity;

import android.content.Intent;
import android.net.Uri;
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
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.business.bean.BSPayParam;
import com.selbeza.reliable.business.order.bean.BSHOrder;
import com.selbeza.reliable.business.pay.BSPayActivity;
import com.selbeza.reliable.dialog.TipDialog;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.BeanUtils;
import com.selbeza.reliable.utils.NewJsonUtils;
import com.selbeza.reliable.utils.ScreenUtils;
import com.selbeza.reliable.utils.StringUtils;

import java.util.Locale;

import org.json.JSONObject;

/**
 * 酒店订单详情
 */
public class BSHFPOrderDetailsActivity extends BaseActivity {

    /**
     * View references are bound once in initView and only written later, when a details reply
     * reaches initData.
     */
    private TextView tv_horderstatus, tv_horderstatus_shuoming, store_name, shangjia_address;
    private ImageView call;
    private TextView tv_htime, tv_hroomtype, tv_hbreakfast, tv_hpersonname, tv_huserphone,
            tv_harrivetime, tv_live_shuoming;
    private TextView tv_horderid, tv_hpayway, tv_hcreatetime, tv_hsumprice;
    private TextView tv_hbtn, tv_hoper, tv_pingjia;
    private ImageView iv_two1, iv_two2;
    private LinearLayout ll_bottom;
    private LinearLayout ll_three, ll_two;
    private View v_two1, v_three1, v_three2;
    private TextView tv_two1, tv_two2, tv_three1, tv_three2, tv_three3;
    private ImageView iv_three1, iv_three2, iv_three3;
    /**
     * Stays null until the first details reply is parsed, and initData does nothing while it is
     * null.
     */
    private BSHOrder bshOrder;

    /**
     * Taken from the "orderid" extra; if that extra is absent it stays null and is still passed to
     * every request.
     */
    private String orderid;
    /**
     * Copied from bshOrder in initData; the timer callbacks read it on every tick to choose
     * between the pay label and the waiting label.
     */
    private int orderStatus;
    /**
     * Milliseconds for the button countdown, read from the reply's "CountDown" field. It starts at
     * 0 and keeps its previous value when a reply has no countdown.
     */
    private long CountDownTime;
    /**
     * Balance string from the balance reply; it becomes "0" when the reply has none, and stays
     * null until that reply arrives.
     */
    private String rest;

    /**
     * One instance is reused for every pay click, and its fields are overwritten from bshOrder
     * each time.
     */
    private BSPayParam bsPayParam = new BSPayParam();
    /**
     * True only when the last balance reply showed a balance at least equal to the order total.
     */
    private boolean isRestPay;

    /**
     * initView must run before any reply can arrive, because the handler writes straight into the
     * views it binds; the request itself is only sent later, from onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle();
        initView();
        initListener();
    }

    /**
     * Runs on first start and again whenever the screen returns to the front, for example back
     * from BSPayActivity or BSCommentActivity, so the status and the countdown are always
     * refreshed from the server.
     */
    @Override
    protected void onResume() {
        super.onResume();
        showProgressDialog();
        GoodsRequest.getIntance().getBSOrderDetails(handler, orderid);
    }

    /**
     * Cancels any running timer first so that only one timer ever writes to tv_hbtn, then ticks
     * once per 1000 ms. With millis 0, CountDownTimer goes straight to onFinish, so the button is
     * disabled at once.
     */
    private void initCountDown(long millis) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Status 0 shows the pay label with the remaining time; every other status that
                // starts the timer (6 and 7) shows the waiting label.
                if (orderStatus == 0) {
                    tv_hbtn.setText("去支付(" + StringUtils.formatTime(millisUntilFinished) + ")");
                } else {
                    tv_hbtn.setText("等待接单(" + StringUtils.formatTime(millisUntilFinished) + ")");
                }
            }

            @Override
            public void onFinish() {
                // When time runs out, the click action is removed and the background is greyed, so
                // payment can no longer be started from this button until a fresh reply sets it up
                // again.
                tv_hbtn.setOnClickListener(null);
                tv_hbtn.setBackgroundColor(getResources().getColor(R.color.default_activity_bg));
                if (orderStatus == 0) {
                    tv_hbtn.setText("去支付(0)");
                } else {
                    tv_hbtn.setText("等待接单(0)");
                }
            }
        };
        countDownTimer.start();
    }

    /**
     * Stops the countdown while the screen is hidden; onResume requests fresh details, and
     * initData then restarts the timer with the new CountDownTime.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }


    @Override
    public int getLayout() {
        return R.layout.activity_bsh_details_order;
    }

    /**
     * The order id is read before any view lookup; every later request uses it.
     */
    private void initView() {
        if (getIntent().hasExtra("orderid")) {
            orderid = getIntent().getStringExtra("orderid");
        }
        tv_horderstatus = ((TextView) findViewById(R.id.tv_horderstatus));
        tv_horderstatus_shuoming = ((TextView) findViewById(R.id.tv_horderstatus_shuoming));
        store_name = ((TextView) findViewById(R.id.store_name));
        shangjia_address = ((TextView) findViewById(R.id.shangjia_address));
        call = ((ImageView) findViewById(R.id.call));

        tv_htime = ((TextView) findViewById(R.id.tv_htime));
        tv_hroomtype = ((TextView) findViewById(R.id.tv_hroomtype));
        tv_hbreakfast = ((TextView) findViewById(R.id.tv_hbreakfast));
        tv_hpersonname = ((TextView) findViewById(R.id.tv_hpersonname));
        tv_huserphone = ((TextView) findViewById(R.id.tv_huserphone));
        tv_harrivetime = ((TextView) findViewById(R.id.tv_harrivetime));
        tv_live_shuoming = ((TextView) findViewById(R.id.tv_live_shuoming));

        tv_horderid = ((TextView) findViewById(R.id.tv_horderid));
        tv_hpayway = ((TextView) findViewById(R.id.tv_hpayway));
        tv_hcreatetime = ((TextView) findViewById(R.id.tv_hcreatetime));
        tv_hsumprice = ((TextView) findViewById(R.id.tv_hsumprice));

        ll_bottom = ((LinearLayout) findViewById(R.id.ll_bottom));
        tv_hoper = ((TextView) findViewById(R.id.tv_hoper));
        tv_hbtn = ((TextView) findViewById(R.id.tv_hbtn));

        tv_pingjia = ((TextView) findViewById(R.id.tv_pingjia));

        ll_three = ((LinearLayout) findViewById(R.id.ll_three));
        v_three1 = (findViewById(R.id.v_three1));
        v_three2 = (findViewById(R.id.v_three2));
        tv_three1 = ((TextView) findViewById(R.id.tv_three1));
        tv_three2 = ((TextView) findViewById(R.id.tv_three2));
        tv_three3 = ((TextView) findViewById(R.id.tv_three3));
        iv_three1 = ((ImageView) findViewById(R.id.iv_three1));
        iv_three2 = ((ImageView) findViewById(R.id.iv_three2));
        iv_three3 = ((ImageView) findViewById(R.id.iv_three3));

        ll_two = ((LinearLayout) findViewById(R.id.ll_two));
        v_two1 = (findViewById(R.id.v_two1));
        tv_two1 = ((TextView) findViewById(R.id.tv_two1));
        tv_two2 = ((TextView) findViewById(R.id.tv_two2));
        iv_two1 = ((ImageView) findViewById(R.id.iv_two1));
        iv_two2 = ((ImageView) findViewById(R.id.iv_two2));
    }


    /**
     * Each details reply also fires a balance request. Its reply is handled in the handler's
     * balance branch, which relies on bshOrder already being set here.
     */
    private void initData() {
        if (bshOrder != null) {
            GoodsRequest.getIntance().getRestMoney(handler);
            orderStatus = bshOrder.getOrderStatus();
            tv_horderstatus.setText(StringUtils.getBSHFPOrderDetailsStatus(orderStatus));
            tv_horderstatus_shuoming.setText(bshOrder.getStatusExplain());
            // The business name is used both as the screen title and as the store label.
            tv_title_center_text.setText(bshOrder.getBusinessName());
            store_name.setText(bshOrder.getBusinessName());
            // ACTION_DIAL opens the dialer with the number filled in; it does not place the call
            // itself.
            call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent =
                            new Intent(Intent.ACTION_DIAL,
                                    Uri.parse("tel:" + bshOrder.getBusinessPhone()));
                    startActivity(intent);
                }
            });

            // Each branch hides ll_three and sets ll_two, ll_bottom and tv_pingjia for its status.
            // A status with no case leaves the views as the layout or the previous reply left
            // them.
            switch (orderStatus) {
                // 待支付
                case 0:
                    ll_three.setVisibility(View.GONE);
                    ll_two.setVisibility(View.VISIBLE);
                    ll_bottom.setVisibility(View.VISIBLE);
                    tv_pingjia.setVisibility(View.GONE);
                    tv_two1.setText("订单已提交");
                    tv_two2.setText("待付款");
                    iv_two1.setImageResource(R.mipmap.order_circle1);
                    iv_two2.setImageResource(R.mipmap.order_circle3);
                    v_two1.setBackgroundColor(getResources().getColor(R.color.title_bg));
                    tv_hoper.setVisibility(View.VISIBLE);
                    tv_hoper.setText("取消订单");
                    // Cancelling asks for confirmation first. Confirming shows progress and sends
                    // the unpaid-order cancel request; its reply goes to the handler's cancel
                    // branch, which requests the details again.
                    tv_hoper.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            final TipDialog dialog = new TipDialog(BSHFPOrderDetailsActivity.this, "确定取消？");
                            dialog.setConfirm(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    showProgressDialog();
                                    GoodsRequest.getIntance().bsunpayCancelOrder(handler, orderid);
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
                    // The pay parameters are read from bshOrder when the button is clicked.
                    // isRestPay and rest are whatever the latest balance reply left, so before
                    // that reply rest is null.
                    tv_hbtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(BSHFPOrderDetailsActivity.this, BSPayActivity.class);
                            bsPayParam.setOrderid(orderid);
                            bsPayParam.setOrdersumprice(String.valueOf(bshOrder.getTotalAmt()));
                            bsPayParam.setBsaddress(bshOrder.getBusinessAddress());
                            bsPayParam.setBsname(bshOrder.getBusinessName());
                            bsPayParam.setBsid(bshOrder.getBusinessID());
                            bsPayParam.setBsimage(bshOrder.getBusinessImg());
                            intent.putExtra("payparam", bsPayParam);
                            intent.putExtra("isrestpay", isRestPay);
                            intent.putExtra("rest", rest);
                            startActivity(intent);
                        }
                    });
                    // The timer is started after the pay listener above is attached.
                    initCountDown(CountDownTime);
                    break;
                // 商家已接单
                case 2:
                    ll_three.setVisibility(View.GONE);
                    ll_two.setVisibility(View.VISIBLE);
                    ll_bottom.setVisibility(View.GONE);
                    tv_pingjia.setVisibility(View.GONE);
                    tv_two1.setText("订单已提交");
                    tv_two2.setText("商家接单");
                    iv_two1.setImageResource(R.mipmap.order_circle1);
                    iv_two2.setImageResource(R.mipmap.order_circle1);
                    v_two1.setBackgroundColor(getResources().getColor(R.color.title_bg));
                    tv_hoper.setVisibility(View.VISIBLE);
                    break;
                // 可评价
                case 3:
                    ll_three.setVisibility(View.GONE);
                    ll_two.setVisibility(View.VISIBLE);
                    ll_bottom.setVisibility(View.GONE);
                    tv_pingjia.setVisibility(View.VISIBLE);
                    tv_two1.setText("订单已提交");
                    tv_two2.setText("商家接单");
                    iv_two1.setImageResource(R.mipmap.order_circle1);
                    iv_two2.setImageResource(R.mipmap.order_circle1);
                    v_two1.setBackgroundColor(getResources().getColor(R.color.title_bg));
                    // Opens BSCommentActivity with the order id, the business image and the
                    // business name as extras.
                    tv_pingjia.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(BSHFPOrderDetailsActivity.this, BSCommentActivity.class);
                            intent.putExtra("orderid", orderid);
                            intent.putExtra("image", bshOrder.getBusinessImg());
                            intent.putExtra("name", bshOrder.getBusinessName());
                            startActivity(intent);
                        }
                    });
                    break;
                  // 商家待接单
                case 7:
                    ll_three.setVisibility(View.GONE);
                    ll_two.setVisibility(View.VISIBLE);
                    ll_bottom.setVisibility(View.VISIBLE);
                    tv_pingjia.setVisibility(View.GONE);
                    tv_two1.setText("订单已提交");
                    tv_two2.setText("商家接单");
                    iv_two1.setImageResource(R.mipmap.order_circle1);
                    iv_two2.setImageResource(R.mipmap.order_circle3);
                    v_two1.setBackgroundColor(getResources().getColor(R.color.title_bg));

                    tv_hoper.setVisibility(View.VISIBLE);
                    tv_hoper.setText("取消订单");
                    tv_hoper.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            final TipDialog dialog = new TipDialog(BSHFPOrderDetailsActivity.this, "确定取消？");
                            dialog.setConfirm(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    showProgressDialog();
                                    // Status 7 cancels through bshCancelOrder, while statuses 0
                                    // and 6 use bsunpayCancelOrder; both replies end in the same
                                    // handler branch.
                                    GoodsRequest.getIntance().bshCancelOrder(handler, orderid);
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

                    // Status 7 runs the countdown and clears the click action on tv_hbtn, so the
                    // button only displays the remaining time.
                    tv_hbtn.setOnClickListener(null);
                    initCountDown(CountDownTime);
                    break;
                // 商家拒单
                case 20:
                    ll_three.setVisibility(View.GONE);
                    ll_two.setVisibility(View.VISIBLE);
                    ll_bottom.setVisibility(View.GONE);
                    tv_pingjia.setVisibility(View.GONE);
                    tv_two1.setText("订单已提交");
                    tv_two2.setText("商家拒单");
                    iv_two1.setImageResource(R.mipmap.order_circle1);
                    iv_two2.setImageResource(R.mipmap.order_circle1);
                    v_two1.setBackgroundColor(getResources().getColor(R.color.title_bg));
                    tv_hoper.setVisibility(View.VISIBLE);
                    break;
                 // 订单已取消
                case 17:
                case 18:
                    ll_three.setVisibility(View.GONE);
                    ll_two.setVisibility(View.VISIBLE);
                    ll_bottom.setVisibility(View.GONE);
                    tv_pingjia.setVisibility(View.GONE);
                    tv_two1.setText("订单已提交");
                    tv_two2.setText("取消订单");
                    iv_two1.setImageResource(R.mipmap.order_circle1);
                    iv_two2.setImageResource(R.mipmap.order_circle1);
                    v_two1.setBackgroundColor(getResources().getColor(R.color.title_bg));
                    break;
                // Same progress display as status 7, but cancelling uses bsunpayCancelOrder.
                // Because orderStatus is not 0, the timer shows the waiting label, and tv_hbtn has
                // no click action.
                case 6:
                    ll_three.setVisibility(View.GONE);
                    ll_two.setVisibility(View.VISIBLE);
                    ll_bottom.setVisibility(View.VISIBLE);
                    tv_pingjia.setVisibility(View.GONE);
                    tv_two1.setText("订单已提交");
                    tv_two2.setText("商家接单");
                    iv_two1.setImageResource(R.mipmap.order_circle1);
                    iv_two2.setImageResource(R.mipmap.order_circle3);
                    v_two1.setBackgroundColor(getResources().getColor(R.color.title_bg));
                    tv_hoper.setVisibility(View.VISIBLE);
                    tv_hoper.setText("取消订单");
                    tv_hoper.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            final TipDialog dialog = new TipDialog(BSHFPOrderDetailsActivity.this, "确定取消？");
                            dialog.setConfirm(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    showProgressDialog();
                                    GoodsRequest.getIntance().bsunpayCancelOrder(handler, orderid);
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
                    tv_hbtn.setOnClickListener(null);
                    initCountDown(CountDownTime);
                    break;
                default:
                    break;
            }
            // Everything from here on is filled for every status, including statuses the switch
            // does not handle.
            shangjia_address.setText(bshOrder.getBusinessAddress());
            // Hotel details are optional; when they are missing, the stay, room, guest and arrival
            // views keep their previous text.
            if (bshOrder.getHotelDetails() != null) {
                // XX月XX日入住 XX月XX日离店，共X天
                tv_htime.setText(String.format(Locale.getDefault(), "%s入住 %s离店，共%d天", BeanUtils.getMonthDay(bshOrder.getHotelDetails().getEnterDate()), BeanUtils.getMonthDay(bshOrder.getHotelDetails().getLeaveDate()), bshOrder.getHotelDetails().getSumDays()));
                // Room count followed by the goods name; for 2 rooms the text starts with "2间 ".
                tv_hroomtype.setText(String.format(Locale.getDefault(), "%d间 %s", bshOrder.getHotelDetails().getRoomAmount(), bshOrder.getHotelDetails().getGoodsName()));
                tv_hbreakfast.setText(bshOrder.getHotelDetails().getService());
                tv_hpersonname.setText(bshOrder.getHotelDetails().getLinkMan());
                tv_huserphone.setText(bshOrder.getHotelDetails().getPhone());
                // The booking time is shown with "之前" after it, as a latest arrival time.
                tv_harrivetime.setText(bshOrder.getHotelDetails().getBookingTime() + "之前");
            }
            tv_horderid.setText(bshOrder.getTradeNo());
            tv_hcreatetime.setText(bshOrder.getCreateTime());
            // The total always gets two decimals after the currency symbol, so a total of 358.5 is
            // shown as the symbol followed by 358.50.
            tv_hsumprice.setText(String.format(Locale.getDefault(), "%s%.2f", StringUtils.getRMBSymbol(), bshOrder.getTotalAmt()));
            tv_live_shuoming.setText(bshOrder.getExplain());
            tv_hpayway.setText(bshOrder.getPayType());
        }
    }


    /**
     * With a "push" extra, back starts MainActivity with NEW_TASK and CLEAR_TOP before finishing,
     * so the user lands on the main screen instead of leaving the app. Without that extra it only
     * finishes this screen.
     */
    private void initTitle() {
        ll_title_left.setVisibility(View.VISIBLE);
        ll_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getIntent().hasExtra("push")) {
                    Intent intent = new Intent(BSHFPOrderDetailsActivity.this, MainActivity.class);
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
     * The no-argument Handler is bound to the Looper of the thread that creates the activity, so
     * handleMessage runs on the UI thread and can update views directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every reply, whatever its kind, dismisses the progress dialog before it is
            // dispatched.
            String str = msg.obj.toString();
            disMissDialog();
            switch (msg.what) {
                // 订单详情
                case 66:
                    // The order is read from the "HotelOrder" object in the reply. initData then
                    // uses it together with the countdown read just below.
                    bshOrder = NewJsonUtils.parseObject(str, BSHOrder.class, "HotelOrder");
                    String countDown = NewJsonUtils.getStringByName(str, "CountDown");
                    // An empty field keeps the previous CountDownTime. Long.parseLong throws
                    // NumberFormatException if the field holds something that is not a number.
                    if (!StringUtils.isEmpty(countDown)) {
                        CountDownTime = Long.parseLong(countDown);
                    }
                    initData();
                    break;
                // 取消订单
                case 80:
                // Both cancel replies show a toast and request the details again; that reply comes
                // back through the details branch and redraws the screen for the new status.
                case 86:
                    ScreenUtils.showMessage("取消成功");
                    GoodsRequest.getIntance().getBSOrderDetails(handler, orderid);
                    break;
                // 账户余额
                case 57:
                    JSONObject jsonObject = NewJsonUtils.getResultJSONObject(str);
                    rest = jsonObject.optString("Balance");
                    if (StringUtils.isEmpty(rest)) {
                        rest = "0";
                    }
                    // Reset before the comparison so that a true value from an earlier reply does
                    // not outlive a lower balance.
                    isRestPay = false;
                    double totalAmt = bshOrder.getTotalAmt();
                    if (Double.parseDouble(rest) >= totalAmt) {
                        isRestPay = true;
                    }
                    break;
                // Nothing is done for this code beyond the dialog dismissal above.
                case -66:
                    break;
            }
        }
    };

    /**
     * Null until initCountDown first runs, which is why onPause and initCountDown check it before
     * cancelling.
     */
    private CountDownTimer countDownTimer;

}
