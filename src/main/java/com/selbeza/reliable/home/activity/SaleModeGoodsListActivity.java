/*
 * Loads a list of goods for the id passed in the starting Intent and shows it in a pull-to-refresh
 * list. Each load shows a progress dialog and sends one request. The Handler closes the dialog,
 * stops the spinner and, on code 159, replaces the shown list with the parsed reply. The adapter
 * is built over saleModeGoodses, so the Handler changes that list in place and only notifies the
 * adapter.
 */
package com.selbeza.reliable.home.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.home.adapter.SaleModeGoodsListAdapter;
import com.selbeza.reliable.home.bean.SaleModeGoods;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.CommonUtils;
import com.selbeza.reliable.utils.NewJsonUtils;

import java.util.ArrayList;
import java.util.List;

public class SaleModeGoodsListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {

    /**
     * Stays null when the Intent has no "id" extra, and is then passed to the request as null.
     */
    private String universityid;

    private PullToRefreshListView listView;

    private SaleModeGoodsListAdapter adapter;

    private List<SaleModeGoods> saleModeGoodses;

    private int index = 1;

    private boolean isLoad = false;

    private TextView tv_tip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        getListener();
        CommonUtils.initRefreshLabel(listView);
        getList();
    }

    private void getList() {
        // The dialog opened here is closed by disMissDialog in the Handler for any reply message.
        showProgressDialog();
        GoodsRequest.getIntance().getSaleModeGoodsList(handler, universityid);
    }

    private void getListener() {
        listView.setOnRefreshListener(this);
    }

    private void initView() {
        if (getIntent().hasExtra("id")) {
            universityid = getIntent().getStringExtra("id");
        }
        saleModeGoodses = new ArrayList<>();
        tv_title_center_text.setText("收益商品");
        ll_title_left.setVisibility(View.VISIBLE);
        listView = (PullToRefreshListView) findViewById(R.id.pulltolisview);
        // Only pull-down is enabled, and each pull-down reloads the whole list.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        adapter = new SaleModeGoodsListAdapter(this, saleModeGoodses);
        listView.setAdapter(adapter);
        tv_tip = (TextView) findViewById(R.id.tv_tip);
        tv_tip.setVisibility(View.GONE);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // toString is called before the code is checked, so every message must carry a
            // non-null obj.
            String json = msg.obj.toString();
            listView.onRefreshComplete();
            disMissDialog();
            if (msg.what == 159) {
                // The list is cleared first, so an empty or unreadable reply empties the screen.
                saleModeGoodses.clear();
                List<SaleModeGoods> goodses = NewJsonUtils.parseArray(json, SaleModeGoods.class);
                // Parsed items are added only when the reply yields a non-empty list.
                // notifyDataSetChanged runs in every case, so a cleared list is redrawn too.
                if (goodses != null && goodses.size() > 0) {
                    saleModeGoodses.addAll(goodses);
                }
                adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_title_left:

                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        index = 1;
        getList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        if (isLoad) {
            index++;
            getList();
        } else {
            listView.onRefreshComplete();
        }
    }

    @Override
    public int getLayout() {
        // Shares its layout with the income list screen; that layout supplies pulltolisview and
        // tv_tip.
        return R.layout.activity_unsettlement_list;
    }
}
