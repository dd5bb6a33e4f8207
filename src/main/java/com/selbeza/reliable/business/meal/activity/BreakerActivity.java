/*
 * Shows one restaurant's menu, with categories in a list on the left, paged goods on the right,
 * and a cart bar with a pop-up cart. onCreate asks for the categories. Message 47 builds one goods
 * list, one totals map and one cart map per category, all sharing the category's index, and then
 * fetches the first category's goods. Each goods reply (message 48) builds a new goods adapter and
 * restores the last saved cart and totals into it. Cart updates (message 100000) refresh the bar
 * and save the cart per category; in takeaway mode they also add the delivery fee and the packing
 * fees. restaurant, read from the intent, picks the takeaway-only views and the order screen that
 * checkout opens.
 */
package com.selbeza.reliable.business.meal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbeza.reliable.LoginActivity;
import com.selbeza.reliable.R;
import com.selbeza.reliable.adapter.CommonAdapter;
import com.selbeza.reliable.adapter.ViewHolder;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.business.bean.BSPayParam;
import com.selbeza.reliable.business.meal.adapter.MealCartAdapter;
import com.selbeza.reliable.business.meal.adapter.MealRightAdapter;
import com.selbeza.reliable.meal.bean.MealBean;
import com.selbeza.reliable.business.meal.bean.MealLeft;
import com.selbeza.reliable.business.meal.bean.MealRight;
import com.selbeza.reliable.cart.utils.PriceUtils;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.CommonUtils;
import com.selbeza.reliable.utils.NewJsonUtils;
import com.selbeza.reliable.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 外卖/订位/到店（早餐，午餐，晚餐）
 */
public class BreakerActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {
    private PullToRefreshListView lv_right;
    private ListView lv_left;
    private TextView tv_start_price, tv_send_price, btn_jiesuan, total_price;
    private RelativeLayout rl_cart;//购物车
    private LinearLayout ll_bottom_cart;
    private TextView tv_num;
    private ImageView cart1;
    private FrameLayout cardLayout;
    private LinearLayout cardShopLayout;
    private CommonAdapter<MealLeft> leftAdapter;
    private MealRightAdapter rightAdapter;
    private View bg_layout;
    private LinearLayout ll_can_fee;
    private TextView tv_can_num, tv_can_fee;

    /**
     * One goods list per category, sharing indexes with listLeft, pricenum and cartMeals; a
     * category tap treats an empty list as not yet fetched and requests page 1.
     */
    List<List<MealRight>> listRights = new ArrayList<>();

    private List<Map<String, String>> pricenum = new ArrayList<>();//当前左侧类表的总价格，和总数

    /**
     * Saved cart contents per category; a newly built goods adapter copies its cart from the entry
     * at positionPreLeft.
     */
    private List<Map<String, MealRight>> cartMeals = new ArrayList<>();


    MealCartAdapter mealCartAdapter;
    /**
     * Cart total from the last update message, with the takeaway delivery fee added once; it is
     * passed to the order screens as a string.
     */
    private double sumamount;
    List<MealLeft> listLeft = new ArrayList<>();
    /**
     * Index of the selected category, used both in listLeft and in the three lists built beside
     * it.
     */
    private int positionLeft = 0;
    /**
     * Category whose slots last got a cart save; totals and cart are restored from this index
     * whenever a goods reply builds a new adapter.
     */
    private int positionPreLeft = 0;
    private int indexRight = 1;//当前右侧分页索引
    private boolean isLoad;//是否还有下一页
    private int restaurant = 1;//1表示外卖，2表示到店，3表示订位
    private LinearLayout ll_takeaway_info;
    private BSPayParam bsPayParam;
    /**
     * Business object parsed from the latest goods reply; it supplies the start-delivery and
     * delivery prices used by the bar, the pop-up cart and checkout.
     */
    private MealRight right;
    /**
     * Set once the delivery fee has been added to sumamount, so later updates do not add it again;
     * only clearcart sets it back to false.
     */
    private boolean isadddeliverprice = false;
    private SparseArray<MealBean> selectedList;

