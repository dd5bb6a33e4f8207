/*
 * Screen for a user's 来宝豆 balance, with two tabs: a draw tab with an auto-scrolling list of gained
 * prizes and a row of showcase goods, and an exchange tab listing goods bought with beans. Each
 * request helper opens a progress dialog and passes the shared handler to GoodsRequest. Every
 * reply comes back as a Message whose what code picks a branch, which closes the dialog and
 * updates fields, adapters or views. Replies that carry an order become an OrderGoodse for
 * SureOrderBeanOrIntegralActivity, either directly or after the prize dialog is confirmed.
 * onResume re-requests the balance, the gained prizes and the sign-in status.
 */
package com.selbeza.reliable.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selbeza.reliable.LoginActivity;
import com.selbeza.reliable.R;
import com.selbeza.reliable.activity.IntroduceActivity;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.base.BaseJsonUtils;
import com.selbeza.reliable.home.adapter.IntegralListAdapter;
import com.selbeza.reliable.home.adapter.LaBeanAdapter;
import com.selbeza.reliable.home.bean.Discount;
import com.selbeza.reliable.home.bean.ExchangeGoods;
import com.selbeza.reliable.home.bean.GainedPrize;
import com.selbeza.reliable.home.bean.JiFenCount;
import com.selbeza.reliable.home.bean.Order;
import com.selbeza.reliable.home.bean.OrderGoodse;
import com.selbeza.reliable.home.bean.ShowGoods;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.Constant;
import com.selbeza.reliable.utils.ImageUtils;
import com.selbeza.reliable.utils.Json2list;
import com.selbeza.reliable.utils.JsonUtils;
import com.selbeza.reliable.utils.ScreenUtils;
import com.selbeza.reliable.view.MyListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的来宝豆
 */
