/*
 * Shows a goods order paid with beans or points for confirmation, lets the user choose delivery or
 * pickup, an address, a date and a time slot, and submits the exchange. onCreate binds the views,
 * fills the goods row from the "ordergoods" extra, asks GoodsRequest for the default address and
 * only then registers click handlers. Network replies return through handler, and picker screens
 * return through onActivityResult. Those callbacks write the shared fields (PSorZT, bean, rsid,
 * universityid, deliverdatetime, delivertime, qftypeGoods) that exchangeOrder and setExchangeOrder
 * read when the pay button is tapped. With KEY_OPERATION equal to VALUE_STRING_LOOK the screen
 * turns read-only and shows the receiver and delivery mode stored in the order instead.
 */
package com.selbeza.reliable.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.bean.ZTBean;
import com.selbeza.reliable.enumeration.SendTime;
import com.selbeza.reliable.home.bean.OrderGoodse;
import com.selbeza.reliable.mine.address.activity.AddressManagerListActivity;
import com.selbeza.reliable.mine.address.activity.GetSelfAddrActivity;
import com.selbeza.reliable.mine.address.bean.SelfAddress;
import com.selbeza.reliable.mine.address.utils.AddressJsonUtils;
import com.selbeza.reliable.mine.oderform.activity.ChooseTimeActivity;
import com.selbeza.reliable.mine.oderform.activity.OrderFormSendDateActivity;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.Constant;
import com.selbeza.reliable.utils.ImageUtils;
import com.selbeza.reliable.utils.JsonUtils;
import com.selbeza.reliable.utils.ScreenUtils;
import com.selbeza.reliable.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 确定订单(来宝豆or积分)
 *
 */
