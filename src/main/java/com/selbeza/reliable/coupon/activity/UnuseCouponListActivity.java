/*
 * Lets the user pick a coupon for the calling screen and returns the choice as a result. Two tabs
 * show the "availablecoupons" and "unavailablecoupons" lists passed in the intent and share one
 * CouponAdapter. onClick swaps the adapter's list and the tab styling, and isAvailable decides
 * whether a row tap returns. The result carries "index" and "isCoupon" extras, with -1 and "0"
 * meaning no coupon.
 */
package com.selbeza.reliable.coupon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.coupon.adapter.CouponAdapter;
import com.selbeza.reliable.coupon.bean.CouponBean;
import com.selbeza.reliable.net.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券列表UI
 */
public class UnuseCouponListActivity extends BaseActivity {

    private ListView lv;
    private CouponAdapter mAdapter;
    private TextView tv_available;// 可用的优惠券
    private TextView tv_unavailable;// 不可以的优惠券
    private TextView tv_no_use;// 不使用优惠券
    /**
     * Id of the selected tab; a tap on the tab that is already selected is ignored.
     */
    private int mCurrentId = R.id.tv_available; // 当前的id

    private List<CouponBean> list = new ArrayList<>();
    private List<CouponBean> unlist = new ArrayList<>();
    /**
     * True on the available tab; rows on the unavailable tab cannot be chosen.
     */
    private boolean isAvailable = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept in the application's unDestroyActivityList until onDestroy removes it.
        AppUtils.getApplication().unDestroyActivityList.add(this);
        InitView();
        getListner();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtils.getApplication().unDestroyActivityList.remove(this);
    }


    @Override
    public int getLayout() {
        return R.layout.activity_unuse_coupon;
    }


    public void InitView() {

        if(getIntent().hasExtra("availablecoupons")){
            // The available list fills the adapter at start, so the screen opens on the available
            // tab. Without the extra it opens empty.
            list.addAll((List) getIntent().getSerializableExtra("availablecoupons"));
        }
        tv_title_center_text.setText("选择优惠券");
        ll_title_left.setVisibility(View.VISIBLE);

        tv_available = (TextView) findViewById(R.id.tv_available);
        tv_unavailable = (TextView) findViewById(R.id.tv_unavailable);
        tv_available.setOnClickListener(this);
        tv_unavailable.setOnClickListener(this);
        tv_no_use = (TextView) findViewById(R.id.tv_no_use);
        tv_no_use.setOnClickListener(this);


        // 设置适配器
        lv = (ListView) findViewById(R.id.lv_coupon);

        mAdapter = new CouponAdapter(UnuseCouponListActivity.this, list);
        lv.setAdapter(mAdapter);


    }


    public void getListner() {
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 返回优惠券的位置
                if (isAvailable) {
                    Intent i = new Intent();
                    // position indexes the list the adapter shows, which on this tab is the
                    // "availablecoupons" extra in its original order.
                    i.putExtra("index", position);
                    i.putExtra("isCoupon", "1");
                    // The result code is 0, the same value as Activity.RESULT_CANCELED, so the
                    // choice is carried only in the extras.
                    setResult(0, i);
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_available:
                if (mCurrentId != R.id.tv_available) {
                    if(getIntent().hasExtra("availablecoupons")) {
                        // Refilled from the intent because the adapter's setDatas empties the list
                        // it held before, and that list is this one.
                        list.clear();
                        list.addAll((List) getIntent().getSerializableExtra("availablecoupons"));
                    }
                    tv_available.setBackgroundResource(R.mipmap.bg_left_pressed);
                    tv_available.setTextColor(getResources().getColor(R.color.white));
                    tv_unavailable.setBackgroundResource(R.mipmap.bg_right_normal);
                    tv_unavailable.setTextColor(getResources().getColor(R.color.title_bg));
                    mAdapter.setDatas(list, true);
                    isAvailable = true;
                    mCurrentId = R.id.tv_available;
                }
                break;

            case R.id.tv_unavailable:
                if (mCurrentId != R.id.tv_unavailable) {
                    if(getIntent().hasExtra("unavailablecoupons")){
                        unlist.clear();
                        // Reloaded on every switch to this tab, so its contents match the extra.
                        unlist.addAll((List) getIntent().getSerializableExtra("unavailablecoupons"));
                    }
                    tv_available.setBackgroundResource(R.mipmap.bg_left_normal);
                    tv_available.setTextColor(getResources().getColor(R.color.title_bg));
                    tv_unavailable.setBackgroundResource(R.mipmap.bg_right_pressed);
                    tv_unavailable.setTextColor(getResources().getColor(R.color.white));
                    mAdapter.setDatas(unlist, false);
                    isAvailable = false;
                    mCurrentId = R.id.tv_unavailable;
                }
                break;

            case R.id.tv_no_use:
                Intent i = new Intent();
                // An index of -1 with "0" tells the caller that no coupon is used.
                i.putExtra("index", -1);
                i.putExtra("isCoupon", "0");
                setResult(0, i);
                finish();
                break;
        }
    }
}