    /**
     * initView must run before the category request, because it reads bsPayParam from the intent
     * and finds the views the listeners attach to; the category reply returns through handler as
     * message 47.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.getApplication().RegisterActivitise.add(this);
        initView();
        GoodsRequest.getIntance().getTakeawayLeft(handler, bsPayParam.getBsid());
        initListener();
    }

    private void initListener() {
        rl_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty cart, or no goods reply yet, does not open the popup.
                if (rightAdapter == null || rightAdapter.getMealCarts().size() == 0) {
                    return;
                }
                // cardLayout is found in initCartView, which runs on each goods reply before
                // rightAdapter is assigned, so the null check above also means cardLayout is
                // ready.
                mealCartAdapter.setDatas(rightAdapter.getMealCarts());
                cardLayout.setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(BreakerActivity.this, R.anim.push_bottom_in);
                cardShopLayout.startAnimation(animation);
                if (restaurant == 1) {
                    double prices = 0;
                    int num = 0;
                    //计算可打包的费用和个数
                    if (mealCartAdapter.getDatasArray() != null) {
                        // Each unit of a good with an additional price adds that price once: a
                        // good at 1.5 with count 2 and a good at 0 give 3.0 and x2.
                        for (MealRight right : mealCartAdapter.getDatasArray()) {
                            if (right.getAdditionalPrice() > 0) {
                                for (int i = 0; i < right.getNum(); i++) {
                                    prices = PriceUtils.add(String.valueOf(prices), String.valueOf(right.getAdditionalPrice()));
                                    num++;
                                }
                            }
                        }

                        if (num > 0) {
                            ll_can_fee.setVisibility(View.VISIBLE);
                            tv_can_num.setText("x" + num);
                            tv_can_fee.setText("￥" + prices);
                        } else {
                            ll_can_fee.setVisibility(View.GONE);
                        }
                    }

                } else
                    ll_can_fee.setVisibility(View.GONE);
            }
        });
        lv_left.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the tapped category is marked checked, and the left adapter draws that one
                // highlighted.
                for (MealLeft item : listLeft) {
                    if (item == listLeft.get(position)) {
                        item.setCheck(true);
                    } else {
                        item.setCheck(false);
                    }
                }
                positionLeft = position;
                leftAdapter.notifyDataSetChanged();
                // A category already fetched is rebound to the existing goods adapter, so its cart
                // and totals stay as they are; a fetch instead ends in message 48, which builds a
                // new adapter.
                if (listRights.get(position).size() <= 0) {
                    // A category not yet loaded starts from its first page.
                    indexRight = 1;
                    showProgressDialog();
                    GoodsRequest.getIntance().getRestaurantDetails(handler, bsPayParam.getBsid(), listLeft.get(position).getTypeID(), restaurant, indexRight);
                } else {
                    rightAdapter.setmDatas(listRights.get(position));
                }
            }
        });

        // The login check comes first, so a guest is sent to the login screen even when the cart
        // is empty.
        btn_jiesuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断用户是否登录了
                if (AppUtils.isLogin()) {
                    // Checkout does nothing while the cart is empty or no goods reply has come. The
                    // target screen depends on restaurant: 1 opens takeaway, 3 opens booking,
                    // anything else opens in-store.
                    if (rightAdapter != null && rightAdapter.getMealCarts().size() > 0) {
                        // The list holds the cart map's values in the map's iteration order.
                        List<MealRight> list = new ArrayList<>();
                        if (restaurant == 1) {
                            Intent intent = new Intent(BreakerActivity.this, MealTakeawayOrderFormActivity.class);
                            for (Map.Entry<String, MealRight> item : rightAdapter.getMealCarts().entrySet()) {
                                list.add(item.getValue());
                            }
                            // ArrayList is Serializable, so the cast lets the whole list travel as
                            // one extra.
                            intent.putExtra("cartgoods", (Serializable) list);
                            intent.putExtra("sumamount", String.valueOf(sumamount));
                            intent.putExtra("payparam", bsPayParam);
                            startActivity(intent);
                        } else if (restaurant == 3) {
                            Intent intent = new Intent(BreakerActivity.this, MealBookOrderFormActivity.class);
                            for (Map.Entry<String, MealRight> item : rightAdapter.getMealCarts().entrySet()) {
                                list.add(item.getValue());
                            }
                            intent.putExtra("cartgoods", (Serializable) list);
                            intent.putExtra("sumamount", String.valueOf(sumamount));
                            intent.putExtra("payparam", bsPayParam);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(BreakerActivity.this, MealOrderOrderFormActivity.class);
                            for (Map.Entry<String, MealRight> item : rightAdapter.getMealCarts().entrySet()) {
                                list.add(item.getValue());
                            }
                            intent.putExtra("cartgoods", (Serializable) list);
                            intent.putExtra("sumamount", String.valueOf(sumamount));
                            intent.putExtra("payparam", bsPayParam);
                            startActivity(intent);
                        }
                    }
                } else {
                    //未登录的跳转到登录界面
                    Intent intent = new Intent(BreakerActivity.this, LoginActivity.class);
                    BreakerActivity.this.startActivity(intent);
                }

            }
        });
    }

    /**
     * Removes the entry that onCreate added to the application's activity registry.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtils.getApplication().RegisterActivitise.remove(this);
        positionLeft = 0;
    }

    @Override
    public int getLayout() {
        return R.layout.activity_breaker;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Finds the fixed views, reads payparam and restaurant from the intent, and builds the
     * category adapter and the pop-up cart adapter; the goods adapter is only made when the first
     * goods reply arrives.
     */
    public void initView() {
        tv_title_center_text.setText(AppUtils.getApplication().getUniversityname());
        ll_title_left.setVisibility(View.VISIBLE);
        lv_right = (PullToRefreshListView) findViewById(R.id.lv_right);
        // The goods list only pulls from its end, which drives paging through onPullUpToRefresh.
        lv_right.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        lv_right.setOnRefreshListener(this);
        CommonUtils.initRefreshLabel(lv_right);
        lv_left = (ListView) findViewById(R.id.lv_left);
        tv_start_price = (TextView) findViewById(R.id.tv_start_price);
        tv_send_price = (TextView) findViewById(R.id.tv_send_price);
        btn_jiesuan = (TextView) findViewById(R.id.btn_jiesuan);
        total_price = (TextView) findViewById(R.id.total_price);
        ll_takeaway_info = (LinearLayout) findViewById(R.id.ll_takeaway_info);
        if (getIntent().hasExtra("payparam")) {
            bsPayParam = (BSPayParam) getIntent().getSerializableExtra("payparam");
        }
        if (getIntent().hasExtra("restaurant")) {
            // The default 0 is not reached, because hasExtra was checked first; without the extra,
            // restaurant keeps its initial 1.
            restaurant = getIntent().getIntExtra("restaurant", 0);
        }

        if (restaurant == 1) {
            ll_takeaway_info.setVisibility(View.VISIBLE);
        } else {
            ll_takeaway_info.setVisibility(View.GONE);
        }

        // Draws each category name; a checked one gets the selected background and title colour,
        // the others black text, and background resource 0 removes any background.
        leftAdapter = new CommonAdapter<MealLeft>(this, R.layout.item_market_list_text) {
            @Override
            public void convert(ViewHolder helper, MealLeft item) {
                helper.setText(R.id.tv1, item.getTypeName());
                if (item.isCheck()) {
                    helper.setBackgroundResource(R.id.tv1, R.mipmap.item_selected);
                    helper.setTextColor(R.id.tv1, mContext.getResources().getColor(R.color.title_bg));
                } else {
                    helper.setBackgroundResource(R.id.tv1, 0);
                    helper.setTextColor(R.id.tv1, mContext.getResources().getColor(R.color.black));
                }
            }
        };
        lv_left.setAdapter(leftAdapter);

        mealCartAdapter = new MealCartAdapter(BreakerActivity.this);
        // Plus in the pop-up adds the good through the goods adapter, which holds the cart, and
        // then refills the pop-up from that adapter's cart map.
        mealCartAdapter.setOnAddClickListener(new MealCartAdapter.OnAddClickListener() {
            @Override
            public void onAddClick(View view, int position) {
                if (mealCartAdapter.getDatasArray() == null) {
                    return;
                }
                // position indexes the pop-up's array, which mirrors the goods adapter's cart map
                // as of the last refill.
                MealRight item = mealCartAdapter.getDatasArray()[position];
                rightAdapter.add(item, rightAdapter.getHelper());
                mealCartAdapter.setDatas(rightAdapter.getMealCarts());
            }
        });
        mealCartAdapter.setOnSubClickListener(new MealCartAdapter.OnSubClickListener() {
            @Override
            public void onSubClick(View view, int position) {
                if (mealCartAdapter.getDatasArray() == null) {
                    return;
                }
                MealRight item = mealCartAdapter.getDatasArray()[position];
                // isClickSub gates the minus button: it is cleared here and set again at the end
                // of each non-empty cart update in the handler, so a second tap before that update
                // is ignored.
                if (rightAdapter.isClickSub()) {
                    rightAdapter.setClickSub(false);
                    rightAdapter.sub(item, rightAdapter.getHelper());
                }
                mealCartAdapter.setDatas(rightAdapter.getMealCarts());
                // The pop-up hides itself once its last good is removed.
                if (rightAdapter.getMealCarts().size() == 0) {
                    cardLayout.setVisibility(View.GONE);
                }
            }
        });

        selectedList = new SparseArray<>();

        rl_cart = (RelativeLayout) findViewById(R.id.rl_cart);
        ll_bottom_cart = (LinearLayout) findViewById(R.id.ll_bottom_cart);
        tv_num = (TextView) findViewById(R.id.tv_num);
        cart1 = (ImageView) findViewById(R.id.cart1);

    }