public class LaBeanActivity extends BaseActivity {
    /**
     * Last bean count read from a reply. It is shown in tv_jifen_count, and a 154 reply redraws it
     * unchanged before the new count comes back.
     */
    private long labean = 0;
    /**
     * Confirm action of the prize dialog. It reads discount and orderGoodse, which the 154 branch
     * assigns before opening the dialog, so it opens the order screen only for a kind "2"
     * discount; for other kinds, confirming just closes the dialog.
     */
    MyDialog.Dialogcallback callback = new MyDialog.Dialogcallback() {
        @Override
        public void dialogdo() {
            if (null != discount && "2".equals(discount.getKind()))
                gotoSureOrder(orderGoodse);
        }
    };
    private LinearLayout horizontalListView;
    private List<ExchangeGoods> exchangeGoodsBeen;
    private List<GainedPrize> gainedPrizeList;
    private ImageView iv_canyu, iv_luck, iv_shiwu, iv_sign;
    private Discount discount;
    /**
     * Drives autoSmooth. Each start replaces it with a new Timer because a cancelled Timer cannot
     * schedule again, and onDestroy cancels it.
     */
    private Timer autoUpdate = new Timer();
    /**
     * Position of the last smooth scroll in listview; it wraps back to 0 when it reaches the
     * list's count.
     */
    private int index = 0;
    /**
     * Receives every GoodsRequest reply. msg.obj is turned into a string and the progress dialog
     * is closed before the what code is switched on, so each request's dialog is closed by its
     * reply whichever branch runs.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = msg.obj.toString();
            disMissDialog();
            // Defaults to true, so if ISSign cannot be parsed the sign button is drawn as already
            // signed and gets no listener.
            Boolean isSign = true;
            switch (msg.what) {
                // Both codes are read the same way: the result object's ISSign flag sets the sign
                // button.
                case -157:
                case 157:
                    try {
                        isSign = JsonUtils.getResultObject(result).optBoolean("ISSign");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    SetSignStatus(isSign);
                    break;
                // For this code only the server message is shown; nothing else on screen changes.
                case -154:
                    ScreenUtils.showMessage(JsonUtils.getMsg(result));
                    break;
                case 151:
                    // A null or empty list leaves the old prizes and the running scroll timer as
                    // they are; a non-empty one replaces the list, jumps to the top and restarts
                    // the auto scroll.
                    List<GainedPrize> giftList = Json2list.getList(result, GainedPrize.class);
                    if (giftList != null && giftList.size() > 0) {
                        gainedPrizeList.clear();
                        gainedPrizeList.addAll(giftList);
                        integralListAdapter.notifyDataSetChanged();
                        listview.setSelection(0);
                        autoSmooth();
                    }
                    break;
                case 152:
                    // Each goods gets one inflated child appended by setView; a null or empty list
                    // hides the row.
                    List<ShowGoods> goodsList = JsonUtils.getResultList(result, ShowGoods.class);
                    if (goodsList != null && goodsList.size() > 0) {
                        horizontalListView.setVisibility(View.VISIBLE);
                        for (ShowGoods goods : goodsList) {
                            setView(goods);
                        }
                    } else {
                        horizontalListView.setVisibility(View.GONE);
                    }

                    break;
                case 153:
                    // The count is cast to int before it is stored in the long field, then shown
                    // after the label text.
                    JiFenCount jifencount = (JiFenCount) Json2list.getSingle(result, JiFenCount.class);
                    if (jifencount != null) {
                        labean = (int) jifencount.getBeansNum();
                        tv_jifen_count.setText("我的来宝豆 " + labean);
                    }
                    break;
                // Asks for a fresh count first, then parses Discount from the data object. Kind
                // "2" also carries OrderGoods, Order and ServerTime, which are merged into
                // orderGoodse (image from the discount, order id and pay type from the order) so
                // the dialog callback can open the order screen with it.
                case 154:
                    getWuYouDouCount();
                    tv_jifen_count.setText("我的来宝豆 " + labean);
                    JSONObject jsondataObject = BaseJsonUtils.getDataObject(result);
                    Gson gson = new Gson();
                    discount = gson.fromJson(jsondataObject.optString("Discount"), Discount.class);
                    if (null != discount) {
                        if ("2".equals(discount.getKind())) {
                            orderGoodse = gson.fromJson(
                                    jsondataObject.optString("OrderGoods"),
                                    OrderGoodse.class);
                            Order order = gson.fromJson(jsondataObject.optString("Order"), Order.class);
                            String serverchouTime = jsondataObject.optString("ServerTime");
                            orderGoodse.setServerTime(serverchouTime);
                            orderGoodse.setImg1(discount.getImg());
                            orderGoodse.setOrderID(order.getOrderID());
                            orderGoodse.setPayType(order.getPayType());

                            // A name that is empty or the literal text "null" opens no dialog, so
                            // nothing can reach the callback.
                            if (!"null".equals(discount.getName()) && !TextUtils.isEmpty(discount.getName()))
                                showPrizeDialog(discount.getName(), callback);
                        } else {
                            if (!"null".equals(discount.getName()) && !TextUtils.isEmpty(discount.getName()))
                                showPrizeDialog(discount.getName(), callback);
                        }
                    }

                    break;
                // Replaces the exchange list only when the reply has items; otherwise the previous
                // list stays.
                case 155:
                    List<ExchangeGoods> exchangeGoodsList = Json2list.getList(result, ExchangeGoods.class);
                    if (exchangeGoodsList != null && exchangeGoodsList.size() > 0) {
                        exchangeGoodsBeen.clear();
                        exchangeGoodsBeen.addAll(exchangeGoodsList);
                        laBeanAdapter.notifyDataSetChanged();
                    }

                    break;
                // Builds the order for an exchanged item. servertime and img come from fields set
                // in onExchange before the request, not from the reply, and the order also
                // supplies the total amount, which the 154 branch does not copy.
                case 156:
                    JSONObject obj = BaseJsonUtils.getDataObject(result);
                    Gson gs = new Gson();
                    OrderGoodse goodse = gs.fromJson(
                            obj.optString("OrderGoods"),
                            OrderGoodse.class);
                    Order order = gs.fromJson(obj.optString("Order"), Order.class);
                    goodse.setServerTime(servertime);
                    goodse.setImg1(img);
                    goodse.setOrderID(order.getOrderID());
                    goodse.setPayType(order.getPayType());
                    goodse.setTotalAmt(order.getTotalAmt());
                    gotoSureOrder(goodse);
                    break;
                // Marks the user as signed without re-reading the status, then refreshes the
                // count.
                case 158:
                    getWuYouDouCount();
                    SetSignStatus(true);
                    break;

            }
        }
    };
    private IntegralListAdapter integralListAdapter;
    private MyListView listview, jidou_listview;
    private LinearLayout ll_jifen_back, ll_jifen_choujiang, ll_jifen_rule, ll_exchange;
    private TextView tv_exchange_recorder, tv_describle, tv_jifen_count;
    private LaBeanAdapter laBeanAdapter;
    private String servertime, img;
    private OrderGoodse orderGoodse;
    /**
     * initView must run before getPrizeList and getLisener, because the handler branches and the
     * listeners use the views and lists it creates. The showcase list is requested only here,
     * while onResume reloads the rest.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        getPrizeList();
        getLisener();
    }

    /**
     * iv_sign is left out here; SetSignStatus adds or removes its listener on each sign-in reply.
     */
    private void getLisener() {
        ll_jifen_back.setOnClickListener(this);
        iv_luck.setOnClickListener(this);
        iv_shiwu.setOnClickListener(this);
        iv_canyu.setOnClickListener(this);
        ll_jifen_rule.setOnClickListener(this);
        tv_describle.setOnClickListener(this);
        tv_exchange_recorder.setOnClickListener(this);
    }


