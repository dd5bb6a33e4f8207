/*
 * Shows a static screen titled as the basic explanation of data packages, with the back control
 * made visible and no other listeners.
 */
package com.selbeza.reliable.home.bianmin.activity;

import android.os.Bundle;
import android.view.View;

import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.net.util.AppUtils;

public class ExplainActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added to unDestroyActivityList here and removed again in onDestroy.
        AppUtils.getApplication().unDestroyActivityList.add(this);

        InitView();
        getListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtils.getApplication().unDestroyActivityList.remove(this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_explain;
    }

    public void InitView(){
        ll_title_left.setVisibility(View.VISIBLE);
        tv_title_center_text.setText("流量套餐基本说明");
    }

    public void getListener(){}
}
