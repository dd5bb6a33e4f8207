/*
 * Shows the membership card screen for one campus and switches it between a bound and an unbound
 * layout according to server replies. onResume asks GoodsRequest for the card info, and every
 * reply comes back to the single handler, keyed by msg.what. A card reply draws the barcode,
 * stores the card number and chains two more requests, one for the points and one for the exchange
 * grid. Click handlers read the card number and campus id that the handler and initView leave in
 * fields. Unbinding goes through a confirm dialog and ends by requesting the card info again.
 */
package com.selbeza.reliable.home.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.activity.IntroduceActivity;
import com.selbeza.reliable.adapter.CommonAdapter;
import com.selbeza.reliable.adapter.ViewHolder;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.dialog.TipDialog;
import com.selbeza.reliable.home.bean.VIPExchange;
import com.selbeza.reliable.home.bean.VIPInfo;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.BitmapUtils;
import com.selbeza.reliable.utils.NewJsonUtils;
import com.selbeza.reliable.utils.ScreenUtils;
import com.selbeza.reliable.view.MyGridView;

import java.util.List;

/**
 * 会员卡页面
 */
public class VipMainActivity extends BaseActivity {
    private ScrollView scrollView;
    private LinearLayout ll_unbind, ll_bind;
    private RelativeLayout rl_bind;
    private MyGridView gridView;
    private ImageView iv_arrow, iv_onecode;
    private TextView tv_vipname, tv_onecode, tv_jifen, tv_exchangelist;
    /**
     * Stays null until the handler's card-info branch fills it; unbinding and the exchange list
     * screen both read it from here.
     */
    private String vipno;
    /**
     * Set from stored user info when the field is initialised, before onCreate runs; initView may
     * replace it with an intent extra.
     */
    private String universityid = AppUtils.getUserInfo("UNIVERSITYID");//校园id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be looked up before getLisener registers listeners on them, so this order
        // cannot be swapped.
        initView();
        getLisener();
    }


    /**
     * Registers the activity itself for all four views; onClick then tells them apart by view id.
     */
    private void getLisener() {
        ll_title_right.setOnClickListener(this);
        rl_bind.setOnClickListener(this);
        tv_exchangelist.setOnClickListener(this);
        iv_arrow.setOnClickListener(this);
    }


    private void initView() {
        tv_title_center_text.setText("会员卡");
        // The title bar starts in the unbound state, with the add image showing on the right; the
        // handler switches this to the text label once a card is found.
        ll_title_left.setVisibility(View.VISIBLE);
        ll_title_right.setVisibility(View.VISIBLE);
        iv_title_right_img.setVisibility(View.VISIBLE);

        iv_title_right_img.setImageResource(R.mipmap.add);
        //ScrollView
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        ll_unbind = (LinearLayout) findViewById(R.id.ll_unbind);
        ll_bind = (LinearLayout) findViewById(R.id.ll_bind);
        rl_bind = (RelativeLayout) findViewById(R.id.rl_bind);
        tv_vipname = (TextView) findViewById(R.id.tv_vipname);
        tv_onecode = (TextView) findViewById(R.id.tv_onecode);
        tv_jifen = (TextView) findViewById(R.id.tv_jifen);
        tv_exchangelist = (TextView) findViewById(R.id.tv_exchangelist);

        iv_arrow = (ImageView) findViewById(R.id.iv_arrow);
        iv_onecode = (ImageView) findViewById(R.id.iv_onecode);
        gridView = (MyGridView) findViewById(R.id.gridView);
        tv_vipname.setText(AppUtils.getUserInfo("UNIVERSITYNAME"));
        // An intent extra overrides the campus id taken from stored user info, so a caller can
        // open the card page for a specific campus.
        if (getIntent().hasExtra("universityid")) {
            universityid = getIntent().getStringExtra("universityid");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume rather than only in onCreate, so coming back from the bind screen
        // or other screens reloads the card state. The reply arrives at the handler's 116 branch.
        GoodsRequest.getIntance().getVIPInfo(handler, universityid);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_arrow:
                startActivity(new Intent(this, VipIListActivity.class));
                break;
            case R.id.ll_title_right:
                // The same title button has two jobs. It tells them apart by which right-hand view
                // the handler last made visible: the image means no card is bound, the text means
                // a card is bound.
                if (iv_title_right_img.isShown()) {
                    startActivity(new Intent(this, VipBindActivity.class));
                } else if (tv_title_right_text.isShown()) {
                    Intent intent1 = new Intent(this, IntroduceActivity.class);
                    intent1.putExtra("KEY_IMAGE", R.mipmap.vipintroduction);
                    startActivity(intent1);
                }

                break;
            case R.id.rl_bind:
                // Unbinding only happens after the user confirms. Cancel just closes the dialog.
                TipDialog dialog = new TipDialog(this, "解绑操作不可撤销，确定要解绑");
                dialog.setCancel(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.setConfirm(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Uses the card number stored by the last card-info reply; the outcome
                        // arrives at the handler's 119 branch.
                        GoodsRequest.getIntance().unbindVIP(handler, vipno);
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            case R.id.tv_exchangelist:
                Intent intent = new Intent(this, VipExchangeListActivity.class);
                intent.putExtra("universityid", universityid);
                // Passes the stored card number on, so this is null if no card info has arrived
                // yet.
                intent.putExtra("cardno", vipno);
                startActivity(intent);
                break;
        }
    }


    private Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            // Every reply closes the loading dialog first, whatever its kind.
            disMissDialog();
            // Every message must carry an obj, because each branch works from this string.
            String result = msg.obj.toString();
            switch (msg.what) {
                case 116://会员卡信息
                    final VIPInfo vipInfo = NewJsonUtils.parseObject(result, VIPInfo.class);
                    // A null parse result is treated as "no card bound" and selects the unbound
                    // layout.
                    if (vipInfo != null) {
                        ll_bind.setVisibility(View.VISIBLE);
                        rl_bind.setVisibility(View.VISIBLE);
                        gridView.setVisibility(View.VISIBLE);
                        ll_unbind.setVisibility(View.GONE);
                        iv_title_right_img.setVisibility(View.GONE);
                        tv_title_right_text.setVisibility(View.VISIBLE);
                        tv_title_right_text.setText("绑卡规则");
                        // Draws the card number as a 600 by 200 one-dimensional barcode. If that
                        // fails and returns null, the image view keeps whatever it showed before.
                        Bitmap bitmap = BitmapUtils.createOneDCode(vipInfo.getSupermarketIntegralcardno(), 600, 200);
                        if (bitmap != null) {
                            iv_onecode.setImageBitmap(bitmap);
                        }
                        vipno = vipInfo.getSupermarketIntegralcardno();
                        tv_onecode.setText(vipno);
                        // These two requests are sent only after a card is found, so the points
                        // text and the grid fill in later, through the 118 and 214 branches.
                        GoodsRequest.getIntance().getVIPIntegral(handler, universityid, vipInfo.getSupermarketIntegralcardno());
                        //获取兑换列表
                        GoodsRequest.getIntance().exchangeVIPGoods(handler, universityid);
                    } else {
                        ll_unbind.setVisibility(View.VISIBLE);
                        ll_bind.setVisibility(View.GONE);
                        gridView.setVisibility(View.GONE);
                        rl_bind.setVisibility(View.GONE);
                        iv_title_right_img.setVisibility(View.VISIBLE);
                        tv_title_right_text.setVisibility(View.GONE);
                    }
                    break;
                case 118://积分
                    String jifen = NewJsonUtils.getResult(result);
                    tv_jifen.setText("积分:" + jifen);
                    break;
                case 214:
                    // Each reply builds a new adapter. The click listener below closes over this
                    // list, so positions always refer to the data currently shown.
                    final List<VIPExchange> exchanges = NewJsonUtils.parseArray(result, VIPExchange.class);
                    //兑换列表
                    CommonAdapter adapter = new CommonAdapter<VIPExchange>(VipMainActivity.this, R.layout.item_vipexchange) {
                        @Override
                        public void convert(ViewHolder helper, VIPExchange item) {
                            helper.setImageByUrl(R.id.grid_image, item.getImg1());
                            helper.setText(R.id.goodsname, item.getGoodsName());
                            helper.setText(R.id.goodsjifen, "积分：" + item.getActualSaleUnitPrice());
                        }
                    };
                    gridView.setAdapter(adapter);
                    adapter.setmDatas(exchanges);
                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(VipMainActivity.this, VipIDetailsActivity.class);
                            intent.putExtra("sgid", exchanges.get(position).getSGID());
                            intent.putExtra("universityid", universityid);
                            startActivity(intent);
                        }
                    });
                    // After the grid is filled, focus is placed on the bound-card layout instead
                    // of being left to the grid.
                    ll_bind.setFocusable(true);
                    ll_bind.setFocusableInTouchMode(true);
                    ll_bind.requestFocus();
                    break;
                case 119://解绑
                    ScreenUtils.showMessage("解绑成功");
                    // After a successful unbind the card info is fetched again, and the layout is
                    // rebuilt from that reply.
                    GoodsRequest.getIntance().getVIPInfo(handler, universityid);
                    break;
            }
        }
    };

    @Override
    public int getLayout() {
        return R.layout.activity_vip;
    }
}
