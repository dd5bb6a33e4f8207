/*
 * Shows a paged, pull-to-refresh list of goods with sort buttons, a search entry, a cart shortcut
 * and a cart-count badge. onCreate builds the views and listeners, and onResume clears the list
 * and asks for page 1. Every list load goes through getRequestCategory2List, and all replies come
 * back to one Handler, which branches on the message code. The fields num, sort and isLoad are
 * shared state: sort buttons and pull gestures set them before a request, and the list branch of
 * the handler rolls num back or switches the pull mode based on how many items came back. Adding
 * to the cart needs a login; without one the login screen opens instead.
 */
package com.selbeza.reliable.home.importgoodse.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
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

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbeza.reliable.LoginActivity;
import com.selbeza.reliable.R;
import com.selbeza.reliable.SearchActivity;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.cart.activity.CartNewActivity;
import com.selbeza.reliable.market.adapter.CategoryItemListAdapter;
import com.selbeza.reliable.market.bean.Category2ListItem;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.CommonUtils;
import com.selbeza.reliable.utils.JsonUtils;
import com.selbeza.reliable.utils.NewJsonUtils;
import com.selbeza.reliable.utils.ScreenUtils;
import com.selbeza.reliable.view.CleanEditeText;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnRefreshListener2 so that pull-down and pull-up arrive as separate callbacks with
 * different paging rules.
 */
public class ImportGoodseListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {

