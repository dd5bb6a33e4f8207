/*
 * Shows a paged, pull-to-refresh list of merchant orders filtered by a status tab, and opens a
 * detail screen chosen by the order's type when a row is tapped. A tab click or the launching
 * intent sets bsorderstatus, then change() highlights that tab and asks for page 1. Pulling down
 * asks for page 1 again, and pulling up asks for the next page. Every reply comes back through the
 * handler, which parses the JSON, replaces or extends bsOrders and switches between the list and
 * the empty-view text. The pull callbacks and the handler share index and isLoad to track the
 * current page and whether another page may exist.
 */
package com.selbeza.reliable.business.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbeza.reliable.R;
import com.selbeza.reliable.adapter.CommonAdapter;
import com.selbeza.reliable.adapter.ViewHolder;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.business.order.bean.BSRCOrder;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.CommonUtils;
import com.selbeza.reliable.utils.NewJsonUtils;
import com.selbeza.reliable.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BSOrderListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {

    private TextView all;
    private TextView wait_pay;
    private TextView wait_use;
    private TextView done;
    private TextView outdate_return;

    /**
     * Status code sent with every list request: 0 is the all tab, and the tab clicks set 2, 4, 6
     * or 8. Any other value from the launching intent leaves change() with no tab to highlight,
     * but the request is still sent.
     */
    private int bsorderstatus = 0;
    private PullToRefreshListView listView;
    private List<BSRCOrder> bsOrders;
    private CommonAdapter<BSRCOrder> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle();
        // initView assigns listView and tv_zw before its call to change(), because the reply
        // handler touches both.
        initView();
        initListener();
        CommonUtils.initRefreshLabel(listView);
    }

    /**
     * Highlights the tab that matches bsorderstatus and reloads that status from page 1. Only the
     * first entry in tvs matters; the order of the rest has no effect, since they all get the same
     * white background.
     */
    private void change() {
        List<TextView> tvs = new ArrayList<>();

        // the selected tab goes first and gets the highlighted background
        switch (bsorderstatus) {
            case 0:
                tvs.add(all);
                tvs.add(wait_pay);
                tvs.add(wait_use);
                tvs.add(done);
                tvs.add(outdate_return);
                break;
            case 2:
                tvs.add(wait_pay);
                tvs.add(outdate_return);
                tvs.add(done);
                tvs.add(all);
                tvs.add(wait_use);
                break;
            case 4:
                tvs.add(wait_use);
                tvs.add(wait_pay);
                tvs.add(outdate_return);
                tvs.add(done);
                tvs.add(all);
                break;
            case 6:
                tvs.add(done);
                tvs.add(all);
                tvs.add(wait_pay);
                tvs.add(wait_use);
                tvs.add(outdate_return);
                break;
            case 8:
                tvs.add(outdate_return);
                tvs.add(done);
                tvs.add(all);
                tvs.add(wait_pay);
                tvs.add(wait_use);
                break;
        }

        // Example: with status 4, wait_use is first and gets btn_bg1, and the other four tabs are
        // set to white.
        for (int i = 0; i < tvs.size(); i++) {
            if (i == 0) {
                tvs.get(i).setBackgroundResource(R.mipmap.btn_bg1);
            } else {
                tvs.get(i).setBackgroundColor(getResources().getColor(R.color.white));
            }
        }
        // Resetting to page 1 makes the handler clear bsOrders before adding the reply, so rows
        // from the previous tab are not kept.
        index=1;
        showProgressDialog();
        GoodsRequest.getIntance().getBSOrderList(handler,index,bsorderstatus);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_bs_order;
    }

    private void initListener() {
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bsorderstatus = 0;
                change();
            }
        });
        wait_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bsorderstatus = 2;
                change();
            }
        });
        wait_use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bsorderstatus = 4;
                change();
            }
        });
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bsorderstatus = 6;
                change();
            }
        });
        outdate_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bsorderstatus = 8;
                change();
            }
        });


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The click position is one ahead of the index in bsOrders, so position 1 is the
                // first order. Order types that match no case do nothing on tap.
                switch (bsOrders.get(position - 1).getOrderType()) {
                    case 1:// BS_TA
                    {
                        Intent intent = new Intent(BSOrderListActivity.this, BSTAOrderDetailsActivity.class);
                        intent.putExtra("orderid", bsOrders.get(position - 1).getOrderID());
                        startActivity(intent);
                    }
                        break;
                    case -2:// BS_O
                    {
                        Intent intent = new Intent(BSOrderListActivity.this, BSOOrderDetailsActivity.class);
                        intent.putExtra("orderid", bsOrders.get(position - 1).getOrderID());
                        startActivity(intent);
                    }
                        break;
                    // Types 10, 20 and 12 all open the same detail screen. That screen also
                    // receives the whole BSRCOrder as an extra, not just its id.
                    case 10:// BS_TC
                    case 20:
                    case 12: {
                        Intent intent = new Intent(BSOrderListActivity.this, BSTCOrderDetailsActivity.class);
                        intent.putExtra("bsorder", bsOrders.get(position - 1));
                        intent.putExtra("orderid", bsOrders.get(position - 1).getOrderID());
                        startActivity(intent);
                    }
                    break;
                    case 5: //BS_BK
                    {
                        Intent intent = new Intent(BSOrderListActivity.this, BSBKOrderDetailsActivity.class);
                        intent.putExtra("orderid", bsOrders.get(position-1).getOrderID());
                        startActivity(intent);

                    }
                    break;
                    case 7: //BS_HWP
                    {

                        Intent intent = new Intent(BSOrderListActivity.this, BSHWPOrderDetailsActivity.class);
                        intent.putExtra("orderid", bsOrders.get(position-1).getOrderID());
                        startActivity(intent);
                    }
                    break;
                    case 15://BS_F
                    {
                        Intent intent = new Intent(BSOrderListActivity.this, BSFOrderDetailsActivity.class);
                        intent.putExtra("orderid", bsOrders.get(position-1).getOrderID());
                        startActivity(intent);
                    }
                    break;
                    case -4: //BS_HFP
                    {
                        Intent intent = new Intent(BSOrderListActivity.this, BSHFPOrderDetailsActivity.class);
                        intent.putExtra("orderid", bsOrders.get(position-1).getOrderID());
                        startActivity(intent);
                    }
                    break;
                }

            }
        });
    }


    private void initView() {
        // The caller can preselect a tab by passing one of the status codes.
        if (getIntent().hasExtra("bsorderstatus")) {
            bsorderstatus = getIntent().getIntExtra("bsorderstatus", 0);
        }
        bsOrders = new ArrayList<>();
        all = (TextView) findViewById(R.id.bs_order_all);
        wait_pay = (TextView) findViewById(R.id.bs_order_wait_pay);
        wait_use = (TextView) findViewById(R.id.bs_order_wait_use);
        done = (TextView) findViewById(R.id.bs_order_done);
        outdate_return = (TextView) findViewById(R.id.bs_order_outdate_return);
        listView = (PullToRefreshListView) findViewById(R.id.bs_order_list);
        // BOTH turns on pull-down, which reloads page 1, and pull-up, which loads the next page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
        tv_zw = (TextView) findViewById(R.id.tv_zw);

        change();

        // Binds one order per row. The amount follows the currency symbol with two decimals, so
        // 12.5 shows as 12.50. The two labels read "order time" and "order number". The status
        // text depends on both the status and the order type.
        mAdapter = new CommonAdapter<BSRCOrder>(BSOrderListActivity.this, R.layout.item_bs_order) {

            @Override
            public void convert(ViewHolder holder, BSRCOrder orderDetails) {
                holder.setImageByUrl(R.id.bs_goodsimage, orderDetails.getBusinessImg());
                holder.setText(R.id.bs_goodsname, orderDetails.getBusinessName());
                holder.setText(R.id.bs_money, String.format(Locale.getDefault(), "%s%.2f", StringUtils.getRMBSymbol(), orderDetails.getTotalAmt()));
                holder.setText(R.id.bs_time, String.format(Locale.getDefault(), "下单时间：%s", orderDetails.getCreateTime()));
                holder.setText(R.id.bs_no, String.format(Locale.getDefault(), "订单号：%s", orderDetails.getTradeNo()));
                holder.setText(R.id.bs_goodsstatus, StringUtils.getBSOrderStatus(orderDetails.getOrderStatus(),
                        orderDetails.getOrderType()));
                holder.setText(R.id.bs_orderstatus, StringUtils.getBSOrderType(orderDetails.getOrderType()));
            }
        };
        listView.setAdapter(mAdapter);
    }

    private void initTitle() {
        TextView tv_title_center_text = (TextView) findViewById(R.id.tv_title_center_text);
        LinearLayout ll_title_left = (LinearLayout) findViewById(R.id.ll_title_left);
        ImageView iv_title_left_img = (ImageView) findViewById(R.id.iv_title_left_img);
        tv_title_center_text.setText("商家订单");
        ll_title_left.setVisibility(View.VISIBLE);
        iv_title_left_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BSOrderListActivity.this.finish();
            }
        });
    }

    //刷新
    private int index = 1;
    private boolean isLoad = false;
    private TextView tv_zw;

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Unlike change(), this reloads page 1 without a progress dialog; the pull spinner is
        // stopped when the reply arrives.
        index = 1;
        GoodsRequest.getIntance().getBSOrderList(handler,index,bsorderstatus);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // isLoad is true only after the last page came back with exactly 10 rows. Otherwise no
        // request is sent and the spinner is stopped at once.
        if (isLoad) {
            index++;
            GoodsRequest.getIntance().getBSOrderList(handler,index,bsorderstatus);
        } else {
            listView.onRefreshComplete();
        }
        // Updates the pull-up label to reflect whether more pages may follow.
        CommonUtils.initRefreshLabel(listView, isLoad);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // obj is converted before the switch, so every message, failures included, must carry
            // a non-null obj.
            String json = msg.obj.toString();
            // The dialog and the refresh spinner are closed for every reply, whatever its code.
            disMissDialog();
            listView.onRefreshComplete();
            switch (msg.what) {
                // 62 is the only code treated as a list reply; every other code goes to default.
                case 62:
                    List<BSRCOrder> temps = NewJsonUtils.parseArray(json, BSRCOrder.class);
                    // If parsing gives null, the list, index and isLoad are left unchanged.
                    if (temps != null) {
                        if (index == 1){
                            bsOrders.clear();
                        }
                        // An empty page steps index back, so a later request asks for that page
                        // again; for example, an empty page 3 leaves index at 2. The toast says
                        // everything has been loaded, and it also shows when the first page is
                        // empty.
                        if (temps.size() == 0) {
                            if (index > 1) {
                                index--;
                            }
                            Toast.makeText(BSOrderListActivity.this, "已经加载到最后", Toast.LENGTH_SHORT).show();
                            isLoad = false;
                        } else if (temps.size() > 0) {
                            // a full page of 10 means more may follow
                            isLoad = temps.size() == 10;
                        }
                        bsOrders.addAll(temps);
                        // tv_zw is the empty-view text, shown in place of the list when no orders
                        // are held at all.
                        if (bsOrders.size()>0){
                            tv_zw.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                        }else{
                            tv_zw.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }
                        // The adapter is handed the same list instance that the handler keeps
                        // adding to.
                        mAdapter.setmDatas(bsOrders);
                    }
                    break;
                default:
                    // a failed load-more steps the page back so the next pull asks for it again
                    if (index > 1) {
                        index--;
                    }
                    break;
            }
        }
    };
}
