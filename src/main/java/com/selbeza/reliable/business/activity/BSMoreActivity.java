/*
 * Shows every business category in two linked lists. The left list holds the category names; the
 * right list holds the same entries, each with a grid of its child types. One request in onCreate
 * fills both adapters from the shared bsMores list. Tapping a left entry scrolls the right list to
 * the same position and stores that position in index, which the left adapter uses for
 * highlighting. Tapping a grid cell opens the business list with both the parent and the child
 * type ids.
 */
package com.selbeza.reliable.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.adapter.CommonAdapter;
import com.selbeza.reliable.adapter.ViewHolder;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.business.bean.BSMore;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.NewJsonUtils;

import java.util.List;

public class BSMoreActivity extends BaseActivity {

    private ListView listViewLeft;
    private ListView listViewRight;

    private CommonAdapter<BSMore> mLeftAdapter;
    private CommonAdapter<BSMore> mRightAdapter;

    /**
     * index is the position of the highlighted left entry. It starts at 0, so the first category
     * is highlighted once the data arrives.
     */
    private int index = 0;
    private List<BSMore> bsMores;

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 当前加载结束
            disMissDialog();
            String response = msg.obj.toString();
            if (msg.what == 87) {
                bsMores = NewJsonUtils.parseArray(response, BSMore.class);
                // Both adapters get the same list, so position n on the left matches position n on
                // the right. setSelection relies on this.
                if (bsMores != null && bsMores.size() > 0) {
                    mLeftAdapter.setmDatas(bsMores);
                    mRightAdapter.setmDatas(bsMores);
                }
            }
        }
    };

    @Override
    public int getLayout() {
        return R.layout.activity_more;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        getListener();
        listViewRight.setSelection(0);
        GoodsRequest.getIntance().getBSMore(handler);
    }

    private void getListener() {
        listViewLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                listViewRight.setSelection(position);
                index = position;
                // Redrawing the left rows makes convert run again, which moves the highlight to
                // the new index.
                mLeftAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initView() {
        tv_title_center_text.setText("全部分类");
        ll_title_left.setVisibility(View.VISIBLE);
        listViewLeft = (ListView) findViewById(R.id.list);
        mLeftAdapter = new CommonAdapter<BSMore>(this, R.layout.item_market_list_text) {
            @Override
            public void convert(ViewHolder holder, BSMore t) {
                // Entries are compared by reference with the entry at index. Only that entry gets
                // the title_bg color; every other row gets the primary text color. The null check
                // covers rows drawn before any data has arrived.
                if (bsMores != null && bsMores.get(index) == t) {
                    holder.<TextView>getView(R.id.tv1).setTextColor(getResources().getColor(R.color.title_bg));
                } else {
                    holder.<TextView>getView(R.id.tv1).setTextColor(getResources().getColor(R.color.bianmin_headline_primary));
                }
                holder.setText(R.id.tv1, t.getBusinessTypeName());

            }
        };
        listViewLeft.setAdapter(mLeftAdapter);
        listViewRight = (ListView) findViewById(R.id.listRight);
        mRightAdapter = new CommonAdapter<BSMore>(this, R.layout.item_bsmore_right) {

            @Override
            public void convert(ViewHolder holder, final BSMore item) {
                holder.setText(R.id.text, item.getBusinessTypeName());
                // A new grid adapter is built on each convert call, so a recycled row shows the
                // children of its current item.
                CommonAdapter<BSMore> adapter = new CommonAdapter<BSMore>(BSMoreActivity.this, R.layout.item_bsmore_right_grid) {

                    @Override
                    public void convert(ViewHolder holder, BSMore t) {
                        holder.setText(R.id.text, t.getBusinessTypeName());

                    }
                };
                holder.<GridView>getView(R.id.gridView).setAdapter(adapter);
                adapter.setmDatas(item.getChildCustomType());

                holder.<GridView>getView(R.id.gridView).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent();
                        intent.putExtra("BusinessTypeID", item.getBusinessTypeID());
                        // The child id is read from the same child list given to the grid, at the
                        // tapped position.
                        intent.putExtra("childbusinesstypeid", item.getChildCustomType().get(position).getBusinessTypeID());
                        intent.putExtra("CustomType", item.getCustomType());
                        intent.putExtra("name", item.getBusinessTypeName());
                        intent.setClass(BSMoreActivity.this, BSListActivity.class);
                        startActivity(intent);
                    }
                });
            }
        };
        listViewRight.setAdapter(mRightAdapter);
    }

}
