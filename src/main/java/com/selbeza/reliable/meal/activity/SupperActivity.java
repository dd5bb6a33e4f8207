/*
 * Shows a university's supper menu by category, keeps a cart with a running unit count and price,
 * and sends the cart to an order form. The category request's reply fills the left list and calls
 * getList, which posts for the dishes of the category at the static index and drops replies for a
 * category no longer selected. Taps in the dish list go through add and sub; taps in the cart
 * popup go through cartAdd and cartSub. All four keep the same state in step: each dish's num, the
 * cart lines' totalnum, totalnum, and totalAmout through jiesuan. A separate business-hours
 * request decides whether the bottom bar (linearLayout) is shown. Picking a new university empties
 * the cart.
 */
package com.selbeza.reliable.meal.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.selbeza.reliable.LoginActivity;
import com.selbeza.reliable.R;
import com.selbeza.reliable.utils.Constant;
import com.selbeza.reliable.activity.ChooseUniversityListActivity;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.bean.BusinessTime;
import com.selbeza.reliable.cart.utils.PriceUtils;
import com.selbeza.reliable.enumeration.Meal;
import com.selbeza.reliable.market.adapter.MarketListAdapter;
import com.selbeza.reliable.market.bean.ListGoodsCategory;
import com.selbeza.reliable.meal.adapter.MealAdapter;
import com.selbeza.reliable.meal.adapter.MealCartAdapter;
import com.selbeza.reliable.meal.bean.MealBean;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.utils.Json2list;
import com.selbeza.reliable.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SupperActivity extends BaseActivity {
    ListView lv;
    /**
     * Dishes of the selected category, shown by mAdapter; cleared at each getList and refilled
     * from its reply.
     */
    List<MealBean> list = new ArrayList<MealBean>();
    List<ListGoodsCategory> listLeft = new ArrayList<ListGoodsCategory>();
    /**
     * Cart lines, each carrying its count in totalnum. A dish added from the list is put in here
     * as the same object that list holds.
     */
    List<MealBean> mealcart_list = new ArrayList<MealBean>();
    MealAdapter mAdapter;

    TextView details_cart_num;
    TextView total_price;
    Button btn_jiesuan;
    PopupWindow window;
    MealCartAdapter mealCartAdapter;

    // 左侧分类列表中选中的位置
    private static int index = 0;

    /**
     * Units in the whole cart, shown in details_cart_num; checkout is refused while it is 0.
     */
    int totalnum = 0;
    /**
     * Stays false until a business-hours reply with both times arrives, and it gates the bottom
     * bar.
     */
    private boolean isBusinessTime;
    private String businessStartTime = "";
    private String businessEndTime = "";
    private TextView tv_business_time;
    private LinearLayout linearLayout;

    /**
     * Running cart price, rebuilt as a double from PriceUtils string arithmetic on each add or
     * remove.
     */
    private double totalAmout = 0;
    MarketListAdapter adapterLeft;
    ListView lv1;
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first, because the requests and listeners below use requestQueue, the
        // adapters and the views it sets up.
        initView();
        getListLeft();
        // At this point listLeft is still empty, so this call returns at once; the menu loads once
        // the category reply arrives.
        getList();
        getRequestBusinessTime();
        getListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The selected category is held in a static field, so it is reset here so that the next
        // instance of this screen starts at the first category.
        index = 0;
    }

    /**
     * Posts operation 20 with Kind 0 for the category list. On success the reply replaces listLeft
     * and calls getList, which now gets past its empty-list guard. On failure only a toast is
     * shown, and the menu stays unloaded.
     */
    private void getListLeft() {
        StringRequest request = new StringRequest(Request.Method.POST, Constant.IP + "/School/CommonInterface.aspx", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                List<ListGoodsCategory> temp = Json2list.getList(response,
                        ListGoodsCategory.class);
                listLeft.clear();
                listLeft.addAll(temp);
                adapterLeft.notifyDataSetChanged();
                getList();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                Toast.makeText(SupperActivity.this, "加载失败",Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("action", "GoodsTypeInfo_get");
                map.put("operation", "20");
                map.put("Kind", "0");
                return map;
            }
        };
        requestQueue.add(request);
    }

    /**
     * Inflates a placeholder, adds it to lv's parent and sets it as lv's empty view, so it shows
     * the not-yet-open message whenever the dish list has no rows; the image in it is hidden.
     */
    private void emptyView() {
        View emptyView = LayoutInflater.from(this).inflate(
                R.layout.words_empty_view, null);
        // 没有外卖提示
        ImageView iv = (ImageView) emptyView
                .findViewById(R.id.iv);
        iv.setVisibility(View.INVISIBLE);
        TextView tv = (TextView) emptyView
                .findViewById(R.id.tv);
        tv.setText("餐馆还没有开业，敬请期待~~");
        ((ViewGroup) lv.getParent()).addView(emptyView);
        lv.setEmptyView(emptyView);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_breaker;
    }

    /**
     * 跳转高校列表
     */
    private void gotoUniversityActivity() {
        Intent intent = new Intent(this, ChooseUniversityListActivity.class);
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the menu each time the screen comes back. The reply copies cart counts back onto
        // the fresh dish objects.
        getList();
    }

    /**
     * Binds the shared request queue, both list adapters and the cart adapter, and looks up the
     * views that the cart and hours code update later.
     */
    public void initView() {
        requestQueue = AppUtils.getRequestQueue();

        tv_title_center_text.setText(AppUtils.getApplication()
                .getUniversityname());

        lv = (ListView) findViewById(R.id.lv);

        emptyView();

        mAdapter = new MealAdapter(this, list);
        lv.setAdapter(mAdapter);

        mealCartAdapter = new MealCartAdapter(this, mealcart_list);

        lv1 = (ListView) findViewById(R.id.lv1);

        adapterLeft = new MarketListAdapter(this,
                listLeft);
        lv1.setAdapter(adapterLeft);

        details_cart_num = (TextView) findViewById(R.id.details_cart_num);
        details_cart_num.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The cart popup opens only when the cart has at least one line; with an empty
                // cart the tap does nothing.
                if(mealcart_list.size()!=0){
                    showPopwindow();
                }
            }
        });
        LinearLayout footer = new LinearLayout(this);
        // This height is in pixels, so the footer adds an 80-pixel blank row after the last dish.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 80);
        footer.setLayoutParams(params);
        lv.addFooterView(footer);
        total_price = (TextView) findViewById(R.id.total_price);
        btn_jiesuan = (Button) findViewById(R.id.btn_jiesuan);
        tv_business_time = (TextView) findViewById(R.id.tv_business_time);
        linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
    }

    /**
     * 结算
     *
     * @param position
     */
    private void jiesuan(int position, String order, String cartOrList) {
        // Adds or removes one unit price, read from the list item or the cart line at position
        // depending on the source, then rewrites the total label. Any other source string only
        // rewrites the label.
        if ("list".equals(cartOrList)) {
            listAddOrSub(position, order);
        } else if ("cart".equals(cartOrList)) {
            cartAddOrSub(position, order);
        }
        total_price.setText("合计:￥" + totalAmout);
    }

    /**
     * 购物车中加减法
     *
     * @param position
     * @param order
     */
    private void cartAddOrSub(int position, String order) {
        // Same price step as listAddOrSub, but the price is read from the cart line. This means
        // the line must still be in mealcart_list when this runs.
        MealBean mealBean = mealcart_list.get(position);
        if ("add".equals(order)) {
            totalAmout = PriceUtils.add("" + totalAmout,
                    "" + PriceUtils.multiply("1", mealBean.getGoodsPrice()));
        } else if ("sub".equals(order)) {
            totalAmout = PriceUtils.sub("" + totalAmout,
                    "" + PriceUtils.multiply("1", mealBean.getGoodsPrice()));
        }
    }

    /**
     * 列表中加减法
     *
     * @param position
     * @param order
     */
    private void listAddOrSub(int position, String order) {
        // Multiplies the unit price by "1" and adds it to or subtracts it from totalAmout. For
        // example, 10.0 with a price of 2.5 becomes 12.5 on "add". Order strings other than "add"
        // or "sub" leave the total unchanged.
        MealBean mealBean = list.get(position);
        if ("add".equals(order)) {
            totalAmout = PriceUtils.add("" + totalAmout,
                    "" + PriceUtils.multiply("1", mealBean.getGoodsPrice()));
        } else if ("sub".equals(order)) {
            totalAmout = PriceUtils.sub("" + totalAmout,
                    "" + PriceUtils.multiply("1", mealBean.getGoodsPrice()));
        }
    }

    /**
     * Posts operation 44 for the dishes of the category at index in the current university.
     */
    public void getList() {
        // The menu is asked for by category, so it waits for the categories (their reply loads it).
        if (listLeft.isEmpty()) {
            return;
        }
        showProgressDialog();
        list.clear();
        // Clearing and notifying first removes the previous category's dishes while the new ones
        // load.
        mAdapter.notifyDataSetChanged();
        final int requestIndex = index;

        StringRequest request = new StringRequest(Request.Method.POST, Constant.IP + "/School/CommonInterface.aspx", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // The dialog is dismissed for every reply, including stale ones that are dropped
                // below.
                disMissDialog();
                // A reply for a category that is no longer selected is dropped.
                if (requestIndex != index) {
                    return;
                }
                // Only a "succ" message fills the list. Any other reply leaves it empty, so the
                // empty view shows and no toast appears.
                if ("succ".equals(JsonUtils.getMsg(response))) {
                    List<MealBean> temp = Json2list.getList(response,
                            MealBean.class);
                    list.clear();

                    list.addAll(temp);

                    // The bar with the cart and checkout is shown only when there are dishes and
                    // the shop is open.
                    if (list.size() != 0 && isBusinessTime) {
                        linearLayout.setVisibility(View.VISIBLE);
                    } else {
                        linearLayout.setVisibility(View.GONE);
                    }

                    // Dishes come back as new objects with their own counts. Each one whose
                    // goodsID matches a cart line gets that line's totalnum as its num, so the
                    // counts survive a category switch or onResume.
                    for (int i = 0; i < mealcart_list.size(); i++) {
                        for (int j = 0; j < list.size(); j++) {
                            if (mealcart_list.get(i).getGoodsID()
                                    .equals(list.get(j).getGoodsID())) {
                                list.get(j).setNum(mealcart_list.get(i).getTotalnum());
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    mAdapter.notifyDataSetChanged();

                    Toast.makeText(SupperActivity.this, "加载成功",Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                disMissDialog();
                Toast.makeText(SupperActivity.this, "加载失败",Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("action", "GoodsTypeInfo_get");
                map.put("operation", "44");
                // Reads index again when Volley builds the body, not requestIndex.
                map.put("kind", listLeft.get(index).getValue().equals("37") || listLeft.get(index).getValue().equals("38") ? "1" : "0");
                map.put("universityid", AppUtils.getApplication().getUniversityid());
                map.put("ParentID", listLeft.get(index).getValue());
                return map;
            }
        };
        requestQueue.add(request);
    }

    public void getListener() {
        mAdapter.setOnAddClickListener(new MealAdapter.OnAddClickListener() {

            // Stock check: GoodsNum is parsed as a double and truncated, and it must exceed the
            // current num. With GoodsNum "3.0" and num "3", 3 > 3 fails and the toast shows; with
            // num "2" the unit is added.
            @Override
            public void onAddClick(View view, int position) {
                //1、先解决库存问题
                if ((int) Double.parseDouble(list.get(position).getGoodsNum()) > Integer.parseInt(list.get(position).getNum())) {
                    add(position, "list");
                } else {
                    Toast.makeText(SupperActivity.this, "库存不足",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        mAdapter.setOnSubClickListener(new MealAdapter.OnSubClickListener() {

            @Override
            public void onSubClick(View view, int position) {
                sub(position, "list");
            }
        });

        mealCartAdapter.setOnAddClickListener(new MealCartAdapter.OnAddClickListener() {

            @Override
            public void onAddClick(View view, int position) {
                cartAdd(position);
            }
        });

        mealCartAdapter.setOnSubClickListener(new MealCartAdapter.OnSubClickListener() {

            @Override
            public void onSubClick(View view, int position) {
                cartSub(position);
            }
        });

        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Highlights the tapped category, makes it the selected index, and reloads.
                // Replies still in flight for the old index are then ignored.
                adapterLeft.changeSelected(position);//刷新界面
                index = position;
                getList();
            }
        });

        btn_jiesuan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // totalnum, not the cart size, decides whether checkout may proceed.
                if (totalnum != 0) {
                    gotoMealOrderFormActivity();
                } else {
                    Toast.makeText(SupperActivity.this, "您还没有选择餐品，请先选择",Toast.LENGTH_SHORT).show();
                }
            }
        });

        ll_title_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ll_title_center.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the chooser with request code 0, which onActivityResult matches.
                gotoUniversityActivity();
            }
        });
    }

    /**
     * If there is no user (getUser_2 is null), this opens the login screen and keeps the cart.
     * Otherwise it serializes the whole cart with Gson under "mealJson" and adds the type extras
     * for the order form.
     */
    private void gotoMealOrderFormActivity() {
        if (AppUtils.getApplication().getUser_2() == null) {
            Intent intent = new Intent(SupperActivity.this, LoginActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(SupperActivity.this, MealOrderFormActivity.class);
            Gson gson = new Gson();
            String mealJson = gson.toJson(mealcart_list);
            intent.putExtra("mealJson", mealJson);
            intent.putExtra("TypeID", "38");
            intent.putExtra("mealType", Meal.SUPPER);
            startActivity(intent);
        }
    }

    /**
     * Takes one unit off a cart line from the popup, mirrors the change in the dish list, and
     * updates the count label.
     */
    private void cartSub(int position) {
        MealBean mealBean = mealcart_list.get(position);
        int num = Integer.parseInt(mealBean.getTotalnum());
        if (num == 1) {
            // The price is taken off before the removal, because cartAddOrSub reads the line at
            // position and would otherwise fail or read the wrong line.
            jiesuan(position, "sub", "cart");
            mealcart_list.remove(position);
            mealCartAdapter.notifyDataSetChanged();
        } else {
            jiesuan(position, "sub", "cart");
            MealBean bean = mealcart_list.get(position);
            bean.setTotalnum("" + (num - 1));
            mealCartAdapter.notifyDataSetChanged();
        }
        //列表数量改变
        for (int i = 0; i < list.size(); i++) {
            // Mirrors the change onto the dish with the same goodsID. The "cart" path only lowers
            // num and does not touch the cart or totals again.
            if (mealBean.getGoodsID().equals(list.get(i).getGoodsID())) {//完全相同的时候
                sub(i, "cart");
            }
        }
        if (mealcart_list.size() == 0) {
            // window is set by showPopwindow; this method is reached only from the popup's cart
            // adapter, so the popup closes when its last line goes.
            window.dismiss();
        }
        details_cart_num.setText("" + --totalnum);
    }

    /**
     * Adds one unit to a cart line, then raises totalnum, mirrors the count onto the matching
     * dish, and adds the price using the cart line.
     */
    private void cartAdd(int position) {
        MealBean mealBean = mealcart_list.get(position);
        int num = Integer.parseInt(mealBean.getTotalnum());
        // Refuses when truncated stock is at or below the line's count. For example, GoodsNum "5"
        // with totalnum "5" shows the toast and changes nothing.
        if ((int) Double.parseDouble(mealBean.getGoodsNum()) <= num) {
            Toast.makeText(SupperActivity.this, "库存不足",
                    Toast.LENGTH_SHORT).show();
            return;
        }

        mealcart_list.get(position).setTotalnum("" + (num + 1));
        mealCartAdapter.notifyDataSetChanged();
        //总数量改变
        totalnum++;
        details_cart_num.setText("" + totalnum);
        //列表数量改变
        for (int i = 0; i < list.size(); i++) {
            if (mealBean.getGoodsID().equals(list.get(i).getGoodsID())) {//完全相同的时候
                add(i, "cart");
            }
        }
        jiesuan(position, "add", "cart");
    }

    /**
     * 外卖界面点击减号
     *
     * @param position
     */
    private void sub(int position, String cartOrList) {
        // From the cart path, only the dish's num drops. From the list path, num, totalnum, the
        // matching cart line and the price all change.
        if ("cart".equals(cartOrList)) {
            getSubList(position);
        } else if ("list".equals(cartOrList)) {
            getSubList(position);
            totalnum--;
            details_cart_num.setText("" + totalnum);
            for (int i = 0; i < mealcart_list.size(); i++) {
                if (mealcart_list.get(i).getGoodsID().equals(list.get(position)
                        .getGoodsID())) {
                    //1、看总数量是否为1
                    int cartposition = i;
                    // Compares the cart line's count with "1" as text. Otherwise it takes the
                    // dish's num, already lowered by getSubList. For example, a dish at 3 drops to
                    // 2 and its cart line becomes "2"; a line at "1" is removed.
                    if (!mealcart_list.get(cartposition).getTotalnum().equals("1")) {
                        int goodsNum = Integer.parseInt(list.get(position).getNum());
                        mealcart_list.get(cartposition).setTotalnum("" + goodsNum);
                    } else {
                        mealcart_list.remove(cartposition);
                    }
                }
            }
            // The price comes from the dish at position, which stays in list even when its cart
            // line is removed.
            jiesuan(position, "sub", "list");
        }
    }

    /**
     * Parses num as an int, stores one less as a string, and refreshes the dish list. getAddList
     * does the same with one more.
     */
    private void getSubList(int position) {
        int num = Integer.parseInt(list.get(position).getNum());
        list.get(position).setNum("" + (num - 1));
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 添加
     *
     * @param position
     */
    private void add(int position, String cartOrList) {
        // From the cart path, only num rises. From the list path, the dish's cart count, totalnum,
        // the cart and the price also change.
        if ("cart".equals(cartOrList)) {
            getAddList(position);
        } else if ("list".equals(cartOrList)) {
            getAddList(position);
            list.get(position).setTotalnum(list.get(position).getNum()); // the count a dish new to the cart comes with
            totalnum++;
            details_cart_num.setText("" + totalnum);
            //2、解决购物车数量问题
            if (mealcart_list.size() != 0) {
                // Scans the whole cart for the dish's goodsID; if more than one line matches, the
                // last one wins.
                boolean iscontaint = false;
                int cartposition = 0;
                for (int i = 0; i < mealcart_list.size(); i++) {
                    if (mealcart_list.get(i).getGoodsID().equals(list.get(position)
                            .getGoodsID())) {
                        iscontaint = true;
                        cartposition = i;
                    }
                }
                //存在的话
                if (iscontaint) {
                    // An existing line takes the dish's num, which has already been raised by
                    // getAddList.
                    int goodsNum = Integer.parseInt(list.get(position).getNum());
                    mealcart_list.get(cartposition).setTotalnum("" + goodsNum);

                } else {//不存在的话把 position当前位置的集合数据加到购物车中
                    // The dish object itself goes into the cart, so later changes to its totalnum
                    // show in both lists.
                    mealcart_list.add(list.get(position));
                }
            } else {
                mealcart_list.add(list.get(position));
            }
            jiesuan(position, "add", "list");
        }
    }

    private void getAddList(int position) {
        int num = Integer.parseInt(list.get(position).getNum());
        list.get(position).setNum("" + (num + 1));
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Builds a popup as tall as the dish list that shows the cart through mealCartAdapter, so its
     * taps reach cartAdd and cartSub.
     */
    private void showPopwindow() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popwindowlayout, null);
        // Local lookup of the same bar view as the field, used to place the popup.
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
        int width = ViewGroup.LayoutParams.MATCH_PARENT;//宽
        int height = lv.getHeight();//高
        window = new PopupWindow(view, width, height);
        window.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x30000000);
        // Focusable with a translucent dark background over the list area.
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        int[] location = new int[2];
        lv.getLocationOnScreen(location);
        // The second call overwrites the first, so the popup is placed from the bar's position,
        // not the list's.
        linearLayout.getLocationOnScreen(location);
        // The popup's bottom edge meets the top of the bar. For example, a bar at y 1500 and a
        // popup 1200 tall gives y 300.
        window.showAtLocation(lv, Gravity.NO_GRAVITY, location[0], location[1] - window.getHeight());
        // Local list inside the popup; it shadows the field lv.
        ListView lv = (ListView) view.findViewById(R.id.lv_popup);
        lv.setAdapter(mealCartAdapter);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                System.out.println("popWindow消失");
            }
        });

    }

    /**
     * Posts the YingyeTime action for the current university to get the opening hours and the
     * server's current time.
     */
    private void getRequestBusinessTime() {
        StringRequest request = new StringRequest(Request.Method.POST, Constant.IP + "/School/CommonInterface.aspx", new Response.Listener<String>() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onResponse(String response) {
                if ("succ".equals(JsonUtils.getMsg(response))) {
                    BusinessTime businessTime = (BusinessTime) Json2list.getSingle(response, BusinessTime.class);

                    businessStartTime = businessTime.getStartTime();
                    businessEndTime = businessTime.getEndTime();
                    // Openness is worked out only when both times are non-empty. Otherwise
                    // isBusinessTime keeps its earlier value, false on a first load.
                    if (!TextUtils.isEmpty(businessEndTime) && !TextUtils.isEmpty(businessStartTime)) {
                        isBusinessTime = isInnerBusinessTime(businessTime);
                    }

                    tv_business_time.setText("营业时间" + businessStartTime + "-"
                            + businessEndTime);

                    // This toggles the bar on the hours alone, whichever of this reply and the
                    // menu reply arrives last.
                    if (!isBusinessTime) {
                        linearLayout.setVisibility(View.GONE);
                    } else {
                        linearLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        }, new Response.ErrorListener() {
            // A failed request changes nothing, so the label and isBusinessTime stay as they were.
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("action", "YingyeTime");
                map.put("universityid", AppUtils.getApplication().getUniversityid());
                return map;
            }
        };
        requestQueue.add(request);
    }

    /**
     * 判断是否是营业时间内
     *
     * @return
     */
    private boolean isInnerBusinessTime(BusinessTime businessTime) {
        // All three times are "HH:mm" strings from the server reply, so the device clock plays no
        // part.
        long businessStartTime = formatLong(businessTime.getStartTime());
        long businessEndTime = formatLong(businessTime.getEndTime());
        long currentTime = formatLong(businessTime.getCurrentTime());

        // Both checks are strict, so exactly the start or end minute counts as closed. A range
        // whose end is earlier than its start, such as 22:00 to 02:00, runs past midnight.
        long sinceStart = currentTime - businessStartTime;
        // For example, 08:00 to 20:00 at 12:30 gives sinceStart > 0 and sinceEnd < 0, so the shop
        // is open.
        long sinceEnd = currentTime - businessEndTime;

        // For 22:00 to 02:00, 23:00 passes on sinceStart and 01:00 on sinceEnd, while 03:00 fails
        // both. Equal start and end skip this branch and then never count as open.
        if (businessEndTime < businessStartTime) {
            return sinceStart > 0 || sinceEnd < 0;
        }

        if (sinceStart > 0 && sinceEnd < 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 毫秒
     *
     * @param time
     * @return
     */
    private long formatLong(String time) {
        // Converts "HH:mm" to milliseconds since midnight and ignores anything after the minutes.
        // For example, "08:30" gives (8·3600 + 30·60)·1000 = 30,600,000. A string with no ':'
        // throws ArrayIndexOutOfBoundsException.
        String[] times = time.split(":");
        return (Long.parseLong(times[0]) * 3600 + Long
                .parseLong(times[1]) * 60) * 1000;
    }


    /**
     * 回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 0 equals RESULT_CANCELED. The chooser's answer is accepted under that code,
        // but only when data is present.
        if (requestCode == 0 && resultCode == 0) {
            if (data == null) {//当没有选择的时候返回为null
                return;
            }
            String universityname = data.getStringExtra("name");
            tv_title_center_text.setText(universityname);
            // Stores the new university app-wide. getList and the hours request read universityid
            // from here when they build their bodies.
            AppUtils.getApplication().setUniversityname(universityname);
            AppUtils.getApplication().setUniversityid(data.getStringExtra("universityid"));
            //需要清空数据
            mealcart_list.clear();
            // The cart is emptied along with its count and price. onResume, which follows this
            // callback, reloads the menu for the new university.
            totalnum = 0;
            totalAmout = 0;
            details_cart_num.setText("" + totalnum);
            total_price.setText("" + totalAmout);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
