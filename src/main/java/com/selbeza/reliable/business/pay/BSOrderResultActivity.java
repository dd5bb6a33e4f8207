/*
 * Shows the payment-result screen for an order and puts itself in the application's shared
 * activity list. It registers in onCreate and leaves the list in onDestroy. Both the title's back
 * area and the tv_back text call the application's clearActivity to leave the flow.
 */
package com.selbeza.reliable.business.pay;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.net.util.AppUtils;

public class BSOrderResultActivity extends BaseActivity{

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here lets clearActivity close this screen along with the rest of the flow.
        AppUtils.getApplication().RegisterActivitise.add(this);
        tv_title_center_text.setText("支付结果");
        ll_title_left.setVisibility(View.VISIBLE);
        ll_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.getApplication().clearActivity();
            }
        });
        TextView tv_back= (TextView) findViewById(R.id.tv_back);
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
        AppUtils.getApplication().RegisterActivitise.remove(this);
    }

    public int getLayout() {
        return R.layout.activity_bsorder_resulst;
    }
}
