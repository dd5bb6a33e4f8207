/*
 * Shows a detail page with a share button in the title bar. Tapping the button or its container
 * opens a share dialog whose text includes the current user's invite code. Activity results are
 * passed on to UMShareAPI so the share library receives the outcome of the screens it opens.
 */
package com.selbeza.reliable.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.umeng.socialize.UMShareAPI;
import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.share.wxshare.ShareUtils;

public class SaleModeIntroduceActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        tv_title_center_text.setText("活动详情");
        ll_title_left.setVisibility(View.VISIBLE);
        iv_title_right_img.setVisibility(View.VISIBLE);
        iv_title_right_img.setImageResource(R.mipmap.sale_share);
        // Both the container and the image get the listener, so a tap on either one shares.
        ll_title_right.setOnClickListener(this);
        iv_title_right_img.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_title_right_img:
            case R.id.ll_title_right:
                // The invite code is read at tap time, from the user held by the application
                // object.
                ShareUtils.getInstance().shareDialog(SaleModeIntroduceActivity.this,"我在用来宝优选","" +
                        " 邀请码:"+ AppUtils.getApplication().getUser_2().getInviteCode() +"，记得注册时输入哦！优选的商品极速达!");
                break;
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded after the base handling so UMShareAPI can finish the share callback.
        UMShareAPI.get(SaleModeIntroduceActivity.this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_sale_mode_introduce;
    }
}
