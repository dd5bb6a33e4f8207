/*
 * Opens the share board for a web link with a logo thumbnail, title and description, offering four
 * platforms and reporting the outcome with short messages. getInstance returns one lazily created
 * instance; it holds no state, so every call builds its media and listener afresh. The
 * three-argument overload fills in a default link and delegates to the four-argument one.
 */
package com.selbeza.reliable.share.wxshare;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.selbeza.reliable.R;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.utils.Constant;
import com.selbeza.reliable.utils.ScreenUtils;

public class ShareUtils {
    private static ShareUtils shareUtils;

    private ShareUtils() {
    }

    public static ShareUtils getInstance() {
        if (shareUtils == null) {
            shareUtils = new ShareUtils();
        }
        return shareUtils;
    }

    public void shareDialog(Context context, String title, String des) {
        // Without a URL, the share links to Constant.SHARE_GAIN_ONEYUAN with the sharer's user id.
        shareDialog(context, Constant.SHARE_GAIN_ONEYUAN + AppUtils.getUserInfo("USERID"), title, des);
    }

    /**
     * The context is cast to Activity for ShareAction, so callers must pass an Activity; any other
     * Context throws ClassCastException.
     */
    public void shareDialog(Context context, String url, String title, String des) {
        SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE};
        UMImage image = new UMImage(context, R.mipmap.share_app_logo);
        UMShareListener umShareListener = new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                ScreenUtils.showMessage("分享成功");
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                ScreenUtils.showMessage("分享失败" + t.getMessage());
                // String.valueOf keeps the log call working when the error has no message, logging
                // the text null instead.
                Log.e("umshare", String.valueOf(t.getMessage()));
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                ScreenUtils.showMessage("取消分享");
            }
        };

        // 分享地址
        final UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setThumb(image);
        web.setDescription(des);

        // The board lists only the platforms in displaylist, and the listener's callbacks report
        // success, failure or cancellation.
        new ShareAction((Activity) context)
                .withMedia(web)
                .setCallback(umShareListener)
                .setDisplayList(displaylist)
                .open();
    }
}
