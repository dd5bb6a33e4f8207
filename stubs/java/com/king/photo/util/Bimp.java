package com.king.photo.util;

import java.util.ArrayList;

/** Stand-in for the album picker's shared selection (com.king.photo.util.Bimp). */
public class Bimp {
	/** The pictures chosen in AlbumActivity, read by the screen that opened it. */
	public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();
}
