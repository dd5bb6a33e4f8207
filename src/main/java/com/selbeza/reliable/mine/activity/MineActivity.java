/*
 * Builds the "我的" account screen, which switches on every resume between a logged-in dashboard and
 * a login/register prompt. When the user is logged in, initIsLoginView sends two count requests
 * through GoodsRequest with the shared handler. The replies come back as messages whose what code
 * picks the parser, and the parsed counts fill the order badges and the wallet figures. Click and
 * touch callbacks only start other activities, passing list filters as intent extras. A static
 * field exposes the most recently created instance to other code through getInstance.
 */
package com.selbeza.reliable.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.im.tools.Assistant;
import com.hyphenate.chatuidemo.ui.ConversionListActivity;
import com.selbeza.reliable.LoginActivity;
import com.selbeza.reliable.R;
import com.selbeza.reliable.RegisterActivity1;
import com.selbeza.reliable.activity.PersonInfoActivity;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.business.order.activity.BSOrderListActivity;
import com.selbeza.reliable.coupon.activity.CouponActivity;
import com.selbeza.reliable.enumeration.OrderStatus;
import com.selbeza.reliable.mine.address.activity.AddressManagerListActivity;
import com.selbeza.reliable.mine.oderform.activity.OrderFormListActivity;
import com.selbeza.reliable.mine.oderform.activity.OrderFormrReturnListActivity;
import com.selbeza.reliable.mine.wallet.activity.MyRestMoneyActivity;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.second.activity.MyselfReleaseSecondListActivity;
import com.selbeza.reliable.utils.Constant;
import com.selbeza.reliable.utils.ImageUtils;
import com.selbeza.reliable.utils.NewJsonUtils;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnTouchListener so the two prompt images on the logged-out page can give press
 * feedback before they navigate.
 */
public class MineActivity extends BaseActivity implements View.OnTouchListener {

    private RelativeLayout rl_mine_shangjiaorder;
    private RelativeLayout rl_mine_collection, rl_address, rl_paycode, rl_mine_foot,
            rl_mine_second, rl_mine_question, rl_mine_order_form, rl_mine_wallet;
    private ImageView iv_mine_head;
    private LinearLayout ll_wait_pay, ll_wait_pj, ll_wait_sh, ll_return;
    private ScrollView sl_mine_root;
    private LinearLayout center_page;// 登录前提示页
    private ImageView center_login, center_register;
    private LinearLayout ll_mine_userinfo;
    private RelativeLayout rl_wallet_coupon, rl_wallet_remain;
    private TextView tv_wallet_coupon, tv_wallet_remain;
    private TextView tv_wallet_bean, tv_wallet_points;
    private TextView mine_nick;
    private ImageView iv_message;
    private ImageView iv_settings;
    /**
     * Holds the latest created instance for getInstance. It is set in onCreate and cleared in
     * onDestroy.
     */
    private static MineActivity mineActivity;

    /**
     * Badges over the buyer's order entries. setStatusNum shows each one with its count, or hides
     * it when the count is empty or "0".
     */
    private TextView mine_order_form_wait_pay_num;
    private TextView mine_order_form_wait_evaluate_num;
    private TextView mine_order_form_wait_receive_num;

    private LinearLayout bll_wait_pay, bll_wait_use, bll_used, bll_return;// 等待支付，待使用，已使用，退单中
    private TextView b_wait_pay_num,// 等待支付订单数量
            b_wait_use_num,// 待使用订单数量,
            b_used_num,// 已使用订单数量,
            b_change_return_num;// 退单中订单数量

    /**
     * Unread-message badge, filled by Assistant.showUnread on each logged-in resume.
     */
    public TextView tv_unread;

    @Override
    public int getLayout() {
        return R.layout.activity_mine;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mineActivity = this;
        // initView only looks up views. Listeners and data are attached later, from onResume
        // through initIsLoginView.
        initView();
    }

