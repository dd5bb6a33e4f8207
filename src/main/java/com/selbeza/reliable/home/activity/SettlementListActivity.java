/*
 * Shows a paged, pull-to-refresh list of businesses fetched by POST from the server, and opens a
 * detail screen for a tapped entry. The page counter index and the flag isLoad are shared between
 * the pull handlers and the response callbacks. Pulling down resets index to 1 and reloads, and
 * pulling up moves index forward only while isLoad is set. Each response either replaces the list
 * (page 1) or extends it, then decides whether pull-up stays enabled. A page that fails or comes
 * back empty rolls index back.
 */
package com.selbeza.reliable.home.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.business.adapter.BSCommonListAdapter;
import com.selbeza.reliable.business.bean.BSBean;
import com.selbeza.reliable.home.bianmin.activity.ExplainActivity;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.utils.Constant;
import com.selbeza.reliable.utils.Json2list;
import com.selbeza.reliable.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SettlementListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {

    private BSCommonListAdapter adapter;
    private List<BSBean> BSBeen;
    private PullToRefreshListView listView;
    /**
     * Page number sent as dataindex, starting at 1; each page asks for 10 entries.
     */
    private int index = 1;
    /**
     * Set when the last page came back with a full 10 entries, meaning another page may exist; it
     * gates pull-up loading.
     */
    private boolean isLoad = false;
     RequestQueue requestQueue;
    /**
     * initView must run first, because getListener and getList use the list view, the entry list
     * and the request queue it creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        getListener();
        getList();

    }

    /**
     * Volley delivers both callbacks on the main thread, so they can update views and BSBeen
     * directly.
     */
    private void getList(){
        showProgressDialog();
        StringRequest request = new StringRequest(Request.Method.POST, Constant.IP + "/Sj_Business/sjbusiness.aspx", new Response.Listener<String>() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onResponse(String s) {
                disMissDialog();
                listView.onRefreshComplete();
                // A response whose message is not "succ" leaves the list, index and pull mode as
                // they were; only the spinners are stopped.
                if("succ".equals(JsonUtils.getMsg(s))){
                    List<BSBean> list = Json2list.getList(s,BSBean.class);
                    if(list != null){
                        // Empty page: on a page-1 refresh the old entries are cleared, index steps
                        // back (for example from 3 to 2), and pull-up is switched off.
                        if(list.size() == 0){
                            if(index == 1){
                                BSBeen.clear();
                            }
                            index--;
                            Toast.makeText(SettlementListActivity.this, "已经加载到最后", Toast.LENGTH_SHORT).show();
                            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }else if(list.size() > 0){
                            // A short page (fewer than the 10 requested) is treated as the last
                            // one and disables pull-up; a full page keeps both pull directions on.
                            if(list.size()<10){
                                isLoad = false;
                                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            }else {
                                isLoad = true;
                                listView.setMode(PullToRefreshBase.Mode.BOTH);
                            }

                            // Page 1 replaces the list instead of appending to it, so a pull-down
                            // refresh does not repeat entries.
                            if(index == 1){
                                BSBeen.clear();
                            }
                        }
                        BSBeen.addAll(list);
                        adapter.notifyDataSetChanged();
                    }else {
                        // The list could not be parsed: the counter is rolled back so the next
                        // request asks for the same page.
                        Toast.makeText(SettlementListActivity.this,"加载数据失败",Toast.LENGTH_SHORT).show();
                        index--;
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                disMissDialog();
                listView.onRefreshComplete();
                // index is only decremented above 1, so it never drops below the first page.
                if(index > 1){
                    index--;
                }
            }
        }){
            // Volley calls this while building the request body, so dataindex carries whatever
            // value index holds at that moment.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("action", "bjGoodsInfoList_get");
                map.put("operation", "4");
                map.put("universityid", AppUtils.getApplication().getUniversityid());
                map.put("dataindex", "" + index);
                map.put("datasize", "10");
                // %f gives six decimals, e.g. 31.230000; the decimal separator is always a dot.
                map.put("dqLatitude", String.format(Locale.US,"%f",AppUtils.getApplication().getM_Latitude()));
                map.put("dqLongitude", String.format(Locale.US,"%f",AppUtils.getApplication().getM_Longitude()));
                return map;

            }
        };
        // The tag lets onDestroy cancel this request along with any other request from this
        // activity that is still pending.
        request.setTag(this);
        requestQueue.add(request);
    }

    private void getListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions reported here are one higher than indices in BSBeen: position 1 maps
                // to element 0.
                BSBean bean = BSBeen.get(position - 1);
                Intent intent = new Intent(SettlementListActivity.this, ExplainActivity.class);
                intent.putExtra("id",bean.getBusinessID());
                startActivity(intent);
            }
        });
        listView.setOnRefreshListener(this);
    }

    private void initView() {
        BSBeen = new ArrayList<>();
        requestQueue= AppUtils.getRequestQueue();
        tv_title_center_text.setText("商家");
        ll_title_left.setVisibility(View.VISIBLE);
        listView = (PullToRefreshListView) findViewById(R.id.pulltolisview);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        // The adapter is given BSBeen; the response callbacks change BSBeen and then call
        // notifyDataSetChanged to refresh the rows.
        adapter = new BSCommonListAdapter(this,BSBeen);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the tagged requests keeps Volley from delivering responses to a screen that
        // is already destroyed.
        requestQueue.cancelAll(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        view.getId();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_unsettlement_list;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Going back to page 1 makes the response clear the old entries before it adds the fresh
        // ones.
        index = 1;
        getList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // When no further page is expected, the pull is ended at once so the loading footer does
        // not stay on screen.
        if(isLoad){
            ++index;
            getList();
        }else {
            listView.onRefreshComplete();
        }
    }
}
