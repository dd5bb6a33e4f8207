// Stand-in for the permission helper library (com.permissionutils): asks Android for the
// permissions not yet granted (through a headless fragment that receives the answer, so the
// activity needs no onRequestPermissionsResult of its own) and calls back: the refused ones go to
// the deny callback, and the request callback learns whether all are granted.
package com.permissionutils;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.permissionutils.callback.ICallbackManager;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {
    private static final String TAG = "com.permissionutils.request";
    private static final int REQUEST_CODE = 0x5e1;
    private static PermissionHelper instance;

    private Activity activity;
    private ICallbackManager.IDenyPermissionCallback denyCallback;
    private ICallbackManager.IRequestCallback requestCallback;

    public static synchronized PermissionHelper getInstance() {
        if (instance == null) {
            instance = new PermissionHelper();
        }
        return instance;
    }

    public PermissionHelper init(Activity activity) {
        this.activity = activity;
        return this;
    }

    public PermissionHelper setmDenyPermissionCallback(ICallbackManager.IDenyPermissionCallback callback) {
        this.denyCallback = callback;
        return this;
    }

    public PermissionHelper setmRequestCallback(ICallbackManager.IRequestCallback callback) {
        this.requestCallback = callback;
        return this;
    }

    public void checkPermission(String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        if (missing.isEmpty()) {
            answer(new ArrayList<String>());
            return;
        }
        RequestFragment f = new RequestFragment();
        f.helper = this;
        f.permissions = missing.toArray(new String[0]);
        FragmentManager fm = activity.getFragmentManager();
        fm.beginTransaction().add(f, TAG).commitAllowingStateLoss();
    }

    /** Opens this app's page in the system settings, where the user can grant permissions by hand. */
    public void startSettingActivity(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    void answer(List<String> denied) {
        if (!denied.isEmpty() && denyCallback != null) {
            denyCallback.onDenyPermissions(denied);
        }
        if (requestCallback != null) {
            requestCallback.onAllPermissonGranted(denied.isEmpty());
        }
    }

    /** Asks for the permissions once it is attached, and hands the answer back to the helper. */
    public static class RequestFragment extends Fragment {
        PermissionHelper helper;
        String[] permissions;

        @Override
        public void onStart() {
            super.onStart();
            if (permissions != null) {
                requestPermissions(permissions, REQUEST_CODE);
                permissions = null;
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] asked, int[] results) {
            if (requestCode != REQUEST_CODE || helper == null) {
                return;
            }
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < asked.length; i++) {
                if (i >= results.length || results[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(asked[i]);
                }
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            helper.answer(denied);
        }
    }
}
