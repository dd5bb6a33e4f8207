/*
 * Adds itself to the application's RegisterActivitise collection on creation, then calls
 * clearActivity. onDestroy removes it again, so the collection does not keep a destroyed activity.
 */
package com.selbeza.reliable.pay.activity;

import android.app.Activity;
import android.os.Bundle;

import com.selbeza.reliable.net.util.AppUtils;

public class PayResultActivity  extends Activity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.getApplication().RegisterActivitise.add(this);
        AppUtils.getApplication().clearActivity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtils.getApplication().RegisterActivitise.remove(this);
    }
}
