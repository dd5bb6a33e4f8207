/*
 * Shows a paged, pull-to-refresh list of the user's orders and lets the user open, pay or cancel
 * each one. onCreate builds the views, fetches page 1 and wires the listeners, and onResume
 * fetches page 1 again. Each fetch POSTs to the shopping-cart endpoint with the shared index as
 * the page number and ten rows per page. Its response handler either replaces the list (page 1),
 * appends to it, or shows the empty view. Pull-down resets index to 1, and pull-up advances it
 * only while isLoading says the last page was full. A failed or empty later page steps index back,
 * and a successful cancel reloads from page 1.
 */
package com.selbeza.reliable.mine.oderform.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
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
import com.selbeza.reliable.enumeration.OrderStatus;
import com.selbeza.reliable.mine.oderform.adapter.OrderWaitPayListAdapter;
import com.selbeza.reliable.mine.oderform.bean.OrderForm;
import com.selbeza.reliable.mine.oderform.utils.OrderJsonUtils;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.utils.CommonUtils;
import com.selbeza.reliable.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单列表 (全部，待支付，待评价，待收货)
 */
public class OrderWaitPayListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {

    /**
     * Pull-to-refresh list whose mode switches between BOTH and PULL_FROM_START, depending on
     * whether another page may exist.
     */
    private PullToRefreshListView listView;
    private OrderWaitPayListAdapter adapter;

    /**
     * Backing list shared with the adapter by reference; it is cleared and refilled in place, so
     * the adapter must be notified after each change.
     */
    private List<OrderForm> orderForms;
    /**
     * One-based page number sent as dataindex; page 1 means a fresh load that replaces orderForms.
     */
    private int index = 1;
    /**
     * True when the last page came back full (ten rows), so a pull-up may request the next page.
     */
    private boolean isLoading;

    /**
     * Empty-state view, shown only when page 1 returns no orders.
     */
    private LinearLayout no_order;

    RequestQueue requestQueue;
    int count = 0;

    @Override
    public void onClick(View v) {
        super.onClick(v);

        v.getId();

    }

    @Override
    public int getLayout() {
        return R.layout.activity_common_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initView must run first because it creates orderForms, the adapter and the request queue
        // that the fetch and the listeners use.
        initView();

        CommonUtils.initRefreshLabel(listView);

        getRequestOrderFormList("0");
        getListener();
    }


