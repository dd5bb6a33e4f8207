/*
 * Lets the user pick a payment method for one order and then pays it. Touching a row (Alipay,
 * WeChat, balance or shopping card) sets the payway code and swaps the check icons. The pay button
 * sends payway, the order code and the card id through GoodsRequest. The handler treats message
 * 109 as the reply and calls pay(), which starts the Alipay SDK, the WeChat SDK or goes straight
 * to the result page. Row listeners are removed while the request is pending and restored on 109
 * or -109.
 */
package com.selbeza.reliable.mine.oderform.pay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.dialog.BuyCardDialog;
import com.selbeza.reliable.dialog.TipDialog;
import com.selbeza.reliable.enumeration.OrderStatus;
import com.selbeza.reliable.home.bean.BuyCardI;
import com.selbeza.reliable.mine.oderform.activity.OrderFormListActivity;
import com.selbeza.reliable.mine.oderform.bean.PayParams;
import com.selbeza.reliable.mine.oderform.dialog.PayDialog;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.pay.alipay.PayResult;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.NewJsonUtils;
import com.selbeza.reliable.utils.PreferenceUtil;
import com.selbeza.reliable.utils.ScreenUtils;
import com.selbeza.reliable.utils.StringUtils;

import java.util.List;

public class SMPayActivity extends BaseActivity implements View.OnTouchListener {


    private RelativeLayout rl_mine_order_form_alipay;
    private TextView tv_orderid;
    private TextView tv_sumprice;
    private TextView gopay;
    private ImageView iv_ali;
    private RelativeLayout rl_mine_order_form_weixin_pay;
    private RelativeLayout rl_mine_order_form_rest;
    private String ordercode;
    private ImageView iv_wx;
    private ImageView iv_rest;
    /**
     * Set by onTouch to "0" for Alipay, "1" for WeChat, "5" for balance or "6" for shopping card,
     * and switched on in pay(). It starts at "0", so pressing pay without touching a row uses
     * Alipay.
     */
    private String payway = "0";
    private IWXAPI msgApi;
    /**
     * Progress dialog for the pending pay-way request; it is set to null on 109 or -109, so it is
     * dismissed only once.
     */
    TipDialog dialog;
    private RelativeLayout rl_mine_order_form_buycard;
    private ImageView iv_buycard;
    private TextView cardname;
    private RelativeLayout rl_choose_buycard;
    /**
     * Id of the chosen shopping card, filled from message 0 or 217. Code "6" cannot be paid
     * without it, and it is sent with every pay-way request, as null if no card was chosen.
     */
    private String buycardid;
    /**
     * When false, the balance row is dimmed and gets no touch listener, so code "5" can never be
     * chosen.
     */
    boolean isRestPay;
    /**
     * Row of the touch event being handled; payEvent dims and restores it.
     */
    private View touchedRow;

