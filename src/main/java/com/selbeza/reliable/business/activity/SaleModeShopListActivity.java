/*
 * Shows a paged list of shops with pull-to-refresh. Pulling down reloads page 1; pulling up asks
 * for the next page only when the last page was full. The handler merges each reply into the list
 * shared with the adapter, and tapping a row opens ExplainActivity with that shop's business id.
 */
package com.selbeza.reliable.business.activity;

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
import com.selbeza.reliable.business.adapter.BSCommonListAdapter;
import com.selbeza.reliable.business.bean.BSBean;
import com.selbeza.reliable.home.bianmin.activity.ExplainActivity;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.CommonUtils;
import com.selbeza.reliable.utils.Json2list;

import java.util.ArrayList;
import java.util.List;

public class SaleModeShopListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {
    private PullToRefreshListView listView;
    /**
     * The same list instance backs the adapter, so it is changed in place and then announced with
     * notifyDataSetChanged.
     */
    private List<BSBean> BSBeen;
    private BSCommonListAdapter adapter;
    /**
     * 1-based page number; it is moved before a request and stepped back when that page comes back
     * empty or fails.
     */
    private int index = 1;

    //true 还有更新
    //false 这是最后一页
    private boolean isLoad = false;
    /**
     * Each reply closes the dialog and ends the refresh animation before its content is looked at.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            disMissDialog();
            listView.onRefreshComplete();
            String json = msg.obj.toString();
            switch (msg.what) {
                case 134:
                    // A null list means the reply could not be turned into shops.
                    List<BSBean> BSBeansnew = Json2list.getList(json, BSBean.class);
                    if (BSBeansnew != null) {
                        // An empty page 1 clears the list; an empty later page steps index back so
                        // the page count stays right. Pulling up is then switched off.
                        if (BSBeansnew.size() == 0) {
                            if (index == 1) {
                                BSBeen.clear();
                            }
                            if (index > 1) {
                                index--;
                            }
                            Toast.makeText(SaleModeShopListActivity.this, "已经加载到最后", Toast.LENGTH_SHORT).show();
                            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else if (BSBeansnew.size() > 0) {
                            // A page shorter than 10 counts as the last, e.g. 7 shops set isLoad
                            // false and allow pulling down only, while 10 keep both directions.
                            if (BSBeansnew.size() < 10) {
                                isLoad = false;
                                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            } else {
                                isLoad = true;
                                listView.setMode(PullToRefreshBase.Mode.BOTH);
                            }
                            // Page 1 replaces the list contents instead of adding to them.
                            if (index == 1) {
                                BSBeen.clear();
                            }
                        }
                        BSBeen.addAll(BSBeansnew);
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(SaleModeShopListActivity.this, "加载数据失败", Toast.LENGTH_SHORT).show();
                        // A failed later page steps index back, so the next pull-up asks for the
                        // same page again.
                        if (index > 1) {
                            index--;
                        }
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        CommonUtils.initRefreshLabel(listView);
        getListener();
        getList();
    }

    private void getList() {
        showProgressDialog();
        GoodsRequest.getIntance().saleshoplist(handler, index);
    }

    private void getListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is shifted by one because the pull-to-refresh list puts a header
                // row before the data.
                BSBean bsBean = BSBeen.get(position - 1);
                Intent toExplain = new Intent(SaleModeShopListActivity.this, ExplainActivity.class);
                toExplain.putExtra("id", bsBean.getBusinessID());
                startActivity(toExplain);
            }
        });
        listView.setOnRefreshListener(this);
    }

    private void initView() {
        BSBeen = new ArrayList<>();
        tv_title_center_text.setText("商家");
        ll_title_left.setVisibility(View.VISIBLE);
        listView = (PullToRefreshListView) findViewById(R.id.pulltolisview);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new BSCommonListAdapter(this, BSBeen);
        listView.setAdapter(adapter);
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
        // Back to page 1; the reply then clears the list before adding.
        index = 1;
        getList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        if (isLoad) {//当前还有更新
            index++;
            getList();
        } else {
            // No request is sent here, so the refresh must be ended directly or the indicator
            // would keep spinning.
            listView.onRefreshComplete();
        }

    }
}
