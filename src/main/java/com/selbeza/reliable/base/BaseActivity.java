/*
 * Base activity that screens extend. onCreate registers the instance in an application-wide list
 * of live activities, and onDestroy removes it. In between it inflates the subclass layout and
 * binds the shared title bar views by id, so a tap on the left area goes back. It also builds two
 * overlays on demand: an error page stacked over the window content and reused after the first
 * build, and a non-cancelable progress dialog with a frame animation that each show replaces and
 * disMissDialog tears down. The title fields only hold views after onCreate, and only if the
 * layout contains their ids.
 */
package com.selbeza.reliable.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.net.util.AppUtils;

/**
 * Subclasses supply the layout through getLayout and may override onClick, calling super to keep
 * the back behaviour of the title's left area.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    private boolean titleLoaded = false;
    private Dialog myCustomProgressDialog;
    private View errorPage;
    private ImageView loading;
    private AnimationDrawable mAnimationDrawable;
    private boolean isUseErrorPage = true;

    protected boolean isClick = true;

    /**
     * Public so subclasses can set title text, images and visibility directly; each stays null
     * when the inflated layout lacks its id.
     */
    public LinearLayout ll_title_layout;
    public LinearLayout ll_title_left;
    public LinearLayout ll_title_center;
    public LinearLayout ll_title_right;
    public ImageView iv_title_left_img, iv_title_right_img;
    public RelativeLayout rl_title_left;
    public ImageView iv_title_center_img, iv_title_left_unread_msg;
    public TextView tv_title_center_text, tv_title_right_text, tv_title_left_text;

    private ImageView reLoad;

    /**
     * Layout resource passed to setContentView; returning 0 skips that call, and then the title
     * lookups find nothing and the fields stay null.
     */
    public abstract int getLayout();

    public void setIsUseErrorPage(boolean isUseErrorPage) {
        this.isUseErrorPage = isUseErrorPage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the removal in onDestroy, so the list holds only activities that have been
        // created and not yet destroyed.
        AppUtils.getApplication().unDestroyActivityList.add(this);
        if (getLayout() != 0) {
            setContentView(getLayout());
        }
        // Must follow setContentView because findViewById searches the hierarchy that call
        // inflated.
        loadTitle();
    }

    /**
     * 加载头部view
     */
    private void loadTitle() {
        ll_title_layout = (LinearLayout) findViewById(R.id.ll_title_layout);
        ll_title_left = (LinearLayout) findViewById(R.id.ll_title_left);
        rl_title_left = (RelativeLayout) findViewById(R.id.rl_title_left);
        iv_title_left_img = (ImageView) findViewById(R.id.iv_title_left_img);
        iv_title_left_unread_msg = (ImageView) findViewById(R.id.iv_title_left_unread_msg);

        ll_title_center = (LinearLayout) findViewById(R.id.ll_title_center);
        iv_title_center_img = (ImageView) findViewById(R.id.iv_title_center_img);
        tv_title_center_text = (TextView) findViewById(R.id.tv_title_center_text);
        tv_title_left_text = (TextView) findViewById(R.id.tv_title_left_text);

        ll_title_right = (LinearLayout) findViewById(R.id.ll_title_right);
        iv_title_right_img = (ImageView) findViewById(R.id.iv_title_right_img);
        tv_title_right_text = (TextView) findViewById(R.id.tv_title_right_text);

        // Only the left area gets a listener here; the center and right parts are left to
        // subclasses.
        if (ll_title_left != null) {
            ll_title_left.setOnClickListener(this);
        }
    }

    /**
     * Ids other than the left title area fall through with no action, so subclasses handle their
     * own views after or instead of calling super.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_title_left:
                onBackPressed();
                break;
        }
    }

    /**
     * 显示错误界面
     */
    public ImageView showErrorPage() {
        // Reuses the overlay built on an earlier call and returns the same reload image, so a
        // caller can attach its retry listener once.
        if (errorPage != null) {
            errorPage.setVisibility(View.VISIBLE);
            return reLoad;
        }

        // android.R.id.content is the frame holding the activity's layout; adding the error view
        // as its last child draws it over the existing content.
        FrameLayout content = (FrameLayout) findViewById(android.R.id.content);
        errorPage = View.inflate(this, R.layout.view_error_page, null);

        reLoad = (ImageView) errorPage.findViewById(R.id.reLoad);
        content.addView(errorPage);
        return reLoad;
    }

    /**
     * 显示progressDialog
     */
    public void showProgressDialog() {
        // A dialog still on screen is dismissed first, so the field tracks only the newest one.
        if (myCustomProgressDialog != null && myCustomProgressDialog.isShowing()) {
            myCustomProgressDialog.dismiss();
            myCustomProgressDialog = null;
        }
        myCustomProgressDialog = new AlertDialog.Builder(BaseActivity.this).create();

        myCustomProgressDialog.setCanceledOnTouchOutside(false);
        myCustomProgressDialog.setCancelable(false);
        // show() comes before setContentView so the custom view replaces the layout AlertDialog
        // installs when it is first shown.
        myCustomProgressDialog.show();

        View view = View.inflate(this, R.layout.view_progressdialog, null);
        loading = (ImageView) view.findViewById(R.id.loading);
        // The image's drawable must be an AnimationDrawable or this cast fails; loading is kept so
        // disMissDialog can stop the animation later.
        mAnimationDrawable = (AnimationDrawable) loading.getDrawable();
        mAnimationDrawable.start();
        myCustomProgressDialog.setContentView(view);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * 显示progressDialog（自定义信息）
     */
    public void showProgressDialog(String msg) {
        // Same steps as the no-argument version but puts msg in the dialog's text view;
        // setCancelable(false) is not called here, so the back key can still cancel this dialog.
        if (myCustomProgressDialog != null && myCustomProgressDialog.isShowing()) {
            myCustomProgressDialog.dismiss();
            myCustomProgressDialog = null;
        }
        myCustomProgressDialog = new AlertDialog.Builder(BaseActivity.this).create();

        myCustomProgressDialog.setCanceledOnTouchOutside(false);
        myCustomProgressDialog.show();

        View view = View.inflate(this, R.layout.view_progressdialog, null);
        TextView tvProgressName = (TextView) view.findViewById(R.id.tv_progress_name);
        tvProgressName.setText(msg);
        loading = (ImageView) view.findViewById(R.id.loading);
        mAnimationDrawable = (AnimationDrawable) loading.getDrawable();
        mAnimationDrawable.start();
        myCustomProgressDialog.setContentView(view);
    }

    // 消除progressDialog
    public void disMissDialog() {
        try {
            // Does nothing unless a dialog is showing; any exception, such as one from dismissing
            // after the window is gone, is printed and swallowed.
            if (myCustomProgressDialog != null && myCustomProgressDialog.isShowing()) {
                mAnimationDrawable = (AnimationDrawable) loading.getDrawable();
                mAnimationDrawable.stop();
                myCustomProgressDialog.dismiss();
                myCustomProgressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissErrorPage() {
        if (errorPage != null) {
            // Hides rather than removes, so a later showErrorPage shows the same view again.
            errorPage.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtils.getApplication().unDestroyActivityList.remove(this);
    }
}
