/*
 * Settings screen that wires its rows to version check, about, feedback, cache clearing, password
 * change, invite code and logout. onCreate registers the activity in the application's activity
 * list. initView then looks up the views and fills in version, cache size and invite code, and
 * only after that does getlistener attach this activity as click handler, so that order matters.
 * Tapping the update row shows a progress dialog and asks GoodsRequest for version data. The reply
 * reaches the handler, which closes the dialog and chooses between an "already latest" toast,
 * installing a package downloaded earlier, or showing the update dialog.
 */
package com.selbeza.reliable.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.im.tools.TCPManager;
import com.selbeza.reliable.R;
import com.selbeza.reliable.UpdateActivity2;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.base.updateversion.ApkUtils;
import com.selbeza.reliable.base.updateversion.SDCardUtils;
import com.selbeza.reliable.base.updateversion.UpdateVersionUtil;
import com.selbeza.reliable.dialog.TipDialog;
import com.selbeza.reliable.home.bean.VersionBean;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.net.util.DataCleanManager;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.Constant;
import com.selbeza.reliable.utils.HXPreferenceUtils;
import com.selbeza.reliable.utils.Json2list;
import com.selbeza.reliable.utils.ScreenUtils;
import com.selbeza.reliable.utils.StringUtils;

import java.io.File;
import java.util.List;

/**
 * 类的实现描述：设置页面
 */
public class SettingActivity extends BaseActivity {

    private RelativeLayout rl_setting_suggest,rl_setting_about,rl_setting_cache,rl_setting_set_password,rl_setting_yaoqing;
    private LinearLayout ll_setting_logout;
    private RelativeLayout rl_setting_update;
    private TextView tv_setting_cachesize;
    private EditText et_setting_yaoqing;

    /**
     * Receives request replies on the main thread; every message first closes the progress dialog
     * opened in onClick, and msg.obj is read as JSON text.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            disMissDialog();
            final String json =msg.obj.toString();
            switch (msg.what) {
                //更新app版本
                case 18:
                    // Only the first entry of the parsed list is used; an empty list ends the case
                    // with no message shown.
                    List<VersionBean> list=Json2list.getList(json,VersionBean.class);
                    if(list.size()!=0){
                        final VersionBean bean=list.get(0);
                        //升级时,保存下载地址
                        if(!StringUtils.isEmpty(bean.getUrl())){
                            // The download address is stored globally only when the reply carries
                            // one, so an empty URL keeps whatever was stored before.
                            Constant.APK_DOWNLOAD_URL = bean.getUrl();
                        }
                        int APPverCode=ApkUtils.getVersionCode(SettingActivity.this);
                        int versionCode=bean.getVerSionCode();
                        //如果服务器版本大于当前版本
                        if(versionCode>APPverCode){
                            String isForce=bean.getIsForcedUpdate();
                            // Any casing of "True" makes the update forced; null or any other text
                            // gives false.
                            boolean forceUpdate="True".equalsIgnoreCase(isForce) ? true : false;
                            // A package downloaded earlier is looked for under a fixed file name
                            // in the updateVersion folder of the storage root.
                            File apkFile = new File(SDCardUtils.getRootDirectory()+"/updateVersion/laibaoyouxuan.apk");
                            //如果文件存在,并且名字相同
                            if (apkFile.exists() && apkFile.getName().equals("laibaoyouxuan.apk")){
                                //已下载安装包的versioncode
                                int pathCode=ApkUtils.getPathApkVersionCode(SettingActivity.this);
                                //如果文件的版本和数据版本一样选择安装或直接删除重新下载
                                if (pathCode == versionCode) {
                                    // Reached when the stored package has the same version code as
                                    // the server, so the user may install it directly instead of
                                    // downloading again.
                                    final TipDialog tipDialog = new TipDialog(SettingActivity.this, "有新版本是否安装？");
                                    tipDialog.setCancel(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            tipDialog.dismiss();
                                        }
                                    });
                                    tipDialog.setConfirm(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Builds the install intent from the stored file; the
                                            // dialog is closed after the installer is started.
                                            Intent intent = ApkUtils.getInstallIntent(apkFile);
                                            startActivity(intent);
                                            tipDialog.dismiss();
                                        }
                                    });
                                    tipDialog.show();
                                }else{
                                    // A stored package with any other version code is deleted
                                    // before the update dialog, which handles the new download.
                                    DataCleanManager.deleteDir(apkFile);
                                    UpdateVersionUtil.showDialog(SettingActivity.this, bean,forceUpdate);
                                }
                            }else{
                                UpdateVersionUtil.showDialog(SettingActivity.this, bean,forceUpdate);
                            }
                        }else{
                            ScreenUtils.showMessage("当前已经是最新版本");
                        }
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added here and removed in onDestroy, so the application's list holds this screen only
        // while it is alive.
        AppUtils.getApplication().RegisterActivitise.add(this);
        initView();
        getlistener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtils.getApplication().RegisterActivitise.remove(this);
    }

    /**
     * 获取监听
     */
    private void getlistener() {
        // All listeners point to this activity's onClick; this must run after initView, or the
        // fields are still null.
        rl_setting_update.setOnClickListener(this);
        rl_setting_about.setOnClickListener(this);
        rl_setting_suggest.setOnClickListener(this);
        ll_setting_logout.setOnClickListener(this);
        rl_setting_cache.setOnClickListener(this);
        rl_setting_set_password.setOnClickListener(this);
        rl_setting_yaoqing.setOnClickListener(this);
        et_setting_yaoqing.setOnClickListener(this);
    }

