/*
 * Shows headline items in a pull-to-refresh list and opens a detail screen for the tapped one.
 * onCreate sets the title and list, requests headlines from GoodsRequest and registers the click
 * listener; the reply reaches handler as message 14, which refills firstnews and binds a fresh
 * adapter. The click listener reads the same firstnews list.
 */
package com.selbeza.reliable.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbeza.reliable.R;
import com.selbeza.reliable.adapter.CommonAdapter;
import com.selbeza.reliable.adapter.ViewHolder;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.home.bean.FirstNewsEntity;
import com.selbeza.reliable.market.activity.OnSaleActivity;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.CommonUtils;
import com.selbeza.reliable.utils.Json2list;

import java.util.ArrayList;
import java.util.List;

public class TopLineListActivity extends BaseActivity {

    /**
     * Shared by handler, which refills it in place, and the click listener, which indexes into it.
     */
    private List<FirstNewsEntity> firstnews;
    private PullToRefreshListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        GoodsRequest.getIntance().getTopLineList(handler);
        initListener();
    }

    private void initListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 列表头部占一个位置
                if (!TextUtils.isEmpty(firstnews.get(position - 1).getSpecID())) {
                    Intent intent = new Intent(TopLineListActivity.this, OnSaleActivity.class);
                    intent.putExtra("SpecID", firstnews.get(position - 1).getSpecID());
                    intent.putExtra("Img2url", firstnews.get(position - 1).getImgUrl());
                    intent.putExtra("title", "头条详情");
                    startActivity(intent);
                } else if (!TextUtils.isEmpty(firstnews.get(position - 1).getContent())) {
                    Intent intent2 = new Intent(TopLineListActivity.this, LoopDetailsActivity.class);
                    intent2.putExtra("content", firstnews.get(position - 1).getContent());
                    intent2.putExtra("title", firstnews.get(position - 1).getTitle());
                    startActivity(intent2);
                }
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.activity_common_list;
    }

    private void initView() {
        ll_title_left.setVisibility(View.VISIBLE);
        tv_title_center_text.setText("优选头条");
        firstnews = new ArrayList<FirstNewsEntity>();
        listView = (PullToRefreshListView) findViewById(R.id.pulltolisview);
        CommonUtils.initRefreshLabel(listView);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Dismisses any progress dialog on every reply.
            disMissDialog();
            String data = msg.obj.toString();
            switch (msg.what) {
            case 14:
                // The list is cleared and refilled rather than replaced, so the click listener
                // keeps seeing current data.
                List<FirstNewsEntity> firstnewslist = Json2list.getList(data, FirstNewsEntity.class);
                firstnews.clear();
                firstnews.addAll(firstnewslist);
                // A new adapter is built on each reply; every row shows the item's head in tv1 and
                // its title in tv2.
                CommonAdapter<FirstNewsEntity> adapter = new CommonAdapter<FirstNewsEntity>(TopLineListActivity.this, R.layout.item_top_line) {
                    @Override
                    public void convert(ViewHolder holder, FirstNewsEntity t) {
                        holder.setText(R.id.tv1, t.getHead());
                        holder.setText(R.id.tv2, t.getTitle());
                    }
                };
                listView.setAdapter(adapter);
                adapter.setmDatas(firstnews);
                break;
            }
        }
    };
}
