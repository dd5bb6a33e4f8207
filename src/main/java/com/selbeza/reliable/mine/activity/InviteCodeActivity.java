/*
 * Shows the user's invite code as text and as a QR bitmap. It reads the code once from the
 * starting intent in onCreate. When there is no code, it shows a placeholder and hides the image.
 */
package com.selbeza.reliable.mine.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.utils.QRCodeUtil;

/**
 * 我的邀请码: the user's invite code (extra "invitecode", from SettingActivity) as text and as a QR
 * code for a friend to scan when registering.
 */
public class InviteCodeActivity extends BaseActivity {

    @Override
    public int getLayout() {
        return R.layout.activity_invite_code;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_title_center_text.setText("我的邀请码");
        ll_title_left.setVisibility(View.VISIBLE);
        // Null when the starting intent carries no "invitecode" extra; that case falls into the
        // empty branch below.
        String code = getIntent().getStringExtra("invitecode");
        TextView tv_code = (TextView) findViewById(R.id.tv_invite_code);
        ImageView iv_code = (ImageView) findViewById(R.id.iv_invite_code);
        // TextUtils.isEmpty is true for both null and "", so a missing extra and an empty code
        // both show "暂无邀请码" and hide the QR image.
        if (TextUtils.isEmpty(code)) {
            tv_code.setText("暂无邀请码");
            iv_code.setVisibility(View.GONE);
        } else {
            tv_code.setText(code);
            // Encodes the code into a 400 by 400 bitmap; no QR work is done when there is no code.
            iv_code.setImageBitmap(QRCodeUtil.createQRImage(code, 400, 400, null));
        }
    }
}
