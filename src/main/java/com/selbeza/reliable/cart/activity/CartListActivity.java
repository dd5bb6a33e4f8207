/*
 * Shows the signed-in user's shopping cart and lets them select lines to total, delete, move to
 * the collection or check out; when nobody is signed in it shows a login/register panel instead.
 * onResume drives each visit: it resets the list, calls initDataAndListener, and fires requests
 * whose replies come back through the shared Handler, which parses the cart, the discount footer,
 * delivery pricing and purchase-limit flags. Selection state is spread over the adapter's CGID
 * map, four per-kind balance lists, the position-keyed tempcgid/tempgoodsid maps with the indexs
 * order list, and the sumNum/sumPrice totals, and singleSelect, checkedAll and clearSelection must
 * keep these in step. Checkout runs balanceEvent, then the local checks in balanceOperation, then
 * the stock request in checkoutGoodsNum, then handler case 36, then gotoSureOrderFormActivity.
 */
package com.selbeza.reliable.cart.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selbeza.reliable.LoginActivity;
import com.selbeza.reliable.R;
import com.selbeza.reliable.RegisterActivity1;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.base.BaseJsonUtils;
import com.selbeza.reliable.bean.BusinessTime;
import com.selbeza.reliable.cart.adapter.CartListAdapter;
import com.selbeza.reliable.cart.adapter.HorizontalListViewAdapter;
import com.selbeza.reliable.cart.bean.CartListItem;
import com.selbeza.reliable.cart.bean.Discount;
import com.selbeza.reliable.cart.bean.NormalGoods;
import com.selbeza.reliable.cart.bean.PeiSong;
import com.selbeza.reliable.cart.utils.CartJsonUtils;
import com.selbeza.reliable.cart.utils.PriceUtils;
import com.selbeza.reliable.market.activity.Category2DetailsActivity;
import com.selbeza.reliable.mine.oderform.activity.SureOrderFormActivity;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.Json2list;
import com.selbeza.reliable.utils.JsonUtils;
import com.selbeza.reliable.utils.NewJsonUtils;
import com.selbeza.reliable.utils.ScreenUtils;
import com.selbeza.reliable.view.HorizontalListView;
import com.selbeza.reliable.utils.Constant;
import com.selbeza.reliable.view.MyListView;
import com.selbeza.reliable.view.bottomsheet.BottomSheetLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnTouchListener so the checkout button and the two centre images can dim on press and
 * act on release through onTouch; the other buttons go through onClick.
 */
public class CartListActivity extends BaseActivity implements View.OnTouchListener {

    /**
     * Cart lines shown in the list. The adapter is built on this same list instance, so it is
     * cleared and refilled in place rather than reassigned; a new list would leave the adapter
     * showing the old one.
     */
    private List<CartListItem.CartListInfo> infoLists;
    private MyListView cart_list;
    private CartListAdapter mAdapter;
    RequestQueue requestQueue;
    private Button cart_balance;
    private Button cart_list_collection;
    private TextView cart_total;
    private TextView cart_peisong;
    private RelativeLayout rl_cart_list_edit;
    private RelativeLayout rl_cart_list_balance;
    /**
     * Selected lines grouped by kind: GoodsKind 0 goes here, GoodsKind 2 goes to the fruits list,
     * and otherwise TakeawayType "2" or "3" picks the breaker or supper list. A selected line that
     * matches none of these lands in no list and is left out of checkout.
     */
    private List<CartListItem.CartListInfo> balanceGoodsLists;
    private List<CartListItem.CartListInfo> balanceFruitsLists;
    private List<CartListItem.CartListInfo> balanceBreakerLists;
    private Button cart_list_delete;
    private LinearLayout cart_all_check;
    private ImageView iv_check;
    private List<CartListItem.CartListInfo> balanceSupperLists;
    private LinearLayout rootLinearLayout;
    private TextView tv_business_time;
    private RelativeLayout rl_bottom;
    private RelativeLayout rl_bottom_closed;
    /**
     * Delivery fee and its free-delivery threshold as strings. They are set by handler case 3 or
     * 19, used for the fee in gotoSureOrderFormActivity and passed on to the order screen; they
     * stay null until one of those replies arrives.
     */
    private String DeliveryPrice;
    /**
     * Running totals of the selected quantity and of quantity times actual unit price.
     * singleSelect updates them one line at a time, checkedAll rebuilds them from zero and
     * clearSelection resets them.
     */
    double sumNum = 0;
    double sumPrice = 0;
    /**
     * Mirrors the select-all icon. onClick flips it after checkedAll has read the old value, and
     * singleSelect flips it when a single tap breaks or completes a full selection.
     */
    private boolean isAllChecked;
    /**
     * Cart ID taken from the first item of the last cart reply; it is sent with the stock check
     * and passed to the order screen.
     */
    private String CartID = "";
    /**
     * Shared buffer for the comma-joined ID list of a delete or collect request. delete and
     * collection append to it without emptying it first, so every path that ends such a request
     * must empty it.
     */
    private StringBuilder sb;
    /**
     * Purchase-limit flags read by handler cases 21 and -21. isNewPerson starts true, so
     * new-person lines pass balanceOperation until a reply says otherwise.
     */
    private boolean isOrdered;
    private boolean isNewPerson = true;
    private String StartingDeliveryPrice;
    private LinearLayout center_page;
    private ImageView center_login;
    private ImageView center_register;
    private BottomSheetLayout cart_root;
    /**
     * Selected CGIDs and GoodsIDs keyed by the line's list position as a string (position 3 gives
     * key "3"), with indexs holding the same keys in selection order. delete and collection walk
     * indexs to build their ID strings, so all three must gain and lose keys together.
     */
    Map<String, String> tempcgid = new HashMap<String, String>();
    Map<String, String> tempgoodsid = new HashMap<String, String>();
    List<String> indexs = new ArrayList<String>();

