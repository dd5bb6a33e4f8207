package com.selbeza.reliable.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selbeza.reliable.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Image addresses and loading through Universal Image Loader (set up in LifeApplication).
 */
public class ImageUtils {

	/** A server path ("/Content/...") becomes an address on Constant.IP; full addresses stay. */
	public static String getImageUrl(String url) {
		if (url == null || url.length() == 0 || url.startsWith("http") || url.startsWith("file:")
				|| url.startsWith("drawable:")) {
			return url;
		}
		return Constant.IP + (url.startsWith("/") ? "" : "/") + url;
	}

	public static void showImage(String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(getImageUrl(url), imageView,
				ImageLoaderUtils.createOptions(R.mipmap.loading));
	}

	/** corner: radius of the rounded corners in pixels (360 draws a round head). */
	public static void showImage(String url, ImageView imageView, int corner) {
		ImageLoader.getInstance().displayImage(getImageUrl(url), imageView,
				ImageLoaderUtils.createOptions(R.mipmap.loading, corner));
	}

	/** Downloads a picture; call it off the main thread. null when it can't be had. */
	public static Bitmap getBitmapFromServer(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(getImageUrl(url)).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			InputStream in = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
