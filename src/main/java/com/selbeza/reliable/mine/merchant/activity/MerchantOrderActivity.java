/*
 * Shows a merchant's consumption vouchers in four tabs. The left tab loads orders from the
 * shopping-cart service into listView1. The other three tabs load settlement records into
 * listView2, filtered by an ISUseGQ value of "1", "2" or "3". Both lists and both adapters share
 * the single merchantOrders list, so each load clears it and refills it with only the entries
 * flagged "yes". onClick switches tabs, toggles which list is visible and starts the matching
 * request, and pull-down repeats that list's request. Tapping a row serialises the order with Gson
 * and opens a detail screen chosen by tab; a result code of 107 reloads the current tab.
 */
package com.selbeza.reliable.mine.merchant.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.mine.merchant.adapter.MerchantNoUseAdapter;
import com.selbeza.reliable.mine.merchant.adapter.MerchantOrderListAdapter;
import com.selbeza.reliable.mine.merchant.bean.MerchantOrder;
import com.selbeza.reliable.mine.merchant.utils.MerchantOrderUtils;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.utils.CommonUtils;
import com.selbeza.reliable.utils.Constant;
import com.selbeza.reliable.utils.JsonUtils;
import com.selbeza.reliable.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MerchantOrderActivity extends BaseActivity {
    private TextView tv_shangjiaorder_left;
    private TextView tv_shangjiaorder_center1;
    private TextView tv_shangjiaorder_center2;
    private TextView tv_shangjiaorder_right;
    /**
     * Id of the selected tab. It starts on the left tab, matching the request made in onCreate,
     * and it makes a second tap on the current tab do nothing.
     */
    private int mCrurrentId = R.id.tv_shangjiaorder_left;
    private PullToRefreshListView listView1;
    private PullToRefreshListView listView2;
    /**
     * Backing list for both adapters at once. Its contents are whatever the most recent request
     * loaded, and tapped row positions are resolved against it.
     */
    private List<MerchantOrder> merchantOrders;
    private MerchantOrderListAdapter merchantOrderListAdapter;
    private MerchantNoUseAdapter merchantNoUseAdapter;
    private RequestQueue requestQueue;
    /**
     * Sent as dataindex. Nothing in this class changes it and the pull-up handlers are empty, so
     * only the first page is requested: 10 rows on the left tab, 100 on the others.
     */
    private int index = 1;
    private List<TextView> textViews;
    /**
     * Status filter sent by getList, also used to pick the detail screen for listView2 rows. It
     * stays null until a tab other than the left one is tapped.
     */
    private String ISUseGQ;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run first, because it looks up both list views and creates the adapter that the
        // first request notifies.
        initView();
        CommonUtils.initRefreshLabel(listView1);
        CommonUtils.initRefreshLabel(listView2);
        getRequestMerchantOrderList();
        initListener();
        getListener();
    }

    public void getListener() {
        listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-to-refresh list puts its header at position 0, so tapping the first row
                // gives position 1, which maps to index 0.
                MerchantOrder bean = merchantOrders.get(position - 1);
                Gson gson = new Gson();
                String ordeJson = gson.toJson(bean);
                // Only the three tabs that show listView2 assign ISUseGQ, so it is set here. "1"
                // opens the unused-voucher screen for a result so it can trigger a reload, "2"
                // opens the used-voucher details, and any other value opens the time-out screen.
                if (ISUseGQ.equals("1")) {
                    Intent intent3 = new Intent(MerchantOrderActivity.this, MerchantOrderNoUseActivity.class);
                    intent3.putExtra("nousebean", ordeJson);
                    startActivityForResult(intent3, 107);
                } else if (ISUseGQ.equals("2")) {
                    Intent intent1 = new Intent(MerchantOrderActivity.this, MerchantOrderUseDetailsActivity.class);
                    intent1.putExtra("haveusebean", ordeJson);
                    startActivity(intent1);

                } else {
                    Intent intent = new Intent(MerchantOrderActivity.this, MerchantOrderTimeOutActivity.class);
                    intent.putExtra("timeout", ordeJson);
                    startActivity(intent);
                }
            }
        });
    }

    private void initView() {
        merchantOrders = new ArrayList<>();
        requestQueue = AppUtils.getRequestQueue();
        tv_shangjiaorder_left = (TextView) findViewById(R.id.tv_shangjiaorder_left);
        tv_shangjiaorder_center1 = (TextView) findViewById(R.id.tv_shangjiaorder_center1);
        tv_shangjiaorder_center2 = (TextView) findViewById(R.id.tv_shangjiaorder_center2);
        tv_shangjiaorder_right = (TextView) findViewById(R.id.tv_shangjiaorder_right);
        // The order of these four views matches the indices 0–3 that onClick passes to
        // ScreenUtils.changeTab.
        textViews = ScreenUtils.getTextViewList(tv_shangjiaorder_left, tv_shangjiaorder_center1, tv_shangjiaorder_center2, tv_shangjiaorder_right);
        ll_title_left.setVisibility(View.VISIBLE);
        tv_title_center_text.setText("消费券");

        listView1 = (PullToRefreshListView) findViewById(R.id.pulltolisview1);
        // Only PULL_FROM_START is enabled and onPullUpToRefresh is empty, so this list refreshes
        // but never pages.
        listView1.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        merchantOrderListAdapter = new MerchantOrderListAdapter(MerchantOrderActivity.this, merchantOrders);
        listView1.setAdapter(merchantOrderListAdapter);
        listView1.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getRequestMerchantOrderList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });

        listView2 = (PullToRefreshListView) findViewById(R.id.pulltolisview2);
        listView2.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // This adapter receives the same merchantOrders instance as listView1's adapter. That is
        // why each load clears the list and notifies its own adapter before refilling.
        merchantNoUseAdapter = new MerchantNoUseAdapter(MerchantOrderActivity.this, merchantOrders);
        listView2.setAdapter(merchantNoUseAdapter);
        listView2.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getList();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
    }

    private void getRequestMerchantOrderList() {
        // Clearing and notifying before the request empties the visible rows immediately, so data
        // from another tab is not shown while this one loads.
        merchantOrders.clear();
        merchantOrderListAdapter.notifyDataSetChanged();
        showProgressDialog();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constant.IP + "/ShoppingCart/ShoppingCart.aspx",
                new Response.Listener<String>() {
                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)

                    @Override
                    public void onResponse(String response) {
                        disMissDialog();
                        listView1.onRefreshComplete();
                        // Only a message of "succ" leads to parsing. Any other message leaves the
                        // list empty, yet the completion toast below still appears.
                        boolean succ = "succ".equals(JsonUtils.getMsg(response));
                        if (succ) {
                            List<MerchantOrder> temp = MerchantOrderUtils.getMerchantOrder(response);
                            merchantOrders.clear();
                            if (temp != null && temp.size() > 0) {
                                for (int i = 0; i < temp.size(); i++) {
                                    // Entries whose flag is not exactly "yes" are dropped. For
                                    // example, from three parsed orders flagged yes, no, yes, two
                                    // rows are shown.
                                    if (temp.get(i).getFlag().equals("yes")) {
                                        merchantOrders.add(temp.get(i));
                                    }
                                }
                            }
                            merchantOrderListAdapter.notifyDataSetChanged();
                            if (merchantOrders != null && merchantOrders.size() > 0) {
                                // The row listener is attached only after a non-empty successful
                                // load, and is replaced on each one. An empty result leaves any
                                // earlier listener in place.
                                listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        MerchantOrder bean = merchantOrders.get(position - 1);
                                        Gson gson = new Gson();
                                        String orderJson = gson.toJson(bean);
                                        Intent intent = new Intent(MerchantOrderActivity.this, MerchantOrderDetailsActivity.class);
                                        intent.putExtra("orderbean", orderJson);
                                        startActivity(intent);
                                    }
                                });

                            }
                        }
                        Toast.makeText(MerchantOrderActivity.this, "加载完成", Toast.LENGTH_SHORT).show();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                disMissDialog();
                listView1.onRefreshComplete();
                Toast.makeText(MerchantOrderActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // Requests the first page of ten orders with OrderStatus 0 for the logged-in user,
                // identified by the stored USERID and TOKEN.
                params.put("action", "Orderlist_set");
                params.put("operation", "300");
                params.put("userid", AppUtils.getUserInfo("USERID"));
                params.put("Token", AppUtils.getUserInfo("TOKEN"));
                params.put("OrderStatus", "0");
                params.put("dataindex", String.valueOf(index));
                params.put("datasize", "10");
                return params;
            }
        };
        CommonUtils.requestTime(stringRequest);
        requestQueue.add(stringRequest);
    }

    private void getList() {
        // Follows the same clear-then-request pattern as getRequestMerchantOrderList, but calls
        // the settlement service, parses with getMerchantNoUseOrder and drives listView2.
        merchantOrders.clear();
        merchantNoUseAdapter.notifyDataSetChanged();
        showProgressDialog();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constant.IP + "/Sj_Business/sjbusiness.aspx",
                new Response.Listener<String>() {
                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)

                    @Override
                    public void onResponse(String response) {
                        disMissDialog();
                        listView2.onRefreshComplete();
                        boolean succ = "succ".equals(JsonUtils.getMsg(response));
                        if (succ) {
                            List<MerchantOrder> temp = MerchantOrderUtils.getMerchantNoUseOrder(response);
                            merchantOrders.clear();
                            if (temp != null && temp.size() > 0) {
                                for (int i = 0; i < temp.size(); i++) {
                                    if (temp.get(i).getFlag().equals("yes")) {
                                        merchantOrders.add(temp.get(i));
                                    }
                                }
                            }
                            // The adapter is notified only when at least one row survives the
                            // filter. When none do, the list was already emptied and notified
                            // before the request.
                            if (merchantOrders != null && merchantOrders.size() > 0) {
                                merchantNoUseAdapter.notifyDataSetChanged();
                            }
                            // Unlike the left tab, the completion toast appears here only for a
                            // "succ" message.
                            Toast.makeText(MerchantOrderActivity.this, "加载完成", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                disMissDialog();
                listView2.onRefreshComplete();
                Toast.makeText(MerchantOrderActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "FinancialSettlement_get");
                //0款项未到账   1未用未过  2以用或过期  3未用且过期
                params.put("operation", "2");
                // Read when getParams runs, after onClick has stored this tab's value, so the
                // filter matches the tab being shown.
                params.put("ISUseGQ", ISUseGQ);
                params.put("dataindex", "" + index);
                // Asks for up to 100 rows in one request, against 10 on the left tab.
                params.put("datasize", "100");
                params.put("userid", AppUtils.getUserInfo("USERID"));
                params.put("Token", AppUtils.getUserInfo("TOKEN"));
                return params;
            }
        };
        CommonUtils.requestTime(stringRequest);
        requestQueue.add(stringRequest);
    }

    public void initListener() {
        ll_title_left.setOnClickListener(this);
        tv_shangjiaorder_left.setOnClickListener(this);
        tv_shangjiaorder_center1.setOnClickListener(this);
        tv_shangjiaorder_center2.setOnClickListener(this);
        tv_shangjiaorder_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each tab case does nothing if that tab is already selected. Otherwise it restyles the
        // tabs, swaps list visibility and reloads.
        switch (v.getId()) {
            case R.id.tv_shangjiaorder_left:
                if (mCrurrentId != R.id.tv_shangjiaorder_left) {
                    ScreenUtils.changeTab(0, textViews);
                    mCrurrentId = R.id.tv_shangjiaorder_left;
                    listView1.setVisibility(View.VISIBLE);
                    listView2.setVisibility(View.GONE);
                    merchantOrders.clear();
                    merchantOrderListAdapter.notifyDataSetChanged();
                    getRequestMerchantOrderList();
                }
                break;
            case R.id.tv_shangjiaorder_center1:
                if (mCrurrentId != R.id.tv_shangjiaorder_center1) {
                    ScreenUtils.changeTab(1, textViews);
                    mCrurrentId = R.id.tv_shangjiaorder_center1;
                    listView1.setVisibility(View.GONE);
                    listView2.setVisibility(View.VISIBLE);
                    // Set before getList so that both the request parameters and the row-click
                    // routing use this tab's filter.
                    ISUseGQ = "1";
                    getList();
                }
                break;
            case R.id.tv_shangjiaorder_center2:
                if (mCrurrentId != R.id.tv_shangjiaorder_center2) {
                    ScreenUtils.changeTab(2, textViews);
                    mCrurrentId = R.id.tv_shangjiaorder_center2;
                    listView1.setVisibility(View.GONE);
                    listView2.setVisibility(View.VISIBLE);
                    ISUseGQ = "2";
                    getList();
                }
                break;
            case R.id.tv_shangjiaorder_right:
                if (mCrurrentId != R.id.tv_shangjiaorder_right) {
                    ScreenUtils.changeTab(3, textViews);
                    mCrurrentId = R.id.tv_shangjiaorder_right;
                    listView1.setVisibility(View.GONE);
                    listView2.setVisibility(View.VISIBLE);
                    ISUseGQ = "3";
                    getList();
                }
                break;
            case R.id.ll_title_left:
                // The title bar's back control simply closes the screen.
                finish();
                break;
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_mine_merchantorder;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the unused-voucher screen is started for a result. Both codes must be 107, and the
        // reload reuses the current ISUseGQ, so the same tab is refreshed.
        if (requestCode == 107 && resultCode == 107) {
            getList();
        }
    }
}
