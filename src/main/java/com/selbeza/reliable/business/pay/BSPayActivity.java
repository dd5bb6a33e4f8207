/*
 * Lets the user pick WeChat, Alipay or account balance to pay a business order, then drives the
 * chosen payment. Touches on the three rows set payWay and the check icons. A tap on pay disables
 * the button, shows a dialog and sends GoodsRequest.BSPay with handler. On PAY_SUCCESS the handler
 * calls sucessed, which branches on payWay. Alipay runs on a worker thread and posts PAY_RESULT
 * back; final outcomes open BSPayResultActivity and finish every activity in the application's
 * RegisterActivitise list, which this screen joins in onCreate and leaves in onDestroy.
 */
package com.selbeza.reliable.business.pay;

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
import com.selbeza.reliable.business.bean.BSPayParam;
import com.selbeza.reliable.dialog.TipDialog;
import com.selbeza.reliable.mine.oderform.bean.PayParams;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.pay.alipay.PayResult;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.ImageUtils;
import com.selbeza.reliable.utils.NewJsonUtils;
import com.selbeza.reliable.utils.PreferenceUtil;
import com.selbeza.reliable.utils.StringUtils;

public class BSPayActivity extends BaseActivity implements View.OnTouchListener{

    /**
     * Registered with the WeChat API in onCreate; each PayReq still takes its appId from the
     * server's parameters.
     */
    private static final String APP_ID = "YOUR_WX_APP_ID";
    /**
     * These strings go to GoodsRequest.BSPay as they are and also pick the branch in sucessed.
     */
    private static final String WXPAY = "WxPay";
    private static final String ALIPAY = "AliPay";
    private static final String YUEPAY = "YuePay";
    /**
     * PAY_FAILED and PAY_SUCCESS are what handleMessage handles for the order request. PAY_RESULT
     * must stay 1, because the Alipay thread sets msg.what to the literal 1.
     */
    private static final int PAY_FAILED = -59;
    private static final int PAY_SUCCESS = 59;
    private static final int PAY_RESULT = 1;
    private static final int SDK_CHECK_FLAG = 2;

    private RelativeLayout rl_mine_order_form_alipay;
    private RelativeLayout rl_mine_order_form_weixin_pay;
    private RelativeLayout rl_mine_order_form_rest;
    private IWXAPI msgApi;
    private ImageView ali_check,wx_check,rest_check;
    private TextView pay;
    private BSPayParam bsPayParam;
    TipDialog dialog;
    /**
     * Stays WeChat until a row is released. It is read when pay is clicked and again when
     * PAY_SUCCESS arrives.
     */
    private String payWay= WXPAY;//支付方式
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.getApplication().RegisterActivitise.add(this);
        initView();
        getListener();

