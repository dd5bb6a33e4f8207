// Stand-in for the Umeng share SDK (com.umeng.socialize.media): a picture to share. The share goes
// out as text (see ShareAction), so the picture is not kept.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
    public UMImage(Context context, int resId) {
    }

    public UMImage(Context context, Bitmap bitmap) {
    }
}
