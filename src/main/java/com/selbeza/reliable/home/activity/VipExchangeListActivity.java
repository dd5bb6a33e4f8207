/*
 * Shows a paged list of exchange records for one card. The university id and card number come from
 * the launching intent and are sent with every page request, along with the page index. Pull-down
 * clears the adapter and asks for page 1 again, while pull-up asks for the next page only when
 * isLoad says the last page was full. The handler, which is passed to each request, parses the
 * reply, appends it to the adapter and updates index and isLoad. Those two fields are the paging
 * state shared by the refresh callbacks and the handler.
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
import com.selbeza.reliable.home.bean.ExchangeRecord;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.CommonUtils;
import com.selbeza.reliable.utils.NewJsonUtils;
import com.selbeza.reliable.utils.ScreenUtils;
import com.selbeza.reliable.utils.StringUtils;

import java.util.List;

public class VipExchangeListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {


    private List<ExchangeRecord> exchangeRecords;
    private PullToRefreshListView listView;
    private CommonAdapter<ExchangeRecord> adapter;
    /**
     * Set true only after a page comes back with exactly 10 records, and it decides whether
     * pull-up sends a request.
     */
    private boolean isLoad = false;
    /**
     * One-based number of the last page requested; the handler steps it back when a page comes
     * back empty.
     */
    private int index = 1;
    private String goodsuniversityid ;
    private String cardno ;


    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The dialog and the refresh spinner are closed before the reply is checked, so the
            // list leaves the refreshing state whatever the message code.
            disMissDialog();
            final String result = msg.obj.toString();
            listView.onRefreshComplete();
            switch (msg.what) {
                case 216:
                    List<ExchangeRecord> temlist = NewJsonUtils.parseArray(result, ExchangeRecord.class);
                    if (temlist != null) {
                        // Paging rule, for example: page 2 with 10 records sets isLoad true, and
                        // page 3 with 4 records sets it false. Page 3 with no records moves index
                        // back to 2, shows the end-of-list message and sets isLoad false, so
                        // pull-up sends nothing until a pull-down starts again from page 1.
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
                        // A null parse result adds nothing, but the adapter is still notified
                        // below.
                        adapter.addmDatas(temlist);
                    }
                    adapter.notifyDataSetChanged();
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
        // The first page is requested straight away, with index still 1.
        GoodsRequest.getIntance().getVIPExchangeList(handler,index,goodsuniversityid,cardno);
    }

    private void initView() {
        if (getIntent().hasExtra("universityid")) {
            goodsuniversityid = getIntent().getStringExtra("universityid");
        }
        if (getIntent().hasExtra("cardno")) {
            cardno = getIntent().getStringExtra("cardno");
        }
        tv_title_center_text.setText("兑换记录");
        ll_title_left.setVisibility(View.VISIBLE);
        listView = (PullToRefreshListView) findViewById(R.id.pulltolisview);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
        adapter = new CommonAdapter<ExchangeRecord>(VipExchangeListActivity.this, R.layout.item_vipexchangerecord) {
            @Override
            public void convert(ViewHolder holder, ExchangeRecord record) {
                holder.setText(R.id.tv_name,record.getGoodsName());
                holder.setText(R.id.tv_status, StringUtils.getOrderFormStatus(record.getOrderStatus()));
                holder.setText(R.id.tv_price,"消耗会员积分"+record.getTotalAmt());
            }
        };
        listView.setAdapter(adapter);
    }


    @Override
    public int getLayout() {
        return R.layout.activity_common_list;
    }


    private void getLisener() {
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // The old rows are cleared before page 1 is requested again, so the fresh first page is
        // not appended after them.
        adapter.clearDatas();
        index = 1;
        GoodsRequest.getIntance().getVIPExchangeList(handler,  index, goodsuniversityid,cardno);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        CommonUtils.initRefreshLabel(listView, isLoad);
        if (isLoad) {
            index++;
            GoodsRequest.getIntance().getVIPExchangeList(handler,  index, goodsuniversityid,cardno);
        } else {
            // With nothing more to load no request is sent, so the spinner has to be stopped here
            // rather than in the handler.
            listView.onRefreshComplete();
        }
    }



    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

        }
    }
}
