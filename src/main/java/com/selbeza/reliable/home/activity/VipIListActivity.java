/*
 * Shows a paged list of member points records, where a full page has 10 records. Each row gives a
 * memo, a signed points value and the time of the operation. Paging works as in the exchange list:
 * pull-down clears and asks for page 1, and pull-up asks for the next page only while isLoad is
 * true. The handler passed to each request appends the parsed page and updates index and isLoad.
 * Unlike that list, the adapter is attached in the handler whenever the reply is for page 1, not
 * in initView.
 */
package com.selbeza.reliable.home.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbeza.reliable.R;
import com.selbeza.reliable.adapter.CommonAdapter;
import com.selbeza.reliable.adapter.ViewHolder;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.home.bean.VIPI;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.CommonUtils;
import com.selbeza.reliable.utils.NewJsonUtils;
import com.selbeza.reliable.utils.ScreenUtils;
import com.selbeza.reliable.utils.StringUtils;

import java.util.List;

public class VipIListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {
    private List<VIPI> vipis;
    private PullToRefreshListView listView;
    private CommonAdapter<VIPI> adapter;
    /**
     * Set true only by a page of exactly 10 records.
     */
    private boolean isLoad = false;
    /**
     * One-based page index; it is stepped back when a page comes back empty.
     */
    private int index = 1;

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            disMissDialog();
            final String result = msg.obj.toString();
            listView.onRefreshComplete();
            switch (msg.what) {
                case 118:
                    List<VIPI> temlist = NewJsonUtils.parseArray(result, VIPI.class);
                    if (temlist != null) {
                        // Example: page 3 with no records moves index back to 2 and sets isLoad
                        // false. Page 2 with 6 records keeps index at 2 and also sets isLoad
                        // false.
                        if (temlist.size() == 0) {
                            if (index > 1) {
                                index--;
                            }
                            ScreenUtils.showMessage("已经加载到最后");
                            isLoad = false;
                        } else if (temlist.size() > 0) {
                            if (temlist.size() == 10) {
                                isLoad = true;
                            }
                            if (temlist.size() < 10) {
                                isLoad = false;
                            }
                        }
                        adapter.addmDatas(temlist);
                    }
                    // On page 1 the adapter is attached again, and later pages only notify it.
                    // initView never attaches it, so the list stays empty until the first reply.
                    if (index == 1) {
                        listView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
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
        getLisener();
        GoodsRequest.getIntance().getVIPIList(handler, index);
    }

    private void initView() {
        tv_title_center_text.setText("会员卡");
        ll_title_left.setVisibility(View.VISIBLE);
        listView = (PullToRefreshListView) findViewById(R.id.pulltolisview);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
        adapter = new CommonAdapter<VIPI>(VipIListActivity.this, R.layout.item_vip_i) {
            @Override
            public void convert(ViewHolder holder, VIPI vipi) {
                holder.setText(R.id.tv_name,vipi.getMemo());
                // Operation type 1 gets a plus sign and any other value a minus sign; type 1 with
                // 20 points shows "+20".
                holder.setText(R.id.tv_value,vipi.getOperateType()==1?"+"+vipi.getPointsValue() : "-"+vipi.getPointsValue());
                // When date and time are split by "T", the time is shown with a space instead.
                // Without a "T", the time is shown as it is.
                if (!StringUtils.isEmpty(vipi.getOperateTime()) && vipi.getOperateTime().contains("T")){
                    holder.setText(R.id.tv_date,vipi.getOperateTime().replace("T"," "));
                } else {
                    holder.setText(R.id.tv_date,vipi.getOperateTime() == null ? "" : vipi.getOperateTime());
                }
            }
        };
    }


    @Override
    public int getLayout() {
        return R.layout.activity_common_list;
    }


    private void getLisener() {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Clearing first means the page-1 reply fills an empty adapter instead of being appended
        // to old rows.
        adapter.clearDatas();
        index = 1;
        GoodsRequest.getIntance().getVIPIList(handler, index);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        CommonUtils.initRefreshLabel(listView, isLoad);
        if (isLoad) {
            index++;
            GoodsRequest.getIntance().getVIPIList(handler, index);
        } else {
            // No request is sent here, so the spinner must be stopped directly.
            listView.onRefreshComplete();
        }
    }
}
