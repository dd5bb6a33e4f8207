/*
 * Shows goods categories as swipeable tabs, one GoodsFragment per category. onCreate sets the
 * title, finds the views and then calls getFreshTypeList with the handler, which receives the type
 * list as message 37. A non-empty list becomes the pages of a GoodsTypeFragmentAdapter bound to
 * the ViewPager and TabLayout. A null or empty list swaps the content root for the tv_zw view.
 */
package com.selbeza.reliable.home.activity;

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
import com.selbeza.reliable.home.adapter.GoodsTypeFragmentAdapter;
import com.selbeza.reliable.home.bean.GoodsType;
import com.selbeza.reliable.home.fragment.GoodsFragment;
import com.selbeza.reliable.request.GoodsRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 生鲜专区
 * 包含一个ViewPager、多个Fragment
 */
public class FreshActivity extends FragmentActivity {

    /**
     * This is shown only when no types arrive, and ll_getcoupon_root is hidden then; for a
     * non-empty list the two are reversed.
     */
    private TextView tv_zw;
    private LinearLayout ll_getcoupon_root;
    private ViewPager viewPager;
    /**
     * This keeps the latest adapter; each non-empty message 37 overwrites it with a new one.
     */
    private GoodsTypeFragmentAdapter mAdapter;
    private TabLayout tablayout;
    /**
     * Created when the activity is constructed, so it is non-null by the time onCreate hands it to
     * GoodsRequest. Messages run on that thread's looper, which lets the handler update views
     * directly.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 37:
                    List<GoodsType> types = (List<GoodsType>) msg.obj;
                    // A null list and an empty list both count as "no categories".
                    if (types != null && types.size() > 0) {
                        tv_zw.setVisibility(View.GONE);
                        ll_getcoupon_root.setVisibility(View.VISIBLE);

                        List<Fragment> fragments = new ArrayList<Fragment>();
                        // One fragment is made per type, kept in the same order, so page i shows
                        // the category at types index i.
                        for (int i = 0; i < types.size(); i++) {
                            GoodsFragment fragment = new GoodsFragment();
                            Bundle bundle = new Bundle();
                            // Only the category id is passed here; unlike FreezeActivity, no
                            // KEY_FROM argument is set.
                            bundle.putString("id", types.get(i).getClassId());
                            fragments.add(fragment);
                            fragment.setArguments(bundle);
                        }
                        mAdapter = new GoodsTypeFragmentAdapter(getSupportFragmentManager(), types, fragments);
                        viewPager.setAdapter(mAdapter);
                        // This follows setAdapter so that the tabs are built from the freshly set
                        // adapter.
                        tablayout.setupWithViewPager(viewPager);

                    } else {
                        tv_zw.setVisibility(View.VISIBLE);
                        ll_getcoupon_root.setVisibility(View.GONE);
                    }

                    break;
                default:
                    break;
            }
        }

        ;
    };


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_coupon);
        initTitle();
        initView();
        // The request is sent after initView because the handler's reply uses tv_zw, the root, the
        // pager and the tabs.
        GoodsRequest.getIntance().getFreshTypeList(handler);
    }

    private void initView(){
        tv_zw = (TextView) findViewById(R.id.tv_zw);
        ll_getcoupon_root = (LinearLayout) findViewById(R.id.ll_getcoupon_root);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tablayout = (TabLayout) findViewById(R.id.tablayout);
        // Scrollable tabs fit any number of categories. Unselected text uses the black color
        // resource, and selected text uses opaque red.
        tablayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tablayout.setTabTextColors(getResources().getColor(R.color.black), 0xFFFF0000);
    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        TextView tv_title_center_text = (TextView) findViewById(R.id.tv_title_center_text);
        LinearLayout ll_title_left = (LinearLayout) findViewById(R.id.ll_title_left);
        ImageView iv_title_left_img = (ImageView) findViewById(R.id.iv_title_left_img);
        tv_title_center_text.setText("生鲜专区");
        ll_title_left.setVisibility(View.VISIBLE);
        // Tapping the back image finishes the activity; ll_title_left itself only becomes visible.
        iv_title_left_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FreshActivity.this.finish();
            }
        });
    }
}