    //初始化界面
    private void initView(){
        tv_title_center_text.setText("设置");
        ll_title_left.setVisibility(View.VISIBLE);
        rl_setting_update = (RelativeLayout) findViewById(R.id.rl_setting_update);
        rl_setting_suggest = (RelativeLayout) findViewById(R.id.rl_setting_suggest);
        rl_setting_about= (RelativeLayout) findViewById(R.id.rl_setting_about);
        rl_setting_cache = (RelativeLayout) findViewById(R.id.rl_setting_cache);
        rl_setting_set_password = (RelativeLayout) findViewById(R.id.rl_setting_set_password);
        ll_setting_logout = (LinearLayout) findViewById(R.id.ll_setting_logout);
        rl_setting_yaoqing = (RelativeLayout) findViewById(R.id.rl_setting_yaoqing);
        TextView verName = (TextView) findViewById(R.id.tv_setting_version);
        verName.setText("V"+AppUtils.getApplication().getVersion());

        tv_setting_cachesize = (TextView) findViewById(R.id.tv_setting_cachesize);
        // Reading the cache size is wrapped so that an error only logs and leaves the label as the
        // layout set it.
        try {
            tv_setting_cachesize.setText(DataCleanManager.getCacheSize(new File(getCacheDir().toString())));
        }catch (Exception e){
            e.printStackTrace();
        }
        et_setting_yaoqing = (EditText) findViewById(R.id.et_setting_yaoqing);
        // The invite code field is filled only for a logged-in user; otherwise it stays empty and
        // an empty string is passed on when tapped.
        if (AppUtils.isLogin()){
            et_setting_yaoqing.setText(AppUtils.getApplication().getUser_2().getInviteCode());
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.rl_setting_update:
                // The dialog opened here is closed in the handler when the version reply arrives.
                showProgressDialog("正在检测版本信息");
                GoodsRequest.getIntance().updateAppVersion(handler);
                break;
            case R.id.rl_setting_about:
                gotoAboutActivity();
                break;
            case R.id.rl_setting_suggest:
                gotoFeedbackActivity();
                break;
            //退出登录
            case R.id.ll_setting_logout:
                logout();
                break;
            case R.id.rl_setting_cache:
                clearCache();
                break;
            case R.id.rl_setting_set_password:
                gotoUpdateActivity1();
                break;
            case R.id.rl_setting_yaoqing:
            // Both the row and the text field open the invite code screen, passing the trimmed
            // current text under "invitecode".
            case R.id.et_setting_yaoqing:
                Intent intent = new Intent(this, InviteCodeActivity.class);
                intent.putExtra("invitecode", et_setting_yaoqing.getText().toString().trim());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 清除缓存
     * */
    private void clearCache(){
        try {
            // After clearing, the label is refreshed with getTotalCacheSize, a different call from
            // the getCacheSize on the cache directory used in initView.
            DataCleanManager.clearAllCache(SettingActivity.this);
            tv_setting_cachesize.setText(DataCleanManager.getTotalCacheSize(SettingActivity.this));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 修改密码页
     * */
    private void gotoUpdateActivity1(){
        Intent intent=new Intent(SettingActivity.this,UpdateActivity2.class);
        // Marks the origin as "setting" for the password screen.
        intent.putExtra("page", "setting");
        startActivity(intent);
    }

    /**
     * 用户反馈
     * */
    private void gotoFeedbackActivity(){
        startActivity(new Intent(SettingActivity.this,FeedbackActivity.class));
    }

    /**
     * 关于跳转
     * */
    private void gotoAboutActivity(){
        startActivity(new Intent(SettingActivity.this,AboutActivity.class));
    }

    public void logout(){
        // Logout order: the IM session closes first, then the in-memory user is cleared.
        // HXPreferenceUtils is initialised with this context before its instance removes the
        // stored user info, and the application flags are reset before the screen closes.
        TCPManager.getInstance().imLogout();
        AppUtils.getApplication().setUser(null);
        HXPreferenceUtils.init(this);
        HXPreferenceUtils.getInstance().removeCurrentUserInfo();
        AppUtils.getApplication().setFirst(true);
        AppUtils.getApplication().setMianindex(1);
        finish();
     }


    @Override
    public int getLayout() {
        return R.layout.activity_setting;
    }
}
