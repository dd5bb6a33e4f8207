package com.king.photo.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Stand-in for the album picker's picture (com.king.photo.util.ImageItem): one image of the media store. */
public class ImageItem {
	/** Longest side of the bitmap handed out, so that several pictures fit in memory. */
	static final int MAX_SIDE = 1024;

	public String imagePath;
	private Bitmap bitmap;

	public ImageItem(String imagePath) {
		this.imagePath = imagePath;
	}

	/** The picture, read from its file once and scaled down to at most MAX_SIDE pixels a side. */
	public Bitmap getBitmap() {
		if (bitmap == null) {
			bitmap = thumbnail(imagePath, MAX_SIDE);
		}
		return bitmap;
	}

	/** The picture at path, scaled down to at most maxSide pixels a side (a grid cell, say). */
	public static Bitmap thumbnail(String path, int maxSide) {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, bounds);
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = 1;
		while (Math.max(bounds.outWidth, bounds.outHeight) / opts.inSampleSize > maxSide) {
			opts.inSampleSize *= 2;
		}
		return BitmapFactory.decodeFile(path, opts);
	}
}
