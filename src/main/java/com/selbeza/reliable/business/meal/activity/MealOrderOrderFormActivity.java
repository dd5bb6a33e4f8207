/*
 * Shows the confirmation screen for a dine-in meal order and sends it to the server. The cart, pay
 * parameters and total come from the launching Intent, and the items are listed with a
 * CommonAdapter. Pressing pay sends the table number, remark and cart JSON through GoodsRequest,
 * and the reply comes back to the handler. The pay button's listener is removed while that request
 * is out and is re-attached by the handler for either reply code. The activity adds itself to the
 * application's RegisterActivitise list on create and removes itself on destroy.
 */
package com.selbeza.reliable.business.meal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.adapter.CommonAdapter;
import com.selbeza.reliable.adapter.ViewHolder;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.business.bean.BSPayParam;
import com.selbeza.reliable.business.meal.bean.MealRight;
import com.selbeza.reliable.business.pay.BSOrderResultActivity;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.NewJsonUtils;
import com.selbeza.reliable.utils.ScreenUtils;
import com.selbeza.reliable.utils.StringUtils;
import com.selbeza.reliable.view.MyListView;

import java.util.List;
import java.util.Locale;

public class MealOrderOrderFormActivity extends BaseActivity {
    private TextView tv_store_name,sure_order_form_total;
    private MyListView mlv_datas;
    private Button sure_order_form_pay;
    private EditText et_remark,et_tableno;

    private List<MealRight> cartlist;
    private BSPayParam bsPayParam;
    private String sumamount;
    private int isimmediately=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the removal in onDestroy, so the list holds this activity only while it is
        // alive.
        AppUtils.getApplication().RegisterActivitise.add(this);
        // initView must run before initDatas, because initDatas writes into the views that
        // initView looks up.
        initView();
        initDatas();
        getListener();
    }

    private void initDatas() {
        if(getIntent().hasExtra("cartgoods")){
            cartlist=(List<MealRight>)getIntent().getSerializableExtra("cartgoods");
        }
        if(getIntent().hasExtra("payparam")){
            bsPayParam=(BSPayParam)getIntent().getSerializableExtra("payparam");
            // The title and the table-number field are prefilled from the pay parameters, and the
            // user can still edit the table number.
            tv_title_center_text.setText(bsPayParam.getBsname());
            et_tableno.setText(bsPayParam.getBstableno());
        }
        if(getIntent().hasExtra("sumamount")){
            sumamount=getIntent().getStringExtra("sumamount");
        }
        tv_store_name.setText(bsPayParam.getBsname());

        // Each row shows the name, the count prefixed with "x" (num 2 gives "x2") and the selling
        // price after the currency symbol.
        CommonAdapter<MealRight> orderFormAdapter=new CommonAdapter<MealRight>(MealOrderOrderFormActivity.this,R.layout.item_meal_order){
            @Override
            public void convert(ViewHolder holder, MealRight item) {
                holder.setText(R.id.tv_name,item.getGoodsName());
                holder.setText(R.id.tv_num,"x"+item.getNum());
                holder.setText(R.id.tv_price, StringUtils.getRMBSymbol()+item.getSellingPrice());
            }
        };
        mlv_datas.setAdapter(orderFormAdapter);
        orderFormAdapter.setmDatas(cartlist);
        // The total shown is the sumamount string exactly as passed in; it is not recomputed from
        // cartlist.
        sure_order_form_total.setText(String.format(Locale.getDefault(),"待支付：%s%s",StringUtils.getRMBSymbol(),sumamount));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtils.getApplication().RegisterActivitise.remove(this);
    }

    /**
     * Receives the reply posted by setBSROrderOrder. Both 83 and -83 re-attach the click listener
     * so the button works again after any reply, and only 83 opens BSOrderResultActivity.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case -83:
                    sure_order_form_pay.setOnClickListener(MealOrderOrderFormActivity.this);
                    break;
                case 83:
                    Intent intent=new Intent(MealOrderOrderFormActivity.this,BSOrderResultActivity.class);
                    startActivity(intent);
                    sure_order_form_pay.setOnClickListener(MealOrderOrderFormActivity.this);
                    break;
            }

        }
    };

    private void getListener() {
        sure_order_form_pay.setOnClickListener(this);

    }

    private void initView() {
        ll_title_left.setVisibility(View.VISIBLE);
        tv_store_name=(TextView)findViewById(R.id.tv_store_name);
        mlv_datas=(MyListView)findViewById(R.id.mlv_datas);
        sure_order_form_pay=(Button)findViewById(R.id.sure_order_form_pay);
        sure_order_form_total=(TextView)findViewById(R.id.sure_order_form_total);
        et_remark=(EditText)findViewById(R.id.et_remark);
        et_tableno=(EditText)findViewById(R.id.et_tableno);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.sure_order_form_pay:
                // An empty table number stops here with a message: nothing is sent and the
                // listener stays attached.
                if(StringUtils.isEmpty(et_tableno.getText().toString())){
                    ScreenUtils.showMessage("请填写桌号");
                    return ;
                }
                // The cart is serialised with NewJsonUtils.toJson. The remark is sent even when it
                // is empty.
                GoodsRequest.getIntance().setBSROrderOrder(handler,bsPayParam.getBsid(),
                        et_tableno.getText().toString(),et_remark.getText().toString(), NewJsonUtils.toJson(cartlist));
                // blocks repeated submits until the request answers
                sure_order_form_pay.setOnClickListener(null);
                break;

        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_meal_order_order;
    }
}
