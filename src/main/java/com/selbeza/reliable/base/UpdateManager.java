/*
 * Offers an app update when the server's version code is higher than the installed one, downloads
 * the new APK on a background thread to a fixed storage path and hands it to the system installer.
 * Control runs from showNoticeDialog through its positive button to showDownloadDialog, which
 * starts downloadAPK. The worker thread reports through mHandler, whose messages update the
 * progress bar, install on completion or re-offer the update on failure. The worker and UI thread
 * share progress and cancelFlag, and forceUpdate removes every button that would let the user skip
 * the update.
 */
package com.selbeza.reliable.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.selbeza.reliable.R;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateManager {
    private Context mContext;
    // 更新对话框
    private AlertDialog alertDialog1;
    private AlertDialog alertDialog2;
    // 进度条
    private ProgressBar mProgress;
    //百分数
    private TextView percent;
    private static final int DOWNLOADING = 1;
    private static final int DOWNLOADED = 2;
    private static final int DOWNLOAD_FAILED = 3;
    // 文件保存
    private static final String savePath = "/sdcard/updateAPK/";
    private static final String saveFileName = savePath + "apkName.apk";
    // 版本号
    private int serverVersion;
    private int clientVersion;
    private String updateDescription;  //更新描述
    private int progress;
    // 是否取消更新
    private boolean cancelFlag = false;
    //是否强制更新
    private boolean forceUpdate;

    //服务器下载地址
    private String apkUrl = com.selbeza.reliable.utils.Constant.IP + "/lbyx.apk";


    /**
     * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
     * creates this object, which must be the UI thread for the dialog and view updates below.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOADING:
                    // The bar uses the byte-count progress field, while the text shows arg1, the
                    // percentage computed from the file size on disk.
                    mProgress.setProgress(progress);
                    percent.setText(msg.arg1 + "% ");
                    break;
                case DOWNLOADED:
                    if (alertDialog2 != null) {
                        alertDialog2.dismiss();
                    }
                    installAPK();
                    break;
                case DOWNLOAD_FAILED:
                    Toast.makeText(mContext, "网络断开，请稍候再试", Toast.LENGTH_LONG).show();
                    if (alertDialog2 != null) {
                        alertDialog2.dismiss();
                    }
                    if (alertDialog1 != null) {
                        alertDialog1.dismiss();
                    }
                    // Failure closes both dialogs and shows the offer again, so the user can
                    // retry.
                    showNoticeDialog();
                    break;
                default:
                    break;
            }
        }
    };

    public UpdateManager(Context context, int serverVersionCode, int versionCode, String UpdateDescription, boolean forceUpdate) {
        this.mContext = context;
        this.serverVersion = serverVersionCode;
        this.clientVersion = versionCode;
        this.updateDescription = UpdateDescription;
        this.forceUpdate = forceUpdate;
        // Each space-separated word goes on its own line, so "fix crash" becomes "fix\ncrash\n"; a
        // null description throws here.
        String array[] = updateDescription.split(" ");
        StringBuilder stringBuilder = new StringBuilder();
        for (String description : array) {
            stringBuilder.append(description);
            stringBuilder.append("\n");
        }
        updateDescription = stringBuilder.toString();
    }

    // 显示新版本提示
    public void showNoticeDialog() {
        // Nothing is shown unless the server version is strictly newer.
        if (serverVersion <= clientVersion) {
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        // The digits of the version code are joined with dots and the trailing dot is cut off: 123
        // becomes "1.2.3." and then "1.2.3".
        char[] array = String.valueOf(serverVersion).toCharArray();
        for (char a : array) {
            stringBuilder.append(a);
            stringBuilder.append(".");
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("发现新版本" + " ：" + stringBuilder.toString().substring(0, stringBuilder.lastIndexOf(".")));
        builder.setMessage(updateDescription);
        // 更新
        builder.setPositiveButton("现在更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                showDownloadDialog();
            }
        });
        // Without a forced update, a second button just closes the prompt; either way
        // setCancelable(false) blocks the back key and outside touches.
        if (!forceUpdate) {
            builder.setNegativeButton("待会更新", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        alertDialog1 = builder.create();
        alertDialog1.setCancelable(false);
        alertDialog1.show();
    }

    public void showDownloadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("正在更新");
        final LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.softupdate_progress, null);
        // Bound anew for each download dialog, so the handler always updates the views currently
        // on screen.
        mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
        percent = (TextView) v.findViewById(R.id.downloadingInfo);
        builder.setView(v);
        if (!forceUpdate) {
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Only flags the worker, which checks the flag after writing each chunk and
                    // then stops without sending DOWNLOADED, so nothing is installed.
                    cancelFlag = true;
                }
            });
        }
        alertDialog2 = builder.create();
        alertDialog2.setCancelable(false);
        alertDialog2.show();
        // 下载文件
        downloadAPK();
    }

    public void downloadAPK() {
        // Reset before the thread starts so an earlier cancel does not stop this download at once.
        cancelFlag = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    URL url = new URL(apkUrl);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.connect();
                    int length = conn.getContentLength();
                    is = conn.getInputStream();
                    File file = new File(savePath);
                    if (!file.exists()) {
                        // mkdir creates only the last directory level, so the parent must already
                        // exist.
                        file.mkdir();
                    }
                    File ApkFile = new File(saveFileName);
                    fos = new FileOutputStream(ApkFile);
                    int count = 0;
                    byte[] buf = new byte[1024];
                    //获取远程文件的大小
                    int apkLength = conn.getContentLength();

                    // Reads 1024-byte chunks until read reports end of stream with -1.
                    while (true) {
                        int numread = is.read(buf);
                        count += numread;
                        //获取已下载的文件长度
                        long downLoadedFileLength = ApkFile.length();
                        // Percentage from bytes already on disk: with a content length of 2048 and
                        // 1024 bytes written, 1024 * 100 / 2048 = 50. An unknown length (-1) gives
                        // 0.
                        int progress1 = apkLength > 0 ? (int) (downLoadedFileLength * 100 / apkLength) : 0;
                        progress = length > 0 ? (int) (((float) count / length) * 100) : 0;
                        // 下载进度
                        Message msg = Message.obtain();
                        msg.arg1 = progress1;
                        msg.what = DOWNLOADING;
                        mHandler.sendMessage(msg);
                        // A progress message is sent even for the final read, before completion is
                        // signalled.
                        if (numread <= 0) {
                            // 下载完成通知安装
                            mHandler.sendEmptyMessage(DOWNLOADED);
                            break;
                        }
                        fos.write(buf, 0, numread);
                        if (cancelFlag) {
                            break;
                        }
                    }
                    fos.close();
                    is.close();
                } catch (Exception e) {
                    // Any error, such as a failed connection or write, becomes DOWNLOAD_FAILED on
                    // the UI thread.
                    mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
                    e.printStackTrace();
                } finally {
                    // Runs on every path, so the streams and connection are released after errors
                    // too; a second close on the success path at most prints an exception.
                    closeQuietly(fos);
                    closeQuietly(is);
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }

    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // 下载完成后自动安装
    public void installAPK() {
        File apkFile = new File(saveFileName);
        // Does nothing if no downloaded file exists at the save path.
        if (!apkFile.exists()) {
            return;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is required when mContext is not an Activity, since starting an activity from
        // another kind of context needs it.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setDataAndType(Uri.parse("file://" + apkFile.toString()), "application/vnd.android.package-archive");
        mContext.startActivity(i);
    }
}
