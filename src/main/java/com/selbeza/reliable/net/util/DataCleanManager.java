package com.selbeza.reliable.net.util;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * Sizes and clearing of the app's cache folders (settings screen), and deleting a file or folder.
 */
public class DataCleanManager {

	/** The cache folders' size as text, e.g. "1.25MB". */
	public static String getTotalCacheSize(Context context) throws Exception {
		long size = getFolderSize(context.getCacheDir());
		if (context.getExternalCacheDir() != null) {
			size += getFolderSize(context.getExternalCacheDir());
		}
		return getFormatSize(size);
	}

	public static String getCacheSize(File file) throws Exception {
		return getFormatSize(getFolderSize(file));
	}

	public static void clearAllCache(Context context) {
		deleteDir(context.getCacheDir());
		if (context.getExternalCacheDir() != null) {
			deleteDir(context.getExternalCacheDir());
		}
	}

	/** Deletes a file, or the contents of a folder and the folder; true when it is gone. */
	public static boolean deleteDir(File dir) {
		if (dir == null) {
			return false;
		}
		if (dir.isDirectory()) {
			String[] children = dir.list();
			if (children != null) {
				for (String child : children) {
					if (!deleteDir(new File(dir, child))) {
						return false;
					}
				}
			}
		}
		return dir.delete() || !dir.exists();
	}

	public static long getFolderSize(File file) {
		long size = 0;
		File[] files = file == null ? null : file.listFiles();
		if (files == null) {
			return file != null && file.isFile() ? file.length() : 0;
		}
		for (File f : files) {
			size += f.isDirectory() ? getFolderSize(f) : f.length();
		}
		return size;
	}

	public static String getFormatSize(double size) {
		double kiloByte = size / 1024;
		if (kiloByte < 1) {
			return "0K";
		}
		double megaByte = kiloByte / 1024;
		if (megaByte < 1) {
			return new BigDecimal(kiloByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
		}
		double gigaByte = megaByte / 1024;
		if (gigaByte < 1) {
			return new BigDecimal(megaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
		}
		return new BigDecimal(gigaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
	}
}
