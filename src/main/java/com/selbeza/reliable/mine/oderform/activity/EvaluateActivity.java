/*
 * Shows one order's goods and lets the user rate the service in three rows of five stars plus a
 * text comment. The order id passed in the launching intent drives a details request, and the
 * handler's reply fills the goods list through initData. Each star tap sets one of three score
 * strings, and the submit button sends them with the comment text. A successful submit triggers a
 * fresh details request, so the service section locks once the server reports the order as
 * evaluated. Tapping a goods row opens EvaluateDetailsActivity for that item.
 */
package com.selbeza.reliable.mine.oderform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.mine.oderform.adapter.EvaluateGoodsAdapter;
import com.selbeza.reliable.mine.oderform.bean.OrderForm;
import com.selbeza.reliable.mine.oderform.bean.OrderFormGoods;
import com.selbeza.reliable.mine.oderform.utils.OrderJsonUtils;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.view.CleanEditeText;

import java.util.List;

/**
 * The title views, progress dialog helpers and the base onClick used here come from BaseActivity.
 */
public class EvaluateActivity extends BaseActivity{

    /**
     * Submit button for the service rating. initData turns its clickability on or off depending on
     * whether the order is already evaluated.
     */
    private LinearLayout ll_service_submit;
    private TextView tv_service;
    private ListView listView;
    /**
     * Set from the server's order, not from the intent, and only after the first details reply.
     * Until then it is null, and a submit would send null as the order id.
     */
    private String orderid;
    /**
     * Holds the same list the adapter shows, so an adapter position indexes straight into it.
     */
    private List<OrderFormGoods> goodses;
    /**
     * The submit check reads the comment text from here, and setRequestPj sends it.
     */
    private CleanEditeText cet_evaluate;

    private ImageView goodsStar1,goodsStar2,goodsStar3,goodsStar4,goodsStar5,
            logisticsStar1,logisticsStar2,logisticsStar3,logisticsStar4,logisticsStar5,
            peopleStar1,peopleStar2,peopleStar3,peopleStar4,peopleStar5;

    /**
     * Each flag is shared by all five stars of one row (goods, logistics, people) and flips on
     * every tap in that row. Every tap redraws the row and writes the row's score string.
     */
    private boolean isRed1=true,isRed2=true,isRed3=true;
    /**
     * Holds the star rows and comment box. It is hidden once the order counts as evaluated.
     */
    private LinearLayout ll_service_content;

    /**
     * Scores are kept as the strings "1" to "5" and start at "5". If no star is tapped, the
     * submission sends 5, 5 and 5.
     */
    private String ProductConfDegree="5";                   // 商品符合程度
    private String SellerServiceAttitude="5";           // 卖家服务态度
    private String LogisticsDeliveryAttitude="5";    // 物流发货速度

    @Override
    public int getLayout() {
        return R.layout.activity_evaluate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views must be found before the first request goes out, because the handler reply and
        // initData use them.
        initView();
        getOrderDetails();
    }

    /**
     * Shows the progress dialog, which the handler dismisses on any reply. The id is read from the
     * intent extra "orderid" on every call, so a refresh always asks for the order the screen was
     * opened with.
     */
    private void getOrderDetails() {
        showProgressDialog();
        GoodsRequest.getIntance().getPJOrderDetails(handler,getIntent().getStringExtra("orderid"));
    }

    /**
     * Runs on each details reply, so the adapter, list and lock state are rebuilt on every
     * refresh.
     */
    private void initData(OrderForm orderForm){
        orderid=orderForm.getOrderID();
        goodses=orderForm.getOrdergoods();
        EvaluateGoodsAdapter adapter=new EvaluateGoodsAdapter(this,goodses);
        listView.setAdapter(adapter);
        // A goods row's evaluate action reports its position, and that position is used to pick
        // the matching item from goodses.
        adapter.setmOnGoodsEvaluateLister(new EvaluateGoodsAdapter.OnGoodsEvaluateLister() {
            @Override
            public void onGoodsEva(int position) {
                gotoEvaluateDetailsActivity(position);
            }
        });
        // An evaluated order greys out the submit label, shows "已评价" (evaluated) and hides the
        // rating inputs.
        if (orderForm.isEvaluation()){
            tv_service.setText("已评价");
            ll_service_submit.setClickable(false);
            tv_service.setTextColor(getResources().getColor(R.color.btn_disable_color));
            ll_service_content.setVisibility(View.GONE);
        }else {
            // Clickability is set back to true here, so the button's state always follows the
            // latest reply.
            ll_service_submit.setClickable(true);
            ll_service_content.setVisibility(View.VISIBLE);
        }

    }

