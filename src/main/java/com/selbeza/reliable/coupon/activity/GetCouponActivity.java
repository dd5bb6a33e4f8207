/*
 * Fetches the coupon types once when created and builds one MyFragment page per type inside a
 * ViewPager tied to a scrollable TabLayout; when the reply is empty or fails to parse, only tv_zw
 * is shown. As a plain FragmentActivity it inflates its own layout and wires the title bar itself
 * in initTitle. handler reacts only to messages with what 55.
 */
package com.selbeza.reliable.coupon.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.coupon.adapter.TabFragmentAdapter;
import com.selbeza.reliable.coupon.bean.CouponType;
import com.selbeza.reliable.coupon.fragment.MyFragment;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.NewJsonUtils;

import java.util.ArrayList;
import java.util.List;

public class GetCouponActivity extends FragmentActivity {

    private TextView tv_zw;
    private LinearLayout ll_getcoupon_root;
    private ViewPager viewPager;
    private TabLayout tablayout;
    private TabFragmentAdapter mAdapter;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = msg.obj.toString();
            switch (msg.what) {
                case 55:
                    List<CouponType> couponTypeList = NewJsonUtils.parseArray(result, CouponType.class);
                    if (couponTypeList != null && couponTypeList.size() > 0) {
                        tv_zw.setVisibility(View.GONE);
                        ll_getcoupon_root.setVisibility(View.VISIBLE);
                        // The fragment list is built in the same order as couponTypeList, and both
                        // go to TabFragmentAdapter together, so tab i and page i belong to the
                        // same type. Each fragment gets its type's id under the argument key "id".
                        List<Fragment> fragments = new ArrayList<>();
                        for (int i = 0; i < couponTypeList.size(); i++) {
                            MyFragment fragment = new MyFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("id", couponTypeList.get(i).getId());
                            fragments.add(fragment);
                            fragment.setArguments(bundle);
                        }
                        mAdapter = new TabFragmentAdapter(getSupportFragmentManager(), couponTypeList, fragments);
                        viewPager.setAdapter(mAdapter);
                        // Called after setAdapter so the tabs are created from the pages already
                        // in the adapter.
                        tablayout.setupWithViewPager(viewPager);
                    } else {
                        tv_zw.setVisibility(View.VISIBLE);
                        ll_getcoupon_root.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initTitle and initView, since both look views up with
        // findViewById.
        setContentView(R.layout.activity_get_coupon);
        initTitle();
        initView();
        // Sent after initView because handler writes to tv_zw, ll_getcoupon_root and viewPager.
        GoodsRequest.getIntance().getCouponType(handler);
    }

    private void initView() {
        tv_zw = (TextView) findViewById(R.id.tv_zw);
        ll_getcoupon_root = (LinearLayout) findViewById(R.id.ll_getcoupon_root);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tablayout = (TabLayout) findViewById(R.id.tablayout);
        tablayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Unselected tabs use the black colour resource, and the selected tab is red.
        tablayout.setTabTextColors(getResources().getColor(R.color.black), Color.RED);
    }

    private void initTitle() {
        TextView tv_title_center_text = (TextView) findViewById(R.id.tv_title_center_text);
        LinearLayout ll_title_left = (LinearLayout) findViewById(R.id.ll_title_left);
        ImageView iv_title_left_img = (ImageView) findViewById(R.id.iv_title_left_img);
        tv_title_center_text.setText("领券中心");
        ll_title_left.setVisibility(View.VISIBLE);
        iv_title_left_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
