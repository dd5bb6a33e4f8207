/*
 * Confirms an order with two tabs, tv_ps and tv_zt, that switch the fragment container between a
 * SendOrderFragment and a GetSelfFragment. initView makes both fragments once, and they are reused
 * on every switch. change restyles the tabs and replaces the container content only when the
 * tapped tab differs from mCurrentId. The screen joins the application's RegisterActivitise list
 * on create and leaves it on destroy.
 */
package com.selbeza.reliable.mine.oderform.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.mine.oderform.fragment.GetSelfFragment;
import com.selbeza.reliable.mine.oderform.fragment.SendOrderFragment;
import com.selbeza.reliable.net.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * (确认订单界面)
 */

public class SureOrderFormActivity extends BaseActivity {
    /**
     * Starts as tv_ps to match the fragment committed in initView, so tapping tv_ps first does
     * nothing.
     */
    private int mCurrentId= R.id.tv_ps;

    private FrameLayout frameLayout;
    /**
     * Tab order sets the styling in change: index 0 uses the left background, the last index the
     * right one, and any index between them the middle one.
     */
    private List<TextView> textViews;

    private SendOrderFragment sendFragment;
    private GetSelfFragment getFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.getApplication().RegisterActivitise.add(this);
        initView();
    }

    protected void onDestroy() {
        super.onDestroy();
        AppUtils.getApplication().RegisterActivitise.remove(this);

    }

    private void initView() {
        ll_title_left.setVisibility(View.VISIBLE);
        tv_title_center_text.setText("确认订单");

        TextView tv_ps = (TextView) findViewById(R.id.tv_ps);
        TextView tv_zt = (TextView) findViewById(R.id.tv_zt);

        frameLayout = (FrameLayout) findViewById(R.id.fragment_container);

        textViews =new ArrayList<>();
        textViews.add(tv_ps);
        textViews.add(tv_zt);

        tv_ps.setBackgroundResource(R.mipmap.bg_left_pressed);
        tv_ps.setTextColor(getResources().getColor(R.color.white));

        // Both tabs route to this activity's onClick, which passes the tab id, its fragment and
        // its list index to change.
        tv_ps.setOnClickListener(this);
        tv_zt.setOnClickListener(this);

        //默认选择配送列表
        sendFragment = new SendOrderFragment();
        getFragment = new GetSelfFragment();

        // Uses replace rather than add, so the container holds one fragment at a time.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, sendFragment).commit();
    }

    public void deleteFragment(){
        // Clears the container's views before the next replace.
        frameLayout.removeAllViews();
    }

    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_ps:
                change(R.id.tv_ps,sendFragment,0);
                break;
            case R.id.tv_zt:
                change(R.id.tv_zt,getFragment, 1);
                break;
        }

    }

    /**
     * Example: from the start, tapping tv_zt gives position 1, which equals size - 1, so it gets
     * the right pressed background and white text. Index 0 then gets the left normal background
     * and the title_bg color.
     */
    private void change(int id, Fragment fragment, int position) {
        if (mCurrentId!=id){
            deleteFragment();
            if (position==0){
                textViews.get(position).setBackgroundResource(R.mipmap.bg_left_pressed);
            }else if (position == textViews.size()-1){
                textViews.get(position).setBackgroundResource(R.mipmap.bg_right_pressed);
            }else {
                textViews.get(position).setBackgroundResource(R.mipmap.bg_middle_pressed);
            }
            textViews.get(position).setTextColor(getResources().getColor(R.color.white));

            for (int i=0;i<textViews.size();i++){
                if (i!=position){
                    if (i==0){
                        textViews.get(i).setBackgroundResource(R.mipmap.bg_left_normal);
                    }else if (i==textViews.size()-1){
                        textViews.get(i).setBackgroundResource(R.mipmap.bg_right_normal);
                    }else {
                        textViews.get(i).setBackgroundResource(R.mipmap.bg_middle_normal);
                    }
                    textViews.get(i).setTextColor(getResources().getColor(R.color.title_bg));
                }
            }

            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
            // Updated only after the commit, so repeat taps on the same tab are ignored.
            mCurrentId = id;
        }
    }


    @Override
    public int getLayout() {
        return R.layout.activity_sure_order_form;
    }
}