public class SureOrderBeanOrIntegralActivity extends BaseActivity {
    private ImageView iv_addr_jiantou;
    private ImageView iv_addr_jiantou3;
    private LinearLayout ll_tab_root;
    private TextView tv_date_goods;
    private TextView tv_time_goods;
    private RelativeLayout rl_send_time_goods;
    private RelativeLayout rl_send_date_goods;
    private ImageView iv_goodsimage;
    private TextView tv_goodsname;
    private TextView tv_goodsprice;
    private TextView tv_goodnum;
    private RelativeLayout rl_address;
    private Button sure_order_form_pay;
    private LinearLayout ll_address;
    private TextView receiver_name;
    private TextView receiver_phone;
    private TextView receiver_address;
    private TextView tv_choose;
    private TextView sure_order_form_total;
    private EditText goods_remark;
    private RelativeLayout rl_send_pay;
    private TextView tv_send_pay;
    private RelativeLayout rl_zt_address;
    private TextView receiver_names;
    private TextView receiver_phones;
    private TextView receiver_addresss;
    /**
     * Pickup point returned by GetSelfAddrActivity; it stays null until one is picked, and
     * exchangeOrder refuses a pickup order while it is null.
     */
    private ZTBean bean;
    private OrderGoodse orderGoodse;
    private String oper;
    /**
     * Request code for ChooseTimeActivity; onActivityResult matches on it to read the chosen time
     * slot.
     */
    private final int REQUESTCODE_GOODS_TIME = 1;//选择送货时间
    /**
     * Request code for OrderFormSendDateActivity; onActivityResult matches on it to read the
     * chosen date and qftype.
     */
    private final int GOODS_DATE = 5;//送货时间
    /**
     * Starts as the order's server time in initData and is replaced whenever the date picker
     * returns.
     */
    private String deliverdatetime;
    /**
     * Set only by the time picker; exchangeOrder blocks submission while tv_time_goods is still
     * empty.
     */
    private String delivertime;
    /**
     * 获取默认收货地址返回的rsid
     */
    private String rsid;
    /**
     * 配送/自提切换标签
     */
    private List<TextView> views;
    private TextView tv_ps;
    private TextView tv_zt;
    /**
     * 当前手机用户默认收货地址
     */
    private String username;
    private String phone;
    private String useraddress;
    /**
     * Empty until a default address loads or the user picks one; exchangeOrder compares it with
     * the app's university id before a delivery order may go out.
     */
    private String universityid = "";
    /**
     * Forwarded to ChooseTimeActivity as "qftype"; the date picker overwrites it with its own
     * qftype extra, or resets it to "1" when that extra is absent.
     */
    private String qftypeGoods = "1";// 时段标识
    /**
     * "0" while the delivery tab is active and "1" for pickup; it picks which validation runs and
     * which receiver rows are sent.
     */
    private String PSorZT = "0";
    private String remark;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because initData writes into the views that initView
        // looks up.
        super.onCreate(savedInstanceState);
        initView();
        initData();
        getRequestAddress();
        getListener();
    }

    private void initData() {
        // Without this extra orderGoodse stays null and the goods row keeps its layout defaults.
        if (getIntent().hasExtra("ordergoods")) {
            OrderGoodse orderGood = (OrderGoodse) getIntent().getSerializableExtra("ordergoods");
            orderGoodse = orderGood;
        }
        if (getIntent().hasExtra("KEY_OPERATION")) {
            oper = getIntent().getStringExtra("KEY_OPERATION");
            // The read-only branch hides the pay button, arrows and tabs and locks the address
            // rows and remark box; when KEY_OPERATION is absent, none of these views are touched.
            if (oper.equals("VALUE_STRING_LOOK")) {
                sure_order_form_pay.setVisibility(View.GONE);
                iv_addr_jiantou.setVisibility(View.GONE);
                iv_addr_jiantou3.setVisibility(View.GONE);
                ll_tab_root.setVisibility(View.GONE);
                rl_send_pay.setVisibility(View.VISIBLE);
                rl_address.setClickable(false);
                rl_zt_address.setClickable(false);
                goods_remark.setFocusable(false);
                goods_remark.setFocusableInTouchMode(false);
                showInfo();
            } else {
                sure_order_form_pay.setVisibility(View.VISIBLE);
                iv_addr_jiantou.setVisibility(View.VISIBLE);
                iv_addr_jiantou3.setVisibility(View.VISIBLE);
                ll_tab_root.setVisibility(View.VISIBLE);
                rl_send_pay.setVisibility(View.GONE);
                rl_address.setClickable(true);
                rl_zt_address.setClickable(true);
                goods_remark.setFocusable(true);
                goods_remark.setFocusableInTouchMode(true);
            }
        }
        if (null != orderGoodse) {
            deliverdatetime = orderGoodse.getServerTime();
            tv_date_goods.setText(deliverdatetime);
            // 图标
            ImageUtils.showImage(orderGoodse.getImg1(), iv_goodsimage);
            tv_goodsname.setText(orderGoodse.getGoodsName());
            // 价格
            if (orderGoodse.getPayType().equals("8")) {// 积分兑换
                tv_goodsprice.setText("积分 " + String.valueOf((int) orderGoodse.getActualUnitPrice()));
            } else if (orderGoodse.getPayType().equals("7")) {
                tv_goodsprice.setText("来宝豆 " + String.valueOf((int) orderGoodse.getActualUnitPrice()));
            } else if (orderGoodse.getPayType().equals("3")) {// 来宝豆支付
                tv_goodsprice.setText("来宝豆 " + String.valueOf((int) orderGoodse.getTotalAmt()));
                sure_order_form_total.setText("合计支付来宝豆:" + String.valueOf((int) orderGoodse.getTotalAmt()));
            } else if (orderGoodse.getPayType().equals("4")) {// 积分支付
                tv_goodsprice.setText("积分 " + String.valueOf((int) orderGoodse.getTotalAmt()));
                sure_order_form_total.setText("合计支付积分:" + String.valueOf((int) orderGoodse.getTotalAmt()));
            }
            // 数量
            tv_goodnum.setText("x".concat(String.valueOf((int) orderGoodse.getNum())));
        }
    }

    private void showInfo() {
        // Uses the receiver stored in the order instead of the default address, and
        // StringUtils.getSend turns the stored PSorZT into the label shown.
        receiver_name.setText(orderGoodse.getUserName());
        receiver_phone.setText(orderGoodse.getUserPhone());
        receiver_address.setText(orderGoodse.getUserAddress());
        tv_send_pay.setText(StringUtils.getSend(orderGoodse.getPSorZT()));
    }

    private void getListener() {
        // Every tap on these views goes to onClick, which dispatches on the view id.
        rl_address.setOnClickListener(this);
        sure_order_form_pay.setOnClickListener(this);
        rl_send_time_goods.setOnClickListener(this);
        rl_send_date_goods.setOnClickListener(this);
        tv_ps.setOnClickListener(this);
        tv_zt.setOnClickListener(this);
        rl_zt_address.setOnClickListener(this);
        tv_choose.setOnClickListener(this);
    }

    private void initView() {
        views = new ArrayList<TextView>();
        ll_title_left.setVisibility(View.VISIBLE);
        tv_title_center_text.setText("确认订单");
        tv_ps = (TextView) findViewById(R.id.tv_ps);
        tv_zt = (TextView) findViewById(R.id.tv_zt);
        rl_zt_address = (RelativeLayout) findViewById(R.id.rl_zt_address);
        views = ScreenUtils.getTextViewList(tv_ps, tv_zt);
        sure_order_form_total = (TextView) findViewById(R.id.sure_order_form_total);
        ll_tab_root = (LinearLayout) findViewById(R.id.ll_tab_root);
        rl_send_pay = (RelativeLayout) findViewById(R.id.rl_send_pay);
        tv_send_pay = (TextView) findViewById(R.id.tv_send_pay);
        rl_address = (RelativeLayout) findViewById(R.id.rl_address);
        sure_order_form_pay = (Button) findViewById(R.id.sure_order_form_pay);
        rl_send_time_goods = (RelativeLayout) findViewById(R.id.rl_send_time_goods);
        rl_send_date_goods = (RelativeLayout) findViewById(R.id.rl_send_date_goods);
        iv_addr_jiantou = (ImageView) findViewById(R.id.iv_addr_jiantou);
        iv_addr_jiantou3 = (ImageView) findViewById(R.id.iv_sure_order_form1);
        iv_goodsimage = (ImageView) findViewById(R.id.iv_goodsimage);
        tv_goodsname = (TextView) findViewById(R.id.tv_goodsname);
        tv_goodnum = (TextView) findViewById(R.id.tv_goodsnum);
        tv_goodsprice = (TextView) findViewById(R.id.tv_goodsprice);
        receiver_name = (TextView) findViewById(R.id.receiver_name);
        receiver_phone = (TextView) findViewById(R.id.receiver_phone);
        receiver_address = (TextView) findViewById(R.id.receiver_address);
        tv_choose = (TextView) findViewById(R.id.tv_choose);
        ll_address = (LinearLayout) findViewById(R.id.ll_address);
        receiver_names = (TextView) findViewById(R.id.receiver_names);
        receiver_phones = (TextView) findViewById(R.id.receiver_phones);
        receiver_addresss = (TextView) findViewById(R.id.receiver_addresss);
        tv_date_goods = (TextView) findViewById(R.id.tv_date_goods);
        tv_time_goods = (TextView) findViewById(R.id.tv_time_goods);
        goods_remark = (EditText) findViewById(R.id.goods_remark);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
        // The address row and the choose prompt both open the address list under request code 0.
        case R.id.rl_address:
        case R.id.tv_choose:
            gotoAddressManagerListAcitvity();
            break;
        case R.id.rl_send_date_goods:
            gotoOrderFormSendDateActivity(SendTime.GOODS_SEND_TIME, GOODS_DATE);
            break;
        case R.id.rl_send_time_goods:
            gotoChooseTimeAcitvity(SendTime.GOODS_SEND_TIME, qftypeGoods, REQUESTCODE_GOODS_TIME);
            break;
        case R.id.rl_zt_address:
            startActivityForResult(new Intent(SureOrderBeanOrIntegralActivity.this, GetSelfAddrActivity.class), 100);
            break;
        case R.id.sure_order_form_pay:
            exchangeOrder();
            break;
        case R.id.tv_ps:
            // Switching tabs flips PSorZT and swaps the delivery row for the pickup row; the
            // fields of the hidden mode keep their values.
            PSorZT = "0";
            ScreenUtils.changeTab(0, views);
            rl_address.setVisibility(View.VISIBLE);
            rl_zt_address.setVisibility(View.GONE);
            break;
        case R.id.tv_zt:
            PSorZT = "1";
            ScreenUtils.changeTab(1, views);
            rl_address.setVisibility(View.GONE);
            rl_zt_address.setVisibility(View.VISIBLE);
            break;
        default:
            break;
        }
    }

    /**
     * 跳转到选择地址的界面
     */
    private void gotoAddressManagerListAcitvity() {
        Intent intent = new Intent(this, AddressManagerListActivity.class);
        // The picked address comes back under request code 0 as a JSON extra that onActivityResult
        // parses.
        intent.putExtra("order", "selectAddress");
        intent.putExtra("issupermarket", true);
        startActivityForResult(intent, 0);
    }

    /**
     * 选择时间段
     */
    private void gotoChooseTimeAcitvity(SendTime timeType, String qftype, int recode) {
        Intent intent = new Intent(this, ChooseTimeActivity.class);
        intent.putExtra("timeType", timeType);
        // qftype carries whatever the date picker last returned, so the time list follows the
        // chosen date.
        intent.putExtra("qftype", qftype);
        startActivityForResult(intent, recode);
    }

    /**
     * 选择日期
     */
    private void gotoOrderFormSendDateActivity(SendTime timeType, int recode) {
        Intent intent = new Intent(SureOrderBeanOrIntegralActivity.this, OrderFormSendDateActivity.class);
        intent.putExtra("timeType", timeType);
        startActivityForResult(intent, recode);
    }

    /**
     * 兑换订单
     */
    private void exchangeOrder() {
        // Delivery needs name, then address, then phone; the first empty one shows its toast and
        // stops, so only one message appears per tap.
        if (PSorZT.equals("0") && TextUtils.isEmpty(receiver_name.getText().toString().trim())) {
            Toast.makeText(SureOrderBeanOrIntegralActivity.this, "请填写收货人", Toast.LENGTH_SHORT).show();
            return;
        }
        if (PSorZT.equals("0") && TextUtils.isEmpty(receiver_address.getText().toString().trim())) {
            Toast.makeText(SureOrderBeanOrIntegralActivity.this, "请填收货人的地址", Toast.LENGTH_SHORT).show();
            return;
        }
        if (PSorZT.equals("0") && TextUtils.isEmpty(receiver_phone.getText().toString().trim())) {
            Toast.makeText(SureOrderBeanOrIntegralActivity.this, "请填收货人的联系电话", Toast.LENGTH_SHORT).show();
            return;
        }
        // A pickup order needs only a picked pickup point; the receiver rows of the delivery tab
        // are not checked in this mode.
        if (PSorZT.equals("1") && null == bean) {
            Toast.makeText(SureOrderBeanOrIntegralActivity.this, "请选择自提地址", Toast.LENGTH_SHORT).show();
            return;
        }

        if (PSorZT.equals("0")) {
            // A default address from another university leaves universityid at that other id, so
            // delivery is refused until the user picks an address from the list.
            if (!AppUtils.getApplication().getUniversityid().equals(universityid)) {
                Toast.makeText(SureOrderBeanOrIntegralActivity.this, "请选择" + AppUtils.getApplication().getUniversityname() + "的配送地址",
                        Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // The time slot is checked in both modes; the date is not, since deliverdatetime is preset
        // from the order's server time.
        if (isSendTimeEmpty(tv_time_goods, "请选择送货时间段")) {
            return;
        }

        // remark stays null while the box is blank.
        remark = null;
        // Text is trimmed before the emptiness check, so a box holding only spaces also sends
        // null.
        if (!TextUtils.isEmpty(goods_remark.getText().toString().trim())) {
            remark = goods_remark.getText().toString().trim();
        }

        setExchangeOrder();
    }

    /**
     * 获取默认的地址
     */
    private void getRequestAddress() {
        // The reply comes back to handler as message 30 and is parsed by getDefaultAddress.
        GoodsRequest.getIntance().getDefaultAddr(handler);
    }

    /**
     * 解析得到默认的收货地址
     * 
     * @param json
     */
    private void getDefaultAddress(String json) {
        // 解析得到默认地址
        SelfAddress address = AddressJsonUtils.getDefaultAddress(json);
        // A null result leaves every field unchanged, so universityid stays empty and delivery is
        // blocked until the user picks an address.
        if (null != address) {
            rsid = address.getRSID();
            username = address.getReceiveUserName();
            phone = address.getMobilePhone();
            // The four parts are joined with no separator; the same join is used for an address
            // picked in onActivityResult.
            useraddress = address.getUniversity() + address.getRegionName() + address.getBiulind() + address.getDetailAddress();
            universityid = address.getUniversityID();
            // The address is shown only when its university id equals the app's current id.
            // Otherwise the choose prompt appears instead.
            if (AppUtils.getApplication().getUniversityid().equals(universityid)) {
                ll_address.setVisibility(View.VISIBLE);
                tv_choose.setVisibility(View.GONE);
                receiver_name.setText(username);
                receiver_phone.setText(phone);
                receiver_address.setText(useraddress);
            } else {
                ll_address.setVisibility(View.GONE);
                tv_choose.setVisibility(View.VISIBLE);
            }

        }
    }

    // 根据支付类型设置兑换接口地址和参数信息
    private void setExchangeOrder() {
        // Pay type "4" posts to JIFEN_URL and every other type to JIDOU_URL.
        String url = Constant.JIDOU_URL;
        if (orderGoodse.getPayType().equals("4")) {
            url = Constant.JIFEN_URL;
        }
        // The progress dialog is dismissed by handler when the reply arrives.
        showProgressDialog();
        // The name, address and phone sent come from the rows of the active tab. bean stays null
        // until a pickup address is picked.
        boolean zt = PSorZT.equals("1");
        // rsid and bean are both sent whatever the mode, so in delivery mode bean may be null, and
        // in pickup mode rsid may still hold the default address id.
        GoodsRequest.getIntance().setExchangeOrder(handler, url, orderGoodse.getOrderID(), PSorZT, rsid,
                (zt ? receiver_names : receiver_name).getText().toString(), (zt ? receiver_addresss : receiver_address).getText().toString(),
                (zt ? receiver_phones : receiver_phone).getText().toString(), bean, deliverdatetime, delivertime, remark);
    }

    /**
     * Only empty text counts as unset; no trimming is done, so whitespace passes.
     */
    private boolean isSendTimeEmpty(TextView tv_time, String str) {
        String s = tv_time.getText().toString();
        if (TextUtils.isEmpty(s)) {
            Toast.makeText(SureOrderBeanOrIntegralActivity.this, str, Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Dismisses the dialog on every message, including the startup address reply when no
            // dialog was shown.
            disMissDialog();
            String data = msg.obj.toString();
            switch (msg.what) {
            case 30:
                // 获取默认地址
                getDefaultAddress(data);
                break;
            case 161:
                // On success the screen closes at once after the message.
                ScreenUtils.showMessage("兑换成功");
                finish();
                break;
            case -161:
                // Point orders always show the generic failure; for other types the reply's msg is
                // read, and only "NotEnoughBeans" gets the bean-shortage text.
                if (orderGoodse.getPayType().equals("4")) {
                    ScreenUtils.showMessage("兑换失败");
                } else {
                    String msgs = JsonUtils.getMsg(data);
                    if ("NotEnoughBeans".equals(msgs)) {
                        ScreenUtils.showMessage("来宝豆不足");
                    } else {
                        ScreenUtils.showMessage("兑换失败");
                    }
                }
                break;

            default:
                break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A picker closed without returning data is ignored, and super is skipped as well.
        if (data == null) {
            return;
        }
        // Each branch reads a result only when resultCode is 0; other codes fall through to super.
        if (requestCode == 0 && resultCode == 0) {
            String result = data.getStringExtra("json");
            SelfAddress address = new Gson().fromJson(result, SelfAddress.class);
            receiver_name.setText(address.getReceiveUserName());
            receiver_phone.setText(address.getMobilePhone());
            receiver_address.setText(address.getUniversity() + address.getRegionName() + address.getBiulind() + address.getDetailAddress());
            rsid = address.getRSID();
            username = address.getReceiveUserName();
            phone = address.getMobilePhone();
            useraddress = address.getUniversity() + address.getRegionName() + address.getBiulind() + address.getDetailAddress();
            // universityid is set to the app's current id, not read from the picked address, so
            // the delivery check in exchangeOrder passes after any manual pick.
            universityid = AppUtils.getApplication().getUniversityid();
            tv_choose.setVisibility(View.GONE);
            ll_address.setVisibility(View.VISIBLE);
        } else if (requestCode == 100 && resultCode == 0) {
            receiver_names.setText(data.getStringExtra("name"));
            receiver_phones.setText(data.getStringExtra("phone"));
            // The pickup point fills the pickup rows and also overwrites username, phone and
            // useraddress, which the delivery branch sets too.
            bean = (ZTBean) data.getSerializableExtra("ztbean");
            receiver_addresss.setText(bean.getPickupCAddress());
            username = data.getStringExtra("name");
            phone = data.getStringExtra("phone");
            useraddress = bean.getPickupCAddress();
        } else if (requestCode == REQUESTCODE_GOODS_TIME && resultCode == 0) {
            String time = data.getStringExtra("time");
            tv_time_goods.setText(time);
            delivertime = time;
        } else if (requestCode == GOODS_DATE && resultCode == 0) {

            String datetime = data.getStringExtra("datetime");
            tv_date_goods.setText(datetime);
            deliverdatetime = datetime;
            // Reset to "1" when the date picker omits qftype, so an earlier value does not carry
            // over to the next time choice.
            if (data.hasExtra("qftype")) {
                qftypeGoods = data.getStringExtra("qftype");
            } else {
                qftypeGoods = "1";
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_sureorderjidou;
    }
}
