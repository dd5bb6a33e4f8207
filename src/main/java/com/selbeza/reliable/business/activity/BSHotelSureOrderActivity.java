/*
 * Shows a hotel room booking form built from intent extras, lets the user pick a room count and an
 * arrival time from bottom popups, and submits the order through GoodsRequest. onCreate first
 * reads the extras and binds the views, then fills in the text, then wires up the clicks, and only
 * then asks for the account balance. The balance reply and the order reply both come back through
 * the one handler. The fields roomnums, time and roomamount hold the current choices; they are
 * read when the order is sent and again when its reply arrives. The hpaytype extra decides whether
 * a placed order opens the payment screen or a confirmation dialog.
 */
package com.selbeza.reliable.business.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.adapter.CommonAdapter;
import com.selbeza.reliable.adapter.ViewHolder;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.business.bean.BSPayParam;
import com.selbeza.reliable.business.bean.BSTicket;
import com.selbeza.reliable.business.order.activity.BSOrderListActivity;
import com.selbeza.reliable.business.pay.BSPayActivity;
import com.selbeza.reliable.cart.utils.PriceUtils;
import com.selbeza.reliable.mine.oderform.dialog.PayDialog;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.NewJsonUtils;
import com.selbeza.reliable.utils.ScreenUtils;
import com.selbeza.reliable.utils.StringUtils;
import com.selbeza.reliable.view.CleanEditeText;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class BSHotelSureOrderActivity extends BaseActivity {

    /**
     * Both pickers share this field. Each picker replaces it with a new popup, and a row tap
     * dismisses whichever popup the field holds at that moment.
     */
    private PopupWindow window;
    private BSPayParam bsPayParam;
    private BSTicket bsTicket;
    /**
     * These are kept as strings from the intent. days feeds both the price and the "天" label, and
     * all three are sent with the order.
     */
    private String inday, outday, days;
    /**
     * Payment mode from the "hpaytype" extra, 0 when the extra is absent; only the value 2 routes
     * a placed order to the payment screen.
     */
    private int hpaytype = 0;
    private TextView store_name, tv_live_date, tv_live_time, tv_leave_date, tv_days;
    private TextView tv_goodsname, tv_breakfast, tv_windows, tv_single_price, tv_roomnums, tv_finalprice, tv_onsale;
    private CleanEditeText et_personname, et_phone;
    private Button btn_submit;
    private RelativeLayout rl_roomnums, rl_live_time;
    /**
     * Total price as a string. initData sets it, each room pick recomputes it, and both replies
     * parse it as a double, so it must be set before either reply is handled.
     */
    private String roomamount;
    private String roomnums = "1"; //已选择的房间数量
    private String time = "18:00"; //已选择的到店时间
    private boolean isRestPay; //是否可以使用余额支付
    /**
     * Balance text from the 57 reply, set to "0" when the reply has none; it stays null until that
     * reply arrives.
     */
    private String rest;
    /**
     * Receives the GoodsRequest replies. Every message first closes the progress dialog, and what
     * values other than 75 and 57 do nothing more.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            disMissDialog();
            // msg.obj carries the reply text that NewJsonUtils parses in each case below.
            String response = msg.obj.toString();
            switch (msg.what) {
                case 75://提交预定订单
                    String orderid = NewJsonUtils.getResult(response);
                    // In mode 2, the pay screen gets the new order id, the current total and the
                    // balance.
                    if (hpaytype == 2) {
                        Intent intent = new Intent(BSHotelSureOrderActivity.this, BSPayActivity.class);
                        bsPayParam.setOrderid(orderid);
                        bsPayParam.setOrdersumprice(roomamount);
                        intent.putExtra("payparam", bsPayParam);
                        // Decided from the values at this moment. For example, rest "150" with
                        // roomamount "120" gives true, while a null rest (the balance reply has
                        // not come yet) gives false.
                        intent.putExtra("isrestpay", rest != null && Double.parseDouble(rest) >= Double.parseDouble(roomamount));
                        intent.putExtra("rest", rest);
                        startActivity(intent);
                    } else {
                        // A reply that arrives after the screen is gone has no window to show the
                        // dialog on.
                        if (isDestroyed()) {
                            break;
                        }
                        // Any hpaytype other than 2, including the default 0, ends here. The
                        // dialog can't be closed by tapping outside it, so one of its two buttons
                        // must be used.
                        final PayDialog dialog = new PayDialog(BSHotelSureOrderActivity.this, "提交订单成功");
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setConfirmText("返回商家首页");
                        dialog.setCancelText("查看订单");
                        dialog.setConfirm(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AppUtils.getApplication().setMianindex(3);
                                AppUtils.getApplication().clearActivity();
                                dialog.dismiss();
                            }
                        });
                        dialog.setCancel(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(BSHotelSureOrderActivity.this, BSOrderListActivity.class);
                                startActivity(intent);
                                AppUtils.getApplication().clearActivity();
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                    break;
                case 57://查询余额
                    // For the balance reply, optString returns an empty string when "Balance" is
                    // missing.
                    JSONObject obj = NewJsonUtils.getResultJSONObject(response);
                    rest = obj.optString("Balance");
                    // An empty balance becomes "0" so the parseDouble below gets a number.
                    if (StringUtils.isEmpty(rest)) {
                        rest = "0";
                    }
                    isRestPay = false;
                    // Set when the reply arrives; the order reply (75) checks the balance again
                    // against roomamount for the room count then chosen.
                    if (Double.parseDouble(rest) >= Double.parseDouble(roomamount)) {
                        isRestPay = true;
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds this screen to the application's RegisterActivitise list; onDestroy removes it
        // again.
        AppUtils.getApplication().RegisterActivitise.add(this);
        initView();
        initData();
        // Listeners are attached after initView has found the views they go on.
        getListener();
        // The balance request is sent last; its reply arrives as what 57 and sets rest.
        GoodsRequest.getIntance().getRestMoney(handler);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtils.getApplication().RegisterActivitise.remove(this);
    }

    private void initData() {
        //商品信息
        if (bsTicket != null) {
            tv_goodsname.setText(bsTicket.getGoodsName());
            tv_single_price.setText(String.format(Locale.getDefault(), "%s%s", StringUtils.getRMBSymbol(), bsTicket.getSellingPrice()));
            // The starting total is for one room, matching the default roomnums "1":
            // PriceUtils.multiply of the selling price and days.
            roomamount = String.valueOf(PriceUtils.multiply(bsTicket.getSellingPrice(), days));
            tv_finalprice.setText(String.format(Locale.getDefault(), "%s%s", StringUtils.getRMBSymbol(), roomamount));
            if (bsTicket.isHasBreakfast()) {
                tv_breakfast.setText("含早餐");
            } else {
                tv_breakfast.setText("不含早");
            }
            if (bsTicket.isHasWindow()) {
                tv_windows.setText("有窗");
            } else {
                tv_windows.setText("无窗");
            }
        }
        //商家信息
        if (bsPayParam != null) {
            store_name.setText(bsPayParam.getBsname());
        }
        //时间
        tv_live_date.setText(inday);
        tv_leave_date.setText(outday);
        tv_days.setText(days + "天");
    }

    private void getListener() {
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order. The first one that fails shows its message and returns,
                // so no progress dialog appears and no request is sent.
                if (StringUtils.isEmpty(et_personname.getText().toString())) {
                    ScreenUtils.showMessage("请填写联系人");
                    return;
                }
                if (StringUtils.isEmpty(et_phone.getText().toString())) {
                    ScreenUtils.showMessage("请填写联系电话");
                    return;
                }
                // Exactly 11 characters are required, so a 10-character entry shows the message
                // and stops.
                if (et_phone.getText().toString().length() != 11) {
                    ScreenUtils.showMessage("请填写正确的11位手机号码");
                    return;
                }

                // The handler closes this dialog when the what 75 reply arrives.
                showProgressDialog();
                // Sends the current roomnums and time, so whatever was picked before tapping
                // submit is what gets ordered.
                GoodsRequest.getIntance().setHotelOrder(handler, bsPayParam.getBsid(), bsTicket.getGoodsID(), roomnums, time,
                        inday, outday, days, et_personname.getText().toString(), et_phone.getText().toString());
            }
        });
        rl_roomnums.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRoomNumsPopwindow();
            }
        });
        rl_live_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePopwindow();
            }
        });
    }

    private void initView() {
        // Each extra is read only if present. Missing extras leave the defaults: null for the
        // objects and strings, 0 for hpaytype.
        if (getIntent().hasExtra("payparam")) {
            bsPayParam = (BSPayParam) getIntent().getSerializableExtra("payparam");
        }
        if (getIntent().hasExtra("bshticket")) {
            bsTicket = (BSTicket) getIntent().getSerializableExtra("bshticket");
        }
        if (getIntent().hasExtra("startdate")) {
            inday = getIntent().getStringExtra("startdate");
        }
        if (getIntent().hasExtra("enddate")) {
            outday = getIntent().getStringExtra("enddate");
        }
        if (getIntent().hasExtra("days")) {
            days = getIntent().getStringExtra("days");
        }
        if (getIntent().hasExtra("hpaytype")) {
            hpaytype = getIntent().getIntExtra("hpaytype", 0);
        }
        // ll_title_left and tv_title_center_text come from BaseActivity.
        ll_title_left.setVisibility(View.VISIBLE);
        tv_title_center_text.setText("提交订单");
        store_name = (TextView) findViewById(R.id.store_name);
        tv_live_date = (TextView) findViewById(R.id.tv_live_date);
        tv_live_time = (TextView) findViewById(R.id.tv_live_time);
        tv_leave_date = (TextView) findViewById(R.id.tv_leave_date);
        tv_days = (TextView) findViewById(R.id.tv_days);
        tv_goodsname = (TextView) findViewById(R.id.tv_goodsname);
        tv_breakfast = (TextView) findViewById(R.id.tv_breakfast);
        tv_windows = (TextView) findViewById(R.id.tv_windows);
        tv_single_price = (TextView) findViewById(R.id.tv_single_price);
        tv_roomnums = (TextView) findViewById(R.id.tv_roomnums);
        tv_finalprice = (TextView) findViewById(R.id.tv_finalprice);
        tv_onsale = (TextView) findViewById(R.id.tv_onsale);
        et_personname = (CleanEditeText) findViewById(R.id.et_personname);
        et_phone = (CleanEditeText) findViewById(R.id.et_phone);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        rl_roomnums = (RelativeLayout) findViewById(R.id.rl_roomnums);
        rl_live_time = (RelativeLayout) findViewById(R.id.rl_live_time);
    }

    /**
     * 弹出框选择房间数量
     */
    private void showRoomNumsPopwindow() {
        // A new popup and adapter are built on every open instead of reusing the previous ones.
        LayoutInflater mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View contentView = mInflater.inflate(R.layout.pop_roomnums, null);
        ListView lv_popup = (ListView) contentView.findViewById(R.id.lv_popup);
        final CommonAdapter<String> adapter = new CommonAdapter<String>(this, R.layout.item_time_pop) {
            @Override
            public void convert(ViewHolder helper, String item) {
                // The check mark is hidden on every row, so the current choice is not marked.
                helper.setVisible(R.id.iv_checked, View.GONE);
                helper.setText(R.id.tv_time, item);
            }
        };
        lv_popup.setAdapter(adapter);
        // Nine fixed labels; the row position gives the count.
        final List<String> datas = new ArrayList<>();
        datas.add("1间");
        datas.add("2间");
        datas.add("3间");
        datas.add("4间");
        datas.add("5间");
        datas.add("6间");
        datas.add("7间");
        datas.add("8间");
        datas.add("9间");
        adapter.setmDatas(datas);
        // The popup fills the screen and is shown at the bottom of the room row, so its background
        // covers the whole page while it is open.
        window = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0x30000000);
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
        lv_popup.startAnimation(anim);
        lv_popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions start at zero, so tapping the third row (position 2) stores "3".
                roomnums = String.valueOf(position + 1);
                //刷新总价
                if (bsTicket != null) {
                    // The total is roomnums multiplied by the product of the selling price and
                    // days, each step done through PriceUtils.multiply.
                    roomamount = String.valueOf(PriceUtils.multiply(roomnums,
                            String.valueOf(PriceUtils.multiply(bsTicket.getSellingPrice(), days))));
                    // This runs only when a ticket exists; without one, roomnums still changes but
                    // the total keeps its old value.
                    tv_finalprice.setText("￥" + roomamount);
                }
                // The label shows the row text, such as "3间", while roomnums holds the bare
                // number.
                tv_roomnums.setText(datas.get(position));
                window.dismiss();
            }
        });
        //设置popwindow的位置
        window.showAtLocation(rl_roomnums, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 点击选择预计到店时间
     */
    private void showTimePopwindow() {
        LayoutInflater mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View contentView = mInflater.inflate(R.layout.pop_roomnums, null);
        ListView lv_popup = (ListView) contentView.findViewById(R.id.lv_popup);
        // Reuses the room-count layout and changes only its title.
        TextView tv_title = (TextView) contentView.findViewById(R.id.tv_title);
        tv_title.setText("请选择预计到店时间");
        final CommonAdapter<String> adapter = new CommonAdapter<String>(this, R.layout.item_time_pop) {
            @Override
            public void convert(ViewHolder helper, String item) {
                helper.setVisible(R.id.iv_checked, View.GONE);
                // Rows read, for example, "20:00之前"; the stored value has no suffix.
                helper.setText(R.id.tv_time, item + "之前");
            }
        };
        lv_popup.setAdapter(adapter);
        final List<String> datas = new ArrayList<>();
        datas.add("18:00");
        datas.add("20:00");
        datas.add("22:00");
        datas.add("23:59");
        adapter.setmDatas(datas);
        window = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0x30000000);
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
        lv_popup.startAnimation(anim);
        lv_popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // time keeps the bare value, such as "22:00", which is what the order request
                // sends.
                time = datas.get(position);
                tv_live_time.setText(datas.get(position) + "之前");
                window.dismiss();
            }
        });
        //设置popwindow的位置
        window.showAtLocation(rl_live_time, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public int getLayout() {
        // initView looks up every view by an id in this layout.
        return R.layout.activity_bsh_sureorder;
    }
}
