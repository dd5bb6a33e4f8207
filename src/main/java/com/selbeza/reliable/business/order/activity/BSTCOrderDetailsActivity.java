/*
 * Shows one merchant order and drives its payment and refund actions from a single Handler. Each
 * onResume requests the order details; the Handler parses the reply into the order, ticket and
 * code-list fields and calls initData, which builds the screen for the order status and also asks
 * for the account balance. The balance reply sets the flag and amount that the pay button later
 * hands to BSPayActivity along with bsPayParam. A pending order gets a countdown that disables the
 * pay button when it ends. Refund or cancel replies reload the details, so the screen always shows
 * the latest status.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbeza.reliable.MainActivity;
import com.selbeza.reliable.R;
import com.selbeza.reliable.adapter.CommonAdapter;
import com.selbeza.reliable.adapter.ViewHolder;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.business.adapter.BSTicketPackageListAdapter;
import com.selbeza.reliable.business.bean.BSPayParam;
import com.selbeza.reliable.business.bean.BSTicket;
import com.selbeza.reliable.business.bean.CostCode;
import com.selbeza.reliable.business.order.bean.BSRCOrder;
import com.selbeza.reliable.business.pay.BSPayActivity;
import com.selbeza.reliable.dialog.TipDialog;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.ImageUtils;
import com.selbeza.reliable.utils.NewJsonUtils;
import com.selbeza.reliable.utils.ScreenUtils;
import com.selbeza.reliable.utils.StringUtils;
import com.selbeza.reliable.view.MyListView;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class BSTCOrderDetailsActivity extends BaseActivity {
    private TextView tv_orderid;
    private TextView tv_time;
    private ImageView goods_image;
    private TextView goods_name;
    private TextView goods_num;
    private TextView order_total;
    private TextView shangjia_address;
    private ImageView call;
    private TextView tv_bottom_num;
    private TextView tv_bottom_price;
    private TextView tv_date;
    private TextView btn_tcoper;
    private LinearLayout ll_anytime_return;
    private LinearLayout ll_outdate_return;
    private LinearLayout ll_no_return;
    private ImageView iv_anytime_return;
    private ImageView iv_outdate_return;
    private ImageView iv_no_return;
    private MyListView lv_program;

    private TextView tv_status;
    private RelativeLayout rl_unuse;

    private TextView pay;
    private LinearLayout ll_bs_order;
    private String orderid;
    /**
     * Running timer for a pending order; a new one is created on each pending reply and the old
     * one cancelled, so only one ticks at a time.
     */
    private CountDownTimer countDownTimer;
    /**
     * Remaining payment time taken from the "CountDown" reply field and passed straight to
     * CountDownTimer, so it is read as milliseconds; it keeps its last value when the field is
     * empty.
     */
    private long CountDownTime;
    private BSRCOrder bsOrder;
    private BSTicket bsRticket;
    private List<CostCode> costCodes;
    /**
     * Built up in two places: the image from the "bsorder" extra when details arrive, and the id,
     * price, address and name at pay-click time.
     */
    private BSPayParam bsPayParam = new BSPayParam();
    /**
     * True when the parsed balance is at least the order total; both it and the raw balance string
     * go to the pay screen as "isrestpay" and "rest".
     */
    private boolean isRestPay;
    private String rest;
    private MyListView lv_code;
    /**
     * Created on the thread that builds the activity, so replies are handled there and may touch
     * views directly; the message code in what selects how the payload is used.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String data = msg.obj.toString();
            // Runs for every reply before the switch, so the progress dialog shown before a refund
            // request is closed whatever code comes back.
            disMissDialog();
            switch (msg.what) {
                case 66:
                    bsOrder = NewJsonUtils.parseObject(data, BSRCOrder.class,"OrderInfo");
                    String countdown = NewJsonUtils.getStringByName(data, "CountDown");
                    if (!StringUtils.isEmpty(countdown)) {
                        CountDownTime = Long.parseLong(countdown);
                    }
                    bsRticket = NewJsonUtils.parseObject(data, BSTicket.class,"Detail");
                    costCodes = NewJsonUtils.parseArray(data, CostCode.class,"CodeList");
                    // The screen is rendered only when both the order and the ticket parse;
                    // otherwise the views keep their previous content.
                    if (bsOrder != null && bsRticket != null) {
                        initData(bsOrder, bsRticket);
                        // The image comes from the order object the caller passed in, not from the
                        // freshly parsed one, and is kept in bsPayParam for the pay screen.
                        if (getIntent().hasExtra("bsorder")) {
                            BSRCOrder r_order = (BSRCOrder) getIntent().getSerializableExtra("bsorder");
                            bsPayParam.setBsimage(r_order.getBusinessImg());
                        }
                    }
                    break;
                case 80:
                // Both codes show the cancelled message and reload, so the status section redraws
                // from server state.
                case 86:
                    ScreenUtils.showMessage("取消成功");
                    GoodsRequest.getIntance().getBSOrderDetails(handler, orderid);
                    break;
                case 85:
                    ScreenUtils.showMessage("退款成功");
                    // Reloading after a refund lets the status switch in initData pick the new
                    // order status.
                    GoodsRequest.getIntance().getBSOrderDetails(handler, orderid);
                    break;
                case 57:
                    JSONObject jsonObject = NewJsonUtils.getResultJSONObject(data);
                    rest = jsonObject.optString("Balance");
                    // An empty balance counts as zero. Example: Balance "50.00" with total 45.5
                    // gives isRestPay true; "0" against 45.5 leaves it false.
                    if (StringUtils.isEmpty(rest)) rest = "0";
                    isRestPay = false;
                    // Reads the field set by the details reply; the balance request is only sent
                    // from initData, after that field is assigned.
                    double totalAmt = bsOrder.getTotalAmt();
                    if (Double.parseDouble(rest) >= totalAmt) isRestPay = true;
                    break;
            }
        }
    };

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
        // Fetching here rather than in onCreate refreshes the order each time the user returns
        // from pay, comment or refund screens; orderid was read from the intent in initView, which
        // runs first.
        GoodsRequest.getIntance().getBSOrderDetails(handler, orderid);
    }

    private void initCountDown(long l) {
        // Cancelling first keeps repeated detail replies from leaving several timers updating the
        // same button.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Ticks every 1000 ms. Example: a remaining time of 90000 gives about 90 label updates
        // showing the formatted time left.
        countDownTimer = new CountDownTimer(l, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                pay.setText("确认支付" + StringUtils.formatTime(millisUntilFinished));

            }

            @Override
            public void onFinish() {
                pay.setText("确认支付");
                pay.setBackgroundColor(getResources().getColor(R.color.default_activity_bg));
                // Removing the listener makes the expired button inert; initListener only runs in
                // onCreate, so it is not restored by later reloads.
                pay.setOnClickListener(null);
            }
        };
        countDownTimer.start();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops label updates while paused; onResume reloads the details, and a pending reply
        // starts a fresh timer from the new server value.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void initListener() {
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(BSTCOrderDetailsActivity.this, BSPayActivity.class);

                // Filled at click time so the pay screen gets the values from the most recent
                // details reply.
                bsPayParam.setOrderid(orderid);
                bsPayParam.setOrdersumprice(String.valueOf(bsOrder.getTotalAmt()));
                bsPayParam.setBsaddress(bsOrder.getBusinessAddress());
                bsPayParam.setBsname(bsOrder.getBusinessName());
                intent.putExtra("payparam", bsPayParam);
                intent.putExtra("isrestpay", isRestPay);
                intent.putExtra("rest", rest);
                startActivity(intent);
            }
        });
    }


    private void initView() {
        // Without this extra orderid stays null and that null is what the detail requests send.
        if (getIntent().hasExtra("orderid")) {
            orderid = getIntent().getStringExtra("orderid");
        }
        goods_image = (ImageView) findViewById(R.id.image);
        call = (ImageView) findViewById(R.id.call);
        goods_name = (TextView) findViewById(R.id.tv_name);
        pay = (TextView) findViewById(R.id.pay);
        goods_num = (TextView) findViewById(R.id.tv_description);
        order_total = (TextView) findViewById(R.id.tv_ordertotal);
        ll_anytime_return = (LinearLayout) findViewById(R.id.ll_anytime_return);
        ll_outdate_return = (LinearLayout) findViewById(R.id.ll_outdate_return);
        ll_no_return = (LinearLayout) findViewById(R.id.ll_no_return);
        iv_anytime_return = (ImageView) findViewById(R.id.iv_anytime_return);
        iv_outdate_return = (ImageView) findViewById(R.id.iv_outdate_return);
        iv_no_return = (ImageView) findViewById(R.id.iv_no_return);
        ll_bs_order = (LinearLayout) findViewById(R.id.ll_bs_order);
        btn_tcoper = (TextView) findViewById(R.id.btn_tcoper);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_status = (TextView) findViewById(R.id.tv_status);
        lv_code = (MyListView) findViewById(R.id.lv_code);
        rl_unuse = (RelativeLayout) findViewById(R.id.rl_unuse);
        shangjia_address = (TextView) findViewById(R.id.shangjia_address);
        tv_orderid = (TextView) findViewById(R.id.tv_orderid);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_bottom_num = (TextView) findViewById(R.id.tv_bottom_num);
        tv_bottom_price = (TextView) findViewById(R.id.tv_bottom_price);
        lv_program = (MyListView) findViewById(R.id.lv_program);

    }

    private void initData(final BSRCOrder bsOrder, final BSTicket bsRticket) {

        // Requested on every render so the balance check compares against the current order total.
        GoodsRequest.getIntance().getRestMoney(handler);

        int status = bsOrder.getOrderStatus();

        tv_date.setText(bsRticket.getExpiryDate());
        // 待付款：显示支付按钮并倒计时
        if (status == 0) {
            pay.setVisibility(View.VISIBLE);
            ll_bs_order.setVisibility(View.GONE);
            tv_time.setText(String.format(Locale.getDefault(), "下单时间：%s", bsOrder.getCreateTime()));
            // Uses the value parsed just before initData was called in the same reply.
            initCountDown(CountDownTime);
        } else {
            tv_time.setText(String.format(Locale.getDefault(), "付款时间：%s", bsOrder.getPayTime()));
            pay.setVisibility(View.GONE);
            ll_bs_order.setVisibility(View.VISIBLE);


            CommonAdapter<CostCode> adapter = new CommonAdapter<CostCode>(this, R.layout.item_bsrtcode1) {
                @Override
                public void convert(ViewHolder holder, CostCode o) {
                    // Numbers codes from 1 in list order: the first entry shows "消费码1:" followed
                    // by its code; indexOf returns the first entry equal to o.
                    int pos = costCodes.indexOf(o) + 1;
                    holder.setText(R.id.tv_status, StringUtils.getBSTicketStatus(o.getOrderCodeStatus()));
                    holder.setText(R.id.tv_code, String.format(Locale.getDefault(), "消费码%d:%s", pos, o.getOrderCode()));
                }
            };


            lv_code.setAdapter(adapter);
            // When the reply has no code list, no data is handed to the adapter.
            if (costCodes != null) {
                adapter.setmDatas(costCodes);
            }
            switch (status) {
                case 3://订单已完成
                    btn_tcoper.setVisibility(View.VISIBLE);
                    tv_status.setVisibility(View.VISIBLE);
                    rl_unuse.setVisibility(View.GONE);
                    tv_status.setText("订单已完成");
                    btn_tcoper.setText("去评价");
                    // Completed orders reuse the action button as a link to the comment screen
                    // with the order id, merchant image and name.
                    btn_tcoper.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(BSTCOrderDetailsActivity.this, BSCommentActivity.class);
                            intent.putExtra("orderid", orderid);
                            intent.putExtra("image", bsOrder.getBusinessImg());
                            intent.putExtra("name", bsOrder.getBusinessName());
                            startActivity(intent);
                        }
                    });
                    break;
                case 4://可查看消费码、可退款
                    tv_status.setVisibility(View.GONE);
                    rl_unuse.setVisibility(View.VISIBLE);
                    rl_unuse.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(BSTCOrderDetailsActivity.this, BSRTicketQRCodeActivity.class);
                            // Each code is stamped with the ticket's goods name before the list is
                            // passed; the cast means the list's runtime type must implement
                            // Serializable.
                            if (costCodes != null) {
                                for (CostCode c : costCodes) {
                                    c.setTicketname(bsRticket.getGoodsName());
                                }
                            }
                            intent.putExtra("costcodes", (Serializable) costCodes);
                            startActivity(intent);
                        }
                    });
                    // INVISIBLE rather than GONE keeps the button's space in the layout for
                    // tickets with isBukeTui set.
                    if(bsRticket.isBukeTui()){
                        btn_tcoper.setVisibility(View.INVISIBLE);
                    }else {
                        btn_tcoper.setVisibility(View.VISIBLE);
                    }

                    btn_tcoper.setText("退  款");
                    btn_tcoper.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reads the field rather than the parameter, so the check uses the
                            // ticket from the latest reply; with neither flag set the click does
                            // nothing.
                            if(BSTCOrderDetailsActivity.this.bsRticket.isSuishiTui()){
                                final TipDialog dialog = new TipDialog(BSTCOrderDetailsActivity.this, "确定退款？");
                                dialog.setConfirm(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showProgressDialog();
                                        // The reply arrives as code 85, which shows the message
                                        // and reloads the details.
                                        GoodsRequest.getIntance().bstrcRefund(handler, bsOrder.getOrderID());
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
                            }else if(BSTCOrderDetailsActivity.this.bsRticket.isGuoqiTui()){
                                // This branch only informs the user; no refund request is sent.
                                final TipDialog dialog = new TipDialog(BSTCOrderDetailsActivity.this, "该券支持过期退，到期未消费将会自动退还至您的余额", 1);
                                dialog.setConfirm(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();
                            }
                        }
                    });
                    break;
                default:
                    btn_tcoper.setVisibility(View.INVISIBLE);
                    tv_status.setVisibility(View.INVISIBLE);
                    rl_unuse.setVisibility(View.GONE);
            }
        }
        ImageUtils.showImage(bsRticket.getDetailImg(), goods_image);
        goods_name.setText(bsRticket.getGoodsName());
        // The three checks run in order, so if several flags are set the last true one (isBukeTui)
        // decides which row stays visible, while each true flag still marks its own icon checked;
        // with none set, the rows keep their layout defaults.
        if (bsRticket.isGuoqiTui()) {
            iv_outdate_return.setImageResource(R.mipmap.checked);
            ll_anytime_return.setVisibility(View.GONE);
            ll_no_return.setVisibility(View.GONE);
            ll_outdate_return.setVisibility(View.VISIBLE);
        }
        if (bsRticket.isSuishiTui()) {
            iv_anytime_return.setImageResource(R.mipmap.checked);
            ll_anytime_return.setVisibility(View.VISIBLE);
            ll_no_return.setVisibility(View.GONE);
            ll_outdate_return.setVisibility(View.GONE);
        }
        if (bsRticket.isBukeTui()) {
            iv_no_return.setImageResource(R.mipmap.checked);
            ll_anytime_return.setVisibility(View.GONE);
            ll_no_return.setVisibility(View.VISIBLE);
            ll_outdate_return.setVisibility(View.GONE);
        }


        goods_num.setText(String.format(Locale.getDefault(), "%d张", bsOrder.getSumDetail()));
        // Locale.getDefault affects the decimal sign: a total of 45.5 shows as the symbol plus
        // "45.50", or "45,50" in comma-decimal locales.
        order_total.setText(String.format(Locale.getDefault(), "%s%.2f", StringUtils.getRMBSymbol(), bsOrder.getTotalAmt()));
        shangjia_address.setText(String.format(Locale.getDefault(), "%s", bsOrder.getBusinessAddress()));
        // With no phone number the call icon gets no listener, so tapping it does nothing.
        if (!StringUtils.isEmpty(bsOrder.getBusinessPhone())) {
            call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_DIAL opens the dialer with the number filled in; the user still has
                    // to place the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + bsOrder.getBusinessPhone()));
                    startActivity(intent);
                }
            });
        }
        tv_orderid.setText(String.format(Locale.getDefault(), "订单号：%s", bsOrder.getTradeNo()));
        tv_bottom_num.setText(String.format(Locale.getDefault(), "数量：%d张", bsOrder.getSumDetail()));
        tv_bottom_price.setText(String.format(Locale.getDefault(), "总价：%s%.2f", StringUtils.getRMBSymbol(), bsOrder.getTotalAmt()));
        // Rebuilt on each render from the ticket's package list, so a reload replaces the previous
        // adapter.
        BSTicketPackageListAdapter bsTicketPackageListAdapter = new BSTicketPackageListAdapter(this, bsRticket.getPackageList());
        lv_program.setAdapter(bsTicketPackageListAdapter);
    }

    private void initTitle() {
        // tv_title_center_text and ll_title_left are inherited from BaseActivity.
        tv_title_center_text.setText("商家订单");
        ll_title_left.setVisibility(View.VISIBLE);
        ll_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When opened with a "push" extra, back goes to MainActivity; NEW_TASK with
                // CLEAR_TOP reuses an existing MainActivity and removes anything above it before
                // this screen finishes.
                if (getIntent().hasExtra("push")) {
                    Intent intent = new Intent(BSTCOrderDetailsActivity.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    public int getLayout() {
        // Supplies the content layout that every findViewById in initView looks up.
        return R.layout.activity_bsrtc_details_order;
    }
}
