/*
 * Lists either the user's favourites or browsing footprints, chosen by the collectionOrFooter
 * intent extra, in a pull-to-refresh list with paging. Requests go through GoodsRequest with the
 * current page index and answer on the handler, which replaces or appends rows, steps index back
 * on an empty page, and turns pull-up on or off depending on how full the page was. Tapping a row
 * opens the fresh-goods detail screen or the general goods detail screen depending on the item's
 * kind.
 */
package com.selbeza.reliable.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.fruit.activity.FruitDetailActivity;
import com.selbeza.reliable.market.activity.Category2DetailsActivity;
import com.selbeza.reliable.mine.adapter.CommonListAdapter;
import com.selbeza.reliable.mine.bean.Common;
import com.selbeza.reliable.mine.utils.MineJsonUtils;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class CommonListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {

    private PullToRefreshListView listView;
    private List<Common> commons;
    private CommonListAdapter adapter;
    /**
     * Page number sent with each request; page 1 means the response replaces commons.
     */
    private int index = 1;


    /**
     * True only after a page came back with exactly 10 items, which is what lets pull-up fetch the
     * next page.
     */
    private boolean isLoad;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        CommonUtils.initRefreshLabel(listView);
        getRequestList();
        getListener();
    }

    private void getRequestList() {
        // Only "collection" and "footer" make a request; any other value or a missing extra leaves
        // the title unset and the list empty.
        String collectionOrFooter = getIntent().getStringExtra("collectionOrFooter");
        if ("collection".equals(collectionOrFooter)) {
            tv_title_center_text.setText("我的收藏");
            getRequestCollectionList();
        } else if ("footer".equals(collectionOrFooter)) {
            tv_title_center_text.setText("我的足迹");
            getRequestFooterList();
        }
    }

    private void getRequestFooterList() {
        showProgressDialog();
        GoodsRequest.getIntance().getFooterList(handler, index);
    }

    private void getListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Position is offset by the pull-to-refresh header, so the first row is position 1
                // and maps to commons.get(0).
                Common common = commons.get(position - 1);
                // Kind "2" items go to the fresh-goods screen, which also receives MainEntrepotID;
                // every other kind goes to the general detail screen with only the goods id.
                if (common.getGoodsKind().equals("2")) {//生鲜
                    intent.putExtra("GoodsID", common.getGoodsID());
                    intent.putExtra("MainEntrepotID", common.getMainEntrepotID());
                    intent.setClass(CommonListActivity.this, FruitDetailActivity.class);
                } else {
                    intent.putExtra("goodsid", common.getGoodsID());
                    intent.setClass(CommonListActivity.this, Category2DetailsActivity.class);
                }
                startActivity(intent);
            }
        });
        listView.setOnRefreshListener(this);
    }

    private void initView() {
        commons = new ArrayList<>();
        ll_title_left.setVisibility(View.VISIBLE);
        listView = findViewById(R.id.pulltolisview);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        // The adapter is given the commons list itself, so the handler's clear and addAll followed
        // by notifyDataSetChanged update the rows in place.
        adapter = new CommonListAdapter(CommonListActivity.this, commons);
        listView.setAdapter(adapter);
    }

    private void getRequestCollectionList() {
        showProgressDialog();
        GoodsRequest.getIntance().getCollectionList(handler, index);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_common_list;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        index = 1;
        getRequestList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Pull-up advances the page only if the previous response was full; otherwise it just
        // closes the indicator.
        if (isLoad) {
            ++index;
            getRequestList();
        } else {
            listView.onRefreshComplete();
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String json = msg.obj.toString();
            disMissDialog();
            listView.onRefreshComplete();
            switch (msg.what) {
                case 169:
                case 170:
                    // Favourites (169) and footprints (170) are both parsed by the same method.
                    List<Common> list = MineJsonUtils.getCollectionList(json);
                    // A null parse returns before clearing, so a failed refresh keeps the rows
                    // already shown.
                    if (list == null) {
                        return;
                    }
                    if (index == 1) {
                        commons.clear();
                    }
                    if (list.size() == 0) {
                        // An empty page undoes the pull-up increment: if page 3 comes back empty,
                        // index returns to 2, the last page that had data, and pull-up is switched
                        // off.
                        if (index > 1) {
                            index--;
                        }
                        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        isLoad = false;
                        Toast.makeText(CommonListActivity.this, "已经加载到最后", Toast.LENGTH_SHORT).show();
                    } else if (list.size() > 0) {
                        // Page size is taken as 10: exactly 10 items keeps pull-up enabled, while
                        // fewer, e.g. 7, marks the last page and leaves only pull-down.
                        if (list.size() == 10) {
                            isLoad = true;
                            listView.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                        if (list.size() < 10) {
                            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            isLoad = false;
                        }
                    }
                    commons.addAll(list);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };
}
