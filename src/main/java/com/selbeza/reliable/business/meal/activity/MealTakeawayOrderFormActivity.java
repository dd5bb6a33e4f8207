/*
 * Shows the confirmation screen for a takeaway meal order and submits it. onCreate reads the cart,
 * pay parameters, total and delivery fee from the Intent, then starts a time-list request and a
 * balance request whose replies arrive in the handler. The reply handled under code 49 fills in
 * the default address, the delivery time slots and the date. The reply under 57 decides whether
 * the balance covers the total. The user picks a slot in a popup and an address through
 * AddressManagerListActivity. Pressing pay checks both and submits the order, and a successful
 * reply opens BSPayActivity with the order id, total and balance flags.
 */
package com.selbeza.reliable.business.meal.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selbeza.reliable.R;
import com.selbeza.reliable.adapter.CommonAdapter;
import com.selbeza.reliable.adapter.ViewHolder;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.business.bean.BSPayParam;
import com.selbeza.reliable.business.meal.bean.MealRight;
import com.selbeza.reliable.business.pay.BSPayActivity;
import com.selbeza.reliable.cart.utils.PriceUtils;
import com.selbeza.reliable.mine.address.activity.AddressManagerListActivity;
import com.selbeza.reliable.mine.address.bean.SelfAddress;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.NewJsonUtils;
import com.selbeza.reliable.utils.ScreenUtils;
import com.selbeza.reliable.utils.StringUtils;
import com.selbeza.reliable.view.MyListView;

