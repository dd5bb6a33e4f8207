/*
 * Hosts the app's main screen: an ActivityGroup whose TabHost embeds five child activities,
 * switched by a custom bar of five LinearLayout buttons rather than by tab indicators. onCreate
 * binds the views, builds the tabs from the parallel tag and class arrays in
 * TabHostUtils.TabValue, and selects the tab given by the "index" extra. Clicks and onResume both
 * move the selection the same way: reset the old icon with recoverView, set the new icon, record
 * mCurrentCheckedLinearLayout and select the tab by its tag. The application's main index carries
 * a pending tab choice, which clicks store while logged out and the next onResume applies. Two
 * back presses within two seconds quit the app.
 */
package com.selbeza.reliable;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.im.tools.Assistant;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.utils.ScreenUtils;

public class MainActivity extends ActivityGroup implements View.OnClickListener {
    /**
     * Set in onCreate and returned by getInstance; each new creation overwrites it, so it holds
     * the last created instance.
     */
    private static MainActivity mainActivity;
    /**
     * Static so other classes can switch tabs directly; initTab replaces it each time it runs.
     */
    public static TabHost mTabHost;
    private ImageView iv_home;
    private ImageView iv_market;
    private ImageView iv_fruit;
    private ImageView iv_wode;
    private ImageView iv_cart;
    private LinearLayout ll_home;
    private LinearLayout ll_market;
    private LinearLayout ll_fruit;
    private LinearLayout ll_wode;
    private LinearLayout ll_cart;
    /**
     * Public so outside code can update the unread badge; onResume fills it only when a user is
     * logged in.
     */
    public TextView tv_unread;
    /**
     * The bar button whose icon currently shows as selected. onClick and onResume read its id, so
     * switchTab must have set it during initTab.
     */
    private LinearLayout mCurrentCheckedLinearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so getInstance already returns this activity while the
        // rest of creation runs.
        mainActivity = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        AppUtils.getApplication().RequestLocation();//开启定位
        // Registered in the application's list here and removed in onDestroy, so the list holds
        // only instances that have not been destroyed.
        AppUtils.getApplication().unDestroyActivityList.add(this);
        //初始化
        initView();
        // initTab must follow initView because switchTab sets backgrounds on the iv_ image views
        // that initView finds.
        initTab();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // All ten permissions are asked for in one batch under request code 123, and only on
            // API 23 and later, where runtime permissions exist.
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
                            "android.permission.ACCESS_FINE_LOCATION",
                            "android.permission.CALL_PHONE",
                            "android.permission.READ_LOGS",
                            "android.permission.READ_PHONE_STATE",
                            "android.permission.READ_EXTERNAL_STORAGE",
                            "android.permission.SET_DEBUG_APP",
                            "android.permission.SYSTEM_ALERT_WINDOW",
                            "android.permission.GET_ACCOUNTS",
                            "android.permission.WRITE_APN_SETTINGS"},
                    123);
        }

    }

    /**
     * 初始化TabHost
     */
    private void initTab() {
        mTabHost = (TabHost) findViewById(android.R.id.tabhost);
        // Setup with the LocalActivityManager is required because each tab's content is an Intent
        // that runs an embedded activity.
        mTabHost.setup(getLocalActivityManager());

        int tab_nums = TabHostUtils.TabValue.mTabTextArray.length;
        for (int i = 0; i < tab_nums; i++) {
            // Each tag is the text entry at i and each content is the class entry at i, so both
            // arrays must line up. The indicator is empty because the custom bar drives selection.
            TabHost.TabSpec Tab = mTabHost.newTabSpec(TabHostUtils.TabValue.mTabTextArray[i]).setIndicator("")
                    .setContent(getTabItemIntent(i));
            mTabHost.addTab(Tab);
        }
        // The "index" extra picks the starting tab and defaults to 0. Only 0 to 4 make switchTab
        // set mCurrentCheckedLinearLayout, which later clicks read.
        final int index = getIntent().getIntExtra("index", 0);
        mTabHost.setCurrentTab(index);
        switchTab(index);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(MainActivity.this);
        // The main index stores a tab position plus one, so 0 means nothing is pending: 1 selects
        // home tab 0, 2 selects market tab 1 and 3 selects tab 2. The old icon is reset first
        // because switchTab sets only the new one. For example, tapping market while logged out
        // stores 2, and the next resume shows tab 1.
        if (AppUtils.getApplication().getMianindex() != 0 && AppUtils.getApplication().getMianindex() == 1) {
            recoverView(mCurrentCheckedLinearLayout.getId());
            switchTab(0);
        } else if (AppUtils.getApplication().getMianindex() != 0 && AppUtils.getApplication().getMianindex() == 3) {
            recoverView(mCurrentCheckedLinearLayout.getId());
            switchTab(2);
        } else if (AppUtils.getApplication().getMianindex() != 0 && AppUtils.getApplication().getMianindex() == 2){
            recoverView(mCurrentCheckedLinearLayout.getId());
            switchTab(1);
        }

        // The unread badge is refreshed only for a logged-in user; otherwise tv_unread keeps
        // whatever it last showed.
        if (AppUtils.isLogin()) {
            Assistant.getInstance().showUnread(tv_unread);
            String unreadMsgCountTotal = Assistant.getInstance().showUnreadCountAll();
            tv_unread.setText(String.valueOf(unreadMsgCountTotal));
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(MainActivity.this);
    }

    /**
     * For positions 0 to 4, sets the selected icon, records the bar button and selects the tab by
     * tag; any other value changes nothing. It does not reset the previous icon, so callers do
     * that with recoverView.
     */
    private void switchTab(int index) {
        switch (index) {
            case 0:
                iv_home.setBackgroundResource(R.mipmap.main_home_selected);
                mCurrentCheckedLinearLayout = ll_home;
                mTabHost.setCurrentTabByTag(TabHostUtils.TabValue.mTabTextArray[0]);
                break;
            case 1:
                iv_market.setBackgroundResource(R.mipmap.main_market_selected);
                mCurrentCheckedLinearLayout = ll_market;
                mTabHost.setCurrentTabByTag(TabHostUtils.TabValue.mTabTextArray[1]);
                break;
            case 2:
                iv_fruit.setBackgroundResource(R.mipmap.main_second_selected);
                mCurrentCheckedLinearLayout = ll_fruit;
                mTabHost.setCurrentTabByTag(TabHostUtils.TabValue.mTabTextArray[2]);
                break;
            case 3:
                iv_cart.setBackgroundResource(R.mipmap.main_cart_selected);
                mCurrentCheckedLinearLayout = ll_cart;
                mTabHost.setCurrentTabByTag(TabHostUtils.TabValue.mTabTextArray[3]);
                break;
            case 4:
                iv_wode.setBackgroundResource(R.mipmap.main_mine_selected);
                mCurrentCheckedLinearLayout = ll_wode;
                mTabHost.setCurrentTabByTag(TabHostUtils.TabValue.mTabTextArray[4]);
                break;
        }
    }

    /**
     * 获取Intent
     */
    private Intent getTabItemIntent(int i) {
        // Tab 3 receives the extra cart=main and tab 2 receives from=main; the other tabs get no
        // extras.
        Intent tabIntent = new Intent(this, TabHostUtils.TabValue.mTabClassArray[i]);
        if (i == 3) {
            tabIntent.putExtra("cart", "main");
        }
        if (i == 2) {
            tabIntent.putExtra("from", "main");
        }
        tabIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return tabIntent;
    }

    /**
     * Returns the instance set in onCreate, or null before any instance has been created.
     */
    public static MainActivity getInstance() {
        return mainActivity;
    }

    private void initView() {
        ll_home = (LinearLayout) findViewById(R.id.ll_home);
        ll_market = (LinearLayout) findViewById(R.id.ll_market);
        ll_fruit = (LinearLayout) findViewById(R.id.ll_fruit);
        ll_cart = (LinearLayout) findViewById(R.id.ll_cart);
        ll_wode = (LinearLayout) findViewById(R.id.ll_wode);
        iv_home = (ImageView) findViewById(R.id.iv_home);
        iv_market = (ImageView) findViewById(R.id.iv_market);
        iv_fruit = (ImageView) findViewById(R.id.iv_fruit);
        iv_cart = (ImageView) findViewById(R.id.iv_cart);
        iv_wode = (ImageView) findViewById(R.id.iv_wode);
        // All five bar buttons share this activity's onClick, which tells them apart by view id.
        ll_home.setOnClickListener(this);
        ll_market.setOnClickListener(this);
        ll_fruit.setOnClickListener(this);
        ll_cart.setOnClickListener(this);
        ll_wode.setOnClickListener(this);
        tv_unread = (TextView) findViewById(R.id.unread_msg);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Read before the switch, so mCurrentCheckedLinearLayout must already be set. Tapping the
        // already selected button returns with no change.
        int checkId = mCurrentCheckedLinearLayout.getId();
        switch (id) {
            case R.id.ll_home:
                if (checkId == R.id.ll_home) {
                    return;
                }
                // While logged out, home, market and fruit store their tab position plus one as
                // the pending main index that onResume applies.
                if (!AppUtils.isLogin()){
                    AppUtils.getApplication().setMianindex(1);
                }
                recoverView(checkId);
                iv_home.setBackgroundResource(R.mipmap.main_home_selected);
                mCurrentCheckedLinearLayout = ll_home;
                mTabHost.setCurrentTabByTag(TabHostUtils.TabValue.mTabTextArray[0]);
                break;
            case R.id.ll_market:
                if (checkId == R.id.ll_market) {
                    return;
                }
                if (!AppUtils.isLogin()){
                    AppUtils.getApplication().setMianindex(2);
                }
                recoverView(checkId);
                iv_market.setBackgroundResource(R.mipmap.main_market_selected);
                mCurrentCheckedLinearLayout = ll_market;
                mTabHost.setCurrentTabByTag(TabHostUtils.TabValue.mTabTextArray[1]);
                break;
            case R.id.ll_fruit:
                if (checkId == R.id.ll_fruit) {
                    return;
                }
                if (!AppUtils.isLogin()){
                    AppUtils.getApplication().setMianindex(3);
                }
                recoverView(checkId);
                iv_fruit.setBackgroundResource(R.mipmap.main_second_selected);
                mCurrentCheckedLinearLayout = ll_fruit;
                mTabHost.setCurrentTabByTag(TabHostUtils.TabValue.mTabTextArray[2]);

                break;
            case R.id.ll_cart:
                if (checkId == R.id.ll_cart) {
                    return;
                }
                // While logged out, cart and mine open LoginActivity but still switch to their own
                // tab underneath it.
                if (!AppUtils.isLogin()){
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                }
                recoverView(checkId);
                iv_cart.setBackgroundResource(R.mipmap.main_cart_selected);
                mCurrentCheckedLinearLayout = ll_cart;
                mTabHost.setCurrentTabByTag(TabHostUtils.TabValue.mTabTextArray[3]);
                break;
            case R.id.ll_wode:
                if (checkId == R.id.ll_wode) {
                    return;
                }
                if (!AppUtils.isLogin()){
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                }
                recoverView(checkId);
                iv_wode.setBackgroundResource(R.mipmap.main_mine_selected);
                mCurrentCheckedLinearLayout = ll_wode;
                mTabHost.setCurrentTabByTag(TabHostUtils.TabValue.mTabTextArray[4]);
                break;
        }
    }

    /**
     * 根据当前选择进行状态的改变
     *
     * @param checkId 上一个选择项
     */
    private void recoverView(int checkId) {
        switch (checkId) {
            case R.id.ll_home:
                iv_home.setBackgroundResource(R.mipmap.main_home_normal);
                break;
            case R.id.ll_market:
                iv_market.setBackgroundResource(R.mipmap.main_market_normal);
                break;
            case R.id.ll_fruit:
                iv_fruit.setBackgroundResource(R.mipmap.main_second_normal);

                break;
            case R.id.ll_cart:
                iv_cart.setBackgroundResource(R.mipmap.main_cart_normal);
                break;
            case R.id.ll_wode:
                iv_wode.setBackgroundResource(R.mipmap.main_mine_normal);
                break;
        }

    }

    /**
     * Starts at 0, so the first back press is always more than 2000 ms later and only shows the
     * prompt.
     */
    private long keyBackPressTime;//上次按返回键的时间

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first down event of a back press counts; a repeat count of 0 keeps a held key
        // from acting as a second press.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {
            long currentTime = System.currentTimeMillis();
            // Example: a press at 10,000 ms stores that time. A press at 11,500 ms is 1,500 ms
            // later and quits, while one at 12,500 ms shows the prompt again and restarts the
            // window.
            if (currentTime - keyBackPressTime > 2000) {
                keyBackPressTime = currentTime;
                ScreenUtils.showMessage("再按一次退出程序");
            } else {
                AppUtils.getApplication().quit();
            }
            // Returning true consumes the back key, so the default back handling never runs.
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtils.getApplication().unDestroyActivityList.remove(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
