/*
 * Shows the return and exchange screen. Its back arrow closes it, and its call method opens the
 * phone dialer with the service number filled in.
 */
package com.selbeza.reliable.mine.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;

/**
 * 退货/换货
 */
public class ReturnActivity extends BaseActivity {

    /**
     * Number put into the dialer after the tel: scheme.
     */
    private final String TEL_NUMBER = "400-0000000";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        tv_title_center_text.setText("退货/换货");
        iv_title_left_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void call(View view) {
        // ACTION_DIAL only fills in the dialer and does not place the call, so no call permission
        // is needed. The View argument is not used.
        Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + TEL_NUMBER));
        startActivity(dialIntent);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_return;
    }
}
