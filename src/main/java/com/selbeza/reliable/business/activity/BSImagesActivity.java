/*
 * Shows a business's pictures as four swipeable tabs, one ImagesFragment per picture type.
 * initTitle sets the header and back button first; initView then builds the fragments, passes them
 * and their titles to CommonFragmentAdapter, and links the tabs to the pager. The titles and
 * imgtypes lists pair up by index, so the first tab's page is given "all".
 */
package com.selbeza.reliable.business.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.adapter.CommonFragmentAdapter;
import com.selbeza.reliable.business.fragment.ImagesFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家图片页面，按图片类型分页显示
 */
public class BSImagesActivity extends FragmentActivity {

    private TabLayout tablayout;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_coupon);
        initTitle();
        initView();
    }

    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tablayout = (TabLayout) findViewById(R.id.tablayout);
        tablayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // The second call replaces the first, so the tabs end up in fixed mode.
        tablayout.setTabMode(TabLayout.MODE_FIXED);
        // Unselected tab text is black and the selected tab's text is red.
        tablayout.setTabTextColors(getResources().getColor(R.color.black), Color.RED);
        List<String> titles = new ArrayList<>();
        List<String> imgtypes = new ArrayList<>();
        titles.add("全部");
        titles.add("外观照片");
        titles.add("店内照片");
        titles.add("商家介绍");
        imgtypes.add("all");
        imgtypes.add("appearance");
        imgtypes.add("instore");
        imgtypes.add("picword");
        List<Fragment> fragments = new ArrayList<>();
        // Each page gets its type, the "businessid" extra from the intent, and the same fixed
        // KEY_FROM value.
        for (int i = 0; i < imgtypes.size(); i++) {
            Fragment fragment = new ImagesFragment();
            Bundle args = new Bundle();
            args.putString("imgtype", imgtypes.get(i));
            args.putString("businessid", getIntent().getStringExtra("businessid"));
            args.putString("KEY_FROM", "ACTIVITY_FREEZE");
            fragments.add(fragment);
            fragment.setArguments(args);
        }
        CommonFragmentAdapter mAdapter = new CommonFragmentAdapter(getSupportFragmentManager(), titles, fragments);
        viewPager.setAdapter(mAdapter);
        // The tab labels come from the adapter, which holds the titles list.
        tablayout.setupWithViewPager(viewPager);
    }

    private void initTitle() {
        final TextView tv_title_center_text = (TextView) findViewById(R.id.tv_title_center_text);
        LinearLayout ll_title_left = (LinearLayout) findViewById(R.id.ll_title_left);
        final ImageView iv_title_left_img = (ImageView) findViewById(R.id.iv_title_left_img);
        tv_title_center_text.setText("商家详情");
        ll_title_left.setVisibility(View.VISIBLE);
        // Only the back image closes the screen.
        iv_title_left_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