    private void initView() {
        // Shows the inherited back area and sets the page title to "订单评价" (order evaluation).
        ll_title_left.setVisibility(View.VISIBLE);
        tv_title_center_text.setText("订单评价");

        ll_service_submit= (LinearLayout) findViewById(R.id.ll_service_submit);
        // The activity itself handles the click, and onClick tells the views apart by id.
        ll_service_submit.setOnClickListener(this);

        tv_service= (TextView) findViewById(R.id.tv_service);

        listView= (ListView) findViewById(R.id.listview);
        cet_evaluate = (CleanEditeText) findViewById(R.id.cet_evaluate);

        goodsStar1= (ImageView) findViewById(R.id.goodsStar1);
        goodsStar2= (ImageView) findViewById(R.id.goodsStar2);
        goodsStar3= (ImageView) findViewById(R.id.goodsStar3);
        goodsStar4= (ImageView) findViewById(R.id.goodsStar4);
        goodsStar5= (ImageView) findViewById(R.id.goodsStar5);

        logisticsStar1 = (ImageView) findViewById(R.id.logisticsStar1);
        logisticsStar2 = (ImageView) findViewById(R.id.logisticsStar2);
        logisticsStar3 = (ImageView) findViewById(R.id.logisticsStar3);
        logisticsStar4 = (ImageView) findViewById(R.id.logisticsStar4);
        logisticsStar5 = (ImageView) findViewById(R.id.logisticsStar5);

        peopleStar1 = (ImageView) findViewById(R.id.peopleStar1);
        peopleStar2 = (ImageView) findViewById(R.id.peopleStar2);
        peopleStar3 = (ImageView) findViewById(R.id.peopleStar3);
        peopleStar4 = (ImageView) findViewById(R.id.peopleStar4);
        peopleStar5 = (ImageView) findViewById(R.id.peopleStar5);

        ll_service_content= (LinearLayout) findViewById(R.id.ll_service_content);
    }