import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class MealTakeawayOrderFormActivity extends BaseActivity {

    private RelativeLayout rl_send_time,rl_address,rl_deliverfee;
    private TextView tv_store_name,sure_order_form_total,receiver_name,receiver_phone,receiver_address,
        tv_send_rightnow,tv_time,tv_can_fee,tv_can_num,tv_deliverprice;
    private LinearLayout ll_canfee;
    private MyListView mlv_datas;
    private Button sure_order_form_pay;
    private EditText et_remark;

    private List<MealRight> cartlist;
    private BSPayParam bsPayParam;
    /**
     * addressId is set from the default address in the reply or from a picked address, and while
     * it stays null the order cannot be submitted. date is the date string from the same reply; it
     * heads the popup and prefixes the label when a later slot is chosen.
     */
    private String sumamount,addressId,date;
    /**
     * These are the slots from the reply, and index 0 is treated as immediate delivery by the
     * popup.
     */
    private List<String> timedatas;
    /**
     * The value is 1 while the first slot is chosen (the default) and 0 after a later slot is
     * chosen; it is sent with the order.
     */
    private int isimmediately=1;
    private PopupWindow window;
    private CommonAdapter<String> timeAdapter;
    /**
     * isRestPay is true only once the balance reply shows a balance of at least sumamount. Until
     * that reply arrives it is false and rest is null, and both values are still passed to
     * BSPayActivity.
     */
    private boolean isRestPay;
    private String rest;
    /**
     * The fee stays 0 when the extra is absent, which hides the fee row.
     */
    private double deliverfee;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.getApplication().RegisterActivitise.add(this);
        initView();
        initDatas();
        getListener();
        // These calls follow initDatas because they need bsPayParam's id. The replies arrive
        // later, so pay can be pressed first; a null addressId then blocks submission.
        GoodsRequest.getIntance().BSTATimeList(handler,bsPayParam.getBsid());
        GoodsRequest.getIntance().getRestMoney(handler);
    }

    private void initDatas() {
        if(getIntent().hasExtra("cartgoods")){
            cartlist=(List<MealRight>)getIntent().getSerializableExtra("cartgoods");
        }
        if(getIntent().hasExtra("payparam")){
            bsPayParam=(BSPayParam)getIntent().getSerializableExtra("payparam");
        }
        if(getIntent().hasExtra("sumamount")){
            sumamount=getIntent().getStringExtra("sumamount");
        }
        if(getIntent().hasExtra("deliverfee")){
            deliverfee=getIntent().getDoubleExtra("deliverfee",0);
        }

        if(deliverfee>0){
            rl_deliverfee.setVisibility(View.VISIBLE);
            // The fee is formatted to two decimals after the currency symbol, so 3.5 shows as
            // 3.50.
            tv_deliverprice.setText(String.format(Locale.getDefault(),"%s%.2f",StringUtils.getRMBSymbol(),deliverfee));
        }else{
            rl_deliverfee.setVisibility(View.GONE);
        }
        // One unit is counted for each unit of quantity of every item whose additional price is
        // positive. The fee is accumulated through PriceUtils.add once per unit, so an item with
        // num 3 adds its additional price three times and raises num by 3.
        int num=0;
        double canprice=0;
        for(MealRight mealRight:cartlist){
            if(mealRight.getAdditionalPrice()>0){
                for(int i=0;i<mealRight.getNum();i++){
                    canprice=PriceUtils.add(String.valueOf(canprice), String.valueOf(mealRight.getAdditionalPrice()));
                    num++;
                }
            }

        }
        if(num>0){
            ll_canfee.setVisibility(View.VISIBLE);
            tv_can_num.setText("x"+num);
            // canprice is concatenated as a raw double, so it is not padded to two decimals the
            // way the delivery fee is.
            tv_can_fee.setText("￥"+canprice);
        }else{
            ll_canfee.setVisibility(View.GONE);
        }
        tv_store_name.setText(bsPayParam.getBsname());

        CommonAdapter<MealRight> orderFormAdapter=new CommonAdapter<MealRight>(MealTakeawayOrderFormActivity.this,R.layout.item_meal_order){
            @Override
            public void convert(ViewHolder holder, MealRight item) {
                holder.setText(R.id.tv_name,item.getGoodsName());
                holder.setText(R.id.tv_num,"x"+item.getNum());
                holder.setText(R.id.tv_price, StringUtils.getRMBSymbol()+item.getSellingPrice());
            }
        };
        mlv_datas.setAdapter(orderFormAdapter);
        orderFormAdapter.setmDatas(cartlist);
        // The total is sumamount as passed in; neither the container fee nor the delivery fee is
        // added here.
        sure_order_form_total.setText(String.format(Locale.getDefault(),"待支付：%s%s",StringUtils.getRMBSymbol(),sumamount));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtils.getApplication().RegisterActivitise.remove(this);
    }

    private void getListener() {
        rl_send_time.setOnClickListener(this);
        // The pay button gets its own listener instead of going through onClick, unlike
        // rl_send_time.
        sure_order_form_pay.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Both the delivery time and the address are required. addressId stays null until a
                // default address arrives or one is picked.
                if(StringUtils.isEmpty(tv_time.getText().toString())){
                    ScreenUtils.showMessage("请选择配送时间");
                    return ;
                }
                if(TextUtils.isEmpty(addressId)){
                    ScreenUtils.showMessage("请选择收货地址");
                    return ;
                }
                // isimmediately reflects the last popup choice, or 1 if no slot was ever picked.
                GoodsRequest.getIntance().setTakeawayOrder(handler,bsPayParam.getBsid(),addressId,
                        tv_time.getText().toString(),isimmediately,et_remark.getText().toString(),NewJsonUtils.toJson(cartlist));
            }
        });
        rl_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(MealTakeawayOrderFormActivity.this,AddressManagerListActivity.class);
                intent.putExtra("order","selectAddress");
                // Request code 0 is the one onActivityResult checks for.
                startActivityForResult(intent,0);
            }
        });

    }

    /**
     * The negative codes are received but ignored. Code 73 opens payment, 49 fills the address and
     * slots, and 57 evaluates the balance.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case -73:

                    break;
                case 73:
                    // The order id from the reply, together with sumamount, is written into
                    // bsPayParam before that object is passed to BSPayActivity.
                    String orderid= NewJsonUtils.getResult(msg.obj.toString());
                    Intent intent=new Intent(MealTakeawayOrderFormActivity.this,BSPayActivity.class);
                    bsPayParam.setOrderid(orderid);
                    bsPayParam.setOrdersumprice(sumamount);
                    intent.putExtra("payparam",bsPayParam);
                    intent.putExtra("isrestpay",isRestPay);
                    intent.putExtra("rest",rest);
                    startActivity(intent);
                    break;
                case -49:

                    break;
                case 49:
                    // The reply may carry no default address. In that case the address views and
                    // addressId keep whatever they held before.
                    SelfAddress selfAddress=NewJsonUtils.parseObject(msg.obj.toString(),SelfAddress.class,"DefaultAddress");
                    if(selfAddress!=null){
                        // The four address parts are joined with no separators, the same way as in
                        // onActivityResult.
                        String address=selfAddress.getUniversity()+selfAddress.getRegionName()+selfAddress.getBiulind()+selfAddress.getDetailAddress();
                        addressId=selfAddress.getRSID();
                        receiver_name.setText(selfAddress.getReceiveUserName());
                        receiver_phone.setText(selfAddress.getMobilePhone());
                        receiver_address.setText(address);
                    }

                    timedatas=NewJsonUtils.parseArray(msg.obj.toString(),String.class,"TimePer");
                    date=(String) NewJsonUtils.getObjectByName(msg.obj.toString(),"Date");
                    // The first slot is preselected and the shared timeAdapter is fed the list. A
                    // null or empty list leaves tv_time and the adapter untouched.
                    if(timedatas!=null&&timedatas.size()>0){
                        tv_time.setText(timedatas.get(0));
                        timeAdapter.setmDatas(timedatas);
                    }

                    break;
                case -57:
                    break;
                case 57:
                    JSONObject restjo=NewJsonUtils.getResultJSONObject(msg.obj.toString());
                    rest=restjo.optString("Balance");
                    // An empty balance becomes "0" so that the parseDouble below has a number to
                    // read.
                    if(StringUtils.isEmpty(rest)){
                        rest="0";
                    }
                    isRestPay=false;

                    // The comparison is done on doubles: a balance of "50" against a total of
                    // "48.5" sets isRestPay true, and "20" leaves it false.
                    double pprice=Double.parseDouble(sumamount);
                    if(Double.parseDouble(rest)>=pprice){
                        isRestPay=true;
                    }
                    break;
            }
        }
    } ;

    private void initView() {
        tv_title_center_text.setText("确认订单");
        ll_title_left.setVisibility(View.VISIBLE);
        rl_send_time=(RelativeLayout)findViewById(R.id.rl_send_time);
        tv_store_name=(TextView)findViewById(R.id.tv_store_name);
        mlv_datas=(MyListView)findViewById(R.id.mlv_datas);
        receiver_name=(TextView)findViewById(R.id.receiver_name);
        receiver_phone=(TextView)findViewById(R.id.receiver_phone);
        receiver_address=(TextView)findViewById(R.id.receiver_address);
        tv_send_rightnow=(TextView)findViewById(R.id.tv_send_rightnow);
        tv_time=(TextView)findViewById(R.id.tv_time);
        // This one adapter is reused by every popup. A row shows the check mark when its text
        // equals tv_time, so the current choice is marked each time the popup opens.
        timeAdapter=new CommonAdapter<String>(MealTakeawayOrderFormActivity.this,R.layout.item_time_pop) {
            @Override
            public void convert(ViewHolder holder, String item) {
                if(tv_time.getText().toString().equals(item)){
                    holder.setVisible(R.id.iv_checked,View.VISIBLE);
                }else{
                    holder.setVisible(R.id.iv_checked,View.GONE);
                }

                holder.setText(R.id.tv_time,item);
            }
        };
        sure_order_form_pay=(Button)findViewById(R.id.sure_order_form_pay);
        sure_order_form_total=(TextView)findViewById(R.id.sure_order_form_total);
        rl_address=(RelativeLayout)findViewById(R.id.rl_address);
        et_remark=(EditText)findViewById(R.id.et_remark);
        ll_canfee=(LinearLayout)findViewById(R.id.ll_canfee);
        tv_can_fee=(TextView)findViewById(R.id.tv_canprice);
        tv_can_num=(TextView)findViewById(R.id.tv_cannum);
        rl_deliverfee=(RelativeLayout)findViewById(R.id.rl_deliverfee);
        tv_deliverprice=(TextView)findViewById(R.id.tv_deliverprice);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_send_time:
                showPopwindow();

                break;
        }
    }



    /**
     * A new full-screen PopupWindow is built on every call, shown at the bottom of rl_send_time's
     * window, with the list sliding in from the bottom.
     */
    private void showPopwindow() {
        LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.timepopwindow, null);

        ListView listView = (ListView)view.findViewById(R.id.lv_popup);
        TextView tv_cancel=(TextView)view.findViewById(R.id.tv_cancel);
        TextView tv_date=(TextView)view.findViewById(R.id.tv_date);
        tv_date.setText(date);
        listView.setAdapter(timeAdapter);
        window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
        ColorDrawable dw = new ColorDrawable(0x30000000);
        window.setBackgroundDrawable(dw);
        /** 在底部显示 **/
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        Animation animation = AnimationUtils
                .loadAnimation(this, R.anim.push_bottom_in);
        listView
                .startAnimation(animation);


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the first entry stands for immediate delivery
                if(position!=0){
                    tv_send_rightnow.setText(date+" 预计");
                    isimmediately=0;
                }else{
                    tv_send_rightnow.setText("尽快送达 预计");
                    isimmediately=1;
                }
                // The slot is taken from timedatas at the clicked position; this matches the list
                // because timeAdapter was filled from the same list.
                tv_time.setText(timedatas.get(position));
                window.dismiss();
            }
        });
        window.showAtLocation(rl_send_time, Gravity.BOTTOM, 0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Data is null when the picker finishes without an Intent, and the current address is then
        // kept.
        if(data==null){
            return;
        }
        // The picker is expected to reply with request code 0 and result code 0 and put the chosen
        // address as JSON in the "json" extra.
        if(requestCode==0&&resultCode==0){
            String json=data.getStringExtra("json");
            Gson gson=new Gson();
            // The JSON is parsed with Gson into SelfAddress, and the same fields are shown as on
            // the default-address path in the handler.
            SelfAddress selfAddress=gson.fromJson(json,SelfAddress.class);
            receiver_name.setText(selfAddress.getReceiveUserName());
            receiver_phone.setText(selfAddress.getMobilePhone());
            receiver_address.setText(selfAddress.getUniversity()+selfAddress.getRegionName()+selfAddress.getBiulind()+selfAddress.getDetailAddress());

            addressId = selfAddress.getRSID();
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_meal_takeaway_order;
    }
}
