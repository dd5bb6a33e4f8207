/*
 * Fragment counterpart of the activity helpers: it layers an error page over the host activity's
 * content and shows a progress dialog built on the host activity, tracking both in its own fields.
 * Every method goes through getActivity(), so they only work while the fragment is attached.
 * Unlike the activity version, no loading animation is started, and the no-argument dialog sets
 * the layout resource directly.
 */
package com.selbeza.reliable.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbeza.reliable.R;

public class BaseFragment extends Fragment {
    private View errorPage;
    private boolean isUseErrorPage = true;
    private ImageView reLoad;
    private Dialog myCustomProgressDialog;

    /**
     * 显示错误界面
     */
    public ImageView showErrorPage() {
        // A second call re-shows the existing overlay and returns the same reload image.
        if (errorPage != null) {
            errorPage.setVisibility(View.VISIBLE);
            return reLoad;
        }
        // The overlay goes into the activity's content frame, so it covers the whole window rather
        // than only this fragment's view; the activity and each fragment keep separate overlays.
        FrameLayout content = (FrameLayout) getActivity().findViewById(android.R.id.content);
        errorPage = View.inflate(getActivity(), R.layout.view_error_page, null);
        reLoad = (ImageView) errorPage.findViewById(R.id.reLoad);
        content.addView(errorPage);

        return reLoad;
    }

    /**
     * 显示progressDialog
     */
    public void showProgressDialog() {
        if (myCustomProgressDialog != null && myCustomProgressDialog.isShowing()) {
            myCustomProgressDialog.dismiss();
            myCustomProgressDialog = null;
        }
        myCustomProgressDialog = new AlertDialog.Builder(getActivity()).create();

        myCustomProgressDialog.setCanceledOnTouchOutside(false);
        myCustomProgressDialog.show();

        // Set after show() so it replaces the layout AlertDialog installs on first show.
        myCustomProgressDialog.setContentView(R.layout.view_progressdialog);
    }

    /**
     * 显示progressDialog（自定义信息）
     */
    public void showProgressDialog(String msg) {
        if (myCustomProgressDialog != null && myCustomProgressDialog.isShowing()) {
            myCustomProgressDialog.dismiss();
            myCustomProgressDialog = null;
        }
        myCustomProgressDialog = new AlertDialog.Builder(getActivity()).create();

        myCustomProgressDialog.setCanceledOnTouchOutside(false);
        myCustomProgressDialog.show();

        View view = View.inflate(getActivity(), R.layout.view_progressdialog, null);
        TextView tvProgressName = (TextView) view.findViewById(R.id.tv_progress_name);
        tvProgressName.setText(msg);

        myCustomProgressDialog.setContentView(view);
    }

    // 消除progressDialog
    public void disMissDialog() {
        try {
            // Only a showing dialog is dismissed and cleared; exceptions are printed and
            // swallowed.
            if (myCustomProgressDialog != null && myCustomProgressDialog.isShowing()) {
                myCustomProgressDialog.dismiss();
                myCustomProgressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissErrorPage() {
        if (errorPage != null) {
            errorPage.setVisibility(View.GONE);
        }
    }
}
