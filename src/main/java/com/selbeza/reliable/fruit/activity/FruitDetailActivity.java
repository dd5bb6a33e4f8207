/*
 * Shows one pre-order goods item chosen by the "GoodsID" extra and lets the user pick a quantity,
 * add it to the cart and collect it. getList requests the detail, and the single handler
 * dispatches every reply by its what code. Code 144 fills the cart badge, parses the goods and
 * sets the title. It also enables or disables adding to the cart based on stock and attaches two
 * detail fragments. Code 1 bumps the cart badge after a cart operation, and codes 145 and 146
 * confirm collecting and uncollecting. Quantity lives only in the details_num text, which
 * subCartNum and addCartNum edit.
 */
package com.selbeza.reliable.fruit.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.selbeza.reliable.LoginActivity;
import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.base.BaseJsonUtils;
import com.selbeza.reliable.cart.activity.CartNewActivity;
import com.selbeza.reliable.fruit.bean.FruitBean;
import com.selbeza.reliable.market.fragment.ImageDetailsFragment;
import com.selbeza.reliable.market.fragment.MarketDetailsFragment;
import com.selbeza.reliable.mine.bean.Common;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.ImageUtils;
import com.selbeza.reliable.utils.Json2list;
import com.selbeza.reliable.view.goods.DragLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class FruitDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView details_sub;
    private TextView details_num;
    private ImageView details_add;
    private ImageView details_add_cart;
    private TextView details_cart_num;
    private ImageView details_collect;
    private RelativeLayout rl_cart;
    /**
     * disMissDialog runs for every reply before the switch, which closes the progress dialog
     * opened when adding to the cart; what -1 does nothing further.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String json = msg.obj.toString();

            disMissDialog();
            switch (msg.what) {
                case -1:
                    break;
                case 1: /**操作购物车*/

                    // An empty badge is first set to "0" so getIntNum has a number to parse. The
                    // int sum is computed before the string concatenation, so "2" becomes 2 + 1
                    // and shows "3".
                    if (details_cart_num.getText().toString().equals("")) {
                        details_cart_num.setText("0");
                    }
                    details_cart_num.setText(getIntNum(details_cart_num.getText().toString()) + 1 + "");//操作成功之后进行当前购物车数量加一
                    break;
                case 144:

                    // A reply that arrives after the screen is destroyed is dropped here, before
                    // any views are updated or fragments added.
                    if (isDestroyed()) {
                        return;
                    }

                    // The cart badge is filled from the same reply before the goods object is
                    // parsed.
                    getcart_num(json);

                    fruitBean = JSON.parseObject(String.valueOf(BaseJsonUtils.getDataObject(json)), FruitBean.class);
                    if (fruitBean != null) {
                        tv_title_center_text.setText(fruitBean.getGoodsName());

                        // Stock of "0" or below hides the quantity controls, grays the cart icon
                        // and removes its listener. Otherwise the controls show and the icon gets
                        // this activity as its listener, so adding to the cart works only after a
                        // detail reply that shows stock.
                        if (fruitBean.getGoodsNum().equals("0") || Integer.parseInt(fruitBean.getGoodsNum()) < 0) {//库存不足
                            ll_num_oper.setVisibility(View.GONE);
                            details_add_cart.setImageResource(R.mipmap.cart3_gray);
                            details_add_cart.setOnClickListener(null);
                        } else {
                            ll_num_oper.setVisibility(View.VISIBLE);
                            details_add_cart.setOnClickListener(FruitDetailActivity.this);
                        }

                        // Both fragments are created and added on each 144 reply. fragment1 gets
                        // the whole bean plus a source marker. fragment2 gets an image URL only
                        // when DescImg is non-empty.
                        fragment1 = new MarketDetailsFragment();
                        fragment2 = new ImageDetailsFragment();
                        Bundle bundle1 = new Bundle();
                        bundle1.putSerializable("fruitbean", fruitBean);
                        bundle1.putString("KEY_FROM", "VALUE_STRING_FRUIT_DETAIL");
                        fragment1.setArguments(bundle1);

                        Bundle bundle = new Bundle();
                        if (!TextUtils.isEmpty(fruitBean.getDescImg())) {
                            bundle.putString("url", ImageUtils.getImageUrl(fruitBean.getDescImg()));
                        }
                        fragment2.setArguments(bundle);
                        // commitAllowingStateLoss lets the transaction go through even when the
                        // reply arrives after the activity has saved its state.
                        getSupportFragmentManager().beginTransaction().add(R.id.first, fragment1).add(R.id.second, fragment2).commitAllowingStateLoss();
                    }
                    break;
                case 145:
                    // The returned collection ID is kept so that a later cancel request can refer
                    // to it.
                    Common common = (Common) Json2list.getSingle(json, Common.class);
                    collectionID = common.getSS_GoodsCollectId();
                    Toast.makeText(FruitDetailActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
                    break;
                case 146:
                    Toast.makeText(FruitDetailActivity.this, "取消收藏成功", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    /**
     * Collection state is tracked only in this field. It starts false on each open and is flipped
     * in showCollected when the request is sent, not when the reply arrives.
     */
    private boolean isCollected = false;
    /**
     * Holds the ID stored by a 145 reply; cancelRequestCollect sends whatever value this holds at
     * that moment.
     */
    private String collectionID = "";
    private FruitBean fruitBean;
    private MarketDetailsFragment fragment1;
    private ImageDetailsFragment fragment2;
    private LinearLayout ll_num_oper;
    View v;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.getApplication().unDestroyActivityList.add(this);

        InitView();

        getListener();

        getList();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_category2_details;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtils.getApplication().unDestroyActivityList.remove(this);
    }

    public void InitView() {

        v = findViewById(R.id.title);

        ll_title_left.setVisibility(View.VISIBLE);
        details_sub = (ImageView) findViewById(R.id.details_sub);
        details_num = (TextView) findViewById(R.id.details_num);
        details_add = (ImageView) findViewById(R.id.details_add);
        details_add_cart = (ImageView) findViewById(R.id.details_add_cart);
        details_cart_num = (TextView) findViewById(R.id.details_cart_num);
        rl_cart = (RelativeLayout) findViewById(R.id.rl_cart);
        ll_num_oper = (LinearLayout) findViewById(R.id.ll_num_oper);
        details_collect = (ImageView) findViewById(R.id.details_collect);

        DragLayout drag = (DragLayout) findViewById(R.id.draglayout);
        // fragment2 is assigned only by a 144 reply, so dragging to the next page before the
        // detail loads does nothing.
        drag.setNextPageListener(new DragLayout.ShowNextPageNotifier() {
            @Override
            public void onDragNext() {
                if (fragment2 != null) {
                    fragment2.initView();
                }
            }
        });
    }

    public void getList() {
        // The "GoodsID" extra set by FruitActivity selects the goods, and the reply is handled as
        // message 144.
        GoodsRequest.getIntance().getYuDingDetail(handler, getIntent().getStringExtra("GoodsID"));
    }

    public void getListener() {
        ll_title_left.setOnClickListener(this);
        details_add.setOnClickListener(this);
        details_sub.setOnClickListener(this);
        details_collect.setOnClickListener(this);
        // details_add_cart is not wired here; the 144 handler attaches or removes its listener
        // according to stock.
        rl_cart.setOnClickListener(this);
    }

    /**
     * 获取购物车数量
     */
    public void getcart_num(String json) {
        try {
            JSONObject object = new JSONObject(json);
            // Expects a top-level "result" object. A missing object or invalid JSON lands in the
            // catch, which leaves the badge unchanged and shows an error toast.
            JSONObject result = object.getJSONObject("result");
            String totalnumber = result.optString("totalnumber");
            details_cart_num.setText(totalnumber);
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, "购物车里的数量解析错误", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_title_left://回退
                finish();
                break;
            case R.id.details_sub://减值操作
                subCartNum();
                break;
            case R.id.details_add://加值操作
                addCartNum();
                break;
            case R.id.details_add_cart://添加到购物车
                // With no logged-in user, the login screen opens instead. Otherwise the quantity
                // text, the bean's repertory ID, "true" and its SGID are sent, and the reply is
                // handled as message 1.
                if (AppUtils.getApplication().getUser_2() == null) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    if (fruitBean != null) {
                        showProgressDialog();
                        GoodsRequest.getIntance().operCart(handler, details_num.getText().toString(), fruitBean.getRepertoryID(), "true",fruitBean.getSGID());
                    }
                }
                break;

            case R.id.details_collect://收藏商品
                if (AppUtils.getApplication().getUser_2() == null) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else if (fruitBean != null) {
                    showCollected();
                }
                break;
            case R.id.rl_cart://购物车
                gotoCartActivity();
                break;
        }
    }

    private void subCartNum() {
        // The quantity never drops below 1. Stepping down from "2" grays the minus button, so "3"
        // to "2" leaves it clickable while "2" to "1" makes it unclickable.
        if (details_num.getText().toString().equals("1")) {
            return;
        }
        if (details_num.getText().toString().equals("2")) {
            details_sub.setBackgroundResource(R.mipmap.market_category2_details_sub_unclickable);
        }
        details_num.setText((Integer.parseInt(details_num.getText().toString()) - 1) + "");
    }

    /**
     * 购买数量加一
     */
    private void addCartNum() {
        // When the "SpecStatus" extra is present at all, the quantity stays as it is and a
        // one-item limit toast is shown. Otherwise the minus button becomes clickable again and
        // the count rises by one.
        if(getIntent().getStringExtra("SpecStatus") != null){
            Toast.makeText(this,"特卖商品只能购买一件！",Toast.LENGTH_SHORT).show();
            return;
        }
        details_sub.setBackgroundResource(R.mipmap.market_category2_details_sub_clickable);
        details_num.setText((Integer.parseInt(details_num.getText().toString()) + 1) + "");

    }

    /**
     * 先转成double再取整，带小数的字符串直接转换成int会出现异常
     */
    private int getIntNum(String details_cart_num) {
        // The cast truncates toward zero, so "3.0" and "3.9" both give 3.
        return (int) Double.parseDouble(details_cart_num);
    }

    /**
     * 显示收藏图标
     */
    private void showCollected() {
        // The icon and the flag change as soon as the request is sent; the confirming toast comes
        // later from the 145 or 146 reply.
        if (!isCollected) {
            //图标按钮显示改变为取消收藏
            setRequestCollect();
            details_collect.setImageResource(R.mipmap.market_category2_details_uncollectable);
            isCollected = true;
        } else {
            //按钮显示说改变为收藏
            cancelRequestCollect();
            details_collect.setImageResource(R.mipmap.market_category2_details_collectable);
            isCollected = false;
        }
    }

    /**
     * 取消收藏请求
     */
    private void cancelRequestCollect() {
        GoodsRequest.getIntance().cancelCollection(handler, collectionID);
    }

    /**
     * 收藏请求
     */
    private void setRequestCollect() {
        GoodsRequest.getIntance().setCollection(handler, fruitBean.getGoodsID());
    }

    /**
     * 去购物车列表
     */
    private void gotoCartActivity() {
        Intent intent = new Intent(this, CartNewActivity.class);
        // Passes "other" as the "cart" extra when opening CartNewActivity.
        intent.putExtra("cart", "other");
        startActivity(intent);
    }

}