        // Created here so msgApi is ready before sucessed can send a PayReq.
        msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp(APP_ID);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtils.getApplication().RegisterActivitise.remove(this);
    }


    private void initView(){
        // The intent must carry "payparam"; it is dereferenced below for the price, image, name
        // and address.
        this.bsPayParam = (BSPayParam) getIntent().getSerializableExtra("payparam");
        tv_title_center_text.setText("支付");
        ll_title_left.setVisibility(View.VISIBLE);
        ImageView image = (ImageView) findViewById(R.id.image);
        TextView name = (TextView) findViewById(R.id.tv_name);
        TextView address = (TextView) findViewById(R.id.tv_address);
        rl_mine_order_form_alipay = (RelativeLayout) findViewById(R.id.rl_mine_order_form_alipay);
        rl_mine_order_form_weixin_pay = (RelativeLayout) findViewById(R.id.rl_mine_order_form_weixin_pay);
        rl_mine_order_form_rest=(RelativeLayout)findViewById(R.id.rl_mine_order_form_rest);
        ali_check = (ImageView)findViewById(R.id.ali_check);
        wx_check=(ImageView)findViewById(R.id.wx_check);
        rest_check=(ImageView)findViewById(R.id.rest_check);
        TextView rest=(TextView)findViewById(R.id.tv_mine_order_form_rest);
        this.pay = (TextView) findViewById(R.id.pay);

        pay.setText("确认支付"+StringUtils.getRMBSymbol()+bsPayParam.getOrdersumprice());
        // "rest" is optional; without it the row keeps the text from the layout.
        if (getIntent().hasExtra("rest")){
            rest.setText("余额支付("+getIntent().getStringExtra("rest")+")");
        }
        // There are three cases. true makes the row selectable; false dims it to half opacity with
        // no listener; no extra at all also leaves it untouchable, because getListener only wires
        // the Alipay and WeChat rows.
        if (getIntent().hasExtra("isrestpay")){
            if (getIntent().getBooleanExtra("isrestpay",false)){//余额大于0
                rl_mine_order_form_rest.setOnTouchListener(this);
            }else{
                rl_mine_order_form_rest.setAlpha(0.5f);
                rl_mine_order_form_rest.setOnTouchListener(null);
            }
        }

        // 填充数据
        ImageUtils.showImage(bsPayParam.getBsimage(), image);
        name.setText(bsPayParam.getBsname());
        address.setText( bsPayParam.getBsaddress());
    }

    private void getListener(){
        rl_mine_order_form_alipay.setOnTouchListener(this);
        rl_mine_order_form_weixin_pay.setOnTouchListener(this);
        // The pay button uses a click, not a touch; it reaches this activity's onClick.
        pay.setOnClickListener(this);
    }
    @Override
    public int getLayout() {
        return R.layout.activity_business_pay;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.pay) {//确认支付
            // The listener is removed so repeat taps during the request can't start a second
            // payment. The handler restores it on PAY_FAILED or PAY_SUCCESS.
            pay.setOnClickListener(null);
            // Kept in a field so the handler can dismiss it when the request answers.
            dialog = new TipDialog(this, "正在调起支付，请稍等...", 0);
            dialog.setCanceledOnTouchOutside(false);//false:不能再界面之外取
            dialog.show();

            payWay(payWay);
        }
    }


    private void payWay(String payWay) {
        // Passing handler lets the request's outcome come back as a message handled on the main
        // thread.
        GoodsRequest.getIntance().BSPay(handler, payWay,bsPayParam.getOrderid());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.rl_mine_order_form_weixin_pay://微信支付
                wxPayEvent(event);
                break;
            case R.id.rl_mine_order_form_alipay://支付宝
                aliPayEvent(event);
                break;
            case R.id.rl_mine_order_form_rest:
                restEvent(event);
                break;
            default:
                break;
        }
        // Returning true consumes every event, so each row receives the ACTION_UP that commits the
        // choice.
        return true;
    }

    /**
     * 微信支付的方法
     */
    private void wxPayEvent(MotionEvent event) {
        // DOWN dims the row to 0.3 and UP or CANCEL restores it. Only UP changes payWay, so a
        // cancelled gesture leaves the selection as it was.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                rl_mine_order_form_weixin_pay.setAlpha(0.3f);
                break;
            case MotionEvent.ACTION_CANCEL:
                rl_mine_order_form_weixin_pay.setAlpha(1f);
                break;
            case MotionEvent.ACTION_UP:
                rl_mine_order_form_weixin_pay.setAlpha(1f);
                payWay=WXPAY;

                ali_check.setImageResource(R.mipmap.unchoose);
                rest_check.setImageResource(R.mipmap.unchoose);
                wx_check.setImageResource(R.mipmap.choose);

                break;
            default:
                break;
        }
    }

    /**
     * 支付宝
     */
    private void aliPayEvent(MotionEvent event) {
        // Same press pattern as the WeChat row; UP selects ALIPAY and moves the check icon.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                rl_mine_order_form_alipay.setAlpha(0.3f);
                break;
            case MotionEvent.ACTION_CANCEL:
                rl_mine_order_form_alipay.setAlpha(1f);
                break;
            case MotionEvent.ACTION_UP:
                rl_mine_order_form_alipay.setAlpha(1f);
                payWay=ALIPAY;

                ali_check.setImageResource(R.mipmap.choose);
                wx_check.setImageResource(R.mipmap.unchoose);
                rest_check.setImageResource(R.mipmap.unchoose);
                break;
            default:
                break;
        }
    }
    /**
     * 余额支付
     */
    private void restEvent(MotionEvent event) {
        // Same press pattern; reached only when the "isrestpay" extra was true.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                rl_mine_order_form_rest.setAlpha(0.3f);
                break;
            case MotionEvent.ACTION_CANCEL:
                rl_mine_order_form_rest.setAlpha(1f);
                break;
            case MotionEvent.ACTION_UP:
                rl_mine_order_form_rest.setAlpha(1f);
                payWay=YUEPAY;

                ali_check.setImageResource(R.mipmap.unchoose);
                rest_check.setImageResource(R.mipmap.choose);
                wx_check.setImageResource(R.mipmap.unchoose);
                break;
            default:
                break;
        }
    }


    /**
     * 支付的回调处理方法
     */
    private void sucessed( String payWay,String message) {
        // message is the server's response text, handled by whichever method was selected when
        // PAY_SUCCESS arrived.
        switch (payWay){
            case ALIPAY://支付宝
                // Final so the worker thread's Runnable can capture it.
                final String orderInfo = NewJsonUtils.getResult(message);
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // PayTask.pay blocks until Alipay returns a result string, so it runs on a
                        // new thread instead of the main thread.
                        PayTask alipay=new PayTask(BSPayActivity.this);
                        String result=alipay.pay(orderInfo);

                        Message msg=new Message();
                        // 1 equals PAY_RESULT, so handleMessage parses the result as an Alipay
                        // status.
                        msg.what=1;
                        msg.obj=result;
                        handler.sendMessage(msg);
                    }
                };

                Thread payThread = new Thread(payRunnable);
                payThread.start();
                break;
        case WXPAY://微信支付
            // Stores "bspay" under key "from" before the WeChat app takes over.
            PreferenceUtil.getPreferenceUtil().putString("from","bspay");
            // Each server field is copied unchanged into the PayReq.
            PayParams payParams=NewJsonUtils.parseObject(message, PayParams.class);
            PayReq request = new PayReq();
            request.appId = payParams.getAppid();
            request.partnerId = payParams.getPartnerid();
            request.prepayId= payParams.getPrepayid();
            request.nonceStr= payParams.getNoncestr();
            request.timeStamp= payParams.getTimestamp();
            request.packageValue = payParams.getPackage();
            request.sign= payParams.getSign();
            // This class does not handle the WeChat outcome; the dialog was already dismissed and
            // pay re-enabled on PAY_SUCCESS.
            msgApi.sendReq(request);

            break;
            case YUEPAY:
                // For balance payment, the server's success is final, so the result screen opens
                // at once marked successful.
                Intent intent = new Intent(BSPayActivity.this, BSPayResultActivity.class);
                intent.putExtra("issuccess", true);
                startActivity(intent);
                clearActivity();
            break;
            default:
                break;
        }
    }

    /**
     * Finishes every registered activity, this one included. Callers start the result screen
     * first; it has not yet run onCreate, so it is not in the list and survives.
     */
    private void clearActivity(){

        for(int i=0;i<AppUtils.getApplication().RegisterActivitise.size();i++){
            AppUtils.getApplication().RegisterActivitise.get(i).finish();
        }
    }
    /**
     * Created during construction on the main thread, so handleMessage runs on the UI thread. This
     * is how the Alipay worker thread safely updates views.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // On failure the button is re-enabled and the dialog is dropped, so the user can
                // retry with any method.
                case PAY_FAILED:
                    pay.setOnClickListener(BSPayActivity.this);
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog = null;
                    }
                    break;
                case PAY_SUCCESS:
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog = null;
                    }
                    pay.setOnClickListener(BSPayActivity.this);
                    // Requires msg.obj to be non-null; its text goes to sucessed with the current
                    // payWay.
                    String message=msg.obj.toString();
                    sucessed(payWay,message);
                    break;
                case PAY_RESULT:
                    String rescode=(String) msg.obj;
                    PayResult result=new PayResult(rescode);
                    String resultInfo = result.getResult();// 同步返回需要验证的信息
                    String resultStatus = result.getResultStatus();
                    // A status of "9000" opens the result screen marked successful. "8000" shows
                    // the confirming toast, and any other status shows the failure toast; both of
                    // these then open the result screen marked failed.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Intent intent = new Intent(BSPayActivity.this, BSPayResultActivity.class);
                        intent.putExtra("issuccess", true);
                        startActivity(intent);

                        clearActivity();
                    } else {
                        // "8000"：支付结果确认中，其余状态按支付失败处理
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(BSPayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(BSPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                        Intent intent = new Intent(BSPayActivity.this, BSPayResultActivity.class);
                        intent.putExtra("issuccess", false);
                        startActivity(intent);
                        clearActivity();
                    }
                    break;
                case SDK_CHECK_FLAG:
                    Toast.makeText(BSPayActivity.this, "检查结果为：" + msg.obj,
                            Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }

    };

}