    /**
     * Creates both backing lists before the adapters. The adapters are given these same list
     * objects, and the handler later clears and refills them in place.
     */
    private void initView() {
        exchangeGoodsBeen = new ArrayList<>();
        gainedPrizeList = new ArrayList<>();
        ll_jifen_back = (LinearLayout) findViewById(R.id.ll_jifen_back);
        ll_jifen_choujiang = (LinearLayout) findViewById(R.id.ll_jifen_choujiang);
        ll_jifen_rule = (LinearLayout) findViewById(R.id.ll_jifen_rule);
        iv_luck = (ImageView) findViewById(R.id.iv_luck);
        iv_shiwu = (ImageView) findViewById(R.id.iv_shiwu);
        iv_canyu = (ImageView) findViewById(R.id.iv_canyu);
        tv_describle = (TextView) findViewById(R.id.tv_describle);
        tv_jifen_count = (TextView) findViewById(R.id.tv_jifen_count);
        horizontalListView = (LinearLayout) findViewById(R.id.horizontalListView);
        listview = (MyListView) findViewById(R.id.phone_listview);
        integralListAdapter = new IntegralListAdapter(this, gainedPrizeList);
        listview.setAdapter(integralListAdapter);

        laBeanAdapter = new LaBeanAdapter(this, exchangeGoodsBeen);
        ll_exchange = (LinearLayout) findViewById(R.id.ll_exchange);
        tv_exchange_recorder = (TextView) findViewById(R.id.tv_exchange_recorder);
        jidou_listview = (MyListView) findViewById(R.id.jidou_listview);
        jidou_listview.setAdapter(laBeanAdapter);
        laBeanAdapter.setOnExchangeClickListener(new LaBeanAdapter.OnExchangeClickListener() {

            // Copies the item's image and server time into fields before any check, because the
            // 156 branch reads them. A user who is not logged in is sent to LoginActivity with no
            // request made; an empty SGID shows a toast instead.
            @Override
            public void onExchange(int position) {
                img = exchangeGoodsBeen.get(position).getImg1();
                servertime = exchangeGoodsBeen.get(position).getServerTime();
                if (!AppUtils.isLogin()) {
                    Intent intent = new Intent(LaBeanActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    if (!TextUtils.isEmpty(exchangeGoodsBeen.get(position).getSGID())) {
                        getExchangeOneGoods(exchangeGoodsBeen.get(position).getSGID());
                    } else {
                        Toast.makeText(LaBeanActivity.this, "商品不存在", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        iv_sign = (ImageView) findViewById(R.id.iv_sign);
    }

    /**
     * Requests gained prizes with the argument "3", the same value gotoMyGoods and
     * gotoExchangeHistory pass as KEY_FROM.
     */
    private void gainedPrizeList() {
        showProgressDialog();
        GoodsRequest.getIntance().gainedPrizeList(handler, "3");
    }

    private void getPrizeList() {
        showProgressDialog();
        GoodsRequest.getIntance().prizeList(handler,"GetBeansDiscountList");
    }

    private void getExchangeGoodsList() {
        showProgressDialog();
        GoodsRequest.getIntance().getBeansGoodsList(handler);
    }

    /**
     * Asks the server to exchange one goods item by its SGID; the reply goes to the handler.
     */
    private void getExchangeOneGoods(String sgid) {
        showProgressDialog();
        GoodsRequest.getIntance().setExchangeGoods(handler, Constant.JIDOU_URL, sgid,"GetBeanGoods");
    }



    /**
     * Opens the order confirmation screen with the order as the "ordergoods" extra, plus an
     * operation flag.
     */
    private void gotoSureOrder(OrderGoodse orderGoods) {
        Intent intent = new Intent(this, SureOrderBeanOrIntegralActivity.class);
        intent.putExtra("ordergoods", orderGoods);
        intent.putExtra("KEY_OPERATION", "VALUE_STRING_EDIT");
        startActivity(intent);
    }

    private void getWuYouDouCount() {
        showProgressDialog();
        GoodsRequest.getIntance().getIntegralorBeansCount(handler, Constant.JIDOU_URL,"GetUserBeans");
    }



    /**
     * Runs after onCreate and again whenever the screen comes back, for example from login or
     * order confirmation, so the balance, gained prizes and sign status are reloaded each time,
     * each request with its own progress dialog.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getWuYouDouCount();
        gainedPrizeList();
        getSigninStatus();
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ll_jifen_back:
                finish();
                break;
            // Switches to the draw tab. The selected tab is made unclickable so tapping it again
            // does nothing, and the other tab becomes clickable.
            case R.id.iv_luck:
                iv_luck.setBackgroundResource(R.mipmap.luck_selected);
                iv_shiwu.setBackgroundResource(R.mipmap.shiwu_normal);
                ll_jifen_choujiang.setVisibility(View.VISIBLE);
                ll_exchange.setVisibility(View.GONE);
                iv_luck.setClickable(false);
                iv_shiwu.setClickable(true);
                break;
            // Switches to the exchange tab and reloads its goods on every switch.
            case R.id.iv_shiwu:
                iv_luck.setBackgroundResource(R.mipmap.luck_normal);
                iv_shiwu.setBackgroundResource(R.mipmap.shiwu_selected);
                ll_jifen_choujiang.setVisibility(View.GONE);
                ll_exchange.setVisibility(View.VISIBLE);
                iv_shiwu.setClickable(false);
                iv_luck.setClickable(true);
                getExchangeGoodsList();
                break;
            // Starts a draw; the reply is handled by the handler.
            case R.id.iv_canyu:
                gainPrizeGoods();
                break;
            case R.id.ll_jifen_rule:
                gotoIntroductionActivity();
                break;
            case R.id.tv_describle:
                gotoMyGoods();
                break;
            case R.id.tv_exchange_recorder:
                gotoExchangeHistory();
                break;
        }
    }

    private void gotoIntroductionActivity() {
        Intent intent = new Intent(this, IntroduceActivity.class);
        intent.putExtra("KEY_IMAGE", R.mipmap.rule);
        startActivity(intent);
    }

    private void gotoExchangeHistory() {
        Intent intent=new Intent(this, ExchangedAndPrizedListActivity.class);
        intent.putExtra("KEY_FROM", "3");
        intent.putExtra("KEY_CATEGORY", "VALUE_STRING_EXCANGE_GOODS");
        startActivity(intent);
    }

    private void gotoMyGoods() {
        Intent intent=new Intent(this, ExchangedAndPrizedListActivity.class);
        intent.putExtra("KEY_FROM", "3");
        intent.putExtra("KEY_CATEGORY", "VALUE_STRING_GAINED_PRIZE");
        startActivity(intent);
    }

    //抽奖
    private void gainPrizeGoods() {
        showProgressDialog();
        GoodsRequest.getIntance().getOneIntegralorBeansGoods(handler,"GetDiscountForBeansDraw");
    }

    /**
     * A null callback hides the confirm area so only the close image is left; both calls in this
     * class pass the callback field.
     */
    private void showPrizeDialog(String content, MyDialog.Dialogcallback callback) {
        MyDialog myDialog = new MyDialog(this);
        //设置dialog中显示的内容
        myDialog.setContent(content);
        //设置dialog顶部显示的内容
        myDialog.setTitle("恭喜您获得来宝豆奖励");
        //设置点击事件
        if (null != callback)
            myDialog.setDialogCallback(callback);
        else
            myDialog.DismissGetGoods();
        myDialog.show();
    }


    /**
     * Restarts a timer that fires at once and then every 1000 ms, posting each tick to the UI
     * thread because the timer thread may not touch views. Each tick advances index and wraps it:
     * with 3 rows and index starting at 0, it goes 1, 2, 0, 1, and listview scrolls to each.
     */
    private void autoSmooth() {
        autoUpdate.cancel();
        autoUpdate = new Timer();
        autoUpdate.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        index++;
                        if (index >= listview.getCount()) {
                            index = 0;
                        }
                        listview.smoothScrollToPosition(index);
                    }
                });
            }
        }, 0, 1000);
    }

    /**
     * Inflates one item with no parent, fills in its name and image, and appends it to the
     * horizontal row.
     */
    private void setView(ShowGoods showGoods) {
        View child = LayoutInflater.from(this).inflate(R.layout.item_exchange_prize, null, false);
        ImageView iv_goods_img = (ImageView) child.findViewById(R.id.iv_goods_img);
        TextView tv_goods_name = (TextView) child.findViewById(R.id.tv_goods_name);
        tv_goods_name.setText(showGoods.getName());
        ImageUtils.showImage(showGoods.getImg(), iv_goods_img);
        horizontalListView.addView(child);

    }
    private void getSigninStatus() {
        showProgressDialog();
        GoodsRequest.getIntance().getBeansSigninStatus(handler);
    }

    /**
     * Signed shows the signed image and removes the click listener. Unsigned shows the sign image
     * and makes a tap call SignIn.
     */
    private void SetSignStatus(Boolean isSigned) {
        if (isSigned) {
            iv_sign.setImageResource(R.mipmap.signed);
            iv_sign.setOnClickListener(null);

        } else {
            iv_sign.setImageResource(R.mipmap.signs);
            iv_sign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SignIn();
                }
            });
        }

    }

    /**
     * Sends the sign-in request; its reply arrives at the handler.
     */
    private void SignIn() {
        showProgressDialog();
        GoodsRequest.getIntance().beansSignin(handler);
    }
    /**
     * Cancels the timer so no more scroll ticks are posted to a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        autoUpdate.cancel();
        super.onDestroy();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_la_bean;
    }
}
