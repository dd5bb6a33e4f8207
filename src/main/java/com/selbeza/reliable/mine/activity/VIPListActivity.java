/*
 * Member card list: onResume and pull-down both reset index to 1 and ask GoodsRequest for the
 * list. The handler replaces the list on page 1 or appends to it otherwise, then hands it to the
 * adapter. Pull-up only requests when isLoading is true; otherwise it just ends the pull
 * indicator. Tapping a card opens VipMainActivity with its universityid, and the title's right
 * button opens VipBindActivity to add one; coming back reloads page 1 through onResume.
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
import com.selbeza.reliable.home.activity.VipBindActivity;
import com.selbeza.reliable.home.activity.VipMainActivity;
import com.selbeza.reliable.home.bean.VIPInfo;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.CommonUtils;
import com.selbeza.reliable.utils.NewJsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 类的实现描述：vip列表
 */
public class VIPListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2{

    private PullToRefreshListView listView;
    private CommonAdapter<VIPInfo> adapter;
    private List<VIPInfo> orderForms;
    private int index = 1;
    private boolean isLoading = false;
    private Handler handler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
             disMissDialog();
            // Ends the refresh indicator for both pull directions before the reply is read.
            listView.onRefreshComplete();
            String json=msg.obj.toString();
            switch (msg.what){
                case 213:
                    // Page 1 replaces the cached cards, so a refresh or onResume does not
                    // duplicate entries; later pages are appended.
                    if (index == 1)
                        orderForms.clear();
                    List<VIPInfo> list=NewJsonUtils.parseArray(json, VIPInfo.class);
                    orderForms.addAll(list);
                    adapter.setmDatas(orderForms);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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

    /**
     * 获取会员卡列表
     */
    private void getOrderFormList() {
        GoodsRequest.getIntance().getVIPList(handler);
    }
    private void getListener(){
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses position - 1 because the pull-to-refresh list places its header row before
                // the data, so the first card arrives as position 1.
                VIPInfo info=orderForms.get(position-1);
                Intent intent = new Intent();
                intent.setClass(VIPListActivity.this, VipMainActivity.class);
                intent.putExtra("universityid", info.getUniversityId());
                startActivity(intent);
            }
        });
        ll_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VIPListActivity.this, VipBindActivity.class);
                // KEY_FROM marks that the bind screen was opened from this list.
                intent.putExtra("KEY_FROM", "viplistactivity");
                startActivity(intent);
            }
        });
    }
    private void initView(){
        orderForms=new ArrayList<>();
        tv_title_center_text.setText("会员卡");
        ll_title_left.setVisibility(View.VISIBLE);
        ll_title_right.setVisibility(View.VISIBLE);
        iv_title_right_img.setVisibility(View.VISIBLE);
        iv_title_right_img.setImageResource(R.mipmap.add);
        listView = (PullToRefreshListView) findViewById(R.id.pulltolisview);
        // BOTH enables pull-down refresh and pull-up loading.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        adapter=new CommonAdapter<VIPInfo>(this, R.layout.item_vip) {
            @Override
            public void convert(ViewHolder holder, VIPInfo item) {
                holder.setText(R.id.name,item.getUniversityName());
                holder.setText(R.id.cardno,item.getSupermarketIntegralcardno());
                holder.setText(R.id.jifen,"积分:"+item.getNum());
                holder.getView(R.id.cardno).setBackgroundResource(R.mipmap.ic_bottom2);

            }
        };
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        index = 1;
        getOrderFormList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Requests the next page only when isLoading is set; otherwise the pull-up indicator is
        // closed at once so it does not stay open.
        if (isLoading) {
            index++;
            getOrderFormList();
        } else {
            listView.onRefreshComplete();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the list reflects changes made elsewhere, such as
        // a newly bound card.
        index = 1;
        getOrderFormList();
    }

    @Override
    public int getLayout(){
        return R.layout.activity_viplist;
    }
}
