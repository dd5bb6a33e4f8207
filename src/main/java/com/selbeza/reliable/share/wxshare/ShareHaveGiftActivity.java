/*
 * Shows the invite-gift screen, whose share button opens the share dialog for a link built from
 * Constant.IP and the user's invite code, with a fixed coupon title and description; results
 * returning to the activity are forwarded to the share SDK.
 */
package com.selbeza.reliable.share.wxshare;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.umeng.socialize.UMShareAPI;
import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.net.util.AppUtils;

public class ShareHaveGiftActivity extends BaseActivity {
    @Override
    public int getLayout() {
        return R.layout.activity_share_have_gift;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_title_center_text.setText("邀请有礼");
        ll_title_left.setVisibility(View.VISIBLE);
        Button share=(Button) findViewById(R.id.share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link has the form Constant.IP + "/?c=" + invite code, so an invite code of
                // ABC ends the link in /?c=ABC.
                ShareUtils.getInstance().shareDialog(ShareHaveGiftActivity.this, com.selbeza.reliable.utils.Constant.IP + "/?c="+ AppUtils.getUserInfo("INVITECODE"),"来宝优选送优惠券啦","即日起，注册来宝即可领取5元优惠券，快来加入吧。");
            }
        });

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