    @Override
    protected void onDestroy() {
        // The identity check keeps a later instance, already stored by its own onCreate, from
        // being cleared when an older one is destroyed.
        if (mineActivity == this) {
            mineActivity = null;
        }
        super.onDestroy();
    }

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the activity (the main thread), where updating views is allowed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The payload is read as text for every message, before the what code is checked.
            String obj = msg.obj.toString();
            // The loading dialog is dismissed for every message, including codes that match no
            // case.
            disMissDialog();
            switch (msg.what) {
                // Merchant order counts. Each value is turned into its decimal text, so a count of
                // 0 becomes "0" and its badge is hidden by setBSStatusNum.
                case 92:// 商家订单数量
                    int WaitPay = (Integer) NewJsonUtils.getObjectByName(obj, "WaitPay");
                    int WaitUse = (Integer) NewJsonUtils.getObjectByName(obj, "WaitUse");
                    int AlreadyUsed = (Integer) NewJsonUtils.getObjectByName(obj, "AlreadyUsed");
                    setBSStatusNum(String.valueOf(WaitPay), String.valueOf(WaitUse), String.valueOf(AlreadyUsed));
                    break;
                // Buyer order counts plus wallet figures, parsed by getStatusNum.
                case 172:// 订单状态及钱包数量
                    getStatusNum(obj);
                    break;
            }
        }
    };

    private void getRequestStatusNum() {
        // GoodsRequest receives handler, so the reply comes back as a message to it rather than as
        // a return value.
        GoodsRequest.getIntance().getMineStatusNum(handler);
    }

    /**
     * Parses the reply under its "result" object. If the text is not JSON or "result" is missing
     * or not an object, a JSONException is thrown and only printed, so neither the badges nor the
     * wallet change. The three order counts are read as strings, and optString yields "" for a
     * missing key, which isShowNum treats as hide.
     */
    private void getStatusNum(String obj) {
        try {
            JSONObject jsonObject = new JSONObject(obj);
            JSONObject j = jsonObject.getJSONObject("result");
            String DFK = j.optString("DFK");
            String DPJ = j.optString("DPJ");
            String DSH = j.optString("DSH");
            setStatusNum(DFK, DPJ, DSH);

            // A Balance of 12.5 formats as "12.50", or "12,50" in a comma-decimal default locale.
            // A missing Balance gives optDouble's NaN, which is shown as "NaN".
            String remain = String.format(Locale.getDefault(), "%.2f", j.optDouble("Balance"));
            // DiscountNum falls back to 0 when it is missing or not numeric. BeansNum and
            // IntegralNum state that same 0 default explicitly.
            String coupon = String.format(Locale.getDefault(), "%d", j.optInt("DiscountNum"));
            String beans = String.format(Locale.getDefault(), "%d", j.optInt("BeansNum", 0));
            String points = String.format(Locale.getDefault(), "%d", j.optInt("IntegralNum", 0));
            setWalletNum(remain, coupon, beans, points);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each figure is written only when its view was found and its text is non-null. A failed check
     * skips just that one view.
     */
    private void setWalletNum(String remain, String coupon, String beans, String points) {
        if (tv_wallet_remain != null && remain != null) {
            tv_wallet_remain.setText(remain);
        }
        if (tv_wallet_coupon != null && coupon != null) {
            tv_wallet_coupon.setText(coupon);
        }
        if (tv_wallet_bean != null && beans != null) {
            tv_wallet_bean.setText(beans);
        }

        if (tv_wallet_points != null && points != null) {
            tv_wallet_points.setText(points);
        }
    }

    /**
     * Unlike setWalletNum, these badges are not null-checked, so the three views must exist in the
     * layout. Example: DFK "3", DPJ "0", DSH "" shows the pay badge with 3 and hides the other
     * two.
     */
    private void setStatusNum(String DFK, String DPJ, String DSH) {

        if (isShowNum(DFK)) {
            mine_order_form_wait_pay_num.setVisibility(View.VISIBLE);
            mine_order_form_wait_pay_num.setText(DFK);
        } else {
            mine_order_form_wait_pay_num.setVisibility(View.GONE);
        }

        if (isShowNum(DPJ)) {
            mine_order_form_wait_evaluate_num.setVisibility(View.VISIBLE);
            mine_order_form_wait_evaluate_num.setText(DPJ);
        } else {
            mine_order_form_wait_evaluate_num.setVisibility(View.GONE);
        }

        if (isShowNum(DSH)) {
            mine_order_form_wait_receive_num.setVisibility(View.VISIBLE);
            mine_order_form_wait_receive_num.setText(DSH);
        } else {
            mine_order_form_wait_receive_num.setVisibility(View.GONE);
        }

    }

    /**
     * Updates the wait-pay and wait-use merchant badges with the same show-or-hide rule as
     * setStatusNum.
     */
    private void setBSStatusNum(String WaitPay, String WaitUse, String AlreadyUsed) {
        if (isShowNum(WaitPay)) {
            b_wait_pay_num.setVisibility(View.VISIBLE);
            b_wait_pay_num.setText(WaitPay);
        } else {
            b_wait_pay_num.setVisibility(View.GONE);
        }

        if (isShowNum(WaitUse)) {
            b_wait_use_num.setVisibility(View.VISIBLE);
            b_wait_use_num.setText(WaitUse);
        } else {
            b_wait_use_num.setVisibility(View.GONE);
        }

    }

    /**
     * Plain text comparison: null, "" and "0" give false, while "3", and even "00" or "0.0", give
     * true, since only the exact string "0" is excluded.
     */
    private boolean isShowNum(String num) {

        boolean result = false;
        if (TextUtils.isEmpty(num)) {
            return result;
        }

        if (!"0".equals(num)) {
            result = true;
        }
        return result;
    }

    /**
     * Returns the instance most recently assigned in onCreate, or null if no MineActivity has been
     * created yet or that instance has been destroyed.
     */
    public static MineActivity getInstance() {
        return mineActivity;
    }

    /**
     * Registers this activity as click listener on every tappable entry, and onClick routes by
     * view id. This runs on each logged-in resume, so a repeat call just replaces the same
     * listener.
     */
    private void getlistener() {

        rl_mine_shangjiaorder.setOnClickListener(this);
        rl_mine_collection.setOnClickListener(this);
        rl_address.setOnClickListener(this);
        rl_paycode.setOnClickListener(this);
        rl_mine_second.setOnClickListener(this);
        rl_mine_question.setOnClickListener(this);
        rl_mine_wallet.setOnClickListener(this);
        rl_mine_foot.setOnClickListener(this);
        rl_mine_order_form.setOnClickListener(this);
        ll_wait_pay.setOnClickListener(this);
        ll_wait_pj.setOnClickListener(this);
        ll_wait_sh.setOnClickListener(this);
        ll_return.setOnClickListener(this);
        ll_mine_userinfo.setOnClickListener(this);
        rl_wallet_coupon.setOnClickListener(this);
        rl_wallet_remain.setOnClickListener(this);
        iv_message.setOnClickListener(this);
        iv_settings.setOnClickListener(this);

        bll_wait_use.setOnClickListener(this);
        bll_used.setOnClickListener(this);
        bll_return.setOnClickListener(this);
        bll_wait_pay.setOnClickListener(this);

    }

    /**
     * Looks up each view into its field. An id missing from R.layout.activity_mine leaves its
     * field null.
     */
    private void initView() {

        rl_mine_shangjiaorder = (RelativeLayout) findViewById(R.id.rl_mine_shangjiaorder);
        rl_mine_collection = (RelativeLayout) findViewById(R.id.rl_mine_collection);
        rl_address = (RelativeLayout) findViewById(R.id.rl_address);
        rl_paycode = (RelativeLayout) findViewById(R.id.rl_paycode);
        rl_mine_foot = (RelativeLayout) findViewById(R.id.rl_mine_foot);
        rl_mine_second = (RelativeLayout) findViewById(R.id.rl_mine_second);
        rl_mine_order_form = (RelativeLayout) findViewById(R.id.rl_mine_order_form);
        rl_mine_question = (RelativeLayout) findViewById(R.id.rl_mine_question);
        rl_mine_wallet = (RelativeLayout) findViewById(R.id.rl_mine_wallet);
        iv_mine_head = (ImageView) findViewById(R.id.iv_mine_head);
        mine_nick = (TextView) findViewById(R.id.mine_nick);

        mine_order_form_wait_pay_num = (TextView) findViewById(R.id.mine_order_form_wait_pay_num);
        mine_order_form_wait_receive_num = (TextView) findViewById(R.id.mine_order_form_wait_receive_num);
        mine_order_form_wait_evaluate_num = (TextView) findViewById(R.id.mine_order_form_wait_evaluate_num);
        ll_wait_pay = (LinearLayout) findViewById(R.id.ll_wait_pay);
        ll_wait_sh = (LinearLayout) findViewById(R.id.ll_wait_sh);
        ll_wait_pj = (LinearLayout) findViewById(R.id.ll_wait_pj);
        ll_return = (LinearLayout) findViewById(R.id.ll_return);
        sl_mine_root = (ScrollView) findViewById(R.id.sl_mine_root);

        center_page = (LinearLayout) findViewById(R.id.center_page);
        center_login = (ImageView) findViewById(R.id.center_login);
        center_register = (ImageView) findViewById(R.id.center_register);

        ll_mine_userinfo = (LinearLayout) findViewById(R.id.ll_mine_userinfo);
        rl_wallet_coupon = (RelativeLayout) findViewById(R.id.rl_wallet_coupon);
        rl_wallet_remain = (RelativeLayout) findViewById(R.id.rl_wallet_remain);

        tv_wallet_remain = (TextView) findViewById(R.id.tv_wallet_remain);
        tv_wallet_coupon = (TextView) findViewById(R.id.tv_wallet_coupon);
        tv_wallet_bean = (TextView) findViewById(R.id.tv_wallet_bean);
        tv_wallet_points = (TextView) findViewById(R.id.tv_wallet_points);

        iv_message = (ImageView) findViewById(R.id.iv_message);
        iv_settings = (ImageView) findViewById(R.id.iv_settings);

        // 商户订单
        bll_wait_pay = (LinearLayout) findViewById(R.id.bll_wait_pay);
        bll_return = (LinearLayout) findViewById(R.id.bll_return);
        bll_used = (LinearLayout) findViewById(R.id.bll_used);
        bll_wait_use = (LinearLayout) findViewById(R.id.bll_wait_use);

        b_wait_pay_num = (TextView) findViewById(R.id.b_wait_pay_num);
        b_wait_use_num = (TextView) findViewById(R.id.b_wait_use_num);
        b_used_num = (TextView) findViewById(R.id.b_used_num);
        b_change_return_num = (TextView) findViewById(R.id.b_change_return_num);
        tv_unread = (TextView) findViewById(R.id.tv_unread);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_message:// 聊天
                gotoChatAllHistoryActivity();
                break;
            case R.id.iv_settings:// 设置
                gotoSettingActivity();
                break;
            case R.id.ll_mine_userinfo:
                gotoUserInfo();
                break;
            case R.id.rl_mine_shangjiaorder:// 商家订单
                gotoMerchantOrderActivity(-1);
                break;
            case R.id.rl_mine_collection:
                gotoCommonListActivity("collection");
                break;
            case R.id.rl_address:
                gotoAddressManagerListActivity();
                break;
            case R.id.rl_paycode:
                Intent intentPayCode = new Intent(this, PayCodeActivity.class);
                startActivity(intentPayCode);
                break;
            case R.id.rl_mine_second:
                gotoSecondListActivity();
                break;
            case R.id.rl_mine_question:
                gotoQuestionListActivity();
                break;
            case R.id.rl_mine_wallet:
                Intent intent2 = new Intent(this, MineFinancialActivity.class);
                startActivity(intent2);
                break;
            case R.id.rl_mine_foot:
                gotoCommonListActivity("footer");
                break;
            case R.id.rl_mine_order_form:// 全部订单
                // An empty status string goes with OrderStatus.ALL; the other buyer entries use
                // "0", "5" and "2".
                gotoOrderFormListActivity("", OrderStatus.ALL);
                break;
            case R.id.ll_wait_pay:
                gotoOrderFormListActivity("0", OrderStatus.WAIT_PAY);
                break;
            case R.id.ll_wait_pj:
                gotoOrderFormListActivity("5", OrderStatus.WAIT_PJ);
                break;
            case R.id.ll_wait_sh:
                gotoOrderFormListActivity("2", OrderStatus.WAIT_SH);
                break;
            case R.id.ll_return:
                Intent intent3 = new Intent(this, OrderFormrReturnListActivity.class);
                startActivity(intent3);
                break;
            case R.id.rl_wallet_coupon:
                gotoCouponActivity();
                break;
            case R.id.rl_wallet_remain:
                gotoMyRest();
                break;
            case R.id.bll_wait_pay:// 商户订单-待支付
                gotoMerchantOrderActivity(2);
                break;
            case R.id.bll_wait_use:// 商户订单-待使用
                gotoMerchantOrderActivity(4);
                break;
            case R.id.bll_used:// 商户订单-已使用
                gotoMerchantOrderActivity(6);
                break;
            case R.id.bll_return:// 商户订单-退单中
                gotoMerchantOrderActivity(8);
                break;

        }
    }

    private void gotoMyRest() {// 余额
        Intent intent = new Intent(this, MyRestMoneyActivity.class);
        startActivity(intent);
    }

    /**
     * 商户订单
     *
     * @param bsOrderType -1:全部 2:待支付 4:待使用 6:已使用 8:退单中
     */
    private void gotoMerchantOrderActivity(int bsOrderType) {
        Intent intent = new Intent(this, BSOrderListActivity.class);
        // -1 means no filter: the extra is left out, so BSOrderListActivity gets no bsorderstatus
        // at all. Example: tapping bll_used passes 6.
        if (bsOrderType != -1) {
            intent.putExtra("bsorderstatus", bsOrderType);
        }
        startActivity(intent);
    }

    private void gotoQuestionListActivity() {
        Intent intent = new Intent(this, QuestionListActivity.class);
        startActivity(intent);
    }

    private void gotoWordsListActivity() {
        // The only navigation helper here that checks login first. When the user is logged out,
        // the login screen opens instead.
        if (AppUtils.isLogin()) {
            Intent intent = new Intent(this, WordsListActivity.class);
            startActivity(intent);
        } else {
            Intent login = new Intent(this, LoginActivity.class);
            startActivity(login);
        }

    }

    private void gotoCouponActivity() {
        Intent intent = new Intent(this, CouponActivity.class);
        intent.putExtra("order", "look");
        startActivity(intent);
    }

    private void gotoSecondListActivity() {
        Intent intent = new Intent(this, MyselfReleaseSecondListActivity.class);
        startActivity(intent);
    }

    private void gotoUserInfo() {
        Intent intent = new Intent(this, PersonInfoActivity.class);
        startActivity(intent);
    }

    private void gotoSettingActivity() {
        Intent intent = new Intent(this, SettingActivity.class);
        startActivity(intent);
    }

    private void gotoOrderFormListActivity(String orderStatus, OrderStatus status) {

        Intent intent = new Intent(this, OrderFormListActivity.class);
        intent.putExtra("orderStatus", orderStatus);
        intent.putExtra("liststatus", status);
        startActivity(intent);
    }

    private void gotoAddressManagerListActivity() {

        Intent intent = new Intent(this, AddressManagerListActivity.class);
        startActivity(intent);
    }

    private void gotoCommonListActivity(String collectionOrFooter) {

        Intent intent = new Intent(this, CommonListActivity.class);
        // The value is "collection" or "footer", as chosen in onClick.
        intent.putExtra("collectionOrFooter", collectionOrFooter);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The login check runs on every resume, not only in onCreate, so returning from the login
        // screen switches the page and re-sends both count requests.
        initIsLoginView();
    }

    /**
     * In the logged-in branch, the content is shown, the prompt page and title are hidden, both
     * count requests are sent through handler, the click listeners are attached, and the nickname,
     * avatar and unread badge are filled in. In the logged-out branch, only the content is hidden,
     * the title and the prompt page are shown, and the login and register images get touch
     * listeners.
     */
    private void initIsLoginView() {
        // title is looked up here rather than in initView, and it is shown only to logged-out
        // users.
        View title = findViewById(R.id.title);

        tv_title_center_text.setText("我的");
        if (AppUtils.isLogin()) {// 登录
            sl_mine_root.setVisibility(View.VISIBLE);
            center_page.setVisibility(View.GONE);
            title.setVisibility(View.GONE);
            getRequestStatusNum();// 获取状态数量
            GoodsRequest.getIntance().getBSOrderNum(handler);
            getlistener();
            mine_nick.setText(AppUtils.getApplication().getUser_2().getNickname());
            ImageUtils.showImage(Constant.getSelfUserHeadUrl(), iv_mine_head, 360);
            AppUtils.getApplication().setMianindex(5);
            Assistant.getInstance().showUnread(tv_unread);
        } else {// 未登录
            // Touch listeners rather than click listeners, so onTouch can dim the image on press
            // and restore it on release.
            center_login.setOnTouchListener(this);
            center_register.setOnTouchListener(this);
            sl_mine_root.setVisibility(View.GONE);
            title.setVisibility(View.VISIBLE);
            center_page.setVisibility(View.VISIBLE);
        }

    }

    private void gotoChatAllHistoryActivity() {
        Intent intent = new Intent(this, ConversionListActivity.class);
        startActivity(intent);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int id = view.getId();
        switch (id) {
            case R.id.center_login:
                centerLoginEvent(event);
                break;
            case R.id.center_register:
                centerRegisterEvent(event);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Pressing dims the image to 30% alpha. Lifting restores full alpha and opens the login
     * screen. A cancel restores full alpha without opening it. Other actions, such as move, are
     * ignored.
     */
    private void centerLoginEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                center_login.setAlpha(.3f);
                break;

            case MotionEvent.ACTION_CANCEL:
                center_login.setAlpha(1f);
                break;

            case MotionEvent.ACTION_UP:
                center_login.setAlpha(1f);
                startActivity(new Intent(this, LoginActivity.class));
                break;
        }
    }

    /**
     * Same press, cancel and release handling as centerLoginEvent, ending in RegisterActivity1.
     */
    private void centerRegisterEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                center_register.setAlpha(.3f);
                break;

            case MotionEvent.ACTION_CANCEL:
                center_register.setAlpha(1f);
                break;

            case MotionEvent.ACTION_UP:
                center_register.setAlpha(1f);
                startActivity(new Intent(this, RegisterActivity1.class));
                break;
        }
    }

}