    /**
     * Server time strings (TMDateTime, CurentTime) read from the cart reply and forwarded
     * unchanged to the order screen.
     */
    private String tomorrowDate, curDate;

    /**
     * Views and the adapter are created before initDataAndListener registers listeners on them;
     * the cart itself is only loaded from onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initDataAndListener();
    }

    /**
     * Switches between the cart and the centre login/register page by login state. It runs from
     * onCreate and again from each onResume, so the screen follows a login made on another screen
     * as soon as the user comes back.
     */
    private void initDataAndListener() {

        if (AppUtils.isLogin()) { //判断是否登录
            cart_root.setVisibility(View.VISIBLE);
            center_page.setVisibility(View.GONE);
            getListener();
            rl_cart_list_edit.setVisibility(View.GONE);
            rl_cart_list_balance.setVisibility(View.VISIBLE);
            // The right title text toggles edit mode, so it is shown only to signed-in users.
            tv_title_right_text.setVisibility(View.VISIBLE);
        } else {

            center_page.setVisibility(View.VISIBLE);
            // The centre images use touch listeners rather than click listeners so the press
            // dimming in centerLoginEvent and centerRegisterEvent can run.
            center_login.setOnTouchListener(this);
            center_register.setOnTouchListener(this);
            cart_root.setVisibility(View.GONE);
            tv_title_right_text.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_cart_list;
    }

    /**
     * Wires checkout, back, select-all, delete and collect, plus the adapter's per-row plus, minus
     * and checkbox callbacks. Each row callback receives the row view, whose tag is its
     * ViewHolder.
     */
    private void getListener() {
        cart_balance.setOnTouchListener(this);
        ll_title_left.setOnClickListener(this);
        mAdapter.setOnAddClickListener(new CartListAdapter.OnAddClickListener() {
            @Override
            public void onAddClick(View view, int position) {
                CartListAdapter.ViewHolder holder = (CartListAdapter.ViewHolder) view.getTag();
                // GoodsNum is compared as available stock against the quantity shown in the row;
                // plus goes ahead only while stock is strictly greater. For example, stock 5 with
                // 5 shown gives the stock-limit toast.
                if (PriceUtils.getDouble(infoLists.get(position).getGoodsNum()) > Double.parseDouble(holder.cart_num.getText().toString())) {

                    // Special-sale lines (IsSpecSelling "1") are held to one unit on the client,
                    // per the toast texts: SpecialType 0 is the daily special sale and 8 the
                    // new-person zone. For these lines plus never reaches the server.
                    if (infoLists.get(position).getIsSpecSelling().equals("1") && infoLists.get(position).getSpecialType() == 0) {

                        Toast.makeText(CartListActivity.this, "特卖商品每人每天仅限购一份", Toast.LENGTH_SHORT).show();
                    } else if (infoLists.get(position).getIsSpecSelling().equals("1") && infoLists.get(position).getSpecialType() == 8) {

                        Toast.makeText(CartListActivity.this, "新人专区仅限购一份", Toast.LENGTH_SHORT).show();
                    } else {
                        // Type "0" is the add request. No row views are passed, so the minus
                        // button's state is not refreshed by this reply.
                        setRequestAddOrSubCart("0", position, null, null);
                    }

                } else {
                    Toast.makeText(CartListActivity.this, "商品库存已到达上限", Toast.LENGTH_SHORT).show();
                }

            }
        });
        mAdapter.setOnSubClickListener(new CartListAdapter.OnSubClickListener() {
            @Override
            public void onSubClick(View view, int position) {

                CartListAdapter.ViewHolder holder = (CartListAdapter.ViewHolder) view.getTag();
                // Minus is sent only while the shown quantity is above 1, so a line can't be
                // lowered to zero this way. Removing a line goes through edit mode and delete.
                if (Integer.parseInt(holder.cart_num.getText().toString()) > 1) {
                    // Type "1" is the subtract request. The row's count and minus views are passed
                    // so the reply can disable minus once the new quantity reaches 1.
                    setRequestAddOrSubCart("1", position, holder.cart_num, holder.cart_sub);
                }
            }
        });
        mAdapter.setOnCheckedClickListener(new CartListAdapter.OnCheckedClickListener() {
            @Override
            public void onCheckedClick(View view, int position) {
                showBalanceNum(view, position);
            }
        });
        cart_all_check.setOnClickListener(this);
        cart_list_delete.setOnClickListener(this);
        cart_list_collection.setOnClickListener(this);

    }


    /**
     * In normal mode (title text "编辑") a tap toggles the line only when stock covers the shown
     * quantity; for example, stock 2 with quantity 3 ignores the tap. In edit mode any line can be
     * toggled, so lines short of stock can still be deleted or collected.
     */
    private void showBalanceNum(View view, int position) {
        CartListAdapter.ViewHolder holder = (CartListAdapter.ViewHolder) view.getTag();
        if (tv_title_right_text.getText().toString().equals("编辑")) {
            if (PriceUtils.getDouble(infoLists.get(position).getGoodsNum()) >= Double.parseDouble(holder.cart_num.getText().toString())) {
                singleSelect(position);
            }
        } else {
            singleSelect(position);
        }

    }

    /**
     * Toggles one line's selection, keyed by CGID in the adapter's map, and updates every parallel
     * structure: the totals, the kind list and the position-keyed ID maps. Afterwards it brings
     * the select-all flag and icon in step with the map.
     */
    private void singleSelect(int position) {
        CartListItem.CartListInfo info = infoLists.get(position);
        if (mAdapter.getCartListInfos().containsKey(infoLists.get(position).getCGID())) {
            mAdapter.getCartListInfos().remove(infoLists.get(position).getCGID());
            // Deselecting subtracts this line's quantity and its line price (num times actual unit
            // price) from the running totals.
            sumNum = PriceUtils.sub(sumNum + "", info.getNum());
            sumPrice = PriceUtils.sub(sumPrice + "", (PriceUtils.multiply(info.getNum(), info.getActualUnitPrice())) + "");
            // The (int) cast drops any fraction, so the button shows a whole count.
            cart_balance.setText("我要结算(" + (int) sumNum + ")");
            cart_total.setText("合计：￥" + PriceUtils.getBigDecimal((sumPrice)));

            // This kind chain matches the one used on select and in checkedAll, so remove looks in
            // the same list the line was added to.
            if (info.getGoodsKind() == 0) {
                balanceGoodsLists.remove(info);
            } else if (info.getGoodsKind() == 2) {
                balanceFruitsLists.remove(info);
            } else if (info.getTakeawayType().equals("2")) {
                balanceBreakerLists.remove(info);
            } else if (info.getTakeawayType().equals("3")) {
                balanceSupperLists.remove(info);
            }
            // position + "" + "" yields just the position digits, the same key used on select.
            // indexs.remove with a String argument removes that key by value, not by index.
            tempcgid.remove(position + "" + "");
            tempgoodsid.remove(position + "" + "");
            indexs.remove(position + "" + "");
        } else {
            mAdapter.getCartListInfos().put(infoLists.get(position).getCGID(), infoLists.get(position));
            tempcgid.put(position + "" + "", info.getCGID());
            tempgoodsid.put(position + "" + "", info.getGoodsID());
            indexs.add(position + "" + "");

            // Selecting adds the line's quantity and its num-times-unit-price to the totals, the
            // mirror of the deselect branch above.
            sumNum = PriceUtils.add(sumNum + "", info.getNum());
            sumPrice = PriceUtils.add(sumPrice + "", (PriceUtils.multiply(info.getNum(), info.getActualUnitPrice())) + "");
            cart_balance.setText("我要结算(" + (int) sumNum + ")");
            cart_total.setText("合计：￥" + sumPrice);

            if (info.getGoodsKind() == 0) {
                balanceGoodsLists.add(info);
            } else if (info.getGoodsKind() == 2) {
                balanceFruitsLists.add(info);
            } else if (info.getTakeawayType().equals("2")) {
                balanceBreakerLists.add(info);
            } else if (info.getTakeawayType().equals("3")) {
                balanceSupperLists.add(info);
            }

        }
        // A tap while all lines were checked must have removed one, so the flag and icon clear.
        // Otherwise the flag sets once the map holds as many entries as the list has lines.
        if (isAllChecked) {
            isAllChecked = !isAllChecked;
            iv_check.setImageResource(R.mipmap.uncheck);
        } else {
            if (mAdapter.getCartListInfos().size() == infoLists.size()) {
                isAllChecked = !isAllChecked;
                iv_check.setImageResource(R.mipmap.checked);
            }
        }

        // Redraws the rows so each checkbox reflects the adapter's CGID map.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The add/sub and delete requests are tagged with this activity, so cancelAll(this) stops
     * their callbacks from running after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //Volley取消请求
        requestQueue.cancelAll(this);
    }

    /**
     * Only the adapter's CGID map is emptied here. When the user is signed in, the totals, balance
     * lists and ID maps are reset later by clearSelection, through getRequestCartList in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();

        // 清空数据
        mAdapter.getCartListInfos().clear();
    }

    /**
     * The list and the four balance lists are created before the adapter, so the adapter and this
     * activity share the same infoLists instance.
     */
    private void initView() {
        tv_business_time = (TextView) findViewById(R.id.tv_business_time); // 营业时间
        rl_bottom = (RelativeLayout) findViewById(R.id.rl_bottom); // 底部
        rl_bottom_closed = (RelativeLayout) findViewById(R.id.rl_bottom_closed);

        sb = new StringBuilder();
        initTitle();

        infoLists = new ArrayList<CartListItem.CartListInfo>();

        balanceGoodsLists = new ArrayList<CartListItem.CartListInfo>();
        balanceFruitsLists = new ArrayList<CartListItem.CartListInfo>();
        balanceBreakerLists = new ArrayList<CartListItem.CartListInfo>();
        balanceSupperLists = new ArrayList<CartListItem.CartListInfo>();
        // App-wide Volley queue. The delete and add/sub requests built here are added to it with
        // this activity as their tag.
        requestQueue = AppUtils.getRequestQueue();
        cart_list = (MyListView) findViewById(R.id.cart_list);
        cart_balance = (Button) findViewById(R.id.cart_balance);
        cart_peisong = (TextView) findViewById(R.id.cart_peisong);
        mAdapter = new CartListAdapter(this, infoLists);
        cart_list.setAdapter(mAdapter); // 设置适配器
        cart_all_check = (LinearLayout) findViewById(R.id.cart_all_check);
        iv_check = (ImageView) findViewById(R.id.iv_check);
        cart_total = (TextView) findViewById(R.id.cart_total);
        cart_list_delete = (Button) findViewById(R.id.cart_list_delete);
        cart_list_collection = (Button) findViewById(R.id.cart_list_collection);
        rl_cart_list_balance = (RelativeLayout) findViewById(R.id.rl_cart_list_balance);
        rl_cart_list_edit = (RelativeLayout) findViewById(R.id.rl_cart_list_edit);

        cart_root = (BottomSheetLayout) findViewById(R.id.cart_root);
        center_page = (LinearLayout) findViewById(R.id.center_page);
        center_login = (ImageView) findViewById(R.id.center_login);
        center_register = (ImageView) findViewById(R.id.center_register);
    }

    private void initTitle() {
        tv_title_center_text.setText("购物车");
        tv_title_right_text = (TextView) findViewById(R.id.tv_title_right_text);
        tv_title_right_text.setText("编辑");
        ll_title_right.setOnClickListener(this);
        // The launching intent must carry a "cart" extra. The value "main" hides the back control;
        // any other value shows it.
        if (getIntent().getStringExtra("cart").equals("main")) {
            ll_title_left.setVisibility(View.INVISIBLE);
        } else {
            ll_title_left.setVisibility(View.VISIBLE);
        }


    }

    /**
     * 请求购物车数据，在 handler 中处理响应
     */
    private void getRequestCartList() {
        clearSelection();

        iv_check.setImageResource(R.mipmap.uncheck);
        showProgressDialog();

        GoodsRequest.getIntance().getCartList(CartListActivity.this, handler);
    }

    /**
     * 折扣专区数据
     *
     * @param response
     */
    private void getDiscountListData(String response) {
        // Builds the discount footer only once. Later replies that carry discounts leave the
        // existing footer and its adapter as they are, because rootLinearLayout is already set.
        final List<Discount> discounts = CartJsonUtils.getDiscountList(response);
        if (discounts.size() != 0) {
            if (rootLinearLayout == null) {
                rootLinearLayout = new LinearLayout(CartListActivity.this);
                TextView textView = new TextView(CartListActivity.this);
                LinearLayout listViewBottom = new LinearLayout(this);
                HorizontalListView horizontalListView = new HorizontalListView(CartListActivity.this);
                // The root uses AbsListView.LayoutParams because it is added as a footer view of
                // the cart list.
                AbsListView.LayoutParams rootParams = new AbsListView.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                rootLinearLayout.setLayoutParams(rootParams);
                rootLinearLayout.setOrientation(LinearLayout.VERTICAL);
                textView.setLayoutParams(new AbsListView.LayoutParams(100, FrameLayout.LayoutParams.WRAP_CONTENT));
                textView.setBackgroundColor(Color.parseColor("#ffffff"));
                textView.setText("折扣专区");
                textView.setTextSize(18);
                textView.setTextColor(Color.parseColor("#000000"));
                textView.setEllipsize(TextUtils.TruncateAt.END);

                listViewBottom.setLayoutParams(new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 120));
                horizontalListView.setLayoutParams(new AbsListView.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 280));

                HorizontalListViewAdapter<Discount> adapter = new HorizontalListViewAdapter<Discount>(this, discounts);

                horizontalListView.setAdapter(adapter);

                rootLinearLayout.addView(textView);
                rootLinearLayout.addView(horizontalListView);
                cart_list.addFooterView(rootLinearLayout);

                // An item tap opens product details with that discount's goods, warehouse and type
                // IDs, taken from the discounts list captured when the footer was built.
                horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Discount discount = discounts.get(position);
                        Intent intent = new Intent(CartListActivity.this, Category2DetailsActivity.class);
                        intent.putExtra("goodsid", discount.getGoodsID());
                        intent.putExtra("MainEntrepotID", discount.getMainEntrepotID());
                        intent.putExtra("typeid", discount.getTypeID());
                        startActivity(intent);
                    }
                });

            }

        }

    }

    /**
     * 解析响应中的购物车数据
     *
     * @param response
     */
    private void getCartListData(String response) {
        // Only the first CartListItem is used: its CartID is kept and its listinfo lines replace
        // infoLists in place. With an empty reply the list is just left cleared.
        List<CartListItem> temp = JsonUtils.getCartListItem(response);
        infoLists.clear();
        if (temp.size() != 0) {
            CartID = temp.get(0).getCartID();
            infoLists.addAll(temp.get(0).getListinfo());  // 获取listinfo的集合
            mAdapter.getCartListInfos().clear();  // 清空数据
            mAdapter.notifyDataSetChanged(); // 更新数据
        }
    }

    /**
     * A Handler created with the activity on the main thread, so its replies can update views.
     * Every message dismisses the progress dialog, and msg.obj must be non-null because toString
     * runs before the switch.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            disMissDialog();
            String response = msg.obj.toString();
            switch (msg.what) {
                // -20 only empties the ID buffer, so the next delete or collect starts from an
                // empty string.
                case -20:
                    sb.delete(0, sb.length());
                    break;
                case 2:
                    // 获取响应商品数据
                    try {
                        // The dates are read before the cart is parsed. A JSON failure is only
                        // logged, and the cart and discounts are still parsed.
                        JSONObject result = BaseJsonUtils.getResultObject(response);
                        tomorrowDate = result.optString("TMDateTime");
                        curDate = result.optString("CurentTime");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    getCartListData(response);
                    getDiscountListData(response);
                    break;
                case 3:
                    // Case 3 stores the business hours app-wide, then reads them back to show the
                    // delivery window.
                    BusinessTime businessTime = (BusinessTime) Json2list.getSingle(msg.obj.toString(), BusinessTime.class);
                    AppUtils.getApplication().setmBusinessTime(businessTime);
                    tv_business_time.setText(String.format("配送时间%s--%s", AppUtils.getApplication().getmBusinessTime().getStartDeliveryTime(), AppUtils.getApplication().getmBusinessTime().getEndDeliveryTime()));

                    DeliveryPrice = businessTime.getDeliveryPrice();
                    StartingDeliveryPrice = businessTime.getStartingDeliveryPrice();

                    // Free delivery is shown only when both fee and threshold are "0". Otherwise,
                    // for example, threshold "20" and fee "3" format as "不满20元加配送费3元".
                    if (DeliveryPrice.equals("0") && StartingDeliveryPrice.equals("0")) {
                        cart_peisong.setText("免运费");
                    } else {
                        cart_peisong.setText(String.format(Locale.getDefault(), "不满%s元加配送费%s元", StartingDeliveryPrice, DeliveryPrice));
                    }
                    break;
                case 20:
                    Toast.makeText(CartListActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
                    // Case 20 shows the collect-success toast and reloads the cart. It empties the
                    // buffer and the position maps because positions may change after the reload.
                    getRequestCartList();
                    sb.delete(0, sb.length());
                    tempcgid.clear();
                    tempgoodsid.clear();
                    indexs.clear();
                    break;
                case 21:
                    // Cases 21 and -21 read the same two flags. getBoolean throws if a key is
                    // missing, and the empty catch then leaves the earlier values in place.
                    try {
                        JSONObject jo = JsonUtils.getResultObject(response);
                        isOrdered = jo.getBoolean("ISOrderSpecialSaleGoods");
                        isNewPerson = jo.getBoolean("IsNewMen");

                    } catch (Exception e) {
                    }

                    break;
                case -21:
                    try {
                        JSONObject jo = JsonUtils.getResultObject(response);
                        isNewPerson = jo.getBoolean("IsNewMen");
                        isOrdered = jo.getBoolean("ISOrderSpecialSaleGoods");

                    } catch (Exception e) {
                    }

                    break;
                case 19:
                    // Case 19 takes delivery pricing from the first PeiSong entry. With no entries
                    // it shows free delivery but leaves DeliveryPrice and StartingDeliveryPrice
                    // unchanged.
                    List<PeiSong> temp = Json2list.getList(response, PeiSong.class);
                    if (temp != null && temp.size() > 0) {
                        cart_peisong.setText(String.format("不满%s元加配送费%s元", temp.get(0).getStartingDeliveryPrice(), temp.get(0).getDeliveryPrice()));
                        DeliveryPrice = temp.get(0).getDeliveryPrice();
                        StartingDeliveryPrice = temp.get(0).getStartingDeliveryPrice();
                    } else {
                        cart_peisong.setText("免运费");
                    }

                    break;
                case 36:
                    // Case 36 is the stock-check reply. When isGoodsNum is false the server's
                    // Goodsinfo message is shown; when it is true the order screen opens.
                    JSONObject result = NewJsonUtils.getResultJSONObject(response);
                    boolean isGoodsNum = result.optBoolean("isGoodsNum");
                    if (!isGoodsNum) {
                        String Goodsinfo = result.optString("Goodsinfo");
                        ScreenUtils.showMessage(Goodsinfo);
                    } else {
                        gotoSureOrderFormActivity();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * For select-all, isAllChecked flips after checkedAll because checkedAll branches on the old
     * value.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cart_all_check:
                checkedAll();
                isAllChecked = !isAllChecked;
                break;
            case R.id.cart_list_delete:
                delete();
                break;
            case R.id.cart_list_collection:
                collection();
                break;
            case R.id.ll_title_left:
                finish();
                break;

            case R.id.ll_title_right:
                edit();
                break;

            default:
                break;
        }
    }

    /**
     * Joins the selected GoodsIDs in selection order; for example, indexs ["2","0"] gives the
     * goods ID at position 2, a comma, then the one at position 0. The loop count comes from
     * tempgoodsid, so indexs must hold at least as many keys.
     */
    private void collection() {
        if (tempgoodsid.size() != 0) {

            for (int i = 0; i < tempgoodsid.size(); i++) {
                sb.append(tempgoodsid.get(indexs.get(i)));
                if (i != tempgoodsid.size() - 1) {
                    sb.append(",");
                }

            }

            GoodsRequest.getIntance().moveToCollect(handler, sb.toString());
        } else {
            Toast.makeText(CartListActivity.this, "您还没有选择商品", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Joins the selected CGIDs into sb in indexs order, the same way as collection, then sends the
     * delete. When nothing is selected it only shows a toast.
     */
    private void delete() {
        if (tempcgid.size() != 0) {

            for (int i = 0; i < tempcgid.size(); i++) {
                sb.append(tempcgid.get(indexs.get(i)));
                if (i != tempcgid.size() - 1) {
                    sb.append(",");
                }

            }

            setRequestDeleteGoods();
        } else {
            Toast.makeText(CartListActivity.this, "您还没有选择商品", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * POSTs the comma-joined CGIDs in sb as operation 99. getParams reads sb when Volley sends, so
     * sb must keep its content until a callback runs; each callback then empties it. Success also
     * reloads the cart and drops the position maps.
     */
    private void setRequestDeleteGoods() {
        showProgressDialog();
        StringRequest deleteRequest = new StringRequest(Request.Method.POST, Constant.SCHOOL_MARKET_MANAGER_URL,
                new Response.Listener<String>() {
                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                    @Override
                    public void onResponse(String response) {
                        disMissDialog();
                        String result = JsonUtils.getMsg(response);
                        if ("succ".equals(result)) {
                            Toast.makeText(CartListActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                            getRequestCartList();
                            sb.delete(0, sb.length());
                            tempcgid.clear();
                            tempgoodsid.clear();
                            indexs.clear();
                        } else {
                            Toast.makeText(CartListActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                            sb.delete(0, sb.length());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                disMissDialog();
                Toast.makeText(CartListActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                sb.delete(0, sb.length());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "ShoppingCart_get");
                params.put("operation", "99");
                params.put("cgid", sb.toString());
                params.put("Token", AppUtils.getApplication().getUser_2().getToken());
                return params;
            }
        };
        // The tag lets onDestroy cancel this request.
        deleteRequest.setTag(this);
        requestQueue.add(deleteRequest);
    }

    /** Nothing is selected any more: no lines to check out, delete or collect, and zero totals. */
    private void clearSelection() {
        sumNum = 0;
        sumPrice = 0;
        cart_balance.setText("我要结算(0)");
        cart_total.setText("合计：￥0.0");
        // The adapter's CGID map and the select-all icon are left alone here; each caller clears
        // those itself.
        balanceGoodsLists.clear();
        balanceFruitsLists.clear();
        balanceBreakerLists.clear();
        balanceSupperLists.clear();
        tempcgid.clear();
        tempgoodsid.clear();
        indexs.clear();
    }

    /**
     * Toggles edit mode by the title text: "编辑" shows the delete/collect bar and changes the text
     * to "完成", while "完成" switches back to the checkout bar. The selection is dropped both ways,
     * so neither bar acts on lines chosen in the other mode.
     */
    private void edit() {

        isAllChecked = false;
        iv_check.setImageResource(R.mipmap.uncheck);
        clearSelection();

        String text = tv_title_right_text.getText().toString();
        if ("编辑".equals(text)) {
            mAdapter.setEdit(true);
            tv_title_right_text.setText("完成");
            rl_cart_list_balance.setVisibility(View.GONE);
            rl_cart_list_edit.setVisibility(View.VISIBLE);
        } else if ("完成".equals(text)) {
            mAdapter.setEdit(false);
            tv_title_right_text.setText("编辑");
            rl_cart_list_balance.setVisibility(View.VISIBLE);
            rl_cart_list_edit.setVisibility(View.GONE);
        }
    }

    /**
     * 校验库存是否足够购买
     */
    private void checkoutGoodsNum() {
        // Sends the selected GoodsIDs and CartID for a stock check. For example, IDs a and b build
        // "a,b," and the substring up to the last comma gives "a,b". Nothing is sent when nothing
        // is selected, and the IDs follow HashMap order, not selection order.
        if (tempgoodsid.size() != 0) {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> entry : tempgoodsid.entrySet()) {

                sb.append(entry.getValue()).append(",");
            }

            GoodsRequest.getIntance().isGoodsNumEnough(handler, sb.toString().substring(0, sb.lastIndexOf(",")), CartID);
        }
    }

    /**
     * 结算
     */
    private void balanceOperation() {
        // Checks run in this order: special sale already bought today, new-person zone already
        // used, invalid lines, more than one new-person unit, more than one special-sale unit,
        // then sold out. Only the first failing check is reported, and the stock check is
        // requested only when none fails.
        if (balanceGoodsLists.size() == 0 && balanceFruitsLists.size() == 0 && balanceBreakerLists.size() == 0 && balanceSupperLists.size() == 0) {
            Toast.makeText(CartListActivity.this, "您还没有选择物品哦", Toast.LENGTH_SHORT).show();
        } else {
            List<CartListItem.CartListInfo> temp = new ArrayList<CartListItem.CartListInfo>();
            int InvalidNum = 0;
            int newPeoplecount = 0;
            int limtedCount = 0;
            boolean isSaledDone = false;
            boolean isLimited = false;
            boolean isNew = false;
            temp.addAll(balanceGoodsLists);
            temp.addAll(balanceBreakerLists);
            temp.addAll(balanceFruitsLists);
            temp.addAll(balanceSupperLists);

            for (int i = 0; i < temp.size(); i++) {
                // Only lines still in the adapter's map are checked. A line that sits in a balance
                // list but is missing from the map, such as after onPause emptied the map, has its
                // position keys dropped instead.
                if (mAdapter.getCartListInfos().containsKey(temp.get(i).getCGID())) {

                    if (Double.parseDouble(temp.get(i).getGoodsNum()) <= 0) {
                        isSaledDone = true; // 商品已经售空
                    }

                    if (temp.get(i).getIsInvalid()) {
                        InvalidNum++;
                    }
                    if (temp.get(i).getSpecialType() == 8) {
                        // Quantities add up across lines; for example, two new-person lines with
                        // num "1" each give 2 and fail the one-unit rule.
                        newPeoplecount += Integer.parseInt(temp.get(i).getNum());
                    }

                    if (temp.get(i).getSpecialType() == 0) {
                        limtedCount += Integer.parseInt(temp.get(i).getNum());
                    }

                    if (temp.get(i).getSpecialType() == 8 && !isNewPerson) {
                        isNew = true;

                    }
                    if (temp.get(i).getSpecialType() == 0 && isOrdered) {
                        isLimited = true;

                    }

                } else {
                    // The key is the line's current index in infoLists. If the line is no longer
                    // there, indexOf gives -1, and the key "-1" matches nothing.
                    String key = infoLists.indexOf(temp.get(i)) + "";
                    tempcgid.remove(key);
                    tempgoodsid.remove(key);
                    indexs.remove(key);
                }


            }

            if (isLimited) {
                ScreenUtils.showMessage("您今天已经购买过限时抢购的商品");
            } else if (isNew) {

                ScreenUtils.showMessage("您已经参加过新人专区");
            } else if (InvalidNum > 0) {
                Toast.makeText(CartListActivity.this, "有些商品已经失效，请重新选择", Toast.LENGTH_SHORT).show();
            } else if (newPeoplecount > 1) {
                Toast.makeText(CartListActivity.this, "新人专区仅限购一份，请重新选择", Toast.LENGTH_SHORT).show();
            } else if (limtedCount > 1) {
                Toast.makeText(CartListActivity.this, "特卖商品每人每天仅限购一份，请重新选择", Toast.LENGTH_SHORT).show();
            } else if (isSaledDone) {
                Toast.makeText(CartListActivity.this, "有的商品已经售空，请重新选择", Toast.LENGTH_SHORT).show();

            } else {
                checkoutGoodsNum();
            }
        }
    }

    /**
     * Rebuilds the totals and kind lists from scratch. When the flag is not yet set, every line is
     * selected; when it is set, everything is cleared. onClick flips the flag afterwards.
     */
    private void checkedAll() {
        sumNum = 0;
        sumPrice = 0;
        balanceGoodsLists.clear();
        balanceFruitsLists.clear();
        balanceBreakerLists.clear();
        balanceSupperLists.clear();

        if (!isAllChecked) { // 未选中
            iv_check.setImageResource(R.mipmap.checked);
            // Only indexs is cleared before refilling. The tempcgid and tempgoodsid entries for
            // each position are overwritten by put under the same keys.
            indexs.clear();
            for (int i = 0; i < infoLists.size(); i++) {
                CartListItem.CartListInfo info = infoLists.get(i);
                mAdapter.getCartListInfos().put(info.getCGID(), info);

                sumNum = PriceUtils.add((sumNum + ""), info.getNum());
                sumPrice = PriceUtils.add((sumPrice + ""), (PriceUtils.multiply(info.getNum(), info.getActualUnitPrice()) + ""));

                tempcgid.put(i + "", info.getCGID());
                tempgoodsid.put(i + "", info.getGoodsID());
                indexs.add(i + "");
                if (info.getGoodsKind() == 0) {
                    balanceGoodsLists.add(info);
                } else if (info.getGoodsKind() == 2) {
                    balanceFruitsLists.add(info);
                } else if (info.getTakeawayType().equals("2")) {
                    balanceBreakerLists.add(info);
                } else if (info.getTakeawayType().equals("3")) {
                    balanceSupperLists.add(info);
                }

            }

            // The count and total shown here are the sums over every line in infoLists.
            cart_balance.setText("我要结算(" + (int) sumNum + ")");
            cart_total.setText("合计：￥" + PriceUtils.getBigDecimal(sumPrice));
        } else { // 选中
            iv_check.setImageResource(R.mipmap.uncheck);
            mAdapter.getCartListInfos().clear();
            clearSelection();
        }

        mAdapter.notifyDataSetChanged();
    }

    /**
     * The iszt flag is true only when no breaker or supper lines are selected.
     */
    private void gotoSureOrderFormActivity() {
        boolean iszt = true;
        if (balanceBreakerLists.size() > 0 || balanceSupperLists.size() > 0) {
            iszt = false;
        }
        Gson gson = new Gson();
        String jsonGoods = gson.toJson(balanceGoodsLists);
        String jsonFruits = gson.toJson(balanceFruitsLists);
        String jsonBreaker = gson.toJson(balanceBreakerLists);
        String jsonSupper = gson.toJson(balanceSupperLists);
        Intent intent = new Intent(this, SureOrderFormActivity.class);
        intent.putExtra("jsonGoods", jsonGoods);
        intent.putExtra("jsonFruits", jsonFruits);
        intent.putExtra("jsonBreaker", jsonBreaker);
        intent.putExtra("jsonSupper", jsonSupper);
        intent.putExtra("CartID", CartID);
        intent.putExtra("DeliveryPrice", DeliveryPrice);
        intent.putExtra("iszt", iszt);
        intent.putExtra("StartingDeliveryPrice", StartingDeliveryPrice);

        intent.putExtra("tomorrowdate", tomorrowDate);
        intent.putExtra("curdate", curDate);
        // The four kind lists are serialized with Gson and read back as NormalGoods, so fields
        // carry over by matching JSON names. The combined order is goods, fruits, breaker, then
        // supper.
        ArrayList<NormalGoods> checkedgoods = new ArrayList<NormalGoods>();
        for (String json : new String[]{jsonGoods, jsonFruits, jsonBreaker, jsonSupper}) {
            checkedgoods.addAll(gson.<List<NormalGoods>>fromJson(json, new TypeToken<List<NormalGoods>>() {}.getType()));
        }
        // The fee applies only when sumPrice is below the threshold. For example, sumPrice 15 with
        // threshold "20" and fee "3" charges 3, while sumPrice 20 charges 0.
        double deliveryPrice = sumPrice < PriceUtils.getDouble(StartingDeliveryPrice) ? PriceUtils.getDouble(DeliveryPrice) : 0;
        intent.putExtra("checkedgoods", checkedgoods);
        intent.putExtra("deliveryPrice", deliveryPrice);
        double total = PriceUtils.add(sumPrice + "", deliveryPrice + ""); // the older cart has no cut
        // subTotal and sumTotal carry the same value: goods total plus delivery.
        intent.putExtra("subTotal", total);
        intent.putExtra("sumTotal", total);
        startActivity(intent);
    }

    /**
     * POSTs operation 44 with the line's CGID and type ("0" from plus, "1" from minus). On "succ"
     * the returned line's Num replaces the local one, and every selection is dropped because the
     * totals were built from the old quantities. The error listener does nothing.
     */
    private synchronized void setRequestAddOrSubCart(final String type, final int position, final TextView cartnum, final ImageView sub) {
        StringRequest request = new StringRequest(Request.Method.POST, Constant.SCHOOL_MARKET_MANAGER_URL,
                new Response.Listener<String>() {
                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                    @Override
                    public void onResponse(String response) {
                        String result = JsonUtils.getMsg(response);
                        if ("succ".equals(result)) {
                            CartListItem.CartListInfo info = JSON.parseObject(String.valueOf(BaseJsonUtils.getDataObject(response)), CartListItem.CartListInfo.class);
                            if (info != null) {
                                // The reply is applied to whatever line sits at this position when
                                // the response arrives.
                                infoLists.get(position).setNum(info.getNum());
                                // 清空更改数量
                                mAdapter.getCartListInfos().clear();
                                clearSelection();
                                isAllChecked = false;
                                iv_check.setImageResource(R.mipmap.uncheck);
                                // 判断该物品是否还能减少
                                if (cartnum != null && sub != null) {
                                    // Integer.parseInt needs the returned Num to be a whole-number
                                    // string.
                                    int num = Integer.parseInt(info.getNum());
                                    if (num <= 1) {
                                        sub.setBackgroundResource(R.mipmap.market_category2_details_sub_unclickable);
                                        sub.setClickable(false);
                                    } else {
                                        sub.setBackgroundResource(R.mipmap.market_category2_details_sub_clickable);
                                        sub.setClickable(true);
                                    }
                                }

                                mAdapter.notifyDataSetChanged();
                            }

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "ShoppingCart_get");
                params.put("operation", "44");
                // getParams runs at send time, so position must still index the same line in
                // infoLists then.
                params.put("CGID", infoLists.get(position).getCGID());
                params.put("type", type);
                params.put("Token", AppUtils.getApplication().getUser_2().getToken());
                return params;
            }
        };
        request.setTag(this);
        requestQueue.add(request);
    }


    /**
     * Each return to the screen leaves edit mode and reloads. The list is emptied first, and the
     * replies to the three requests reach the handler in whatever order they arrive.
     */
    @Override
    protected void onResume() {
        super.onResume();
        infoLists.clear(); // 清空当前添加商品
        tv_title_right_text.setText("编辑");
        mAdapter.setEdit(false);
        initDataAndListener();
        if (AppUtils.isLogin()) {
            getRequestCartList();
            GoodsRequest.getIntance().isSpecialOrderToday(handler);// 判断新人专区是否已经秒杀
            GoodsRequest.getIntance().getOpeningHours(handler); // 获取营业时间
        }

    }


    // 中间登录
    private void centerLoginEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                center_login.setAlpha(0.3f);
                break;
            case MotionEvent.ACTION_CANCEL:
                center_login.setAlpha(1.0f);
                break;
            case MotionEvent.ACTION_UP:
                center_login.setAlpha(1.0f);
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    // 中间注册
    private void centerRegisterEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                center_register.setAlpha(0.3f);
                break;
            case MotionEvent.ACTION_CANCEL:
                center_register.setAlpha(1.0f);
                break;
            case MotionEvent.ACTION_UP:
                center_register.setAlpha(1.0f);
                Intent intent = new Intent(this, RegisterActivity1.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    /**
     * 底部结算
     */
    private void balanceEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                cart_balance.setAlpha(0.3f);
                break;
            case MotionEvent.ACTION_CANCEL:
                cart_balance.setAlpha(1.0f);
                break;
            case MotionEvent.ACTION_UP:
                cart_balance.setAlpha(1.0f);
                balanceOperation();
                break;
            default:
                break;
        }
    }

    /**
     * Returns true for every event, so the rest of each gesture keeps coming here. These views
     * therefore get no click handling from the framework.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.cart_balance:
                balanceEvent(event);
                break;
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
}
