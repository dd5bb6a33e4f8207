/*
 * Shows a restaurant booking order screen: the cart, pay parameters and total arrive as intent
 * extras, the cart items are listed, and three requests are fired whose replies all return through
 * one Handler keyed by message code. Reply 82 fills the time-slot adapter used by the bottom
 * popup, 30 prefills contact name and phone from the default address, 57 compares the balance with
 * the total, and 81 opens the result screen. Pressing pay checks that time, head count, name and
 * phone are non-empty before sending the booking with the cart serialized to JSON. onCreate must
 * run initView before initDatas, because initDatas writes into the views found there.
 */
package com.selbeza.reliable.business.meal.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.adapter.CommonAdapter;
import com.selbeza.reliable.adapter.ViewHolder;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.business.bean.BSPayParam;
import com.selbeza.reliable.business.meal.bean.MealRight;
import com.selbeza.reliable.business.pay.BSOrderResultActivity;
import com.selbeza.reliable.mine.address.bean.SelfAddress;
import com.selbeza.reliable.mine.address.utils.AddressJsonUtils;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.NewJsonUtils;
import com.selbeza.reliable.utils.ScreenUtils;
import com.selbeza.reliable.utils.StringUtils;
import com.selbeza.reliable.view.CleanEditeText;
import com.selbeza.reliable.view.MyListView;

