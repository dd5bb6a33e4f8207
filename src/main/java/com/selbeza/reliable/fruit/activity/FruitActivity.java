/*
 * Shows a grid of pre-order goods and opens a goods' detail screen when it is tapped. InitView
 * builds the adapter over the shared list, and getListener wires the grid and title buttons.
 * onResume calls getList on every visit, which empties the list and sends a request to
 * GoodsRequest. The handler then refills the list from the JSON reply. The "fruit" and "value"
 * intent extras shape that request. The right title button opens the category list,
 * FruitAllActivity, which starts this screen again with a chosen category.
 */
package com.selbeza.reliable.fruit.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.fruit.adapter.FruitAdapter;
import com.selbeza.reliable.fruit.bean.FruitBean;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.Json2list;

import java.util.ArrayList;
import java.util.List;

public class FruitActivity extends BaseActivity {

    /**
     * The adapter holds this same list instance, so getList and the handler change it in place and
     * call notifyDataSetChanged instead of assigning a new list.
     */
    List<FruitBean> list = new ArrayList<>();
    FruitAdapter mAdapter;

    GridView gv_fruit;
    TextView tv_business_time;
    /**
     * Holds the "fruit" extra, which is passed as the first request argument together with the
     * "value" extra; FruitAllActivity sets it to "category".
     */
    String order;

    private String userid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with the removal in onDestroy, so the application's unDestroyActivityList holds
        // this screen only while it exists.
        AppUtils.getApplication().unDestroyActivityList.add(this);

        InitView();

        getListener();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_fruit;
    }

    /**
     * Replies carry their JSON text in obj, and only what 142 is acted on. Its items replace the
     * whole list before the adapter is notified; other codes are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String json = msg.obj.toString();
            switch (msg.what) {
                case 142:
                    List<FruitBean> list1 = Json2list.getList(json, FruitBean.class);
                    list.clear();
                    list.addAll(list1);
                    mAdapter.notifyDataSetChanged();
                    Toast.makeText(FruitActivity.this,"加载成功",Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtils.getApplication().unDestroyActivityList.remove(this);
    }


    public void InitView() {
        iv_title_right_img.setVisibility(View.VISIBLE);
        iv_title_right_img.setImageResource(R.mipmap.category);

        order = getIntent().getStringExtra("fruit");
        tv_business_time = (TextView) findViewById(R.id.tv_business_time);
        tv_business_time.setText("温馨提示：今日预订，明日新鲜送达~");
        mAdapter = new FruitAdapter(this, list);
        gv_fruit = (GridView) findViewById(R.id.gv_fruit);
        gv_fruit.setAdapter(mAdapter);

        ll_title_left.setVisibility(View.VISIBLE);
        tv_title_center_text.setText("预订列表");
    }

    public void getList() {
        list.clear();
        mAdapter.notifyDataSetChanged();
        // The grid is emptied before the request goes out, so old items are not shown while the
        // reply is pending.
        GoodsRequest.getIntance().getYuDingList(handler, order, getIntent().getStringExtra("value"));
    }

    public void getListener() {

        gv_fruit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Stock arrives as text, and an empty value makes the tap do nothing. "0" or any
                // value that parses to zero or below shows a low-stock toast. Only positive stock
                // opens the detail screen, so "5" opens it while "-1" does not.
                if (!TextUtils.isEmpty(list.get(position).getGoodsNum())) {
                    if (list.get(position).getGoodsNum().equals("0") || Integer.parseInt(list.get(position).getGoodsNum()) <= 0) {
                        Toast.makeText(FruitActivity.this, "库存不足", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(FruitActivity.this, FruitDetailActivity.class);
                        intent.putExtra("GoodsID", list.get(position).getGoodsID());
                        intent.putExtra("MainEntrepotID",list.get(position).getMainEntrepotID());
                        startActivity(intent);
                    }
                }
            }
        });

        ll_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(FruitActivity.this, FruitAllActivity.class);
                startActivity(intent);

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume means that returning from the detail or category screens
        // fetches the list again.
        getList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only when both the request code and the result code are 0 and data is present. It
        // shows the "name" extra as the title and stores the name and "universityid" on the
        // application object.
        if (requestCode == 0 && resultCode == 0) {
            if (data == null) {
                return;
            }
            String universityname = data.getStringExtra("name");
            tv_title_center_text.setText(universityname);
            AppUtils.getApplication().setUniversityname(universityname);
            AppUtils.getApplication().setUniversityid(data.getStringExtra("universityid"));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
