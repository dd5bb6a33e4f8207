/*
 * UpdateVersionUtil's flow runs in two steps on two threads. showDialog runs on the caller's
 * thread and, on confirm, hands the Context to download. download opens a progress dialog and
 * starts a worker thread that streams the package into ApkUtils.getApkFile(). The worker never
 * touches views itself: every progress update and the final outcome are posted through a
 * main-looper Handler. The progress views, the dialog and the target file are final locals shared
 * by the worker and those posted Runnables. Only after the dialog is dismissed on the main thread
 * does the installer start, or an error message show.
 */
package com.selbeza.reliable.base.updateversion;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.home.bean.VersionBean;
import com.selbeza.reliable.utils.Constant;
import com.selbeza.reliable.utils.ScreenUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Offers a new version; on confirm downloads Constant.APK_DOWNLOAD_URL to ApkUtils.getApkFile()
 * with a progress dialog and opens the installer. A forced update can't be put off.
 */
public class UpdateVersionUtil {

	/**
	 * The bean must not be null, since its update message is read at once. Because the dialog is
	 * not cancelable, back and outside taps do nothing, so a button is the only way to close it.
	 */
	public static void showDialog(final Context context, VersionBean bean, boolean forceUpdate) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context)
				.setTitle("发现新版本")
				.setMessage(bean.getUpDateMessage())
				.setCancelable(false)
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The offer dialog is closed before download shows its own progress
						// dialog, so the two never stack.
						dialog.dismiss();
						download(context);
					}
				});
		// A forced update gets no negative button, which leaves "立即更新" as the only way out.
		if (!forceUpdate) {
			builder.setNegativeButton("以后再说", null);
		}
		builder.show();
	}

	private static void download(final Context context) {
		View view = View.inflate(context, R.layout.softupdate_progress, null);
		final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.update_progress);
		final TextView info = (TextView) view.findViewById(R.id.downloadingInfo);
		final AlertDialog dialog = new AlertDialog.Builder(context).setTitle("正在更新").setView(view)
				.setCancelable(false).show();
		// Views may only be touched on the main thread, so this Handler carries the worker's
		// progress and result there.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final File apk = ApkUtils.getApkFile();
				boolean done = false;
				HttpURLConnection conn = null;
				InputStream in = null;
				FileOutputStream out = null;
				try {
					// This creates the update directory if it is missing, because FileOutputStream
					// fails when the parent does not exist.
					apk.getParentFile().mkdirs();
					conn = (HttpURLConnection) new URL(Constant.APK_DOWNLOAD_URL).openConnection();
					// getContentLength returns -1 when the server sends no length; the percent
					// below then stays 0 for the whole download.
					final int length = conn.getContentLength();
					in = conn.getInputStream();
					out = new FileOutputStream(apk);
					byte[] buf = new byte[8192];
					int n, count = 0;
					while ((n = in.read(buf)) > 0) {
						out.write(buf, 0, n);
						count += n;
						// The long math avoids int overflow past about 21 MB. For example, a
						// length of 2,000,000 with 500,000 bytes read gives 50,000,000 / 2,000,000
						// = 25.
						final int percent = length > 0 ? (int) (count * 100L / length) : 0;
						// One Runnable is posted per chunk read; each one captures its own final
						// percent value.
						handler.post(new Runnable() {
							@Override
							public void run() {
								progressBar.setProgress(percent);
								info.setText(percent + "%");
							}
						});
					}
					// The streams are closed inside the try so that done turns true only once
					// every byte is written and both closes succeed.
					out.close();
					in.close();
					done = true;
				} catch (Exception e) {
					// Any failure (connect, read, write or close) leaves done false, so the user
					// sees the network message instead of the installer.
					e.printStackTrace();
				} finally {
					// Each close has its own try, so a failing output close still lets the input
					// close and the disconnect run.
					try {
						if (out != null) {
							out.close();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						if (in != null) {
							in.close();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (conn != null) {
						conn.disconnect();
					}
				}
				// done is reassigned above, so the anonymous Runnable needs this final copy.
				final boolean ok = done;
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The progress dialog is dismissed on success and on failure alike.
						dialog.dismiss();
						if (ok) {
							context.startActivity(ApkUtils.getInstallIntent(apk));
						} else {
							ScreenUtils.showMessage("网络断开，请稍候再试");
						}
					}
				});
			}
		}).start();
	}
}
