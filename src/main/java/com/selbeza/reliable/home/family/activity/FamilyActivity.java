/*
 * Shows family goods split into category tabs, with one FamilyGoodsFragment page per category.
 * onCreate binds the views, then asks GoodsRequest for the category list and passes a Handler that
 * receives the reply. When a message with what 37 arrives, the handler builds one fragment per
 * GoodsType, wires them into a ViewPager through GoodsTypeFragmentAdapter and links the TabLayout.
 * An empty or null list shows the tv_zw view instead.
 */
package com.selbeza.reliable.home.family.activity;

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
import com.selbeza.reliable.home.adapter.GoodsTypeFragmentAdapter;
import com.selbeza.reliable.home.bean.GoodsType;
import com.selbeza.reliable.home.fragment.FamilyGoodsFragment;
import com.selbeza.reliable.request.GoodsRequest;

import java.util.ArrayList;
import java.util.List;

public class FamilyActivity extends FragmentActivity {

        private ViewPager viewPager;
        private TabLayout tablayout;
        private TextView tv_zw;
        private LinearLayout ll_getcoupon_root;
        private GoodsTypeFragmentAdapter mAdapter;

        /**
         * Created as a field, so it is bound to the looper of the thread that constructs the
         * activity, and handleMessage runs there. Messages with any other what value are ignored.
         */
        private Handler handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // 37: family goods type list loaded
                if(msg.what== 37){
                    // Unchecked cast: the sender must put a List<GoodsType> in obj for this what
                    // code.
                    List<GoodsType> typeList = (List<GoodsType>) msg.obj;
                    if(typeList!=null&&typeList.size()>0){
                        tv_zw.setVisibility(View.GONE);
                        ll_getcoupon_root.setVisibility(View.VISIBLE);
                        List<Fragment> mFragments = new ArrayList<>();
                        // Fragments are added in typeList order, so page i and tab i both belong
                        // to typeList.get(i). Each fragment gets its category's classId under the
                        // "id" key.
                        for (int i=0;i<typeList.size();i++){
                            FamilyGoodsFragment fragment = new FamilyGoodsFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("id",typeList.get(i).getClassId());
                            mFragments.add(fragment);
                            fragment.setArguments(bundle);
                        }

                        // Each such message replaces the adapter and all pages with a fresh set.
                        mAdapter = new GoodsTypeFragmentAdapter(getSupportFragmentManager(),typeList,mFragments);
                        viewPager.setAdapter(mAdapter);
                        tablayout.setupWithViewPager(viewPager);

                    }else{
                        tv_zw.setVisibility(View.VISIBLE);
                        ll_getcoupon_root.setVisibility(View.GONE);

                    }
                }
            }
        };

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_get_coupon);
            // Views must be bound before the request is sent, because the handler writes to tv_zw,
            // ll_getcoupon_root, viewPager and tablayout.
            initTitle();
            initView();
            GoodsRequest.getIntance().getFamilyTypeList(handler);
        }

        private void initView() {
            tv_zw = (TextView) findViewById(R.id.tv_zw);
            ll_getcoupon_root = (LinearLayout) findViewById(R.id.ll_getcoupon_root);
            viewPager = (ViewPager)findViewById(R.id.viewPager);
            tablayout = (TabLayout)findViewById(R.id.tablayout);
            tablayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            // Unselected tabs show black text and the selected tab shows red.
            tablayout.setTabTextColors(getResources().getColor(R.color.black), Color.RED);

        }

        private void initTitle(){
            TextView titleText = (TextView) findViewById(R.id.tv_title_center_text);
            LinearLayout titleLeft = (LinearLayout) findViewById(R.id.ll_title_left);
            ImageView backImage = (ImageView) findViewById(R.id.iv_title_left_img);
            titleText.setText("家庭量贩");
            titleLeft.setVisibility(View.VISIBLE);
            backImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();

                }
            });

        }


}
