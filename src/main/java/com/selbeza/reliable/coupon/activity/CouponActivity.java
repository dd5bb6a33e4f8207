/*
 * Shows the user's coupons in a paged pull-to-refresh list under three tabs that send states "1",
 * "2" and "3" to GoodsRequest; handler processes replies with what 135. The fields index,
 * mCurrentState and isLoading are shared state: tab taps and refresh callbacks set them before a
 * request, and handler uses index to decide whether to replace or append rows and steps it back
 * after an empty page. When started with the extra "order" equal to "use", tapping a row hands
 * that coupon back to the caller and finishes.
 */
package com.selbeza.reliable.coupon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.coupon.adapter.CouponAdapter;
import com.selbeza.reliable.coupon.bean.CouponBean;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.CommonUtils;
import com.selbeza.reliable.utils.NewJsonUtils;

import java.util.ArrayList;
import java.util.List;

public class CouponActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {

    private LinearLayout ll_more_coupon;
    private TextView tv_zw;
    private TextView tv_unuse;
    private TextView tv_used;
    private TextView tv_out_date;
    private List<TextView> textViews;
    private CouponAdapter mAdapter;
    // 下拉数据源
    private PullToRefreshListView lv;
    private List<CouponBean> list = new ArrayList<>();
    /**
     * Page number sent with each request; a value of 1 makes handler clear the old rows before
     * adding the reply.
     */
    private int index = 1;
    /**
     * Id of the highlighted tab; change() ignores taps on it, so it must match the tab highlighted
     * in InitView.
     */
    private int mCurrentId = R.id.tv_unuse;
    // 记录当前请求的状态
    private String mCurrentState = "1";
    /**
     * Becomes true only after a full page of 10 arrives; onPullUpToRefresh requests another page
     * only while it is true, and it starts false.
     */
    private boolean isLoading;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            disMissDialog();
            lv.onRefreshComplete();
            String result = msg.obj.toString();
            switch (msg.what) {
                case 135:
                    // If parsing yields null, nothing but the dialog and refresh spinner changes,
                    // so list and index keep their old values.
                    List<CouponBean> couponList = NewJsonUtils.parseArray(result, CouponBean.class);
                    if (couponList != null) {
                        if (couponList.size() == 0) {
                            if (index == 1) {
                                list.clear();
                            }
                            // 没有获取到数据。并且数据源也是空的的时候。提示无数据图片
                            if (list.size() == 0) {
                                // 无数据时展示无数据，有数据时不去频繁的gone
                                tv_zw.setVisibility(View.VISIBLE);
                            }
                            // 没有加载到数据
                            Toast.makeText(CouponActivity.this, "已经加载到最后", Toast.LENGTH_SHORT).show();
                            // 让上拉加载不可用
                            lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            isLoading = false;
                            // 将当前下标自减。恢复原始状态
                            if (index > 1) {
                                // Example: an empty reply for page 3 puts index back to 2, so
                                // index stays the number of the last page that held data.
                                index--;
                            }
                            // 通知adapter更新
                            mAdapter.notifyDataSetChanged();
                        } else if (couponList.size() > 0) {
                            // 有数据时去gone
                            tv_zw.setVisibility(View.GONE);
                            if (index == 1) {
                                list.clear();
                            }
                            // A page holding fewer than 10 rows counts as the last: 7 rows sets
                            // PULL_FROM_START and isLoading false, while exactly 10 rows keeps
                            // pull-up enabled with BOTH.
                            if (couponList.size() < 10) {
                                // 加载到最后
                                lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                isLoading = false;
                            } else {
                                // 还可以继续加载
                                lv.setMode(PullToRefreshBase.Mode.BOTH);
                                isLoading = true;
                            }
                            // The clear for page 1 happens first, so a refresh replaces the rows
                            // instead of appending duplicates.
                            list.addAll(couponList);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds itself to the application's unDestroyActivityList; the matching remove in onDestroy
        // keeps that list from holding a finished activity.
        AppUtils.getApplication().unDestroyActivityList.add(this);
        InitView();
        CommonUtils.initRefreshLabel(lv);
        // The first load uses state "1", which matches the default mCurrentState and the tab
        // highlighted in InitView.
        getList("1");
        getListner();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtils.getApplication().unDestroyActivityList.remove(this);
    }

    public void InitView() {
        tv_title_center_text.setText("我的优惠券");
        ll_title_left.setVisibility(View.VISIBLE);
        // 领取优惠券
        ll_more_coupon = (LinearLayout) findViewById(R.id.ll_more_coupon);
        ll_more_coupon.setOnClickListener(this);
        // 展示无优惠券
        tv_zw = (TextView) findViewById(R.id.tv_zw);
        tv_unuse = (TextView) findViewById(R.id.tv_unuse);
        tv_used = (TextView) findViewById(R.id.tv_used);
        tv_out_date = (TextView) findViewById(R.id.tv_out_date);
        textViews = new ArrayList<>();
        textViews.add(tv_unuse);
        textViews.add(tv_used);
        textViews.add(tv_out_date);
        // 设置默认是未使用状态
        tv_unuse.setBackgroundResource(R.mipmap.bg_left_pressed);
        tv_unuse.setTextColor(getResources().getColor(R.color.white));
        tv_unuse.setOnClickListener(this);
        tv_used.setOnClickListener(this);
        tv_out_date.setOnClickListener(this);
        // 数据源
        lv = (PullToRefreshListView) findViewById(R.id.lv_coupon);
        mAdapter = new CouponAdapter(this, list);
        lv.setAdapter(mAdapter);
        lv.setOnRefreshListener(this);
    }

    public void getListner() {
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Outside "use" mode a row tap does nothing. Positions are reduced by one to skip
                // the pull-to-refresh list's leading header row. Result code 0 equals
                // Activity.RESULT_CANCELED, so the caller reads isCoupon, couponValue and couponId
                // from the intent.
                if ("use".equals(getIntent().getStringExtra("order"))) {
                    Intent intent = new Intent();
                    intent.putExtra("couponValue", list.get(arg2 - 1).getValue());
                    intent.putExtra("couponId", list.get(arg2 - 1).getM_DiscountId());
                    intent.putExtra("isCoupon", "1");
                    setResult(0, intent);
                    finish();
                }
            }
        });
        iv_title_left_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void getList(String isused) {
        showProgressDialog();
        GoodsRequest.getIntance().getMineCouponList(handler, isused, index);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_coupon;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_more_coupon:
                startActivity(new Intent(this, GetCouponActivity.class));
                break;
            case R.id.tv_unuse:
                change(R.id.tv_unuse, "1", 0);
                break;
            case R.id.tv_used:
                change(R.id.tv_used, "2", 1);
                break;
            case R.id.tv_out_date:
                change(R.id.tv_out_date, "3", 2);
                break;
        }
    }

    /**
     * Highlights the tapped tab by its position: 0 gets the left shape, the last gets the right
     * shape, and any other the middle shape; every other tab is drawn normal. Example: tapping
     * tv_out_date gives position 2, bg_right_pressed, and state "3". Paging resets to 1 and the
     * rows are cleared at once, so the previous tab's coupons are not shown while the new request
     * runs.
     */
    private void change(int mId, String mState, int position) {
        if (mCurrentId != mId) {
            if (position == 0) {
                textViews.get(position).setBackgroundResource(R.mipmap.bg_left_pressed);
            } else if (position == textViews.size() - 1) {
                textViews.get(position).setBackgroundResource(R.mipmap.bg_right_pressed);
            } else {
                textViews.get(position).setBackgroundResource(R.mipmap.bg_middle_pressed);
            }
            textViews.get(position).setTextColor(getResources().getColor(R.color.white));
            for (int k = 0; k < textViews.size(); k++) {
                if (k != position) {
                    if (k == 0) {
                        textViews.get(k).setBackgroundResource(R.mipmap.bg_left_normal);
                    } else if (k == textViews.size() - 1) {
                        textViews.get(k).setBackgroundResource(R.mipmap.bg_right_normal);
                    } else {
                        textViews.get(k).setBackgroundResource(R.mipmap.bg_middle_normal);
                    }
                    textViews.get(k).setTextColor(getResources().getColor(R.color.title_bg));
                }
            }
            index = 1;
            list.clear();
            mAdapter.notifyDataSetChanged();
            getList(mState);
            // Refresh callbacks read these afterwards, so they keep the new tab's state for later
            // pulls.
            mCurrentState = mState;
            mCurrentId = mId;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Old rows stay visible until the reply arrives, since the clear happens in handler when
        // index is 1.
        index = 1;
        getList(mCurrentState);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        if (isLoading) {
            index++;
            getList(mCurrentState);
        } else {
            // Ends the spinner without sending a request once the last page has been reached.
            lv.onRefreshComplete();
        }
    }
}
