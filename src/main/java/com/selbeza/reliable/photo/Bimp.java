package com.selbeza.reliable.photo;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures picked for an evaluation or a return request: drr holds their file paths in the
 * order taken, bmp the loaded bitmaps (GridAdapter.update fills it from drr).
 */
public class Bimp {

	/** A path stays only while drr holds fewer than maxCount after it was added: at most 5. */
	public static int maxCount = 6;

	public static List<Bitmap> bmp = new ArrayList<Bitmap>();

	public static List<String> drr = new ArrayList<String>();

	/** Forgets every picked picture (the screens call it when they close). */
	public static void reset() {
		for (Bitmap b : bmp) {
			b.recycle();
		}
		bmp.clear();
		drr.clear();
	}
}