    @Override
    public int getLayout() {
        return R.layout.activity_pay;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Joins the application-wide activity list, so clearActivity() can finish it; onDestroy
        // removes it.
        AppUtils.getApplication().RegisterActivitise.add(this);
        initView();
        getListener();
        msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        // Pay-code orders are requested only when launched with KEY_FROM, the same extra
        // gotoresult forwards.
        if (getIntent().hasExtra("KEY_FROM")) {
            GoodsRequest.getIntance().getPayCodeOrders(handler);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Extras are re-read and listeners re-attached on every resume, so the rows become
        // selectable again whenever this screen returns, even during a pending request.
        initView();
        getListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtils.getApplication().RegisterActivitise.remove(this);
        PreferenceUtil.getPreferenceUtil().putBool("KEY_ISPUSH",false);
    }

    private void initView() {
        ordercode = getIntent().getStringExtra("ordercode");
        String sumprice = getIntent().getStringExtra("sumprice");
        isRestPay = getIntent().getBooleanExtra("isrestpay", false);
        String rest = getIntent().getStringExtra("rest");

        tv_title_center_text.setText("选择支付方式");
        ll_title_left.setVisibility(View.VISIBLE);
        rl_mine_order_form_alipay = (RelativeLayout) findViewById(R.id.rl_mine_order_form_alipay);
        tv_orderid = (TextView) findViewById(R.id.tv_orderid);
        tv_sumprice = (TextView) findViewById(R.id.tv_sumprice);

        cardname = (TextView) findViewById(R.id.cardname);
        gopay = (TextView) findViewById(R.id.gopay);
        iv_ali = (ImageView) findViewById(R.id.iv_ali);
        iv_wx = (ImageView) findViewById(R.id.iv_wx);
        iv_rest = (ImageView) findViewById(R.id.iv_rest);
        iv_buycard = (ImageView) findViewById(R.id.iv_buycard);
        rl_mine_order_form_weixin_pay = (RelativeLayout) findViewById(R.id.rl_mine_order_form_weixin_pay);
        rl_mine_order_form_rest = (RelativeLayout) findViewById(R.id.rl_mine_order_form_rest);
        rl_mine_order_form_buycard = (RelativeLayout) findViewById(R.id.rl_mine_order_form_buycard);
        rl_choose_buycard = (RelativeLayout) findViewById(R.id.rl_choose_buycard);
        TextView tv_rest = (TextView) findViewById(R.id.tv_mine_order_form_rest);
        // A missing rest or sumprice extra is concatenated as the text "null" in these labels.
        tv_rest.setText("余额支付(" + rest + ")");
        if (!isRestPay) {
            rl_mine_order_form_rest.setAlpha(0.5f);
            rl_mine_order_form_rest.setOnTouchListener(null);
        } else {
            rl_mine_order_form_rest.setOnTouchListener(this);
        }

        tv_orderid.setText(ordercode);
        tv_sumprice.setText("￥" + sumprice);
        gopay.setText("确认支付  ￥" + sumprice);
    }

    /**
     * Attaches this activity to every row except balance, whose listener initView sets from
     * isRestPay, and defines the pay button action.
     */
    private void getListener() {
        rl_mine_order_form_alipay.setOnTouchListener(this);
        rl_mine_order_form_weixin_pay.setOnTouchListener(this);
        rl_mine_order_form_buycard.setOnTouchListener(this);
        rl_choose_buycard.setOnTouchListener(this);

        gopay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A card payment cannot start until a card id has been picked.
                if (payway.equals("6") && StringUtils.isEmpty(buycardid)) {
                    ScreenUtils.showMessage("请选择购物卡");
                    return;
                }

                // Rows stay without listeners until 109 or -109 arrives, so payway cannot change
                // between the request and pay(payway, …) reading it.
                rl_mine_order_form_alipay.setOnTouchListener(null);
                rl_mine_order_form_weixin_pay.setOnTouchListener(null);
                rl_mine_order_form_rest.setOnTouchListener(null);
                rl_mine_order_form_buycard.setOnTouchListener(null);
                rl_choose_buycard.setOnTouchListener(null);
                // The tip dialog ignores outside touches, so it stays until the handler dismisses
                // it.
                dialog = new TipDialog(SMPayActivity.this, "正在调起支付，请稍等...",0);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                payWay(payway);
            }
        });

    }

    //选择支付方式
    private void payWay(String way) {
        // On 109 the handler passes the server reply to pay() with the current payway.
        GoodsRequest.getIntance().choosePayWay(handler, way, ordercode,buycardid);

    }

    //支付
    private void pay(String way, String resultJson) {
        // way decides how the reply is used: Alipay needs an order string, WeChat needs signed
        // request fields, and balance or card payments need no further step.
        switch (way) {
            //支付宝
            case "0":
                String orderInfo = NewJsonUtils.getResult(resultJson);
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // PayTask.pay blocks until the Alipay flow ends, so it runs on a new
                        // thread and returns its raw result to the main thread as message 1.
                        PayTask aliPay = new PayTask(SMPayActivity.this);
                        String result = aliPay.pay(orderInfo);
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = result;
                        handler.sendMessage(msg);
                    }
                };

                Thread payThread = new Thread(payRunnable);
                payThread.start();

                //微信支付
                break;
            case "1":
                // Stores "from" = "smpay" before leaving for WeChat; the WeChat result itself is
                // not handled in this class.
                PreferenceUtil.getPreferenceUtil().putString("from", "smpay");
                // Each PayReq field comes from the parsed PayParams; sendReq hands them to the
                // WeChat app.
                PayParams params = NewJsonUtils.parseObject(resultJson, PayParams.class);
                PayReq req = new PayReq();
                req.appId = params.getAppid();
                req.partnerId = params.getPartnerid();
                req.prepayId = params.getPrepayid();
                req.nonceStr = params.getNoncestr();
                req.timeStamp = params.getTimestamp();
                req.packageValue = params.getPackage();
                req.sign = params.getSign();
                msgApi.sendReq(req);
                break;
            // Balance and card payments are finished once 109 arrives, so the success page opens
            // at once.
            case "5":
                gotoresult(true);
                break;
            //购物卡
            case "6":
                gotoresult(true);
                break;

        }
    }


    /**
     * All server replies, the card dialog (which gets this handler) and the Alipay thread report
     * here on the main thread, keyed by msg.what.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                //购物卡类表
                case 10000:
                    // Asks for the shopping card list with this same handler.
                    GoodsRequest.getIntance().getBuyCardShangquanlist(handler);
                    break;
                //支付宝支付回调
                case 1:
                    // 支付宝返回此次支付结果及加签，
                    // 建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    PayResult payResult = new PayResult((String) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。
                     同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // Only the status decides. "9000" opens the success page. "8000" toasts that
                    // the result is being confirmed. Any other code toasts failure and finishes
                    // every registered activity. Both non-9000 paths then open the failure page.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为"9000"则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        gotoresult(true);

                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000
                        //”代表支付结果确认中

                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(SMPayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(SMPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                            clearActivity();

                        }
                        gotoresult(false);
                    }
                    break;
                case 2:
                    Toast.makeText(SMPayActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;

                //选择支付方式
                case 109:


                    // The request has finished: the progress dialog goes and the rows get their
                    // listeners back, with the same balance rule as initView.
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog = null;
                    }
                    rl_mine_order_form_alipay.setOnTouchListener(SMPayActivity.this);
                    rl_mine_order_form_weixin_pay.setOnTouchListener(SMPayActivity.this);
                    rl_mine_order_form_buycard.setOnTouchListener(SMPayActivity.this);
                    rl_choose_buycard.setOnTouchListener(SMPayActivity.this);
                    if (!isRestPay) {
                        rl_mine_order_form_rest.setAlpha(0.5f);
                        rl_mine_order_form_rest.setOnTouchListener(null);
                    } else {
                        rl_mine_order_form_rest.setOnTouchListener(SMPayActivity.this);
                    }
                    // The format of the reply depends on payway, as read in pay().
                    String result = msg.obj.toString();
                    pay(payway, result);
                    break;
                case 0:
                    // Message 0 carries one card object; null keeps the previous choice.
                    BuyCardI cardI = (BuyCardI) msg.obj;
                    if (cardI != null) {
                        rl_choose_buycard.setVisibility(View.VISIBLE);
                        cardname.setText(cardI.getUniversityName() + "(" + cardI.getCardNo() + ")");
                        buycardid = String.valueOf(cardI.getId());
                    }

                    break;
                case 217:

                    // From a card list, the last element becomes the chosen card; for example,
                    // three cards pick index 2. An empty or null list leaves the row and buycardid
                    // unchanged.
                    List<BuyCardI> list = NewJsonUtils.parseArray(msg.obj.toString(), BuyCardI.class);
                    if (list != null && list.size() > 0) {
                        BuyCardI buyCardI = list.get(list.size() - 1);
                        if (buyCardI != null) {
                            rl_choose_buycard.setVisibility(View.VISIBLE);
                            cardname.setText(buyCardI.getUniversityName() + "(" + buyCardI.getCardNo() + ")");
                            buycardid = String.valueOf(buyCardI.getId());
                        }
                    }
                    break;
                // Restores the screen like 109 but never calls pay().
                case -109:
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog = null;
                    }
                    rl_mine_order_form_alipay.setOnTouchListener(SMPayActivity.this);
                    rl_mine_order_form_weixin_pay.setOnTouchListener(SMPayActivity.this);
                    rl_mine_order_form_buycard.setOnTouchListener(SMPayActivity.this);
                    rl_choose_buycard.setOnTouchListener(SMPayActivity.this);
                    if (!isRestPay) {
                        rl_mine_order_form_rest.setAlpha(0.5f);
                        rl_mine_order_form_rest.setOnTouchListener(null);
                    } else {
                        rl_mine_order_form_rest.setOnTouchListener(SMPayActivity.this);
                    }
                    break;

            }
        }
    };

    /**
     * Finishes every activity in the application-wide list, this one included. finish() only
     * schedules destruction, so the removals in onDestroy come after the loop and the indices stay
     * valid.
     */
    private void clearActivity() {
        for (int i = 0; i < AppUtils.getApplication().RegisterActivitise.size(); i++) {
            AppUtils.getApplication().RegisterActivitise.get(i).finish();
        }
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Set before payEvent, which reads it.
        touchedRow = v;
        switch (v.getId()) {
            case R.id.rl_mine_order_form_alipay:
                rl_choose_buycard.setVisibility(View.GONE);
                payway = "0";
                payEvent(event, iv_ali,iv_rest,iv_wx,iv_buycard);
                break;
            case R.id.rl_mine_order_form_weixin_pay:
                rl_choose_buycard.setVisibility(View.GONE);
                payway = "1";
                payEvent(event, iv_wx,iv_rest,iv_ali,iv_buycard);
                break;
            case R.id.rl_mine_order_form_rest:
                rl_choose_buycard.setVisibility(View.GONE);
                payway = "5";
                payEvent(event, iv_rest,iv_ali,iv_wx,iv_buycard);
                break;
            // 购物卡行与选卡行都选中购物卡支付并弹出选卡对话框
            case R.id.rl_mine_order_form_buycard:
            case R.id.rl_choose_buycard:
                payway = "6";
                payEvent(event,iv_buycard,iv_rest,iv_ali,iv_wx);
                // Besides the shared feedback, the card-chooser row is dimmed too, and lifting the
                // finger opens the card dialog with the handler.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        rl_choose_buycard.setAlpha(0.3f);
                        break;
                    case MotionEvent.ACTION_UP:
                        rl_choose_buycard.setAlpha(1.0f);
                        BuyCardDialog buyCardDialog = new BuyCardDialog(handler, this);
                        buyCardDialog.show();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        rl_choose_buycard.setAlpha(1.0f);
                        break;
                }
                break;
        }


        // Returning true consumes every event, so ACTION_UP keeps reaching this listener after
        // ACTION_DOWN, and no click listener on a row fires.
        return true;
    }

    /**
     * Dims touchedRow while pressed and restores it on release or cancel. On release the first
     * image gets the chosen icon and the rest get the unchosen one. For example, the WeChat row
     * passes iv_wx first, so iv_ali, iv_rest and iv_buycard show unchoose.
     */
    private void payEvent(MotionEvent event, ImageView... imageViews) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchedRow.setAlpha(0.3f);
                break;
            case MotionEvent.ACTION_CANCEL:
                touchedRow.setAlpha(1.0f);
                break;
            case MotionEvent.ACTION_UP:
                touchedRow.setAlpha(1.0f);
               for(int i =0;i<imageViews.length;i++){
                   if(i==0){
                       imageViews[i].setImageResource(R.mipmap.choose);
                   }else{
                       imageViews[i].setImageResource(R.mipmap.unchoose);
                   }
               }

                break;
        }
    }

    /**
     * Opens the result page with issuccess, without finishing this screen. When launched with
     * KEY_FROM, it also forwards KEY_FROM and ordercode, which the result page needs for the red
     * bag.
     */
    private void gotoresult(boolean suc) {
        Intent intent = new Intent(this, SMPayResultActivity.class);
        intent.putExtra("issuccess", suc);
        if(getIntent().hasExtra("KEY_FROM")){
            intent.putExtra("KEY_FROM", getIntent().getStringExtra("KEY_FROM"));
            intent.putExtra("ordercode", getIntent().getStringExtra("ordercode"));
        }
        startActivity(intent);
    }

    /**
     * On confirm, it calls setMianindex(1) and clears the registered activities. On cancel, it
     * opens the full order list before clearing. Each listener dismisses the dialog itself.
     */
    private void payDialog() {
        final PayDialog dialog = new PayDialog(this,"支付成功");
        dialog.setCanceledOnTouchOutside(false);
        dialog.setConfirm(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.getApplication().setMianindex(1);
                AppUtils.getApplication().clearActivity();
                dialog.dismiss();

            }
        });
        dialog.setCancel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SMPayActivity.this, OrderFormListActivity.class);
                intent.putExtra("orderStatus","");
                intent.putExtra("liststatus", OrderStatus.ALL);
                startActivity(intent);
                AppUtils.getApplication().clearActivity();

                dialog.dismiss();

            }
        });

        dialog.show();

    }
}