    /**
     * 获取订单列表请求
     */
    private void getRequestOrderFormList(final String status) {

        // Posts the list request for the page held in index; whichever listener fires closes the
        // progress dialog.
        showProgressDialog();

        StringRequest request = new StringRequest(Request.Method.POST, com.selbeza.reliable.utils.Constant.IP + "/ShoppingCart/ShoppingCart.aspx", new Response.Listener<String>() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onResponse(String response) {

                disMissDialog();

                // Stops the pull spinner, whether the load came from a pull or from code.
                listView.onRefreshComplete();

                // A null result leaves the list and both views unchanged.
                List<OrderForm> temp = OrderJsonUtils.getOrderWaitPayList(response);

                if (temp != null) {
                    if (temp.size() == 0) {
                        // An empty first page means there are no orders at all, so the list is
                        // swapped for the empty view.
                        if (index == 1) {
                            listView.setVisibility(View.GONE);
                            no_order.setVisibility(View.VISIBLE);
                        } else {

                            no_order.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);

                            Toast.makeText(OrderWaitPayListActivity.this, "已经加载到最后", Toast.LENGTH_SHORT).show();
                        }
                        // With no more pages, pull-up is turned off and the increment from
                        // onPullUpToRefresh is undone; index 3 with no rows drops back to 2, so
                        // the next full reload starts from correct numbering.
                        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        isLoading = false;
                        if (index > 1) {
                            index--;
                        }
                    } else if (temp.size() > 0) {

                        // Page 1 replaces the old rows; later pages are appended.
                        if (index == 1) {
                            orderForms.clear();
                        }

                        // Fewer than the ten requested rows marks the last page: 7 rows turns
                        // pull-up off, while exactly 10 keeps it on, and the empty-page branch
                        // above then handles the following pull.
                        if (temp.size() < 10) {
                            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            isLoading = false;
                        } else {
                            listView.setMode(PullToRefreshBase.Mode.BOTH);
                            isLoading = true;
                        }


                        orderForms.addAll(temp);
                        adapter.notifyDataSetChanged();
                    }
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                disMissDialog();
                listView.onRefreshComplete();
                // On failure the page counter steps back, so the next pull-up asks for the same
                // page again.
                if (index > 1) {
                    index--;
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // dataindex is the current page and datasize fixes ten rows per page, matching the
                // size check above; UserID and Token come from the application's stored user.
                Map<String, String> params = new HashMap<>();

                params.put("action", "Orderlist_set");
                params.put("operation", "121");
                params.put("OrderStatus", status);
                params.put("UserID", AppUtils.getApplication().getUser_2().getUserId());
                params.put("Token", AppUtils.getApplication().getUser_2().getToken());
                params.put("dataindex", "" + index);
                params.put("datasize", "10");

                return params;
            }
        };

        CommonUtils.requestTime(request);

        requestQueue.add(request);
    }


    /**
     * Pull-to-refresh is always wired, but item clicks, pay and cancel are wired only when the
     * list was opened with a status other than RETURN.
     */
    private void getListener() {
        listView.setOnRefreshListener(this);

        // 跳转订单详情

        OrderStatus status = (OrderStatus) getIntent().getSerializableExtra("liststatus");

        if (status != OrderStatus.RETURN) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(OrderWaitPayListActivity.this, OrderWaitPayFormDetailsActivity.class);
                    Gson gson = new Gson();

                    // The clicked position is shifted down by one to index orderForms; the pay and
                    // cancel callbacks below pass their position through unchanged.
                    String json = gson.toJson(orderForms.get(position - 1));
                    // The order reaches the details screen as a Gson JSON string, and the list
                    // status is forwarded with it.
                    intent.putExtra("json", json);

                    intent.putExtra("liststatus", getIntent().getSerializableExtra("liststatus"));
                    startActivity(intent);
                }
            });

            adapter.setOnPayOrderFormLister(new OrderWaitPayListAdapter.OnPayOrderFormLister() {
                @Override
                public void onPayOrderForm(int position) {
                    // 订单支付
                    gotoOrderFormDetails(position);
                }
            });

            adapter.setOnCancelOrderFormLister(new OrderWaitPayListAdapter.OnCancelOrderFormLister() {
                @Override
                public void onCancelOrderForm(int position) {
                    // 取消订单
                    cancel(position);
                }
            });
        }

    }

    /**
     * 取消订单
     *
     * @param position
     */
    private void cancel(final int position) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        // Only the positive button sends the cancel; the negative button has no listener, so it
        // just closes the dialog.
        alert.setTitle("确定取消订单？").setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The order is looked up by position when the user confirms, not when the dialog
                // opens.
                setCancelRequest(orderForms.get(position).getOrderCode());
            }
        }).show();
    }

    /**
     * 跳转订单详情
     *
     * @param position
     */
    private void gotoOrderFormDetails(int position) {

        // Same hand-off as an item click, but here position indexes orderForms directly.
        Gson gson = new Gson();

        String json = gson.toJson(orderForms.get(position));
        Intent intent = new Intent(this, OrderWaitPayFormDetailsActivity.class);
        intent.putExtra("json", json);
        intent.putExtra("liststatus", getIntent().getSerializableExtra("liststatus"));
        startActivity(intent);

    }

    /**
     * 取消订单请求
     */
    private void setCancelRequest(final String orderID) {
        showProgressDialog();
        StringRequest request = new StringRequest(Request.Method.POST, com.selbeza.reliable.utils.Constant.IP + "/ShoppingCart/ShoppingCart.aspx", new Response.Listener<String>() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onResponse(String response) {

                disMissDialog();
                dismissErrorPage();

                // Only a message of "succ" counts as success; any other reply just closes the
                // dialog and leaves the list as it is.
                if (JsonUtils.getMsg(response).equals("succ")) {
                    Toast.makeText(OrderWaitPayListActivity.this, "取消成功", Toast.LENGTH_SHORT).show();
                    // 重新调用接口刷新数据
                    index = 1;
                    // Reloads from page 1 so that the cancelled order's new state replaces the
                    // stale rows.
                    getRequestOrderFormList("0");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                disMissDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "Orderlist_set");
                params.put("operation", "466");
                params.put("OrderCode", orderID);

                // Unlike the list call, this one reads the token through AppUtils.getUserInfo and
                // sends no UserID.
                params.put("Token", AppUtils.getUserInfo("TOKEN"));
                return params;
            }
        };

        requestQueue.add(request);

    }


    private void initView() {

        // Created before the adapter, which holds this same list instance.
        orderForms = new ArrayList<OrderForm>();

        requestQueue = AppUtils.getRequestQueue();

        tv_title_center_text.setText("我的订单");
        ll_title_left.setVisibility(View.VISIBLE);

        listView = (PullToRefreshListView) findViewById(R.id.pulltolisview);
        // Starts in BOTH mode; the first response narrows it to PULL_FROM_START when there is at
        // most one page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);

        adapter = new OrderWaitPayListAdapter(this, orderForms);
        listView.setAdapter(adapter);


        // The list status comes from the launching Intent and sets the title for most statuses;
        // ALL and WAIT_SH keep "我的订单".
        OrderStatus st = (OrderStatus) getIntent().getSerializableExtra("liststatus");

        switch (st) {
            case ALL:
                break;

            case RETURN:
                tv_title_center_text.setText("售后服务-订单列表");
                break;

            case WAIT_PAY:

                tv_title_center_text.setText("待付款");

                break;
            case WAIT_PJ:

                tv_title_center_text.setText("待评价");

                break;
            case WAIT_SH:
                listView.setAdapter(adapter);
                break;
        }

        no_order = (LinearLayout) findViewById(R.id.no_order);

    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {

        // Pull-down always restarts at page 1.
        index = 1;
        getRequestOrderFormList("0");


    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

        // The next page is requested only while the last one was full; otherwise the spinner is
        // stopped so that it does not hang.
        if (isLoading) {
            index++;
            getRequestOrderFormList("0");
        } else {
            listView.onRefreshComplete();
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 every time the screen comes back, so returning from another screen shows
        // current orders.
        index = 1;
        getRequestOrderFormList("0");
    }
}
