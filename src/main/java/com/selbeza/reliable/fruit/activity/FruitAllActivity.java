/*
 * Lists the pre-order categories and passes the chosen one to FruitActivity. onCreate builds the
 * adapter in InitView, requests the categories once through getList, then wires the clicks. The
 * handler replaces the shared list with the parsed reply and refreshes the ListView. The left
 * title button closes the screen.
 */
package com.selbeza.reliable.fruit.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.fruit.adapter.FruitAllAdapter;
import com.selbeza.reliable.fruit.bean.FruitAllBean;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.Json2list;

import java.util.ArrayList;
import java.util.List;

public class FruitAllActivity extends BaseActivity {
    List<FruitAllBean> list = new ArrayList<>();
    FruitAllAdapter mAdapter;
    ListView lv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.getApplication().unDestroyActivityList.add(this);

        InitView();

        // Called after InitView because getList notifies mAdapter, which InitView creates; the
        // categories are fetched only this once per screen.
        getList();

        getListner();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_fruit_all;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtils.getApplication().unDestroyActivityList.remove(this);
    }


    public void InitView() {
        ll_title_left.setVisibility(View.VISIBLE);
        lv = (ListView) findViewById(R.id.lv_fruit_all);
        mAdapter = new FruitAllAdapter(FruitAllActivity.this, list);
        lv.setAdapter(mAdapter);
        tv_title_center_text.setText("预订分类");
    }

    public void getListner() {
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the tapped category's value and text, plus "category" as the "fruit"
                // extra. FruitActivity forwards "fruit" and "value" to its list request.
                Intent intent = new Intent(FruitAllActivity.this, FruitActivity.class);
                intent.putExtra("value", list.get(position).getValue());
                intent.putExtra("title", list.get(position).getText());
                intent.putExtra("fruit", "category");
                startActivity(intent);
            }
        });
        ll_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FruitAllActivity.this.finish();
            }
        });
    }

    /**
     * Only what 143 is handled. The JSON in obj is parsed into FruitAllBean items, which replace
     * the shared list's contents before the adapter is notified.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String json = msg.obj.toString();
            switch (msg.what) {
                case 143:
                    List<FruitAllBean> list1 = Json2list.getList(json, FruitAllBean.class);
                    list.clear();
                    list.addAll(list1);
                    mAdapter.notifyDataSetChanged();
                    Toast.makeText(FruitAllActivity.this,"加载成功",Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    public void getList() {
        // Clearing first keeps stale rows from showing while the request is pending.
        list.clear();
        mAdapter.notifyDataSetChanged();
        GoodsRequest.getIntance().getYuDingAllList(handler);
    }

}
