/*
 * Shows an image chosen by the launching intent and sets the title and share button to match it.
 * initView reads the "KEY_IMAGE" resource id, shows that image, and picks the title by comparing
 * the id with known image resources. Clicks on the right side of the title bar open the share
 * dialog, and onActivityResult passes results on to the Umeng share API.
 */
package com.selbeza.reliable.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.umeng.socialize.UMShareAPI;
import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.share.wxshare.ShareUtils;

public class IntroduceActivity extends BaseActivity {

    private ImageView iv_introduce;

    @Override
    public int getLayout() {
        return R.layout.activity_sale_mode_introduce;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        // -1 means no image was given; the image is then left unset and the title falls back to
        // the default.
        int res = -1;
        iv_introduce = (ImageView) findViewById(R.id.iv_introduce);
        if (getIntent().hasExtra("KEY_IMAGE")) {
            res = getIntent().getIntExtra("KEY_IMAGE", -1);
            if (res != -1) {
                iv_introduce.setImageResource(res);
            }
        }
        if (res == R.mipmap.vipintroduction) {
            tv_title_center_text.setText("绑卡规则");
        } else {
            tv_title_center_text.setText("活动详情");
        }
        ll_title_left.setVisibility(View.VISIBLE);
        // The right area is clickable for every image, but the share icon is only shown for the
        // sale mode introduction.
        ll_title_right.setOnClickListener(this);
        if (res == R.mipmap.salemode_introduce) {
            iv_title_right_img.setVisibility(View.VISIBLE);
            iv_title_right_img.setImageResource(R.mipmap.sale_share);
            iv_title_right_img.setOnClickListener(this);
        }
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_title_right_img:
            case R.id.ll_title_right:
                // The share text embeds the invite code of the user held by the application
                // object.
                ShareUtils.getInstance().shareDialog(this, "我在用来宝优选", " 邀请码:" + AppUtils.getApplication().getUser_2().getInviteCode() + "，记得注册时输入哦！优选的商品极速达!");
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to the share library so it can finish its share callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