import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class MealBookOrderFormActivity extends BaseActivity{
    //预订时间
    private RelativeLayout rl_date_time;
    //预订人数
    private CleanEditeText et_personnums;
    //联系人
    private CleanEditeText et_personname;
    //联系人电话
    private CleanEditeText et_phone;
    //总计
    private TextView sure_order_form_total;
    //去支付
    private Button sure_order_form_pay;
    //订单显示店名字
    private TextView tv_store_name;
    //预订时间
    private TextView tv_booktime;
    //预定商家的时间
    private List<String> timedatas;

    //备注
    private EditText et_remark;
    //传送过来的商品
    private List<MealRight> cartlist;
    /**
     * Lists the cart items through the adapter built in initDatas.
     */
    private MyListView mlv_datas;
    //参数
    private BSPayParam bsPayParam;
    /**
     * Balance text from reply 57; set to "0" when the reply has no Balance value.
     */
    private String rest;
    /**
     * Total to pay, taken from the "sumamount" extra; shown in the total label and compared with
     * the balance.
     */
    private String sumamount;
    //判断余额是否足够支付
    private boolean isRestPay;
    /**
     * Receives every reply of the requests sent in onCreate and the pay button: msg.what picks the
     * request and msg.obj holds the response text. Codes -81, -82 and -57 are matched but do
     * nothing.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what){
                case 82:
                    // The adapter is only replaced when the parsed list has items, so an empty
                    // reply leaves the popup rows as they were.
                    timedatas = NewJsonUtils.parseArray(msg.obj.toString(),String.class);
                    if(timedatas != null && timedatas.size() > 0){
                        timeAdapter.setmDatas(timedatas);
                    }
                    break;
                case 81://SetBSRBookOrder
                    Intent intent = new Intent(MealBookOrderFormActivity.this, BSOrderResultActivity.class);
                    startActivity(intent);
                    break;
                case 30:
                    getDefaultAddress(msg.obj.toString());
                    break;
                case 57://getrestmoney  余额
                    JSONObject json = NewJsonUtils.getResultJSONObject(msg.obj.toString());
                    // Example: Balance "50.00" with sumamount "48.5" gives 50.0 >= 48.5, so
                    // isRestPay becomes true.
                    rest = json.optString("Balance");
                    if(StringUtils.isEmpty(rest))
                        rest = "0";
                    // Reset first so a reply with a smaller balance clears a flag set by an
                    // earlier reply.
                    isRestPay = false;
                    if(Double.parseDouble(rest) >= Double.parseDouble(sumamount))
                        isRestPay = true;
                    break;
                case -81:
                case -82:
                case -57:
                    break;
            }
        }
    };
    /**
     * bsPayParam is read without a null check below, so the "payparam" extra has to be present;
     * the other extras may be absent.
     */
    private void initDatas(){
        if(getIntent().hasExtra("cartgoods"))
            cartlist = (List<MealRight>) getIntent().getSerializableExtra("cartgoods");
        if(getIntent().hasExtra("payparam"))
            bsPayParam = (BSPayParam)getIntent().getSerializableExtra("payparam");
        if(getIntent().hasExtra("sumamount"))
            sumamount = getIntent().getStringExtra("sumamount");
        tv_title_center_text.setText(bsPayParam.getBsname());
        ll_title_left.setVisibility(View.VISIBLE);
        tv_store_name.setText(bsPayParam.getBsname());
        // Each row shows the goods name, the count with an "x" prefix (2 becomes "x2") and the
        // price after the RMB symbol.
        CommonAdapter<MealRight> mealAdapter = new CommonAdapter<MealRight>(this, R.layout.item_meal_order) {
            @Override
            public void convert(ViewHolder helper, MealRight item) {
                helper.setText(R.id.tv_name,item.getGoodsName());
                helper.setText(R.id.tv_num,"x"+item.getNum());
                helper.setText(R.id.tv_price, StringUtils.getRMBSymbol()+item.getSellingPrice());
            }
        };
        mlv_datas.setAdapter(mealAdapter);
        mealAdapter.setmDatas(cartlist);
        // With sumamount "48.5" the label reads "待支付：" followed by the RMB symbol and "48.5".
        sure_order_form_total.setText(String.format(Locale.getDefault(),"待支付：%s%s",StringUtils.getRMBSymbol(),sumamount));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds the activity to the application-wide list; onDestroy removes it again so the list
        // does not keep a finished screen.
        AppUtils.getApplication().RegisterActivitise.add(this);
        initView();
        initDatas();
        getListener();
        // Sent after initDatas because the time list needs the store id from bsPayParam; all three
        // replies go to the same handler.
        GoodsRequest.getIntance().BSBKTimeList(handler, bsPayParam.getBsid());
        GoodsRequest.getIntance().getRestMoney(handler);//getrestmoney  余额
        GoodsRequest.getIntance().getDefaultAddr(handler);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtils.getApplication().RegisterActivitise.remove(this);
    }
    private void getListener(){
        // The date row goes through the activity's own onClick, while the pay button uses its own
        // listener below.
        rl_date_time.setOnClickListener(this);
        sure_order_form_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //时间
                if(StringUtils.isEmpty(tv_booktime.getText().toString())){
                    ScreenUtils.showMessage("请选择预订时间");
                    return;
                }
                //人数
                if(StringUtils.isEmpty(et_personnums.getText().toString())){
                    ScreenUtils.showMessage("请填写用餐人数");
                    return;
                }
                //联系人
                if(StringUtils.isEmpty(et_personname.getText().toString())){
                    ScreenUtils.showMessage("请填写联系人");
                    return;
                }
                //联系人手机号
                if(StringUtils.isEmpty(et_phone.getText().toString())){
                    ScreenUtils.showMessage("请填写联系人手机号");
                    return;
                }
                // Success arrives as code 81 in the handler, which then opens the order result
                // screen.
                GoodsRequest.getIntance().setBSRBookOrder(handler,
                        bsPayParam.getBsid(),
                        tv_booktime.getText().toString(),
                        et_personnums.getText().toString(),
                        et_personname.getText().toString(),
                        et_phone.getText().toString(),
                        et_remark.getText().toString(),
                        NewJsonUtils.toJson(cartlist));

            }
        });
    }
    private void initView(){
        rl_date_time = (RelativeLayout) findViewById(R.id.rl_date_time);
        et_personnums = (CleanEditeText) findViewById(R.id.et_personnums);
        et_personname = (CleanEditeText) findViewById(R.id.et_personname);
        et_phone = (CleanEditeText) findViewById(R.id.et_phone);
        sure_order_form_total = (TextView) findViewById(R.id.sure_order_form_total);
        sure_order_form_pay = (Button) findViewById(R.id.sure_order_form_pay);
        tv_store_name = (TextView) findViewById(R.id.tv_store_name);
        tv_booktime = (TextView) findViewById(R.id.tv_booktime);
        mlv_datas = (MyListView) findViewById(R.id.mlv_datas);
        et_remark = (EditText) findViewById(R.id.et_remark);
        // Created here, before any popup exists, so reply 82 can fill it at any time and each new
        // popup reuses the same data.
        timeAdapter = new CommonAdapter<String>(this,R.layout.item_time_pop) {
            @Override
            public void convert(ViewHolder helper, String item) {
                helper.setText(R.id.tv_time,item);
            }
        };
    }

    @Override
    public int getLayout() {
        return R.layout.activity_meal_book_order;
    }

    @Override
    public void onClick(View v) {
        // Runs the base class handling first, then opens the time popup when the date row was
        // clicked.
        super.onClick(v);
        switch (v.getId()){
            case R.id.rl_date_time:
                showPopwindow();
                break;
        }
    }

    /**
     * Current time popup; replaced on every showPopwindow call and set to null after a dismissing
     * touch on its root view.
     */
    private PopupWindow window;

    private CommonAdapter<String> timeAdapter;
    /**
     * Builds a new full-screen popup on each call, hides its date header and binds the shared time
     * adapter, so rows reflect the latest reply 82.
     */
    private void showPopwindow(){
        View v = LayoutInflater.from(this).inflate(R.layout.timepopwindow,null);
        ListView  lv_popup = (ListView) v.findViewById(R.id.lv_popup);
        TextView cancel = (TextView) v.findViewById(R.id.tv_cancel);
        TextView date = (TextView) v.findViewById(R.id.tv_date);
        date.setVisibility(View.GONE);
        lv_popup.setAdapter(timeAdapter);
        window = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                window.dismiss();
            }
        });
        // 设置弹窗获取焦点，并且可以触摸
        window.setFocusable(true);
        window.setTouchable(true);
        window.setOutsideTouchable(true);//点击空白处消失
        //监听空白区域
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (window != null && window.isShowing()) {
                    window.dismiss();
                    window = null;
                }
                return false;
            }
        });
        // PopupWindow needs a background drawable on older platform versions for outside touches
        // and the back key to dismiss it.
        ColorDrawable cd = new ColorDrawable(0x30000000);
        window.setBackgroundDrawable(cd);
        lv_popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes timedatas, which holds the same items as the adapter whenever
                // reply 82 was non-empty.
                tv_booktime.setText(timedatas.get(i));
                window.dismiss();
            }
        });
        window.showAtLocation(rl_date_time, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Prefills the contact name and phone from the default address in reply 30; when no default
     * address is parsed, the fields keep what the user typed.
     */
    private void getDefaultAddress(String data){
        SelfAddress address = AddressJsonUtils.getDefaultAddress(data);
        if(address != null){
            String add = address.getUniversity() + address.getRegionName() + address.getBiulind() + address.getDetailAddress();
            et_personname.setText(address.getReceiveUserName());
            et_phone.setText(address.getMobilePhone());
        }
    }

}
