/*
 * Wraps Android's external storage queries: mount state, root directory and path, and total and
 * free space in bytes read through StatFs. Only getPath and getState skip the mount check. Every
 * other method goes through isAvailable first. So getRootDirectory and getRootPath return null,
 * and the two size methods return -1, whenever the state is anything but MEDIA_MOUNTED.
 */
package com.selbeza.reliable.base.updateversion;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class SDCardUtils {

	/**
	 * 获取外部存储根目录的绝对路径
	 * 
	 * @return
	 */
	public static String getPath()
	{
		// Unlike getRootPath, this returns a path even when the storage is not mounted.
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}
	
	public static String getState() {
		return Environment.getExternalStorageState();
	}
	
	/**
	 * 判断SD卡是否可用
	 * 
	 * @return
	 */
	public static boolean isAvailable() {
		// Only a read-write mount counts, so a MEDIA_MOUNTED_READ_ONLY state is reported as
		// unavailable.
		return getState().equals(Environment.MEDIA_MOUNTED);
	}
	

	/**
	 * 获取SD卡根目录，不可用时返回null
	 * 
	 * @return
	 */
	public static File getRootDirectory() {
		return isAvailable() ? Environment.getExternalStorageDirectory() : null;
	}

	/**
	 * 获取SD卡根目录的路径
	 * 
	 * @return
	 */
	public static String getRootPath() {
		File rootDirectory = getRootDirectory();
		if (rootDirectory != null) {
			return rootDirectory.getPath();
		} else {
			return null;
		}
	}

	/**
	 * 获取SD卡的总空间大小（字节），不可用时返回-1
	 * 
	 * @return
	 */
	public static long getTotalSize() {
		long size = -1;
		if (isAvailable()) {
			StatFs statFs = new StatFs(getRootDirectory().getPath());
			if (Build.VERSION.SDK_INT < 17) {
				// The cast to long comes before the multiply so the product cannot overflow int,
				// e.g. 2,000,000 blocks × 4096 bytes = 8,192,000,000, past the int maximum.
				size = (long) statFs.getBlockCount() * statFs.getBlockSize();
			} else {
				size = (long) statFs.getBlockCount() * statFs.getBlockSize();
			}
		}
		return size;
	}

	/**
	 * 获取SD卡的剩余空间大小
	 * 
	 * @return
	 */
	public static long getAvailableSize() {
		long size = -1;
		if (isAvailable()) {
			StatFs statFs = new StatFs(getRootDirectory().getPath());
			if (Build.VERSION.SDK_INT < 17) {
				// Available blocks are those usable by apps, so e.g. 1000 blocks × 4096 bytes
				// gives 4,096,000 bytes.
				size = (long) statFs.getAvailableBlocks() * statFs.getBlockSize();
			} else {
				size = (long) statFs.getAvailableBlocks() * statFs.getBlockSize();
			}
		}
		return size;
	}

}
