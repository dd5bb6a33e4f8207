/*
 * Shows the user's shopping cards in a pull-to-refresh list and opens a card's main screen on tap.
 * The list is reloaded on every resume and on pull-down. The response comes back on the handler,
 * which parses the JSON, replaces or extends orderForms depending on index, and hands the list to
 * the adapter. The title bar's right button opens the bind screen, and the activity keeps itself
 * in the application's activity registry for its lifetime.
 */
package com.selbeza.reliable.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbeza.reliable.R;
import com.selbeza.reliable.adapter.CommonAdapter;
import com.selbeza.reliable.adapter.ViewHolder;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.home.activity.BuyCardBindActivity;
import com.selbeza.reliable.home.activity.BuyCardMainActivity;
import com.selbeza.reliable.home.bean.BuyCardI;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.CommonUtils;
import com.selbeza.reliable.utils.NewJsonUtils;

import java.util.ArrayList;
import java.util.List;

public class BuyCardListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {
    private PullToRefreshListView listView;
    private List<BuyCardI> orderForms;
    /**
     * Rows come from orderForms; the handler pushes the list in with setmDatas after each
     * response.
     */
    private CommonAdapter<BuyCardI> adapter;
    /**
     * Page number; 1 means the next response replaces the list instead of being appended to it.
     */
    private int index = 1;
    private boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added here and removed in onDestroy, so the application's registry holds this activity
        // only while it exists.
        AppUtils.getApplication().RegisterActivitise.add(this);
        initView();
        CommonUtils.initRefreshLabel(listView);
        getListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtils.getApplication().RegisterActivitise.remove(this);
    }

    private void getOrderFormList() {
        GoodsRequest.getIntance().getBuyCardShangquanlist(handler);
    }

    private void getListener() {
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-to-refresh header takes the first list position, so row positions are
                // shifted by one: tapping the first card gives position 1 and reads
                // orderForms.get(0).
                BuyCardI orderForm = orderForms.get(position - 1);
                Intent intent = new Intent();
                intent.setClass(BuyCardListActivity.this, BuyCardMainActivity.class);
                intent.putExtra("universityid", orderForm.getUniversityId());
                intent.putExtra("universityname", orderForm.getUniversityName());
                intent.putExtra("buycardno", orderForm.getCardNo());
                startActivity(intent);
            }
        });
        ll_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BuyCardListActivity.this,BuyCardBindActivity.class);
                // Tells the bind screen which screen opened it.
                intent.putExtra("KEY_FROM","buycardlistactitivity");
               startActivity(intent);
            }
        });
    }

    private void initView() {
        orderForms = new ArrayList<>();
        tv_title_center_text.setText("购物卡");
        ll_title_left.setVisibility(View.VISIBLE);
       ll_title_right.setVisibility(View.VISIBLE);
       iv_title_right_img.setVisibility(View.VISIBLE);
       iv_title_right_img.setImageResource(R.mipmap.add);
       listView = findViewById(R.id.pulltolisview);
        // BOTH enables pull-down to reload and pull-up to request more.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new CommonAdapter<BuyCardI>(this, R.layout.item_minebuycard) {
            @Override
            public void convert(ViewHolder holder, BuyCardI data) {
                holder.setText(R.id.name, data.getUniversityName());
                holder.setText(R.id.buycardno,data.getCardNo());
            }
        };
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_viplist;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Resetting to page 1 makes the handler clear the old rows before adding the response.
        index = 1;
        getOrderFormList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Pull-up only requests another page while isLoading is true; otherwise the refresh
        // indicator is closed at once so it does not keep spinning.
        if (isLoading) {
            ++index;
            getOrderFormList();
        } else {
            listView.onRefreshComplete();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume refreshes the list after returning from the bind or card
        // screen, so a newly bound card shows up without a manual pull.
        index = 1;
        getOrderFormList();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            disMissDialog();
            // The dialog and refresh indicator are closed before the message code is checked, so
            // they also close for codes not handled below.
            listView.onRefreshComplete();
            String json = msg.obj.toString();
            switch (msg.what) {
                case 217:
                    if (index == 1) {
                        orderForms.clear();
                    }
                    List<BuyCardI> orders = NewJsonUtils.parseArray(json, BuyCardI.class);
                    // An empty or unparsable response adds nothing; on page 1 the list has already
                    // been cleared, so the screen then shows no cards.
                    if (orders != null && orders.size() != 0) {
                        orderForms.addAll(orders);
                    }
                    adapter.setmDatas(orderForms);

                    break;
            }
        }
    };

}
