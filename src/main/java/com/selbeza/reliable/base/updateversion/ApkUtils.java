package com.selbeza.reliable.base.updateversion;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import java.io.File;

/**
 * Version codes of the installed app and of a downloaded update, and the intent that installs it.
 */
public class ApkUtils {

	/** Where UpdateVersionUtil saves the downloaded package. */
	public static File getApkFile() {
		return new File(SDCardUtils.getRootDirectory() + "/updateVersion/laibaoyouxuan.apk");
	}

	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			return 0;
		}
	}

	/** The version code of the downloaded package, 0 when there is none or it can't be read. */
	public static int getPathApkVersionCode(Context context) {
		PackageInfo info = context.getPackageManager().getPackageArchiveInfo(getApkFile().getAbsolutePath(), 0);
		return info == null ? 0 : info.versionCode;
	}

	public static Intent getInstallIntent(File apkFile) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		return intent;
	}
}
