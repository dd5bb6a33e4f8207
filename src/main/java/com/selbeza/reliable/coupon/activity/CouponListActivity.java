/*
 * Lists coupons the user can claim in a paged pull-to-refresh list, switching to the no_order
 * layout when nothing is held. handler takes what 124 as a page of coupons, appending or replacing
 * by index, and what 125 as a successful claim, after which it reloads page 1. Each row's button
 * either claims the coupon through getOneCoupon or, for coupons already received, sets the
 * application's main index to 1 and calls clearActivity. The activity sits in the application's
 * RegisterActivitise list from onCreate until onDestroy.
 */
package com.selbeza.reliable.coupon.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbeza.reliable.R;
import com.selbeza.reliable.adapter.CommonAdapter;
import com.selbeza.reliable.adapter.ViewHolder;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.coupon.bean.CouponBean;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.CommonUtils;
import com.selbeza.reliable.utils.NewJsonUtils;
import com.selbeza.reliable.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class CouponListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {
    private PullToRefreshListView lv;
    private CommonAdapter<CouponBean> mAdapter;

    /**
     * Page number for getCouponList; 1 means the reply replaces all rows.
     */
    private int index = 1;

    /**
     * True only after the last reply held a full page of 10 rows; gates pull-up loading.
     */
    private boolean isLoad = false;

    private List<CouponBean> couponBeenList = new ArrayList<>();
    private LinearLayout no_order;


    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The dialog and spinner end on every reply, so the page-1 reload after a claim runs
            // with no progress dialog.
            disMissDialog();
            lv.onRefreshComplete();
            switch (msg.what) {
                case 125:
                    ScreenUtils.showMessage("获取成功");
                    // Requests the list again from page 1, which clears the rows first.
                    index = 1;
                    GoodsRequest.getIntance().getCouponList(handler, index);
                    break;
                case 124:
                    String couponResult = msg.obj.toString();
                    List<CouponBean> list = NewJsonUtils.parseArray(couponResult, CouponBean.class);
                    // The clear happens before the null check, so a page-1 reply that fails to
                    // parse empties the list and shows no_order.
                    if (index == 1) {
                        couponBeenList.clear();
                    }
                    if (list != null) {
                        if (list.size() == 0) {
                            if (index > 1) {
                                // An empty page steps index back to the last page that returned
                                // rows.
                                index--;
                            }
                            isLoad = false;
                        } else if (list.size() > 0) {
                            // Fewer than 10 rows marks the last page; exactly 10 allows another
                            // pull-up.
                            if (list.size() < 10) {
                                isLoad = false;
                            } else {
                                isLoad = true;
                            }
                            couponBeenList.addAll(list);
                        }
                    }
                    // Visibility follows the accumulated rows, not just the latest page, so an
                    // empty later page keeps the list shown.
                    if (couponBeenList.size() == 0) {
                        no_order.setVisibility(View.VISIBLE);
                        lv.setVisibility(View.GONE);
                    } else {
                        no_order.setVisibility(View.GONE);
                        lv.setVisibility(View.VISIBLE);
                    }
                    mAdapter.setmDatas(couponBeenList);
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.getApplication().RegisterActivitise.add(this);
        InitView();
        getListner();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtils.getApplication().RegisterActivitise.remove(this);
    }

    public void InitView() {
        tv_title_center_text.setText("领券中心");
        ll_title_left.setVisibility(View.VISIBLE);
        no_order = (LinearLayout) findViewById(R.id.no_order);
        lv = (PullToRefreshListView) findViewById(R.id.pulltolisview);
        // Set up with isLoad still false; onPullUpToRefresh calls it again with the current value
        // before each pull-up.
        CommonUtils.initRefreshLabel(lv, isLoad);

        mAdapter = new CommonAdapter<CouponBean>(this, R.layout.item_newcoupon_list) {
            @Override
            public void convert(ViewHolder holder, CouponBean item) {
                holder.setText(R.id.tv_shangquan, item.getUniversitysName());
                holder.setText(R.id.tv_value, item.getValue());
                holder.setText(R.id.tv_limited, "满" + item.getRestrictValue() + "元可用");
                holder.setText(R.id.tv_type, item.getTypesName());//优惠券类型
                // Received state is compared as the text "true", so any other value, null
                // included, shows the claim button.
                if ("true".equals(item.getIsReceive())) {//已领取
                    holder.setVisible(R.id.tv_got, View.VISIBLE);
                    holder.setVisible(R.id.tv_left, View.GONE);
                    holder.setText(R.id.tv_btn, "去下单");
                    holder.setOnClickListener(R.id.tv_btn, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppUtils.getApplication().setMianindex(1);
                            AppUtils.getApplication().clearActivity();
                        }
                    });

                } else {
                    holder.setVisible(R.id.tv_got, View.GONE);
                    holder.setVisible(R.id.tv_left, View.VISIBLE);
                    holder.setText(R.id.tv_left, "还剩" + item.getSurplus() + "张");
                    holder.setText(R.id.tv_btn, "立即领取");
                    holder.setOnClickListener(R.id.tv_btn, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog is dismissed by handler; a successful claim arrives as
                            // what 125 and refreshes the whole list.
                            showProgressDialog();
                            GoodsRequest.getIntance().getOneCoupon(handler, item.getM_DiscountPoolDetailId());
                        }
                    });
                }
                holder.setText(R.id.tv_type, item.getTypesName());//优惠券类型
            }
        };
        lv.setAdapter(mAdapter);
        // Initial load of page 1; it needs mAdapter already attached because handler feeds rows to
        // it.
        showProgressDialog();
        GoodsRequest.getIntance().getCouponList(handler, index);
    }

    public void getListner() {
        lv.setOnRefreshListener(this);
        iv_title_left_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.activity_coupon_list;
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Reloads from page 1; handler clears the old rows when the reply comes.
        index = 1;
        GoodsRequest.getIntance().getCouponList(handler, index);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        CommonUtils.initRefreshLabel(lv, isLoad);
        // With no further pages the spinner is ended straight away and no request is sent.
        if (isLoad) {
            index = index + 1;
            GoodsRequest.getIntance().getCouponList(handler, index);
        } else {
            lv.onRefreshComplete();
        }
    }
}
