// Stand-in for the Umeng share SDK (com.umeng.socialize): hands the result of the share that
// ShareAction started back to its callback (see ShareAction).
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    private SHARE_MEDIA platform;
    private UMShareListener listener;

    private UMShareAPI() {
    }

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    void pending(SHARE_MEDIA platform, UMShareListener listener) {
        this.platform = platform;
        this.listener = listener;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != ShareAction.REQUEST_SHARE || platform == null) {
            return;
        }
        SHARE_MEDIA p = platform;
        UMShareListener l = listener;
        pending(null, null);
        if (l == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            l.onResult(p);
        } else {
            l.onCancel(p);
        }
    }

    /** Keeps the platform of a share still under way, as the activity may be recreated meanwhile. */
    public void onSaveInstanceState(Bundle outState) {
        if (platform != null) {
            outState.putString("umeng_share_platform", platform.name());
        }
    }
}
