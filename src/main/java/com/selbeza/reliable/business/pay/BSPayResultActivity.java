/*
 * Shows whether a payment succeeded, based on the boolean "issuccess" extra. It joins the
 * application's shared activity list in onCreate and leaves it in onDestroy. The title's back area
 * and the tv_back text both call the application's clearActivity to close the flow.
 */
package com.selbeza.reliable.business.pay;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.net.util.AppUtils;

public class BSPayResultActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.getApplication().RegisterActivitise.add(this);

        // A missing extra defaults to false, so the screen then shows the failure text.
        boolean issuccess = getIntent().getBooleanExtra("issuccess", false);

        tv_title_center_text.setText("支付结果");
        ll_title_left.setVisibility(View.VISIBLE);
        ll_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the whole registered flow rather than only this screen.
                AppUtils.getApplication().clearActivity();
            }
        });


        TextView message = (TextView) findViewById(R.id.message);
        if (issuccess) {
            message.setText("支付成功");
        } else {
            message.setText("支付失败");
        }

        TextView tv_back = (TextView) findViewById(R.id.tv_back);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.getApplication().clearActivity();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this removal, a later clearActivity would still hold and finish this destroyed
        // instance.
        AppUtils.getApplication().RegisterActivitise.remove(this);
    }

    public int getLayout() {
        return R.layout.activity_bspay_resulst;
    }
}
