/*
 * Shows the About screen: a title, a visible back area in the title bar, and the app name joined
 * with the version.
 */
package com.selbeza.reliable.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.net.util.AppUtils;

/**
 * 关于: the app's name and version (opened from SettingActivity).
 */
public class AboutActivity extends BaseActivity {

    @Override
    public int getLayout() {
        return R.layout.activity_about;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_title_center_text.setText("关于");
        ll_title_left.setVisibility(View.VISIBLE);
        TextView version = (TextView) findViewById(R.id.tv_about_version);
        // The text is the app_name string, then " V", then the application's getVersion(); with a
        // version of "1.3" it reads as the app name followed by " V1.3".
        version.setText(getString(R.string.app_name) + " V" + AppUtils.getApplication().getVersion());
    }
}
