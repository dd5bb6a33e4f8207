/*
 * Shows one order's detail screen, given an order id from the launching intent, and prepares what
 * the pay screen needs. onCreate binds the views, requests the order detail and attaches
 * listeners; every server reply comes back through the handler, keyed by msg.what. The 211 reply
 * fills orderForm and orderFormGoodses, then initData renders them and sets sumprice, and only
 * after that is the balance requested, whose 57 reply sets rest and isRestPay. Tapping a goods row
 * asks whether it is still available, and the 31 reply opens a detail screen for it. The listeners
 * read the fields written by the handler, so what they pass on reflects the latest replies.
 */
package com.selbeza.reliable.mine.oderform.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.adapter.CommonAdapter;
import com.selbeza.reliable.adapter.ViewHolder;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.cart.utils.PriceUtils;
import com.selbeza.reliable.fruit.activity.FruitDetailActivity;
import com.selbeza.reliable.market.activity.Category2DetailsActivity;
import com.selbeza.reliable.mine.oderform.bean.OrderForm;
import com.selbeza.reliable.mine.oderform.bean.OrderFormGoods;
import com.selbeza.reliable.mine.oderform.pay.SMPayActivity;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.BeanUtils;
import com.selbeza.reliable.utils.NewJsonUtils;
import com.selbeza.reliable.utils.ScreenUtils;
import com.selbeza.reliable.utils.StringUtils;
import com.selbeza.reliable.view.MyListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class OrderFormDetailsActivity extends BaseActivity {
    private MyListView goodslistview;
    private LinearLayout ll_downuparrow;
    private LinearLayout ll_send;
    private LinearLayout ll_zt;
    /**
     * Balance string from the 57 reply, set to "0" when the reply is empty or "null"; it stays
     * null until that reply arrives and is passed to the pay screen as is.
     */
    String rest;
    /**
     * 订单id
     */
    private String strorderid;
    /**
     * 订单id
     */
    private TextView orderid;
    /**
     * Full goods list parsed from "OrderGoods"; the adapter may hold only its first three entries
     * while the list is folded.
     */
    private List<OrderFormGoods> orderFormGoodses;
    private CommonAdapter<OrderFormGoods> adapter;
    /**
     * 上下箭头图标
     */
    private ImageView iv_arrow;
    /**
     * true为折叠 false为展开
     */
    private boolean isOpen;
    private TextView goodssumprice;
    private TextView discountvale;
    private TextView couponvalue;
    private TextView sendvalue;
    private TextView shouldpay;
    private TextView payed;
    private TextView returned;
    private TextView pscreatetime;
    private TextView pssendtime;
    private TextView psuser_name;
    private TextView psuser_phone;
    private TextView psuser_address;
    private TextView pspayway;
    private TextView psremark;
    private TextView ztcreatetime;

    private TextView ztsendtime;
    private TextView ztuser_name;
    private TextView ztuser_phone;
    private TextView ztuser_address;
    private TextView ztpayway;
    private TextView ztremark;
    private OrderForm orderForm;
    /**
     * True only when the balance is at least sumprice; false until the 57 reply has been handled.
     */
    boolean isRestPay;
    private TextView pickgoodscode;
    /**
     * Row last tapped, kept so the 31 reply knows which goods to open.
     */
    private OrderFormGoods goods;
    /**
     * Order total before returns, as text; it is "0" until initData runs and is compared with the
     * balance in case 57.
     */
    private String sumprice = "0";
    private TextView gopay;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in the application's activity list here and removed again in onDestroy.
        AppUtils.getApplication().RegisterActivitise.add(this);
        initView();
        // The balance is asked for once the detail has set sumprice (case 211), so isRestPay is
        // computed against the order's sum.
        GoodsRequest.getIntance().getSMOrderDetail(handler, strorderid);
        // Listeners are attached right after the request is sent, so they work with whatever the
        // handler has stored by the time they fire.
        initListener();
    }

    private void initListener() {
        goodslistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Indexing the full list is correct in both states: when folded, the adapter shows
                // exactly the first three entries of orderFormGoodses, so positions line up.
                goods = orderFormGoodses.get(position);
                // The progress dialog is closed by the handler, which dismisses it on every
                // message.
                showProgressDialog();
                GoodsRequest.getIntance().isHaveGoods(handler, goods.getGoodsID());
            }
        });
        ll_downuparrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The arrow row is visible only with more than three goods, so indexes 0 to 2
                // exist; true means folded, so a click unfolds to the full list, and otherwise it
                // folds back to the first three.
                if (isOpen) {
                    isOpen = false;
                    adapter.setmDatas(orderFormGoodses);
                    iv_arrow.setImageResource(R.mipmap.ic_up2);
                } else {
                    isOpen = true;
                    List<OrderFormGoods> goodss = new ArrayList<>();
                    goodss.add(orderFormGoodses.get(0));
                    goodss.add(orderFormGoodses.get(1));
                    goodss.add(orderFormGoodses.get(2));
                    adapter.setmDatas(goodss);
                    iv_arrow.setImageResource(R.mipmap.ic_down1);
                }
            }
        });
        pickgoodscode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(OrderFormDetailsActivity.this, ZTDetailsActivity.class);
                // The pickup screen gets only the verification code of the order.
                intent.putExtra("code", orderForm.getVerificationCode());
                startActivity(intent);
            }
        });

        gopay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(OrderFormDetailsActivity.this, SMPayActivity.class);
                // The pay screen receives the balance decision, the pre-return total and the raw
                // balance as they stand at the moment of the click.
                intent.putExtra("isrestpay", isRestPay);
                intent.putExtra("sumprice", sumprice);
                intent.putExtra("rest", rest);
                // The order code extra is added only when the code is non-empty.
                if (!StringUtils.isEmpty(orderForm.getOrderCode())) {
                    intent.putExtra("ordercode", orderForm.getOrderCode());
                }
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtils.getApplication().RegisterActivitise.remove(this);
    }

    /**
     * Called from the 211 reply; builds the goods adapter, chooses folded or full view, and fills
     * the price, status and contact fields.
     */
    private void initData() {
        // The order id is stored on the application object for other screens.
        AppUtils.getApplication().setOriderId(strorderid);
        if (orderFormGoodses != null) {

            adapter = new CommonAdapter<OrderFormGoods>(this, R.layout.item_order_form) {
                @Override
                public void convert(ViewHolder holder, OrderFormGoods orderForm) {
                    holder.setImageByUrl(R.id.sure_order_form_image, orderForm.getImg1());
                    // A row whose actual unit price is 0 shows the tv_zp label.
                    if (orderForm.getActualUnitPrice() == 0) {
                        holder.setVisible(R.id.tv_zp, View.VISIBLE);
                    } else {
                        holder.setVisible(R.id.tv_zp, View.GONE);
                    }
                    holder.setText(R.id.sure_order_form_othername, orderForm.getGoodsName());
                    holder.setText(R.id.sure_order_form_price, "￥" + orderForm.getActualUnitPrice());
                    // Quantity shown is Num parsed as a double, cut to an int, minus ReturnCount;
                    // for Num "3.0" and ReturnCount 1 the row reads "x2", while the struck-through
                    // returnnum shows "x3" and the tip reads "已取消1件".
                    holder.setText(R.id.sure_order_form_num, "x" + ((int) Double.parseDouble(orderForm.getNum()) - orderForm.getReturnCount()));
                    if (orderForm.getReturnCount() > 0) {
                        holder.getView(R.id.returnnum).setVisibility(View.VISIBLE);
                        holder.getView(R.id.tip_return).setVisibility(View.VISIBLE);
                        holder.setText(R.id.returnnum, "x" + (int) Double.parseDouble(orderForm.getNum()));
                        holder.setText(R.id.tip_return, "已取消" + orderForm.getReturnCount() + "件");

                        TextView view = (TextView) holder.getView(R.id.returnnum);
                        view.setPaintFlags(view.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    } else {
                        holder.getView(R.id.returnnum).setVisibility(View.GONE);
                        holder.getView(R.id.tip_return).setVisibility(View.GONE);
                    }
                }
            };
            goodslistview.setAdapter(adapter);
            // More than three goods start folded at the first three with isOpen true; three or
            // fewer show all of them and hide the arrow row.
            if (orderFormGoodses.size() > 3) {
                ll_downuparrow.setVisibility(View.VISIBLE);
                List<OrderFormGoods> goodss = new ArrayList<>();
                goodss.add(orderFormGoodses.get(0));
                goodss.add(orderFormGoodses.get(1));
                goodss.add(orderFormGoodses.get(2));
                adapter.setmDatas(goodss);
                isOpen = true;
            } else {
                ll_downuparrow.setVisibility(View.GONE);
                adapter.setmDatas(orderFormGoodses);
            }
        }
        if (orderForm != null) {
            // The pay button is shown only for order status "0".
            if (orderForm.getOrderStatus().equals("0")) {
                gopay.setVisibility(View.VISIBLE);
            } else {
                gopay.setVisibility(View.GONE);
            }
            orderid.setText("订单号：" + orderForm.getOrderID());
            goodssumprice.setText(String.format(Locale.getDefault(), "%s%.2f", "￥", orderForm.getTotalAmt()));
            discountvale.setText(String.format(Locale.getDefault(), "%s%.2f", "￥", orderForm.getCutValue()));
            couponvalue.setText(String.format(Locale.getDefault(), "%s%.2f", "￥", Double.parseDouble(orderForm.getCouponsValue())));
            sendvalue.setText(String.format(Locale.getDefault(), "%s%.2f", "￥", Double.parseDouble(orderForm.getDeliveryPrice())));
            // sum = TotalAmt − CutValue − CouponsValue + DeliveryPrice via PriceUtils on string
            // forms; for 100, 10, 5 and 8 that is 93, and with ReturnValue 20 the shouldpay field
            // shows 73 while payed shows 93.
            double sum = PriceUtils.add(String.valueOf(PriceUtils.sub(String.valueOf(PriceUtils.sub(String.valueOf(orderForm.getTotalAmt()), String.valueOf(orderForm.getCutValue()))), String.valueOf(orderForm.getCouponsValue()))), orderForm.getDeliveryPrice());
            double sumwithreturn = PriceUtils.sub(String.valueOf(sum), String.valueOf(orderForm.getReturnValue()));
            shouldpay.setText(String.format(Locale.getDefault(), "%s%.2f", "￥", sumwithreturn));
            // Stored before the balance request is sent, so case 57 compares against this order's
            // total.
            sumprice = String.valueOf(sum);
            payed.setText(String.format(Locale.getDefault(), "%s%.2f", "￥", sum));
            returned.setText(String.format(Locale.getDefault(), "%s%.2f", "￥", Double.parseDouble(orderForm.getReturnValue())));
            // "0" shows the delivery block, "1" shows the pickup block and pick code; any other
            // value leaves the visibility set by the layout.
            String psorzt = orderForm.getPSorZT();
            if (psorzt.equals("0")) {
                pickgoodscode.setVisibility(View.GONE);
                ll_zt.setVisibility(View.GONE);
                ll_send.setVisibility(View.VISIBLE);
            } else if (psorzt.equals("1")) {
                pickgoodscode.setVisibility(View.VISIBLE);
                ll_zt.setVisibility(View.VISIBLE);
                ll_send.setVisibility(View.GONE);
            }
            // Both blocks get the same values, whichever one is visible.
            pscreatetime.setText(BeanUtils.timeDeal(orderForm.getCreateDate(), 16, 0, 16));
            ztcreatetime.setText(BeanUtils.timeDeal(orderForm.getCreateDate(), 16, 0, 16));
            pspayway.setText(StringUtils.getPayWay(orderForm.getPayType()));
            ztpayway.setText(StringUtils.getPayWay(orderForm.getPayType()));
            psremark.setText(orderForm.getRemark());
            ztremark.setText(orderForm.getRemark());
            pssendtime.setText(orderForm.getDeliveryDateTime() + " " + orderForm.getDeliveryTime());
            ztsendtime.setText(orderForm.getDeliveryDateTime() + " " + orderForm.getDeliveryTime());
            psuser_address.setText(orderForm.getUserAddress());
            ztuser_address.setText(orderForm.getUserAddress());
            psuser_name.setText(orderForm.getUserName());
            ztuser_name.setText(orderForm.getUserName());
            psuser_phone.setText(orderForm.getUserPhone());
            ztuser_phone.setText(orderForm.getUserPhone());
        }
    }

    private void initView() {
        // Without an "orderid" extra strorderid stays null and that null is what the detail
        // request receives.
        if (getIntent().hasExtra("orderid")) {
            strorderid = getIntent().getStringExtra("orderid");
        }
        // tv_title_center_text and ll_title_left are not declared here; they come from
        // BaseActivity.
        tv_title_center_text.setText("订单详情");
        ll_title_left.setVisibility(View.VISIBLE);
        ll_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        orderid = (TextView) findViewById(R.id.orderid);
        goodslistview = (MyListView) findViewById(R.id.goodslistview);
        ll_downuparrow = (LinearLayout) findViewById(R.id.ll_downuparrow);
        iv_arrow = (ImageView) findViewById(R.id.iv_arrow);
        pickgoodscode = (TextView) findViewById(R.id.pickgoodscode);
        gopay = (TextView) findViewById(R.id.gopay);
        goodssumprice = (TextView) findViewById(R.id.goodssumprice);
        discountvale = (TextView) findViewById(R.id.discountvale);
        couponvalue = (TextView) findViewById(R.id.couponvalue);
        sendvalue = (TextView) findViewById(R.id.sendvalue);
        shouldpay = (TextView) findViewById(R.id.shouldpay);
        payed = (TextView) findViewById(R.id.payed);
        returned = (TextView) findViewById(R.id.returned);
        ll_send = (LinearLayout) findViewById(R.id.ll_send);
        psuser_name = (TextView) findViewById(R.id.psuser_name);
        psuser_phone = (TextView) findViewById(R.id.psuser_phone);
        psuser_address = (TextView) findViewById(R.id.psuser_address);
        pssendtime = (TextView) findViewById(R.id.pssendtime);
        pscreatetime = (TextView) findViewById(R.id.pscreatetime);
        pspayway = (TextView) findViewById(R.id.pspayway);
        psremark = (TextView) findViewById(R.id.psremark);
        ll_zt = (LinearLayout) findViewById(R.id.ll_zt);
        ztuser_name = (TextView) findViewById(R.id.ztuser_name);
        ztuser_phone = (TextView) findViewById(R.id.ztuser_phone);
        ztuser_address = (TextView) findViewById(R.id.ztuser_address);
        ztsendtime = (TextView) findViewById(R.id.ztsendtime);
        ztcreatetime = (TextView) findViewById(R.id.ztcreatetime);
        ztpayway = (TextView) findViewById(R.id.ztpayway);
        ztremark = (TextView) findViewById(R.id.ztremark);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_order_form_details;
    }

    /**
     * Created as a field while the activity is constructed, so it is bound to the main thread's
     * looper and its replies can touch the views directly.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            disMissDialog();
            // Every reply is read as a JSON string built from msg.obj.
            String result = msg.obj.toString();
            switch (msg.what) {
                // order detail
                case 211:
                    // The order header comes from the "OrderInfo" key and the goods from the
                    // "OrderGoods" key of the same reply.
                    orderForm = NewJsonUtils.parseObject(msg.obj.toString(), OrderForm.class, "OrderInfo");
                    orderFormGoodses = NewJsonUtils.parseArray(msg.obj.toString(), OrderFormGoods.class, "OrderGoods");
                    initData();
                    // Requested only after initData so the 57 reply sees the computed sumprice.
                    GoodsRequest.getIntance().getRestMoney(handler);
                    break;
                // account balance
                case 57:
                    JSONObject resultJSONObject = NewJsonUtils.getResultJSONObject(result);
                    rest = resultJSONObject.optString("Balance");
                    // An absent balance or the literal text "null" counts as 0.
                    if (TextUtils.isEmpty(rest) || rest.equals("null")) {
                        rest = "0";
                    }
                    isRestPay = false;
                    // With balance "50" and sumprice "93.0" isRestPay stays false; with "93" it
                    // becomes true.
                    if (Double.parseDouble(rest) >= Double.parseDouble(sumprice)) {
                        isRestPay = true;
                    }
                    break;
                // goods availability
                case 31:
                    if (NewJsonUtils.getResultBool(result) && goods != null) {
                        Intent intent;
                        // GoodsKind 2 opens FruitDetailActivity with the extra key "GoodsID";
                        // every other kind opens Category2DetailsActivity with "goodsid", so the
                        // key case differs per target.
                        if (goods.getGoodsKind() == 2) {
                            intent = new Intent(OrderFormDetailsActivity.this,
                                    FruitDetailActivity.class);
                            intent.putExtra("GoodsID", goods.getGoodsID());
                        } else {
                            intent = new Intent(OrderFormDetailsActivity.this,
                                    Category2DetailsActivity.class);
                            intent.putExtra("goodsid", goods.getGoodsID());
                        }
                        startActivity(intent);
                    } else {
                        // Shown when the server answers false or no row has been tapped yet.
                        ScreenUtils.showMessage("该商品已下架或该商圈不存在该商品!");
                    }
                    break;
            }
        }
    };

}