    /**
     * Sends the order id and the tapped item's id, image and name to the per-goods evaluation
     * screen, using the extra keys "orderid", "goodsid", "goodsimage" and "goodsname".
     */
    private void gotoEvaluateDetailsActivity(int position){
        Intent intent=new Intent(this,EvaluateDetailsActivity.class);
        OrderFormGoods orderFormGoods=goodses.get(position);
        intent.putExtra("orderid",orderid);
        intent.putExtra("goodsid",orderFormGoods.getGoodsID());
        intent.putExtra("goodsimage",orderFormGoods.getImg());
        intent.putExtra("goodsname",orderFormGoods.getGoodsName());
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first, so clicks it handles still reach it.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_service_submit:
                // Counts the characters of the comment. With 3 characters only the toast "至少评论4个字"
                // (at least 4 characters) appears. With 4 or more the rating is sent. An empty box
                // counts as 0 and gets the toast.
                if (cet_evaluate.getText().toString().length()<4){
                    Toast.makeText(EvaluateActivity.this,"至少评论4个字",Toast.LENGTH_SHORT).show();
                }else {
                    setRequestPj();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Sends the scores in the order product, logistics, seller, which differs from their field
     * order. Keep this order in line with what setPj expects.
     */
    private void setRequestPj() {
        showProgressDialog();
        GoodsRequest.getIntance().setPj(handler,orderid,ProductConfDegree,LogisticsDeliveryAttitude,SellerServiceAttitude,cet_evaluate.getText().toString());
    }

    /**
     * Lights star 1, clears stars 2 to 5 and sets ProductConfDegree to "1". For example, a row
     * showing four stars drops to one.
     */
    public void goodsStar1(View v){
        if (!isRed1){
            // Both branches redraw the row and write ProductConfDegree.
            goodsStar1.setImageResource(R.mipmap.star_selected);
            goodsStar2.setImageResource(R.mipmap.star_unselected);
            goodsStar3.setImageResource(R.mipmap.star_unselected);
            goodsStar4.setImageResource(R.mipmap.star_unselected);
            goodsStar5.setImageResource(R.mipmap.star_unselected);
            ProductConfDegree="1";
            isRed1=true;
        }else{
            goodsStar1.setImageResource(R.mipmap.star_selected);
            goodsStar2.setImageResource(R.mipmap.star_unselected);
            goodsStar3.setImageResource(R.mipmap.star_unselected);
            goodsStar4.setImageResource(R.mipmap.star_unselected);
            goodsStar5.setImageResource(R.mipmap.star_unselected);
            ProductConfDegree="1";
            isRed1=false;
        }
    }

    /**
     * Lights stars 1 and 2, clears stars 3 to 5 and sets ProductConfDegree to "2". The flag only
     * decides which branch runs, and both branches produce the same display and score.
     */
    public void goodsStar2(View v){
        if (!isRed1){
            goodsStar1.setImageResource(R.mipmap.star_selected);
            goodsStar2.setImageResource(R.mipmap.star_selected);
            goodsStar3.setImageResource(R.mipmap.star_unselected);
            goodsStar4.setImageResource(R.mipmap.star_unselected);
            goodsStar5.setImageResource(R.mipmap.star_unselected);
            ProductConfDegree="2";
            isRed1=true;
        }else{
            goodsStar1.setImageResource(R.mipmap.star_selected);
            goodsStar2.setImageResource(R.mipmap.star_selected);
            goodsStar3.setImageResource(R.mipmap.star_unselected);
            goodsStar4.setImageResource(R.mipmap.star_unselected);
            goodsStar5.setImageResource(R.mipmap.star_unselected);
            ProductConfDegree="2";
            isRed1=false;
        }
    }

    /**
     * Lights stars 1 to 3, clears stars 4 and 5 and sets ProductConfDegree to "3". With isRed1
     * true the else branch runs and leaves isRed1 false.
     */
    public void goodsStar3(View v){
        if (!isRed1){
            goodsStar1.setImageResource(R.mipmap.star_selected);
            goodsStar2.setImageResource(R.mipmap.star_selected);
            goodsStar3.setImageResource(R.mipmap.star_selected);
            goodsStar4.setImageResource(R.mipmap.star_unselected);
            goodsStar5.setImageResource(R.mipmap.star_unselected);
            ProductConfDegree="3";
            isRed1=true;
        }else{
            goodsStar1.setImageResource(R.mipmap.star_selected);
            goodsStar2.setImageResource(R.mipmap.star_selected);
            goodsStar3.setImageResource(R.mipmap.star_selected);
            goodsStar4.setImageResource(R.mipmap.star_unselected);
            goodsStar5.setImageResource(R.mipmap.star_unselected);
            ProductConfDegree="3";
            isRed1=false;
        }
    }

    /**
     * Lights stars 1 to 4, clears star 5 and sets ProductConfDegree to "4". This value is sent
     * only when the submit button is pressed.
     */
    public void goodsStar4(View v){
        if (!isRed1){
            goodsStar1.setImageResource(R.mipmap.star_selected);
            goodsStar2.setImageResource(R.mipmap.star_selected);
            goodsStar3.setImageResource(R.mipmap.star_selected);
            goodsStar4.setImageResource(R.mipmap.star_selected);
            goodsStar5.setImageResource(R.mipmap.star_unselected);
            ProductConfDegree="4";
            isRed1=true;
        }else{
            goodsStar1.setImageResource(R.mipmap.star_selected);
            goodsStar2.setImageResource(R.mipmap.star_selected);
            goodsStar3.setImageResource(R.mipmap.star_selected);
            goodsStar4.setImageResource(R.mipmap.star_selected);
            goodsStar5.setImageResource(R.mipmap.star_unselected);
            ProductConfDegree="4";
            isRed1=false;
        }
    }

    /**
     * With the flag true, a tap on the fifth star lights all five stars, sets the score and flips
     * the flag.
     */
    public void goodsStar5(View v){
        if (!isRed1){
            goodsStar1.setImageResource(R.mipmap.star_selected);
            goodsStar2.setImageResource(R.mipmap.star_selected);
            goodsStar3.setImageResource(R.mipmap.star_selected);
            goodsStar4.setImageResource(R.mipmap.star_selected);
            goodsStar5.setImageResource(R.mipmap.star_selected);
            ProductConfDegree="5";
            isRed1=true;
        }else{
            goodsStar1.setImageResource(R.mipmap.star_selected);
            goodsStar2.setImageResource(R.mipmap.star_selected);
            goodsStar3.setImageResource(R.mipmap.star_selected);
            goodsStar4.setImageResource(R.mipmap.star_selected);
            goodsStar5.setImageResource(R.mipmap.star_selected);
            ProductConfDegree="5";
            isRed1=false;
        }
    }

    /**
     * Logistics row: lights star 1 only, sets LogisticsDeliveryAttitude to "1" and flips isRed2.
     */
    public void logisticsStar1(View v){
        if (!isRed2){
            logisticsStar1.setImageResource(R.mipmap.star_selected);
            logisticsStar2.setImageResource(R.mipmap.star_unselected);
            logisticsStar3.setImageResource(R.mipmap.star_unselected);
            logisticsStar4.setImageResource(R.mipmap.star_unselected);
            logisticsStar5.setImageResource(R.mipmap.star_unselected);
            LogisticsDeliveryAttitude="1";
            isRed2=true;
        }else{
            logisticsStar1.setImageResource(R.mipmap.star_selected);
            logisticsStar2.setImageResource(R.mipmap.star_unselected);
            logisticsStar3.setImageResource(R.mipmap.star_unselected);
            logisticsStar4.setImageResource(R.mipmap.star_unselected);
            logisticsStar5.setImageResource(R.mipmap.star_unselected);
            LogisticsDeliveryAttitude="1";
            isRed2=false;
        }
    }

    /**
     * Lights logistics stars 1 and 2, clears stars 3 to 5 and sets LogisticsDeliveryAttitude to
     * "2". The result does not depend on isRed2.
     */
    public void logisticsStar2(View v){
        if (!isRed2){
            logisticsStar1.setImageResource(R.mipmap.star_selected);
            logisticsStar2.setImageResource(R.mipmap.star_selected);
            logisticsStar3.setImageResource(R.mipmap.star_unselected);
            logisticsStar4.setImageResource(R.mipmap.star_unselected);
            logisticsStar5.setImageResource(R.mipmap.star_unselected);
            LogisticsDeliveryAttitude="2";
            isRed2=true;
        }else{
            logisticsStar1.setImageResource(R.mipmap.star_selected);
            logisticsStar2.setImageResource(R.mipmap.star_selected);
            logisticsStar3.setImageResource(R.mipmap.star_unselected);
            logisticsStar4.setImageResource(R.mipmap.star_unselected);
            logisticsStar5.setImageResource(R.mipmap.star_unselected);
            LogisticsDeliveryAttitude="2";
            isRed2=false;
        }
    }

    /**
     * Lights logistics stars 1 to 3 and sets LogisticsDeliveryAttitude to "3". Tapping it twice in
     * a row ends with the same three stars and the same score, and isRed2 is back where it
     * started.
     */
    public void logisticsStar3(View v){
        if (!isRed2){
            logisticsStar1.setImageResource(R.mipmap.star_selected);
            logisticsStar2.setImageResource(R.mipmap.star_selected);
            logisticsStar3.setImageResource(R.mipmap.star_selected);
            logisticsStar4.setImageResource(R.mipmap.star_unselected);
            logisticsStar5.setImageResource(R.mipmap.star_unselected);
            LogisticsDeliveryAttitude="3";
            isRed2=true;
        }else{
            logisticsStar1.setImageResource(R.mipmap.star_selected);
            logisticsStar2.setImageResource(R.mipmap.star_selected);
            logisticsStar3.setImageResource(R.mipmap.star_selected);
            logisticsStar4.setImageResource(R.mipmap.star_unselected);
            logisticsStar5.setImageResource(R.mipmap.star_unselected);
            LogisticsDeliveryAttitude="3";
            isRed2=false;
        }
    }

    /**
     * Lights logistics stars 1 to 4, clears star 5 and sets LogisticsDeliveryAttitude to "4".
     */
    public void logisticsStar4(View v){
        if (!isRed2){
            logisticsStar1.setImageResource(R.mipmap.star_selected);
            logisticsStar2.setImageResource(R.mipmap.star_selected);
            logisticsStar3.setImageResource(R.mipmap.star_selected);
            logisticsStar4.setImageResource(R.mipmap.star_selected);
            logisticsStar5.setImageResource(R.mipmap.star_unselected);
            LogisticsDeliveryAttitude="4";
            isRed2=true;
        }else{
            logisticsStar1.setImageResource(R.mipmap.star_selected);
            logisticsStar2.setImageResource(R.mipmap.star_selected);
            logisticsStar3.setImageResource(R.mipmap.star_selected);
            logisticsStar4.setImageResource(R.mipmap.star_selected);
            logisticsStar5.setImageResource(R.mipmap.star_unselected);
            LogisticsDeliveryAttitude="4";
            isRed2=false;
        }
    }

    /**
     * Lights all five logistics stars and sets LogisticsDeliveryAttitude to "5", the same value
     * the field starts with.
     */
    public void logisticsStar5(View v){
        if (!isRed2){
            logisticsStar1.setImageResource(R.mipmap.star_selected);
            logisticsStar2.setImageResource(R.mipmap.star_selected);
            logisticsStar3.setImageResource(R.mipmap.star_selected);
            logisticsStar4.setImageResource(R.mipmap.star_selected);
            logisticsStar5.setImageResource(R.mipmap.star_selected);
            LogisticsDeliveryAttitude="5";
            isRed2=true;
        }else{
            logisticsStar1.setImageResource(R.mipmap.star_selected);
            logisticsStar2.setImageResource(R.mipmap.star_selected);
            logisticsStar3.setImageResource(R.mipmap.star_selected);
            logisticsStar4.setImageResource(R.mipmap.star_selected);
            logisticsStar5.setImageResource(R.mipmap.star_selected);
            LogisticsDeliveryAttitude="5";
            isRed2=false;
        }
    }

    /**
     * Seller row: lights star 1, clears stars 2 to 5, sets SellerServiceAttitude to "1" and flips
     * isRed3.
     */
    public void peopleStar1(View v){
        if (!isRed3){
            peopleStar1.setImageResource(R.mipmap.star_selected);
            peopleStar2.setImageResource(R.mipmap.star_unselected);
            peopleStar3.setImageResource(R.mipmap.star_unselected);
            peopleStar4.setImageResource(R.mipmap.star_unselected);
            peopleStar5.setImageResource(R.mipmap.star_unselected);
            SellerServiceAttitude="1";
            isRed3=true;
        }else{
            peopleStar1.setImageResource(R.mipmap.star_selected);
            peopleStar2.setImageResource(R.mipmap.star_unselected);
            peopleStar3.setImageResource(R.mipmap.star_unselected);
            peopleStar4.setImageResource(R.mipmap.star_unselected);
            peopleStar5.setImageResource(R.mipmap.star_unselected);
            SellerServiceAttitude="1";
            isRed3=false;
        }
    }

    /**
     * Lights seller stars 1 and 2 and sets SellerServiceAttitude to "2". Either branch of isRed3
     * gives the same display and score.
     */
    public void peopleStar2(View v){
        if (!isRed3){
            peopleStar1.setImageResource(R.mipmap.star_selected);
            peopleStar2.setImageResource(R.mipmap.star_selected);
            peopleStar3.setImageResource(R.mipmap.star_unselected);
            peopleStar4.setImageResource(R.mipmap.star_unselected);
            peopleStar5.setImageResource(R.mipmap.star_unselected);
            SellerServiceAttitude="2";
            isRed3=true;
        }else{
            peopleStar1.setImageResource(R.mipmap.star_selected);
            peopleStar2.setImageResource(R.mipmap.star_selected);
            peopleStar3.setImageResource(R.mipmap.star_unselected);
            peopleStar4.setImageResource(R.mipmap.star_unselected);
            peopleStar5.setImageResource(R.mipmap.star_unselected);
            SellerServiceAttitude="2";
            isRed3=false;
        }
    }

    /**
     * Lights seller stars 1 to 3, clears stars 4 and 5 and sets SellerServiceAttitude to "3".
     */
    public void peopleStar3(View v){
        if (!isRed3){
            peopleStar1.setImageResource(R.mipmap.star_selected);
            peopleStar2.setImageResource(R.mipmap.star_selected);
            peopleStar3.setImageResource(R.mipmap.star_selected);
            peopleStar4.setImageResource(R.mipmap.star_unselected);
            peopleStar5.setImageResource(R.mipmap.star_unselected);
            SellerServiceAttitude="3";
            isRed3=true;
        }else{
            peopleStar1.setImageResource(R.mipmap.star_selected);
            peopleStar2.setImageResource(R.mipmap.star_selected);
            peopleStar3.setImageResource(R.mipmap.star_selected);
            peopleStar4.setImageResource(R.mipmap.star_unselected);
            peopleStar5.setImageResource(R.mipmap.star_unselected);
            SellerServiceAttitude="3";
            isRed3=false;
        }
    }

    /**
     * Lights seller stars 1 to 4, clears star 5 and sets SellerServiceAttitude to "4".
     */
    public void peopleStar4(View v){
        if (!isRed3){
            peopleStar1.setImageResource(R.mipmap.star_selected);
            peopleStar2.setImageResource(R.mipmap.star_selected);
            peopleStar3.setImageResource(R.mipmap.star_selected);
            peopleStar4.setImageResource(R.mipmap.star_selected);
            peopleStar5.setImageResource(R.mipmap.star_unselected);
            SellerServiceAttitude="4";
            isRed3=true;
        }else{
            peopleStar1.setImageResource(R.mipmap.star_selected);
            peopleStar2.setImageResource(R.mipmap.star_selected);
            peopleStar3.setImageResource(R.mipmap.star_selected);
            peopleStar4.setImageResource(R.mipmap.star_selected);
            peopleStar5.setImageResource(R.mipmap.star_unselected);
            SellerServiceAttitude="4";
            isRed3=false;
        }
    }

    /**
     * Lights all five seller stars and sets SellerServiceAttitude to "5".
     */
    public void peopleStar5(View v){
        if (!isRed3){
            peopleStar1.setImageResource(R.mipmap.star_selected);
            peopleStar2.setImageResource(R.mipmap.star_selected);
            peopleStar3.setImageResource(R.mipmap.star_selected);
            peopleStar4.setImageResource(R.mipmap.star_selected);
            peopleStar5.setImageResource(R.mipmap.star_selected);
            SellerServiceAttitude="5";
            isRed3=true;
        }else{
            peopleStar1.setImageResource(R.mipmap.star_selected);
            peopleStar2.setImageResource(R.mipmap.star_selected);
            peopleStar3.setImageResource(R.mipmap.star_selected);
            peopleStar4.setImageResource(R.mipmap.star_selected);
            peopleStar5.setImageResource(R.mipmap.star_selected);
            SellerServiceAttitude="5";
            isRed3=false;
        }
    }

    /**
     * Receives the replies to both GoodsRequest calls. msg.what picks the case, and msg.obj holds
     * the raw response text.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The response is read before the switch, so every message sent here must carry a
            // non-null obj, whatever its code.
            String respond=msg.obj.toString();
            // The dialog is dismissed for every message, including codes with no case below.
            disMissDialog();
            switch (msg.what){
                // order details loaded
                case 179 :
                    // The list becomes visible even when parsing returns null. In that case
                    // initData is skipped and the previous data stays in place.
                    listView.setVisibility(View.VISIBLE);
                    OrderForm orderForm=OrderJsonUtils.getOrderFormZT(respond);
                    if (orderForm!=null){
                        initData(orderForm);
                    }
                    break;
                // service evaluation submitted
                case 180 :
                    Toast.makeText(EvaluateActivity.this,"服务评价成功",Toast.LENGTH_SHORT).show();
                    // Re-requests the order, so initData sees the new evaluated state and locks
                    // the submit button.
                    getOrderDetails();
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the order whenever the screen comes back, for example after returning from
        // EvaluateDetailsActivity. On first start this follows the request sent in onCreate, so
        // two detail requests go out.
        getOrderDetails();
    }
}
