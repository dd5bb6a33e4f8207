/*
 * Shows the user's marketing earnings screen: on creation it binds the summary views, wires clicks
 * and asks GoodsRequest for the summary, which comes back as a Message on the activity's handler
 * and is parsed into a SaleMode that fills the text views. The title's right-hand image and its
 * container open a share dialog carrying the user's invite code, while the summary rows open
 * income lists, the address list or an introduction image. While alive, the activity sits in the
 * application's unDestroyActivityList, added in onCreate and removed in onDestroy.
 */
package com.selbeza.reliable.share.wxshare;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.selbeza.reliable.R;
import com.selbeza.reliable.activity.ChooseUserAddreListActivity;
import com.selbeza.reliable.activity.IntroduceActivity;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.home.activity.SaleModeIncomeListActivity;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.share.wxshare.bean.SaleMode;
import com.selbeza.reliable.utils.NewJsonUtils;

import java.math.BigDecimal;

public class SaleModeActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {

    private RelativeLayout rl_settlement, rl_shop, rl_people_num, rl_unsettlemant;
    private TextView tv_today, tv_total, tv_shoprate, tv_usercount, tv_notake,
            tv_take;
    private ImageView btn_details;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.getApplication().unDestroyActivityList.add(this);
        // InitView must run before getListener, since getListener sets listeners on the fields
        // InitView looks up; in the other order those fields would still be null.
        InitView();
        getListener();
        // The request starts after the views are bound, because the handler writes the reply
        // straight into them.
        getRequest();
        //申请运行时权限
        if (Build.VERSION.SDK_INT >= 23) {
            // Asks for this whole set of permissions in one call on API 23 and above, under
            // request code 123; earlier versions grant manifest permissions at install time.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE,
                    Manifest.permission.READ_LOGS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.SET_DEBUG_APP, Manifest.permission.SYSTEM_ALERT_WINDOW, Manifest.permission.GET_ACCOUNTS,
                    Manifest.permission.WRITE_APN_SETTINGS}, 123);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtils.getApplication().unDestroyActivityList.remove(this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_sale_mode;
    }

    public void InitView() {

        // The title bar views come from BaseActivity; the right-hand image and its container both
        // send clicks to onClick, where they share one case.
        ll_title_left.setVisibility(View.VISIBLE);
        tv_title_center_text.setText("全民营销");
        iv_title_right_img.setVisibility(View.VISIBLE);
        iv_title_right_img.setImageResource(R.mipmap.sale_share);
        ll_title_right.setOnClickListener(this);
        iv_title_right_img.setOnClickListener(this);

        rl_settlement = (RelativeLayout) findViewById(R.id.rl_settlement);
        rl_shop = (RelativeLayout) findViewById(R.id.rl_shop);
        rl_people_num = (RelativeLayout) findViewById(R.id.rl_people_num);
        rl_unsettlemant = (RelativeLayout) findViewById(R.id.rl_unsettlemant);
        tv_today = (TextView) findViewById(R.id.tv_today);
        tv_total = (TextView) findViewById(R.id.tv_total);
        tv_shoprate = (TextView) findViewById(R.id.tv_shoprate);
        tv_usercount = (TextView) findViewById(R.id.tv_usercount);
        tv_notake = (TextView) findViewById(R.id.tv_notake);
        tv_take = (TextView) findViewById(R.id.tv_take);
        btn_details = (ImageView) findViewById(R.id.btn_details);
    }

    // 获取服务器数据
    public void getRequest() {
        // The progress dialog shown here is dismissed by the handler when the reply arrives.
        showProgressDialog();
        GoodsRequest.getIntance().getSaleModeMain(handler);

    }

    public void getListener() {
        rl_settlement.setOnClickListener(this);
        rl_shop.setOnClickListener(this);
        rl_people_num.setOnClickListener(this);
        rl_unsettlemant.setOnClickListener(this);
        btn_details.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The superclass click handling runs before the ids below are matched.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_settlement:// 已结算列表
                Intent intent = new Intent(this,
                        SaleModeIncomeListActivity.class);
                // One income list activity serves both settled and unsettled lists; the flag
                // extra, TAKE here and NO_TAKE below, tells it which to show.
                intent.putExtra("flag", "TAKE");
                startActivity(intent);
                break;

            case R.id.rl_shop:// 地址列表
                Intent intent3 = new Intent(this, ChooseUserAddreListActivity.class);
                // The from extra marks this launch as coming from this screen, and regionname
                // passes the application's current city.
                intent3.putExtra("from", "salemode");
                intent3.putExtra("regionname", AppUtils.getApplication().getCity());
                startActivity(intent3);

                break;

            // Clicks on the people-count row are received but do nothing.
            case R.id.rl_people_num:
                break;

            case R.id.rl_unsettlemant:// 未结算明细
                Intent intent2 = new Intent(this,
                        SaleModeIncomeListActivity.class);
                intent2.putExtra("flag", "NO_TAKE");
                startActivity(intent2);
                break;

            case R.id.btn_details:// 营销说明
                Intent btn = new Intent(this, IntroduceActivity.class);
                // IntroduceActivity is handed a drawable resource id under KEY_IMAGE rather than
                // text.
                btn.putExtra("KEY_IMAGE", R.mipmap.salemode_introduce);
                startActivity(btn);
                break;

            case R.id.iv_title_right_img:
            case R.id.ll_title_right:// 右上角分享

                // Uses the three-argument share, so the link is the default share address followed
                // by the user's id, and the description embeds the current user's invite code.
                ShareUtils.getInstance().shareDialog(this, "我在用来宝优选",
                        " 邀请码:" + AppUtils.getApplication().getUser_2().getInviteCode() + "，记得注册时输入哦！优选的商品极速达!");

                break;

        }
    }


    // 友盟分享
    private void shareDialog() {
        SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE};
        Bitmap bmp = BitmapFactory.decodeResource(getResources(),
                R.mipmap.share_app_logo);
        UMImage image = new UMImage(SaleModeActivity.this, bmp);
    }


    /**
     * 接收服务器发过来的消息
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = msg.obj.toString();
            // The dialog is dismissed before the switch, so replies with codes other than 201 also
            // end the loading state.
            disMissDialog();
            switch (msg.what) {

                case 201:// 服务器返回数据
                    SaleMode saleMode = NewJsonUtils.parseObject(result,
                            SaleMode.class);
                    // When parsing yields null, all six views keep their previous text.
                    if (saleMode != null) {
                        tv_today.setText(saleMode.getToday());
                        tv_total.setText(saleMode.getTotal());
                        // The ratio is treated as a fraction and scaled by 100 through BigDecimal,
                        // which moves the decimal point exactly: 0.15 becomes 15.0 and is shown as
                        // 15.0%.
                        double shoprate = BigDecimal.valueOf(saleMode.getMarketingRatio1())
                                .movePointRight(2).doubleValue();
                        tv_shoprate.setText(shoprate + "%");
                        tv_usercount.setText(String.valueOf(saleMode
                                .getUsercount()));
                        tv_take.setText(String.valueOf(saleMode.getTake()));
                        tv_notake.setText(String.valueOf(saleMode.getNotake()));
                    }
                    break;

                default:
                    break;
            }

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results returned to this activity are passed on to the share SDK so it can finish shares
        // started from this screen.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
    }
}
