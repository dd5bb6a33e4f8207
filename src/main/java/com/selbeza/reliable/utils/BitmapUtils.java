package com.selbeza.reliable.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.selbeza.reliable.net.util.AppUtils;

/**
 * Bitmaps from the app's art, and one-dimensional (CODE_128) bar codes for pay and card codes.
 */
public class BitmapUtils {

	public static Bitmap getBitmapFromDrawable(int resId) {
		Bitmap bitmap = BitmapFactory.decodeResource(AppUtils.getApplication().getResources(), resId);
		if (bitmap != null) {
			return bitmap;
		}
		Drawable drawable = AppUtils.getApplication().getResources().getDrawable(resId);
		int w = Math.max(1, drawable.getIntrinsicWidth());
		int h = Math.max(1, drawable.getIntrinsicHeight());
		bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}

	/** A CODE_128 bar code of content, width x height pixels; null when it can't be encoded. */
	public static Bitmap createOneDCode(String content, int width, int height) {
		try {
			BitMatrix matrix = new MultiFormatWriter().encode(content, BarcodeFormat.CODE_128, width, height);
			return QRCodeUtil.toBitmap(matrix);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