    private PullToRefreshListView listView;
    private List<Category2ListItem> listDatas;
    private CategoryItemListAdapter itemListAdapter;
    private List<String> filterateDatas = new ArrayList<>();
    private TextView currentTextView;
    private PopupWindow popupWindow;
    private TextView category2_cart_num;
    private FrameLayout fl_item_root;
    private ImageView cart;
    private CleanEditeText et_keyword;
    private ImageView iv_salenum;
    private ImageView iv_price;
    private ImageView iv_evaluation;
    /**
     * Holds the id of the active sort button so that a repeated tap on it is ignored. Price
     * sorting stores 0 here instead, so repeated price taps still get through and can toggle the
     * direction.
     */
    private int currentId;
    /**
     * 是否能加载更多
     */
    private boolean isLoad;
    /**
     * One-based page index sent with each list request. It is reset to 1 whenever the sort
     * changes, on pull-down and in onResume, and raised only on pull-up when isLoad is true.
     */
    private int num = 1;
    /**
     * Sort code sent to the server. The click branches use "0" for sales, "1" for price low to
     * high, "3" for price high to low and "2" for evaluation.
     */
    private String sort = "0";
    /**
     * Three-state price toggle: 0 means price is not the active sort, 1 means ascending was
     * requested last, and 2 means descending was requested last.
     */
    private int sortPrice = 0; //排序方式

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        CommonUtils.initRefreshLabel(listView);
        getListener();
    }

    /**
     * Clears the list first so that rebuilding the popup does not add the labels twice. The
     * Adapter reads this list, so it must be filled before the popup is built.
     */
    private void initFilteraData(boolean isSort) {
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
        // The adapter reports a row position, which indexes directly into listDatas because the
        // adapter shows that same list.
        itemListAdapter.setOnAddCartLister(new CategoryItemListAdapter.OnAddCartLister() {
            @Override
            public void onAddCart(int position) {
                if (!AppUtils.isLogin()) {
                    Intent intent = new Intent(ImportGoodseListActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Category2ListItem category2ListItem = listDatas.get(position);
                    showProgressDialog();
                    // The reply is handled by the shared handler. Its code-1 branch then asks for
                    // the cart count again when the user is logged in.
                    GoodsRequest.getIntance().operCart(handler, "1", category2ListItem.getRepertoryID(), "true", null);
                }
            }
        });
        iv_salenum.setOnClickListener(this);
        iv_price.setOnClickListener(this);
        iv_evaluation.setOnClickListener(this);
    }

    private void initView() {
        ll_title_left.setVisibility(View.VISIBLE);
        listDatas = new ArrayList<>();
        fl_item_root = (FrameLayout) findViewById(R.id.fl_item_root);
        listView = (PullToRefreshListView) findViewById(R.id.list);
        // Starts with both pulls enabled. The handler narrows this to PULL_FROM_START once a page
        // shows there is nothing more to load.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        // The adapter keeps a reference to listDatas, so later clear, addAll and
        // notifyDataSetChanged calls update the rows without a new adapter.
        itemListAdapter = new CategoryItemListAdapter(this, listDatas);
        listView.setAdapter(itemListAdapter);
        listView.setOnRefreshListener(this);
        et_keyword = (CleanEditeText) findViewById(R.id.et_keyword);
        cart = (ImageView) findViewById(R.id.cart); //购物车
        category2_cart_num = (TextView) findViewById(R.id.category2_cart_num); //购物车数字
        tv_title_center_text.setText("商品列表");
        iv_salenum = (ImageView) findViewById(R.id.iv_salenum);
        iv_price = (ImageView) findViewById(R.id.iv_price);
        iv_evaluation = (ImageView) findViewById(R.id.iv_evaluation);
    }

    /**
     * Shows a progress dialog that the handler dismisses when any message arrives. The cart count
     * is requested only for a logged-in user, because the badge depends on an account.
     */
    private void getRequestCategory2List() {
        showProgressDialog();
        GoodsRequest.getIntance().getSMGoodsList(handler, null, sort, null, num, true, "1");
        if (AppUtils.isLogin()) {
            GoodsRequest.getIntance().getSMCartNum(handler);
        }
    }

    private void showCartNum(String result) {
        if (TextUtils.isEmpty(JsonUtils.getCartGoodsNum(result))
                && JsonUtils.getCartGoodsNum(result).equals("0")) {
            category2_cart_num.setVisibility(View.INVISIBLE);
        } else {
            category2_cart_num.setText(JsonUtils.getCartGoodsNum(result));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.cart: //购物车
                gotoCartListActivity();
                break;
            case R.id.et_keyword: //到搜索界面
                gotoSearchActivity();
                break;
            case R.id.iv_salenum: //筛选销量
                // Returns before touching the icons or the paging, so tapping the current sort
                // does not reload page 1.
                if (currentId == R.id.iv_salenum) {
                    return;
                }
                iv_salenum.setImageResource(R.mipmap.sort_salenum_pressed);
                iv_price.setImageResource(R.mipmap.sort_price_normal);
                iv_evaluation.setImageResource(R.mipmap.sort_good_evalutation_normal);
                currentId = R.id.iv_salenum;
                sortPrice = 0; //下次点击重置从小到大排序
                num = 1;
                sort = "0";
                getRequestCategory2List();
                break;
            case R.id.iv_price: // 筛选价格
                if (currentId == R.id.iv_price) { //相同不走
                    return;
                }
                iv_salenum.setImageResource(R.mipmap.sort_salenum_normal);
                iv_price.setImageResource(R.mipmap.sort_price_low_to_high_pressed);
                iv_evaluation.setImageResource(R.mipmap.sort_good_evalutation_normal);
                // Clearing currentId lets the next price tap pass the guard above. For example:
                // the first tap sends "1" and sets sortPrice to 1, the second sends "3" with the
                // high-to-low icon and sets it to 2, and the third sends "1" and sets it back to
                // 1.
                currentId = 0;
                num = 1;
                // The low-to-high icon was already set above, so only the descending branch has to
                // swap the icon.
                if (sortPrice == 0) { //首次点击代表 从小到大排序
                    sort = "1";
                    getRequestCategory2List();
                    sortPrice = 1;//下次点击是从大到小
                } else if (sortPrice == 1) {//当前是从小到大 然后点击代表 从大到小
                    iv_price.setImageResource(R.mipmap.sort_price_high_to_low_pressed);
                    sort = "3";
                    getRequestCategory2List();
                    sortPrice = 2;
                } else if (sortPrice == 2) {
                    sort = "1"; //从小到大
                    getRequestCategory2List();
                    sortPrice = 1;//下次点击从大到小
                }
                break;
            case R.id.iv_evaluation: //筛选好评
                if (currentId == R.id.iv_evaluation) {
                    return;
                }
                iv_salenum.setImageResource(R.mipmap.sort_salenum_normal);
                iv_price.setImageResource(R.mipmap.sort_price_normal);
                iv_evaluation.setImageResource(R.mipmap.sort_good_evalutation_pressed);
                // Resetting sortPrice means that returning to price sorting later starts again
                // from ascending.
                sortPrice = 0; //下次点击重置从小到大排序
                currentId = R.id.iv_evaluation;
                num = 1;
                sort = "2";
                getRequestCategory2List();
                break;
            case R.id.ll_popu_root: // popu响应
                popupWindow.dismiss();
                break;
        }
    }

    private void gotoSearchActivity() {
        Intent intent = new Intent(this, SearchActivity.class);
        startActivity(intent);
    }

    /**
     * 跳转购物车
     */
    private void gotoCartListActivity() {
        Intent intent = new Intent(this, CartNewActivity.class);
        intent.putExtra("cart", "other");
        startActivity(intent);
    }

    /**
     * Stores the TextView so the touch interceptor can turn its colour back to normal. It also
     * rebuilds the labels before building the popup, because the popup's Adapter reads them.
     */
    private void filterIsSort(boolean isSort, TextView filter_pop_sort) {
        currentTextView = filter_pop_sort;
        initFilteraData(isSort);
        initPopWindow();
        filterSelected(filter_pop_sort);
    }

    private void initPopWindow() {
        View contentView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialog_list, null);
        LinearLayout ll_popu_root = (LinearLayout) contentView.findViewById(R.id.ll_popu_root);
        ll_popu_root.setOnClickListener(this);
        ListView listView = (ListView) contentView.findViewById(R.id.list);
        listView.setAdapter(new Adapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row ids equal positions in the Adapter, so the first row sends sort "0", the
                // second "1", and so on. The page number is not reset here.
                sort = String.valueOf(id);
                getRequestCategory2List();
                popupWindow.dismiss();
            }
        });
        // The popup is sized to the full screen, and tapping its root view dismisses it through
        // onClick.
        popupWindow = new PopupWindow(contentView, ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this));
        popupWindow.setContentView(contentView);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the popup still handle the touch. Outside touches can
                // dismiss it because it is set to be touchable outside and has a background
                // drawable.
                if (v.isShown()) {
                    filterNotSelected(currentTextView);
                }
                return false;
            }
        });
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * Lists the filterateDatas labels and uses each row's position as its id, and the popup's
     * click handler turns that id into a sort code.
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new row on every call without reusing convertView, which is acceptable
            // for the three short labels.
            View view = LayoutInflater.from(ImportGoodseListActivity.this).inflate(R.layout.item_dialog, null);
            TextView tv1 = (TextView) view.findViewById(R.id.tv1);
            tv1.setText(filterateDatas.get(position));
            return view;
        }
    }

    private void showListDialog(boolean isSort) {
        Dialog listDialog = new Dialog(this);
        listDialog.setContentView(R.layout.dialog_list);
        ListView list = (ListView) listDialog.findViewById(R.id.list);
        list.setAdapter(new Adapter());
        listDialog.show();
    }

    private void filterSelected(TextView tv) {
        tv.setTextColor(getResources().getColor(R.color.title_bg));
    }

    private void filterNotSelected(TextView tv) {
        tv.setTextColor(Color.parseColor("#9d9d9d"));
    }

    @Override
    public int getLayout() {
        return R.layout.activity_category_item_list;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Going back to page 1 makes the handler replace the list instead of appending to it when
        // a non-empty reply arrives.
        num = 1;
        getRequestCategory2List();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // When isLoad is false, no request is sent, and this call only stops the pull animation.
        if (isLoad) {
            num++;
            getRequestCategory2List();
        } else {
            listView.onRefreshComplete();
        }
    }

    /**
     * Each message first dismisses the dialog and ends the refresh animation, whatever its code.
     * Message 1 re-requests the cart count, 98 and -98 set the badge, and 101 carries a page of
     * goods.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            disMissDialog();
            listView.onRefreshComplete();
            // Every branch expects msg.obj to be present, including the branches that do not use
            // it.
            String result = msg.obj.toString();
            switch (msg.what) {
                case 1:
                    if (AppUtils.isLogin()) {
                        GoodsRequest.getIntance().getSMCartNum(handler);  //获取购物车数量
                    }
                    break;
                case 98:
                    category2_cart_num.setText(NewJsonUtils.getResult(result));
                    break;
                case 101:
                    // A null result is treated as a failed load, while an empty list means there
                    // are no more items.
                    List<Category2ListItem> goodsList = NewJsonUtils.parseArray(result, Category2ListItem.class);
                    if (goodsList != null) {
                        if (goodsList.size() == 0) {
                            // An empty page after page 1 undoes the increment. For example, num 3
                            // goes back to 2, so the next pull-down still starts from page 1 and
                            // the data already shown stays. An empty first page clears the list
                            // instead.
                            if (num > 1) {
                                num--;
                            } else {
                                listDatas.clear();
                            }
                            Toast.makeText(ImportGoodseListActivity.this, "已经加载到最后", Toast.LENGTH_SHORT).show();
                            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            isLoad = false;
                        } else if (goodsList.size() > 0) {
                            if (num == 1) {
                                listDatas.clear();
                            }
                            // A page size of 10 marks a full page. For example, 7 items means this
                            // was the last page, so pull-up is turned off and isLoad is set to
                            // false, while 10 items keeps both pulls enabled.
                            if (goodsList.size() < 10) {
                                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                isLoad = false;
                            } else {
                                listView.setMode(PullToRefreshBase.Mode.BOTH);
                                isLoad = true;
                            }
                        }
                        // Appends after the page-1 clear, so page 1 replaces the old rows and
                        // later pages extend them.
                        listDatas.addAll(goodsList);
                        itemListAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(ImportGoodseListActivity.this, "加载数据失败", Toast.LENGTH_SHORT).show();
                        // Rolls back the page that failed, so the next pull-up asks for it again.
                        if (num > 1) {
                            num--;
                        }
                    }
                    break;
                case -1:
                    break;
                case -101:
                    break;
                case -98:
                    // A failed cart-count request shows zero rather than leaving a stale number on
                    // the badge.
                    category2_cart_num.setText("0");
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from scratch every time the screen comes back. This covers the first start after
        // onCreate and also picks up cart changes made on other screens.
        listDatas.clear();
        itemListAdapter.notifyDataSetChanged();
        num = 1;
        getRequestCategory2List();
    }

    private int getIntNum(String value) {
        // Parses the value as a double and truncates it, so "3.0" gives 3 and "2.9" gives 2. A
        // value that is not numeric throws a NumberFormatException.
        return (int) Double.parseDouble(value);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result with request code 0 and result code 0 is used. It sets the title and
        // stores the returned name and university id on the application object.
        if (requestCode == 0 && resultCode == 0) {
            if (data == null) {
                return;
            }
            String name = data.getStringExtra("name");
            tv_title_center_text.setText(name);
            AppUtils.getApplication().setUniversityname(name);
            AppUtils.getApplication().setUniversityid(data.getStringExtra("universityid"));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
