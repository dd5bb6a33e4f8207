/*
 * Shows a paged list of goods with pull-down to reload and pull-up to fetch the next page, and
 * lets a logged-in user add an item to the cart. onCreate asks for page 1. Every reply comes back
 * to the one Handler, which merges it into goodsList, the list the adapter shows. The fields index
 * and isLoad are shared state: the pull callbacks read and change them before each request, while
 * the Handler sets isLoad and rolls index back when a page comes back empty or null.
 */
package com.selbeza.reliable.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbeza.reliable.LoginActivity;
import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.home.adapter.GoodsListAdapter;
import com.selbeza.reliable.home.bean.Goods;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class NewGoodsActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {

    private TextView tv_zw;

    private PullToRefreshListView listView;

    private GoodsListAdapter mAdapter;

    private List<Goods> goodsList;

    /**
     * One-based number of the page last asked for; pull-down resets it to 1 and pull-up raises it
     * by one.
     */
    private int index = 1;

    /**
     * True only after a full page of at least 10 goods, meaning a further page may exist; pull-up
     * asks for another page only when it is set.
     */
    private boolean isLoad = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        getListener();
        GoodsRequest.getIntance().getNewGoodsList(handler, index);
    }

    private void getListener() {
        listView.setOnRefreshListener(this);
        mAdapter.setmAddCart(new GoodsListAdapter.AddCart() {
            @Override
            public void onAdd(Goods data) {
                // Users who are not logged in are sent to the login screen instead. The cart
                // call's reply goes to the same Handler, which acts only on code 38.
                if (AppUtils.isLogin()) {
                    GoodsRequest.getIntance().operCart(handler, "1", data.getRepertoryID(), "true", null);
                } else {
                    Intent intent = new Intent(NewGoodsActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    private void initView() {
        tv_title_center_text.setText("新品上市");
        ll_title_left.setVisibility(View.VISIBLE);
        goodsList = new ArrayList<>();
        listView = (PullToRefreshListView) findViewById(R.id.pulltolisview);
        tv_zw = (TextView) findViewById(R.id.tv_zw);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        mAdapter = new GoodsListAdapter(this, R.layout.item_goods);
        listView.setAdapter(mAdapter);
        mAdapter.setmDatas(goodsList);
    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Called for every message, so the pull spinner stops whether or not the switch
            // handles the reply.
            listView.onRefreshComplete();
            switch (msg.what) {
                case 38:
                    List<Goods> goods = (List<Goods>) msg.obj;
                    if (goods != null) {
                        if (goods.size() == 0) {
                            // Emptying the list only on page 1 keeps earlier pages on screen when
                            // a later page comes back empty.
                            if (index == 1) {
                                goodsList.clear();
                                mAdapter.setmDatas(goodsList);
                            }
                            if (goodsList.size() == 0) {
                                tv_zw.setVisibility(View.VISIBLE);
                            }
                            tv_zw.setText("暂无商品");
                            // Rolls back the page that had nothing, so the next pull-up asks for
                            // it again: if page 3 is empty, index drops to 2 and the next pull-up
                            // requests 3 once more.
                            if (index > 1) {
                                index--;
                            }
                            isLoad = false;
                        } else if (goods.size() > 0) {
                            tv_zw.setVisibility(View.GONE);
                            // A page shorter than 10 is taken as the last one. For example, 7
                            // goods set isLoad to false, while exactly 10 set it to true.
                            if (goods.size() < 10) {
                                isLoad = false;
                            } else {
                                isLoad = true;
                            }
                            // Page 1 replaces the shown list; later pages are appended to it.
                            if (index == 1) {
                                goodsList.clear();
                            }
                            goodsList.addAll(goods);
                            mAdapter.setmDatas(goodsList);
                        }
                    } else {
                        // A null list is treated as a failed page, and the page number is rolled
                        // back in the same way.
                        if (index > 1) {
                            index--;
                        }
                    }
                    break;
            }
        }

        ;
    };

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        index = 1;
        GoodsRequest.getIntance().getNewGoodsList(handler, index);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        CommonUtils.initRefreshLabel(listView, isLoad);
        if (isLoad) {
            index++;
            GoodsRequest.getIntance().getNewGoodsList(handler, index);
        } else {
            // No request is sent here, so the refresh is ended at once; only the Handler would
            // otherwise end it.
            listView.onRefreshComplete();
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_common_list;
    }

}
