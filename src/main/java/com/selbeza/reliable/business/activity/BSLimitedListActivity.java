/*
 * Shows the timed-sale lists as five tabs, one LimitedFragment per start time. initTitle sets the
 * header and back button first; initView then builds one fragment per time, gives each its time as
 * the "time" argument, and passes the same list to CommonFragmentAdapter as the tab titles.
 */
package com.selbeza.reliable.business.activity;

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
import com.selbeza.reliable.business.fragment.LimitedFragment;

import java.util.ArrayList;
import java.util.List;

public class BSLimitedListActivity extends FragmentActivity {

    private TabLayout tablayout;
    private ViewPager viewPager;
    private CommonFragmentAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_limited_list);
        initTitle();
        initView();
    }

    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tablayout = (TabLayout) findViewById(R.id.tablayout);
        List<String> times = new ArrayList<>();
        times.add("09:00");
        times.add("11:00");
        times.add("16:00");
        times.add("18:00");
        times.add("20:00");
        List<Fragment> fragments = new ArrayList<>();
        // Page i gets times.get(i), so the third tab's fragment receives "16:00".
        for (int i = 0; i < times.size(); i++) {
            Fragment fragment = new LimitedFragment();
            Bundle args = new Bundle();
            args.putString("time", times.get(i));
            fragments.add(fragment);
            fragment.setArguments(args);
        }
        // Titles and fragments share index order, so adding a time adds both a tab and its page.
        mAdapter = new CommonFragmentAdapter(getSupportFragmentManager(), times, fragments);
        viewPager.setAdapter(mAdapter);
        tablayout.setupWithViewPager(viewPager);
    }

    private void initTitle() {
        final TextView tv_title_center_text = (TextView) findViewById(R.id.tv_title_center_text);
        LinearLayout ll_title_left = (LinearLayout) findViewById(R.id.ll_title_left);
        final ImageView iv_title_left_img = (ImageView) findViewById(R.id.iv_title_left_img);
        tv_title_center_text.setText("限时抢购");
        ll_title_left.setVisibility(View.VISIBLE);
        // Tapping the back image finishes this activity.
        iv_title_left_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
