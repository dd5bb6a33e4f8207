/*
 * Shows a paged, sortable list of family-volume goods loaded by POST from the server, with a cart
 * badge and an add-to-cart action on each row. onResume, pull-down and each sort tab reset num to
 * 1 and call getRequestCategory2List. Pull-up raises num only while isLoad says the last page was
 * full. The response listener replaces or extends listDatas, refreshes the badge through
 * showCartNum, and moves num back when a page comes back empty or fails. Add-to-cart goes through
 * GoodsRequest with the handler, whose message 1 raises the badge by one and whose message -1 only
 * closes the progress dialog.
 */
package com.selbeza.reliable.home.family.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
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
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbeza.reliable.LoginActivity;
import com.selbeza.reliable.utils.Constant;
import com.selbeza.reliable.R;
import com.selbeza.reliable.SearchActivity;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.cart.activity.CartNewActivity;
import com.selbeza.reliable.market.adapter.CategoryItemListAdapter;
import com.selbeza.reliable.market.bean.Category2ListItem;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.CommonUtils;
import com.selbeza.reliable.utils.Json2list;
import com.selbeza.reliable.utils.JsonUtils;
import com.selbeza.reliable.utils.ScreenUtils;
import com.selbeza.reliable.view.CleanEditeText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品列表
 */
public class FamilyGoodsListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {
    /**
     * Row labels for the filter popup and dialog; initFilteraData rebuilds it and the inner
     * Adapter reads it.
     */
    private List<String> filterateDatas = new ArrayList<>();
    /**
     * Tab label tied to the open popup, set back to grey when the popup is touched.
     */
    private TextView currentTextView;
    /**
     * 1-based page index sent as dataindex; it is raised before a load-more and lowered when that
     * page comes back empty or fails, so it points at the last page actually shown.
     */
    private int num = 1;
    /**
     * Sort code sent as JinKouPaiXu: the sales tab sets "0", the evaluation tab "2", the price tab
     * "1" or "3", and a popup row sets its own position.
     */
    private String sort = "0";
    /**
     * Price tab state: 0 means not yet pressed since the last sales/evaluation choice, 1 means
     * code "1" is active, 2 means code "3" is active.
     */
    private int sortPrice = 0;

    private PullToRefreshListView listView;
    RequestQueue requestQueue;
    private List<Category2ListItem> listDatas;
    private CategoryItemListAdapter itemListAdapter;
    /**
     * True only when the last page held a full 10 items, so pull-up may ask for the next one.
     */
    private boolean isLoad;

    private CleanEditeText et_keyword;
    private ImageView cart;
    private TextView category2_cart_num;
    private FrameLayout fl_item_root;

    private PopupWindow popupWindow;
    /**
     * The price tab stores 0 here instead of its own id, so its guard in onClick passes on every
     * click and repeated clicks toggle the order.
     */
    private int currentId;// 选中的tab
    private ImageView iv_salenum;
    private ImageView iv_price;
    private ImageView iv_evaluation;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    disMissDialog();

                    // parseDouble would throw on empty text, so an empty badge is seeded with "0"
                    // first.
                    if (category2_cart_num.getText().toString().equals("")) {
                        category2_cart_num.setText("0");
                    }
                    // Example: badge "3" becomes "4"; getIntNum parses through double, so "3.0"
                    // also gives 4.
                    category2_cart_num.setText("" + (getIntNum(category2_cart_num.getText().toString()) + 1));
                    category2_cart_num.setVisibility(View.VISIBLE);
                    break;
                case -1:
                    disMissDialog();
                    break;

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initView must run before getListener, because getListener uses itemListAdapter and the
        // sort views that initView creates.
        initView();

        CommonUtils.initRefreshLabel(listView);

