/*
 * Shows either settled or unsettled sales income, chosen by the "flag" extra of the starting
 * Intent. In "TAKE" mode it requests the settled records and shows them in a pull-to-refresh list.
 * In "NO_TAKE" mode it requests the unsettled records and shows them in a plain list under a panel
 * with their total. Both lists use one adapter over saleModeIncomes, and the Handler refills that
 * list in place and notifies the adapter when a reply with code 160 arrives. onCreate makes only
 * one of the two lists visible.
 */
package com.selbeza.reliable.home.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.home.adapter.SaleModeIncomeListAdapter;
import com.selbeza.reliable.home.bean.SaleModeIncome;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.CommonUtils;
import com.selbeza.reliable.utils.NewJsonUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SaleModeIncomeListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {


    private SaleModeIncomeListAdapter adapter;

    /**
     * Backing list shared by both list views; the Handler clears and refills it on each reply.
     */
    private List<SaleModeIncome> saleModeIncomes;

    private ListView listView;

    private RelativeLayout rl_notake;

    private PullToRefreshListView pullListView;

    private TextView tv_sum, tv_tip;

    private int index = 1;

    private boolean isLoad = false;

    /**
     * Null when the Intent has no "flag" extra. In that case onCreate chooses neither mode, sends
     * no request and leaves the title unset.
     */
    private String flag;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        CommonUtils.initRefreshLabel(pullListView);
        // "TAKE" is matched case-sensitively, while "NO_TAKE" is matched ignoring case, so
        // "no_take" selects the unsettled mode but "take" selects neither.
        if ("TAKE".equals(flag)) {
            getTakeList();
            tv_title_center_text.setText("结算明细");
            rl_notake.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            pullListView.setVisibility(View.VISIBLE);
            tv_tip.setText("结算记录");
        } else if ("NO_TAKE".equalsIgnoreCase(flag)) {
            getNoTakeList();
            tv_title_center_text.setText("未结算明细");
            tv_tip.setText("最近十天收益记录");
            rl_notake.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
            pullListView.setVisibility(View.GONE);
        }
    }

    private void getTakeList() {
        showProgressDialog();
        GoodsRequest.getIntance().getTakeOrNotakeList(handler, "GetTakeList");
    }

    private void getNoTakeList() {
        showProgressDialog();
        GoodsRequest.getIntance().getTakeOrNotakeList(handler, "GetNoTakeList");
    }

    private void initView() {
        if (getIntent().hasExtra("flag")) {
            flag = getIntent().getStringExtra("flag");
        }
        saleModeIncomes = new ArrayList<>();
        ll_title_left.setVisibility(View.VISIBLE);
        pullListView = (PullToRefreshListView) findViewById(R.id.pulltolisview);
        pullListView.setMode(PullToRefreshBase.Mode.BOTH);
        listView = (ListView) findViewById(R.id.listview);
        adapter = new SaleModeIncomeListAdapter(this, saleModeIncomes);
        // The flag reaches the adapter before either list is given the adapter.
        adapter.setFlag(flag);
        pullListView.setAdapter(adapter);
        // Both views hold the same adapter, so a single notifyDataSetChanged updates whichever one
        // is visible.
        listView.setAdapter(adapter);
        tv_sum = (TextView) findViewById(R.id.tv_sum);
        tv_tip = (TextView) findViewById(R.id.tv_tip);
        rl_notake = (RelativeLayout) findViewById(R.id.rl_notake);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs for any message, together with closing the dialog opened by getTakeList or
            // getNoTakeList.
            pullListView.onRefreshComplete();
            disMissDialog();
            String json = msg.obj.toString();
            if (msg.what == 160) {
                // The mode is read again from flag, so the reply is parsed in the way the request
                // sent in onCreate expects.
                if ("TAKE".equals(flag)) {
                    saleModeIncomes.clear();
                    // Records are read from the "data" field; a null or empty result leaves the
                    // list empty after the clear.
                    List<SaleModeIncome> saleModeIncomeList = NewJsonUtils.parseArray(json, SaleModeIncome.class, "data");
                    if (null != saleModeIncomeList && saleModeIncomeList.size() > 0) {
                        saleModeIncomes.addAll(saleModeIncomeList);
                    }
                    adapter.notifyDataSetChanged();
                } else if ("NO_TAKE".equalsIgnoreCase(flag)) {
                    // 总额显示到分
                    JSONObject resJson = NewJsonUtils.getResultJSONObject(json);
                    // optDouble yields NaN when "total" is missing or not numeric, so "NaN" is
                    // shown. Examples: 123.456 becomes "123.46", and 5.0 becomes "5.00".
                    String total = String.format(Locale.getDefault(), "%.2f", resJson.optDouble("total"));
                    tv_sum.setText("RMB  " + total);
                    saleModeIncomes.clear();
                    List<SaleModeIncome> saleModeIncomeList = NewJsonUtils.parseArray(json, SaleModeIncome.class, "data");
                    if (null != saleModeIncomeList && saleModeIncomeList.size() > 0) {
                        saleModeIncomes.addAll(saleModeIncomeList);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // This list is visible only in "TAKE" mode, so pull-down reloads the settled records.
        index = 1;
        getTakeList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        if (isLoad) {
            index++;
        } else {
            // No request is made when isLoad is false, so the refresh is ended here at once.
            pullListView.onRefreshComplete();
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_unsettlement_list;
    }
}
