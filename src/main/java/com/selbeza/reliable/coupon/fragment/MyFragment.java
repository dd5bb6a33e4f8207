/*
 * Shows a paged, pull-to-refresh list of coupons for the id passed in the fragment arguments, and
 * lets the user claim one. Every request goes through GoodsRequest with the shared handler, and
 * replies come back as messages: 139 carries one page of coupons, 140 follows a successful claim
 * and reloads from page 1, and -140 hides the list and shows the empty label. index holds the
 * current page and isLoad whether another page may follow. onCreateView must run first to create
 * the list, then onActivityCreated wires the views and fetches page 1.
 */
package com.selbeza.reliable.coupon.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbeza.reliable.R;
import com.selbeza.reliable.coupon.adapter.CouponGetAdapter;
import com.selbeza.reliable.coupon.bean.CouponBean;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.CommonUtils;
import com.selbeza.reliable.utils.NewJsonUtils;
import com.selbeza.reliable.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class MyFragment extends Fragment implements
        View.OnClickListener, PullToRefreshBase.OnRefreshListener2 {

    private View view;
    private PullToRefreshListView listView;
    private CouponGetAdapter mAdapter;
    private List<CouponBean> couponBeenList;
    private String id;
    private TextView tv_zw;
    /**
     * Page number, starting at 1. Pull-down resets it to 1, pull-up adds 1, and an empty later
     * page steps it back.
     */
    private int index = 1;
    /**
     * True only after a full page has arrived; when false, pull-up just ends the spinner without
     * sending a request.
     */
    private boolean isLoad = false;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj must be non-null for every message code, because toString() is called before
            // msg.what is checked.
            String json = msg.obj.toString();
            // Stops the refresh spinner for every reply, including the replies to claims.
            listView.onRefreshComplete();
            List<CouponBean> mList;
            switch (msg.what) {
                case 139: // 请求成功的处理
                    mList = NewJsonUtils.parseArray(json, CouponBean.class);
                    // Dropping the old items on page 1 makes a refresh replace the list instead of
                    // appending a duplicate first page.
                    if (index == 1)
                        couponBeenList.clear();
                    if (mList != null) {
                        if (mList.size() == 0) {
                            if (couponBeenList.size() == 0) {
                                tv_zw.setVisibility(View.VISIBLE);
                            }
                            // An empty later page means the previous page was the last one. For
                            // example, if index 3 comes back empty, index goes back to 2, so a
                            // later refresh stays consistent.
                            if (index > 1) {
                                index = index - 1;
                            }
                            isLoad = false;
                            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else if (mList.size() > 0) {
                            tv_zw.setVisibility(View.GONE);
                            // Ten is treated as the page size. A page of 7 marks the end and
                            // disables pulling up, while a full page of 10 keeps both directions
                            // enabled for the next request.
                            if (mList.size() < 10) {

                                isLoad = false;
                                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            } else {
                                isLoad = true;
                                listView.setMode(PullToRefreshBase.Mode.BOTH);
                            }
                            couponBeenList.addAll(mList);
                        }
                    }
                    // Checked again here because a null parse result skips the branches above, and
                    // the list may have just been cleared on page 1.
                    if (couponBeenList.size() == 0) {
                        tv_zw.setVisibility(View.VISIBLE);
                    } else {
                        tv_zw.setVisibility(View.GONE);
                    }
                    // The same list instance is handed to the adapter each time.
                    mAdapter.setDatas(couponBeenList);
                    break;
                // Hides the list entirely; only a later 140 reply makes it visible again.
                case -140:
                    tv_zw.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    break;
                // 140 shows a toast, makes the list visible again and requests the list again
                // from page 1.
                case 140:
                    ScreenUtils.showMessage("获取成功");
                    listView.setVisibility(View.VISIBLE);
                    index = 1;
                    getTypeCouponList();
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments, id stays null and is still sent with each list request.
            id = getArguments().getString("id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_list, null);
        // Created here because the first reply can only arrive after onActivityCreated sends the
        // first request.
        couponBeenList = new ArrayList<>();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        getListener();
        CommonUtils.initRefreshLabel(listView);
        getTypeCouponList();
    }

    @Override
    public void onClick(View v) {
    }

    private void initView() {
        listView = (PullToRefreshListView) view.findViewById(R.id.pulltolisview);
        tv_zw = (TextView) view.findViewById(R.id.tv_zw);
        // Starts with both directions enabled; the first page reply narrows this to pull-down only
        // when fewer than 10 items arrive.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        mAdapter = new CouponGetAdapter(getActivity());
        listView.setAdapter(mAdapter);
    }

    private void getListener() {
        listView.setOnRefreshListener(this);
        mAdapter.setmGetCouponListener(new CouponGetAdapter.GetCouponListener() {
            @Override
            public void onGetCoupon(int position) {
                // Only the exact text "false" allows a claim; any other value shows the
                // already-claimed message.
                if ("false".equals(((CouponBean) mAdapter.getDatas().get(position)).getIsReceive())) {
                    setGetCoupon(position);
                } else {
                    ScreenUtils.showMessage("您已经领取过该优惠券");
                }
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        index = 1;
        getTypeCouponList();

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        if (isLoad) {
            index = index + 1;
            getTypeCouponList();
        } else {
            // With no further page, the spinner that the library started is ended here, because no
            // reply will arrive to end it.
            listView.onRefreshComplete();
        }
    }

    private void getTypeCouponList() {
        // Skips the request when the fragment is not attached, so no reply arrives for a detached
        // view.
        if (isAdded()) {
            GoodsRequest.getIntance().getTypeCouponList(handler, id, index);
        }
    }

    private synchronized void setGetCoupon(int position) {
        // This local id shadows the field, so the coupon's pool detail id is sent rather than the
        // fragment's list id.
        String id = ((CouponBean) mAdapter.getDatas().get(position)).getM_DiscountPoolDetailId();
        GoodsRequest.getIntance().setGetCoupon(handler, id);
    }

}