        getListener();
    }

    /**
     * 初始化过滤数据
     */
    private void initFilteraData(boolean isSort) {
        // Cleared first so repeated calls do not pile up duplicate labels.
        filterateDatas.clear();
        if (isSort) {
            filterateDatas.add("按销量");
            filterateDatas.add("按价格");
            filterateDatas.add("按好评");
        } else {
            filterateDatas.add("按销量从高到低");
            filterateDatas.add("按价格从高到低");
            filterateDatas.add("按价格从低到高");
        }
    }

    private void getListener() {

        ll_title_left.setOnClickListener(this);
        et_keyword.setOnClickListener(this);
        cart.setOnClickListener(this);

        itemListAdapter.setOnAddCartLister(new CategoryItemListAdapter.OnAddCartLister() {

            @Override
            public void onAddCart(int position) {
                // A logged-out user is sent to the login screen and nothing is added.
                if (!AppUtils.isLogin()) {
                    Intent intent = new Intent(FamilyGoodsListActivity.this, LoginActivity.class);
                    FamilyGoodsListActivity.this.startActivity(intent);
                } else {
                    // position indexes listDatas directly, because the adapter was built over this
                    // same list instance.
                    Category2ListItem item = listDatas.get(position);
                    showProgressDialog();
                    // The progress dialog shown here is closed by the handler on message 1 or -1.
                    GoodsRequest.getIntance().operCart(handler, "1", item.getRepertoryID(), "true", null);
                }
            }
        });
        iv_salenum.setOnClickListener(this);
        iv_price.setOnClickListener(this);
        iv_evaluation.setOnClickListener(this);
    }

    private void initView() {
        ll_title_left.setVisibility(View.VISIBLE);
        requestQueue = AppUtils.getRequestQueue();
        listDatas = new ArrayList<>();
        fl_item_root = (FrameLayout) findViewById(R.id.fl_item_root);
        listView = (PullToRefreshListView) findViewById(R.id.list);
        // BOTH turns on pull-down (reload page 1) and pull-up (next page).
        listView.setMode(PullToRefreshBase.Mode.BOTH);

        // The adapter shares listDatas, so later changes to it plus notifyDataSetChanged are
        // enough to redraw.
        itemListAdapter = new CategoryItemListAdapter(this, listDatas);
        listView.setAdapter(itemListAdapter);
        listView.setOnRefreshListener(this);
        et_keyword = (CleanEditeText) findViewById(R.id.et_keyword);
        cart = (ImageView) findViewById(R.id.cart);
        category2_cart_num = (TextView) findViewById(R.id.category2_cart_num);
        // onResume overwrites this title with another one.
        tv_title_center_text.setText("商品列表");

        iv_salenum = (ImageView) findViewById(R.id.iv_salenum);
        iv_price = (ImageView) findViewById(R.id.iv_price);
        iv_evaluation = (ImageView) findViewById(R.id.iv_evaluation);
    }

    /**
     * 请求第二级分类列表数据
     */
    private void getRequestCategory2List() {
        // Both the success and error listeners close this dialog.
        showProgressDialog();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constant.SALES_MANAGER_URL, new Response.Listener<String>() {

            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onResponse(String response) {
                // The refresh spinner is stopped on every response, whatever its content.
                listView.onRefreshComplete();
                disMissDialog();

                // The badge is refreshed from every response, even one carrying no goods.
                showCartNum(response);
                // A null result means the response could not be turned into items and is treated
                // as a failure below.
                List<Category2ListItem> temp = Json2list.getList(response, Category2ListItem.class);
                if (temp != null) {
                    // Empty page: on page 1 the list is emptied because nothing matches; on a
                    // later page num steps back, e.g. empty page 3 leaves num at 2, and isLoad
                    // stops further pull-ups.
                    if (temp.size() == 0) {
                        if (num == 1) {
                            listDatas.clear();
                        } else {
                            num--;
                        }
                        Toast.makeText(FamilyGoodsListActivity.this, "已经加载到最后", Toast.LENGTH_SHORT).show();
                        isLoad = false;
                    } else if (temp.size() > 0) {
                        if (num == 1) {
                            listDatas.clear();
                        }
                        // The page size is 10, so a shorter page is the last one.
                        if (temp.size() < 10) {
                            isLoad = false;
                        } else {
                            isLoad = true;
                        }

                    }
                    // On page 1 the list was just cleared, so this replaces it; on later pages it
                    // appends.
                    listDatas.addAll(temp);
                    itemListAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(FamilyGoodsListActivity.this, "加载数据失败", Toast.LENGTH_SHORT).show();
                    // The failed page is not counted, so the next load asks for it again.
                    num--;
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                listView.onRefreshComplete();
                disMissDialog();
                // num is kept at 1 or more; on page 1 nothing is rolled back.
                if (num > 1) {
                    num--;
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("action", "RepertoryController_get");
                map.put("operation", "10");
                map.put("universityid", AppUtils.getApplication().getUniversityid());
                // userid is sent only when a user object exists.
                if (AppUtils.getApplication().getUser_2() != null) {
                    map.put("userid", AppUtils.getApplication().getUser_2().getUserId());
                }
                map.put("IsFamilyVolume", "1");
                map.put("JinKouPaiXu", sort);
                map.put("dataindex", "" + num);
                // datasize must stay in step with the 10 used to set isLoad.
                map.put("datasize","10");


                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

    private void showCartNum(String response) {
        // The badge is hidden and blanked when the count is missing or "0", so a later add-to-cart
        // starts from the seed "0".
        if (TextUtils.isEmpty(JsonUtils.getCartGoodsNum(response)) || JsonUtils.getCartGoodsNum(response).equals("0")) {
            category2_cart_num.setVisibility(View.INVISIBLE);
            category2_cart_num.setText("");
        } else {
            category2_cart_num.setVisibility(View.VISIBLE);
            category2_cart_num.setText(JsonUtils.getCartGoodsNum(response));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.et_keyword:
                gotoSearchActivity();
                break;
            case R.id.iv_salenum:

                // Clicking the tab that is already active does nothing, so no duplicate reload.
                if (currentId != R.id.iv_salenum) {
                    iv_salenum.setImageResource(R.mipmap.sort_salenum_pressed);
                    iv_price.setImageResource(R.mipmap.sort_price_normal);
                    iv_evaluation.setImageResource(R.mipmap.sort_good_evalutation_normal);
                    currentId = R.id.iv_salenum;
                    // A new sort always starts again from page 1.
                    num = 1;

                    sort = "0";
                    getRequestCategory2List();
                }
                break;
            case R.id.iv_price:

                if (currentId != R.id.iv_price) {
                    iv_salenum.setImageResource(R.mipmap.sort_salenum_normal);
                    iv_price.setImageResource(R.mipmap.sort_price_low_to_high_pressed);
                    iv_evaluation.setImageResource(R.mipmap.sort_good_evalutation_normal);
                    currentId = 0;
                    num = 1;
                    // First press sends "1"; after that presses alternate between "3" (high-to-low
                    // icon) and "1", e.g. 1, 3, 1, 3.
                    if (sortPrice == 0) {
                        sort = "1";
                        getRequestCategory2List();
                        sortPrice = 1;
                    } else if (sortPrice == 1) {
                        iv_price.setImageResource(R.mipmap.sort_price_high_to_low_pressed);
                        sort = "3";
                        getRequestCategory2List();
                        sortPrice = 2;
                    } else if (sortPrice == 2) {
                        sort = "1";
                        getRequestCategory2List();
                        sortPrice = 1;
                    }

                }

                break;
            case R.id.iv_evaluation:
                if (currentId != R.id.iv_evaluation) {
                    iv_salenum.setImageResource(R.mipmap.sort_salenum_normal);
                    iv_price.setImageResource(R.mipmap.sort_price_normal);
                    iv_evaluation.setImageResource(R.mipmap.sort_good_evalutation_pressed);
                    // Resetting sortPrice makes the next price click start again at "1".
                    sortPrice = 0;
                    currentId = R.id.iv_evaluation;
                    num = 1;
                    sort = "2";
                    getRequestCategory2List();
                }
                break;

            case R.id.cart:
                gotoCartListActivity();
                break;
            // Tapping the popup's background closes it.
            case R.id.ll_popu_root:
                popupWindow.dismiss();
                break;
        }
    }

    /**
     * 查看商品
     */
    private void gotoSearchActivity() {
        Intent intent = new Intent(this, SearchActivity.class);
        startActivity(intent);
    }

    /**
     * 查看购物车
     */
    private void gotoCartListActivity() {
        Intent intent = new Intent(this, CartNewActivity.class);
        intent.putExtra("cart", "other");
        startActivity(intent);
    }

    /**
     * Remembers the tab, fills the labels for the chosen mode, builds a fresh popup and colors the
     * tab as selected.
     */
    private void filterIsSort(boolean isSort, TextView tv_sort) {
        currentTextView = tv_sort;
        initFilteraData(isSort);
        initPopWindow();
        filterSelected(tv_sort);
    }

    /**
     * 初始化popupWindow
     */
    private void initPopWindow() {

        // A fresh content view and popup are built on each call; popupWindow always refers to the
        // latest one.
        View contentView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialog_list, null);
        LinearLayout ll_popu_root = (LinearLayout) contentView.findViewById(R.id.ll_popu_root);
        ll_popu_root.setOnClickListener(this);
        ListView list = (ListView) contentView.findViewById(R.id.list);
        Adapter adapter = new Adapter();
        list.setAdapter(adapter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The item id equals the row position (see getItemId), so row 0, 1 or 2 sends sort
                // "0", "1" or "2".
                sort = String.valueOf(id);
                getRequestCategory2List();
                popupWindow.dismiss();
            }
        });

        // The popup is sized to the full screen width and height.
        popupWindow = new PopupWindow(contentView, ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this));
        popupWindow.setContentView(contentView);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch while the popup is shown turns the remembered tab grey again.
                if (v.isShown()) {
                    filterNotSelected(currentTextView);
                }
                // Returning false lets the popup still handle the touch, including dismissal.
                return false;
            }
        });
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A non-null background lets outside touches dismiss the popup on older Android versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

    }

    /**
     * 显示list
     */
    private void showListDialog(boolean isSort) {

        // Shows the current filterateDatas in a plain Dialog built from the same list layout as
        // the popup.
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_list);
        ListView list = (ListView) dialog.findViewById(R.id.list);
        Adapter adapter = new Adapter();
        list.setAdapter(adapter);
        dialog.show();
    }

    /**
     * 筛选被选中
     */
    private void filterSelected(TextView textView) {
        // The selected tab takes the title-bar color.
        textView.setTextColor(getResources().getColor(R.color.title_bg));

    }

    /**
     * 筛选未被选中
     */
    private void filterNotSelected(TextView textView) {

        textView.setTextColor(Color.parseColor("#9d9d9d"));
    }

    @Override
    public int getLayout() {
        return R.layout.activity_category_item_list;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down reloads page 1; the response then clears the list before adding rows.
        num = 1;
        getRequestCategory2List();

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // With no more pages the spinner is stopped at once and num is left unchanged.
        if (isLoad) {
            num++;
            getRequestCategory2List();
        } else {
            listView.onRefreshComplete();
        }
        // The refresh label is updated from isLoad as it was before this pull-up's request
        // returned.
        CommonUtils.initRefreshLabel(listView, isLoad);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume, including a return from the cart or login screen, empties the list and
        // reloads page 1 so the goods and badge are current.
        num = 1;
        listDatas.clear();
        itemListAdapter.notifyDataSetChanged();
        getRequestCategory2List();
        tv_title_center_text.setText("家庭量贩");

    }

    /**
     * 获取整数形式的数量
     */
    private int getIntNum(String str) {
        // Truncates toward zero, e.g. "2.7" gives 2; non-numeric text throws
        // NumberFormatException.
        return (int) Double.parseDouble(str);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // For request 0 and result 0, stores the chosen university name and id; the id is read
        // again in getParams on the next load.
        if (requestCode == 0 && resultCode == 0) {
            if (data == null) return;
            String universityname = data.getStringExtra("name");
            tv_title_center_text.setText(universityname);
            AppUtils.getApplication().setUniversityname(universityname);
            AppUtils.getApplication().setUniversityid(data.getStringExtra("universityid"));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Feeds filterateDatas to the popup and dialog lists, inflating a new row on every call
     * without reusing convertView.
     */
    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return filterateDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return filterateDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id that onItemClick turns into the sort code.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(FamilyGoodsListActivity.this).inflate(R.layout.item_dialog, null);
            TextView textView = (TextView) view.findViewById(R.id.tv1);
            textView.setText(filterateDatas.get(position));
            return view;
        }
    }
}