    /**
     * Binds the pop-up cart views and their listeners; it runs on each goods reply, because the
     * delivery row depends on right, which that reply sets.
     */
    private void initCartView() {
        cardLayout = (FrameLayout) findViewById(R.id.cardLayout);
        cardShopLayout = (LinearLayout) findViewById(R.id.cardShopLayout);
        bg_layout = findViewById(R.id.bg_layout);
        // Tapping the dimmed background outside the pop-up hides it.
        bg_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardLayout.setVisibility(View.GONE);
            }
        });

        ListView lv_popup = (ListView) findViewById(R.id.lv_popup);
        TextView tv_clear = (TextView) findViewById(R.id.tv_clear);
        ImageView iv_clear = (ImageView) findViewById(R.id.iv_clear);
        RelativeLayout rl_deliver = (RelativeLayout) findViewById(R.id.rl_deliver);
        TextView tv_deliver_fee = (TextView) findViewById(R.id.tv_deliver_fee);//配送费

        // The delivery row shows only in takeaway mode with a positive fee; a fee of 5 shows as
        // the currency symbol and 5.00. In other modes the row keeps the visibility set by the
        // layout.
        if (restaurant == 1) {
            if (right != null && right.getDeliveryPrice() > 0) {
                rl_deliver.setVisibility(View.VISIBLE);
                tv_deliver_fee.setText(String.format(Locale.getDefault(), "%s%.2f", StringUtils.getRMBSymbol(), right.getDeliveryPrice()));
            } else
                rl_deliver.setVisibility(View.GONE);
        }
        ll_can_fee = (LinearLayout) findViewById(R.id.ll_can_fee);
        tv_can_num = (TextView) findViewById(R.id.tv_can_num);
        tv_can_fee = (TextView) findViewById(R.id.tv_can_fee);
        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearcart();
            }
        });

        iv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearcart();
            }
        });

        // The pop-up list shares mealCartAdapter with the plus and minus handlers set up in
        // initView.
        lv_popup.setAdapter(mealCartAdapter);

    }

    // 创建一个存放动画View的布局
    private ViewGroup createAnimLayout() {
        ViewGroup rootView = (ViewGroup) getWindow().getDecorView();// 获取根部View
        // Each call adds a new transparent match-parent layer on top of the decor view, so the
        // flying view is drawn above all other content.
        LinearLayout animLayout = new LinearLayout(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(lp);
        animLayout.setId(Integer.MAX_VALUE - 1);
        animLayout.setBackgroundResource(android.R.color.transparent);// 透明背景
        rootView.addView(animLayout);
        return animLayout;
    }

    // 为需要执行抛物线动画的控件设置布局参数
    private View addViewToAnimLayout(final ViewGroup vg, final View view, int[] location) {
        // location holds window coordinates such as getLocationInWindow returns; used as left and
        // top margins, they place the view at the same spot inside the full-screen layer.
        int x = location[0];
        int y = location[1];
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setLayoutParams(lp);
        return view;
    }

    /**
     * 设置动画
     *
     * @param v        开始执行动画的view
     * @param location 动画开始的位置
     */
    public void setAnim(final View v, int[] location) {
        // The view must have no parent yet, since addView on a child that already has one throws
        // IllegalStateException.
        ViewGroup anim_mask_layout = createAnimLayout();
        anim_mask_layout.addView(v);
        View view = addViewToAnimLayout(anim_mask_layout, v, location);
        int[] endLocation = new int[2];
        rl_cart.getLocationInWindow(endLocation);
        // endX moves the view so it ends 40 pixels from the window's left edge: a start at x 300
        // gives endX -260. endY reaches the cart's top edge: a start at y 500 with the cart at
        // 1700 gives 1200.
        int endX = 0 - location[0] + 40;
        int endY = endLocation[1] - location[1];
        // A linear X move and an accelerating Y move over the same 200 ms make the view fall along
        // a curve instead of a straight line.
        TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX, 0, 0);
        translateAnimationX.setInterpolator(new LinearInterpolator());
        translateAnimationX.setRepeatCount(0);//动画重复执行的次数
        translateAnimationX.setFillAfter(true);
        TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, endY);
        translateAnimationY.setInterpolator(new AccelerateInterpolator());
        translateAnimationY.setRepeatCount(0);//动画重复执行的次数
        translateAnimationY.setFillAfter(true);

        // false lets each child keep its own interpolator instead of sharing the set's.
        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(false);
        set.addAnimation(translateAnimationY);
        set.addAnimation(translateAnimationX);
        set.setDuration(200);// 动画的执行时间
        view.startAnimation(set);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                v.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // When the flight ends, the flying view is hidden and the cart icon grows from
                // half to full size around its centre.
                v.setVisibility(View.GONE);
                ScaleAnimation scaleSmallAnimation = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
                scaleSmallAnimation.setInterpolator(new AccelerateInterpolator());
                scaleSmallAnimation.setRepeatCount(0);
                scaleSmallAnimation.setFillAfter(true);
                AnimationSet set = new AnimationSet(false);
                set.setFillAfter(false);
                set.addAnimation(scaleSmallAnimation);
                set.setDuration(200);
                rl_cart.startAnimation(set);
            }
        });
    }


    /**
     * This resets every category's stored totals and cart and every item's count, not only the
     * visible category's. It then rebinds the current category's goods.
     */
    private void clearcart() {
        //清除所有数据，并刷新。
        mealCartAdapter.clearDatas();
        sumamount = 0;
        // Resetting the flag means the delivery fee is added again on the next cart update.
        isadddeliverprice = false;
        tv_num.setVisibility(View.GONE);
        btn_jiesuan.setBackgroundColor(getResources().getColor(R.color.bianmin_line_primary));
        cart1.setImageResource(R.mipmap.cart4_gray);
        total_price.setText(StringUtils.getRMBSymbol() + "0");
        total_price.setTextColor(getResources().getColor(R.color.bianmin_line_primary));
        rightAdapter.setSumamount(0);
        rightAdapter.setSumnum(0);
        // pricenum and cartMeals are read at the same indexes, since message 47 builds them
        // together.
        for (int i = 0; i < pricenum.size(); i++) {
            pricenum.get(i).put("sumprice", "0");
            pricenum.get(i).put("nums", "0");
            cartMeals.get(i).clear();
        }
        rightAdapter.getMealCarts().clear();

        // Every cached good's count is set to zero, so no category shows picks when it is opened
        // again.
        for (int i = 0; i < listLeft.size(); i++) {
            for (MealRight item : listRights.get(i)) {
                item.setNum(0);
            }
            rightAdapter.setmDatas(listRights.get(positionLeft));
        }
        cardLayout.setVisibility(View.GONE);

    }

    /**
     * Reloads page 1 of the selected category; because indexRight is 1, the reply clears that
     * category's list before adding the page.
     */
    @Override
    public void onPullDownToRefresh(final PullToRefreshBase refreshView) {
        indexRight = 1;
        GoodsRequest.getIntance().getRestaurantDetails(handler, bsPayParam.getBsid(), listLeft.get(positionLeft).getTypeID(), restaurant, indexRight);
    }

    /**
     * indexRight is raised before isLoad is checked. If more pages exist, the next page is fetched
     * and appended by message 48; otherwise initRefreshLabel updates the footer label and the
     * refresh ends at once.
     */
    @Override
    public void onPullUpToRefresh(final PullToRefreshBase refreshView) {
        indexRight++;
        CommonUtils.initRefreshLabel(lv_right, isLoad);
        if (isLoad)
            GoodsRequest.getIntance().getRestaurantDetails(handler, bsPayParam.getBsid(), listLeft.get(positionLeft).getTypeID(), restaurant, indexRight);
        else
            lv_right.onRefreshComplete();
    }

    /**
     * A Handler built without a looper during construction on the main thread binds to that
     * thread, so every message here is handled on the main thread, whatever thread posts it.
     */
    private Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message ends a pending pull refresh, cart updates included.
            lv_right.onRefreshComplete();
            switch (msg.what) {
                // -48 only dismisses the progress dialog.
                case -48:
                    disMissDialog();
                    break;
                case 47://左侧分类列表
                    listLeft.clear();
                    listLeft.addAll((List<MealLeft>) msg.obj);
                    if (listLeft.size() > 0)
                        listLeft.get(0).setCheck(true);

                    // Each category gets an empty goods list, a totals map of 0 price and 0 items,
                    // and an empty cart map, so these lists line up by index with listLeft.
                    for (int i = 0; i < listLeft.size(); i++) {
                        List<MealRight> temp = new ArrayList<>();
                        listRights.add(temp);
                        Map<String, String> tempmap1 = new HashMap<>();
                        tempmap1.put("sumprice", "0");
                        tempmap1.put("nums", "0");
                        pricenum.add(tempmap1);
                        Map<String, MealRight> tempmap2 = new HashMap<>();
                        cartMeals.add(tempmap2);
                    }

                    leftAdapter.setmDatas(listLeft);

                    // Goods are fetched for the first category, which was just checked, only while
                    // its list is still empty.
                    if (listLeft.size() > 0 && listRights.get(positionLeft).size() <= 0) {
                        showProgressDialog();
                        GoodsRequest.getIntance().getRestaurantDetails(handler, bsPayParam.getBsid(), listLeft.get(0).getTypeID(), restaurant, indexRight);
                    }
                    break;
                case 48://右侧商品详情
                    disMissDialog();
                    String response = msg.obj.toString();
                    // The business object is read from under the key Busienss, spelled as the
                    // reply uses it.
                    right = NewJsonUtils.parseObject(response, MealRight.class, "Busienss");
                    initCartView();
                    // Prices show with two decimals: a start price of 15 shows as the currency
                    // symbol, 15.00 and the start-delivery suffix.
                    tv_start_price.setText(String.format(Locale.getDefault(), "%s%.2f起送", StringUtils.getRMBSymbol(), right.getStartDeliveryPrice()));
                    tv_send_price.setText(String.format(Locale.getDefault(), "配送费%s%.2f", StringUtils.getRMBSymbol(), right.getDeliveryPrice()));
                    // Page 1 replaces the category's list; later pages are appended to it.
                    if (indexRight == 1) {
                        listRights.get(positionLeft).clear();
                    }
                    List<MealRight> tempRightlist = NewJsonUtils.parseArray(response.toString(), MealRight.class, "GoodsList");
                    if (tempRightlist.size() == 0) {//当集合为0时，表示加载最后一页
                        // An empty later page moves indexRight back so it names the last page that
                        // had goods: an empty page 3 leaves it at 2.
                        if (indexRight > 1) {
                            indexRight--;
                        }
                        isLoad = false;
                    } else {
                        // A full page of 10 means more pages may follow; a page of 7 ends paging.
                        isLoad = tempRightlist.size() == 10;
                    }
                    listRights.get(positionLeft).addAll(tempRightlist);
                    // A new goods adapter is built on every reply from the start-delivery price
                    // and the mode; the cart and totals it needs are set from the saved slots
                    // below.
                    rightAdapter = new MealRightAdapter(BreakerActivity.this, R.layout.item_meal_list, right.getStartDeliveryPrice(), restaurant);
                    lv_right.setAdapter(rightAdapter);
                    rightAdapter.setmDatas(listRights.get(positionLeft));
                    // Giving the adapter this handler lets it post messages to this activity.
                    rightAdapter.setHandler(handler);
                    // Totals are copied from positionPreLeft, the category where the cart was last
                    // saved, so the running cart carries over to a new category and to a new page.
                    if (pricenum.size() > 0) {
                        rightAdapter.setSumamount(Double.parseDouble(pricenum.get(positionPreLeft).get("sumprice")));
                        rightAdapter.setSumnum(Integer.parseInt(pricenum.get(positionPreLeft).get("nums")));
                    }
                    if (cartMeals.size() > 0) {
                        // putAll merges the saved cart into the new adapter's cart map.
                        rightAdapter.getMealCarts().putAll(cartMeals.get(positionPreLeft));
                    }
                    break;
                // Cart update: arg1 is the item count, obj the total as a Double, and arg2 the
                // order flag, read as isOrder.
                case 100000:
                    int num = msg.arg1;//购物车商品数量
                    sumamount = (double) msg.obj;
                    int isOrder = msg.arg2;
                    if (restaurant == 1 && isadddeliverprice == false) {//只有外卖的加上配送费
                        // The fee is added once per cart: a first update of 20.0 with a 3.0 fee
                        // gives 23.0. The saved total, fee included, is handed back to the adapter
                        // below through setSumamount.
                        isadddeliverprice = true;
                        sumamount = PriceUtils.add(String.valueOf(sumamount), String.valueOf(right.getDeliveryPrice()));
                    }
                    if (num == 0) {//数目为0是修改样式
                        tv_num.setVisibility(View.GONE);
                        btn_jiesuan.setBackgroundColor(getResources().getColor(R.color.bianmin_line_primary));
                        cart1.setImageResource(R.mipmap.cart4_gray);
                        total_price.setText(StringUtils.getRMBSymbol() + "0");
                        total_price.setTextColor(getResources().getColor(R.color.bianmin_line_primary));
                        // The emptied cart is saved too, so that a new adapter does not bring
                        // the removed goods back.
                        if (cartMeals.size() > 0) {
                            pricenum.get(positionLeft).put("sumprice", String.valueOf(sumamount));
                            pricenum.get(positionLeft).put("nums", "0");
                            cartMeals.get(positionLeft).clear();
                            positionPreLeft = positionLeft;
                        }

                    } else {
                        tv_num.setVisibility(View.VISIBLE);
                        btn_jiesuan.setBackgroundResource(R.drawable.pressed_primay);
                        cart1.setImageResource(R.mipmap.cart4);
                        total_price.setText(StringUtils.getRMBSymbol() + sumamount);
                        total_price.setTextColor(getResources().getColor(R.color.title_bg));
                        //保存下当前分类的商品数量，总价格。
                        if (pricenum.size() > 0) {
                            // The slot is emptied and refilled, and its values are then fed back
                            // to the adapter so that its running total and count match what the
                            // bar shows.
                            pricenum.get(positionLeft).clear();
                            pricenum.get(positionLeft).put("sumprice", String.valueOf(sumamount));
                            pricenum.get(positionLeft).put("nums", String.valueOf(num));
                            rightAdapter.setSumamount(Double.parseDouble(pricenum.get(positionLeft).get("sumprice")));
                            rightAdapter.setSumnum(Integer.parseInt(pricenum.get(positionLeft).get("nums")));
                        }
                        if (cartMeals.size() > 0) {
                            // The current cart is copied into this category's slot, and
                            // positionPreLeft points at it, so the next goods adapter restores
                            // this cart.
                            cartMeals.get(positionLeft).clear();
                            cartMeals.get(positionLeft).putAll(rightAdapter.getMealCarts());
                            positionPreLeft = positionLeft;
                        }
                        if (restaurant == 1) {//外卖计算可打包的费用

                            // isOrder 1 turns checkout on with a listener that also passes the
                            // delivery fee; any other value greys the button and removes its
                            // listener, replacing the one set in initListener.
                            if (isOrder == 1) {
                                btn_jiesuan.setBackgroundResource(R.drawable.pressed_primay);
                                btn_jiesuan.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (AppUtils.isLogin()) {
                                            if (rightAdapter.getMealCarts().size() > 0) {
                                                List<MealRight> list = new ArrayList<>();
                                                if (restaurant == 1) {
                                                    Intent intent = new Intent(BreakerActivity.this, MealTakeawayOrderFormActivity.class);
                                                    for (Map.Entry<String, MealRight> item : rightAdapter.getMealCarts().entrySet()) {
                                                        list.add(item.getValue());
                                                    }
                                                    intent.putExtra("cartgoods", (Serializable) list);
                                                    intent.putExtra("sumamount", String.valueOf(sumamount));
                                                    intent.putExtra("payparam", bsPayParam);
                                                    intent.putExtra("deliverfee", right.getDeliveryPrice());
                                                    startActivity(intent);
                                                } else if (restaurant == 3) {
                                                    Intent intent = new Intent(BreakerActivity.this, MealBookOrderFormActivity.class);
                                                    for (Map.Entry<String, MealRight> item : rightAdapter.getMealCarts().entrySet()) {
                                                        list.add(item.getValue());
                                                    }
                                                    intent.putExtra("cartgoods", (Serializable) list);
                                                    intent.putExtra("sumamount", String.valueOf(sumamount));
                                                    intent.putExtra("payparam", bsPayParam);
                                                    startActivity(intent);
                                                } else {
                                                    Intent intent = new Intent(BreakerActivity.this, MealOrderOrderFormActivity.class);
                                                    for (Map.Entry<String, MealRight> item : rightAdapter.getMealCarts().entrySet()) {
                                                        list.add(item.getValue());
                                                    }
                                                    intent.putExtra("cartgoods", (Serializable) list);
                                                    intent.putExtra("sumamount", String.valueOf(sumamount));
                                                    intent.putExtra("payparam", bsPayParam);
                                                    startActivity(intent);
                                                }
                                            }
                                        } else {
                                            //未登录的跳转到登录界面
                                            Intent intent = new Intent(BreakerActivity.this, LoginActivity.class);
                                            startActivity(intent);
                                        }
                                    }
                                });
                            } else {
                                btn_jiesuan.setBackgroundColor(getResources().getColor(R.color.bianmin_line_primary));
                                btn_jiesuan.setOnClickListener(null);
                            }

                            // Recomputes the packing fee shown in the pop-up, using the same
                            // per-unit sum as the cart button's handler.
                            if (mealCartAdapter.getDatasArray() != null) {
                                double canprices = 0;
                                int cannum = 0;
                                for (MealRight right : mealCartAdapter.getDatasArray()) {
                                    if (right.getAdditionalPrice() > 0) {
                                        for (int i = 0; i < right.getNum(); i++) {
                                            canprices = PriceUtils.add(String.valueOf(canprices), String.valueOf(right.getAdditionalPrice()));
                                            cannum++;
                                        }
                                    }
                                }

                                if (cannum > 0) {
                                    ll_can_fee.setVisibility(View.VISIBLE);
                                    tv_can_num.setText("x" + cannum);
                                    tv_can_fee.setText("￥" + canprices);
                                } else {
                                    ll_can_fee.setVisibility(View.GONE);
                                }
                            }
                        }
                        // Turns the pop-up minus button back on for its next tap.
                        rightAdapter.setClickSub(true);
                    }
                    // Counts of 100 or more show as 99+, while 99 shows as 99.
                    if (num >= 100) {
                        tv_num.setText("99+");
                    } else {
                        tv_num.setText(String.valueOf(num));
                    }
                    break;

                default:
                    break;
            }
        }
    };
}
