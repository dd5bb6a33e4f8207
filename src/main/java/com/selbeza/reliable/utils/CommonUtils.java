package com.selbeza.reliable.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers shared by the screens: pull-to-refresh labels, request timeouts, network state, image
 * upload, masking of names and phone numbers, and date texts.
 */
public class CommonUtils {

	/** Labels of a pull-to-refresh view that may load more. */
	public static void initRefreshLabel(PullToRefreshBase<?> view) {
		initRefreshLabel(view, true);
	}

	/** isLoad tells whether a next page exists; the pull-up labels say so. */
	public static void initRefreshLabel(PullToRefreshBase<?> view, boolean isLoad) {
		ILoadingLayout startLabels = view.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新...");
		startLabels.setRefreshingLabel("正在载入...");
		startLabels.setReleaseLabel("放开刷新...");
		startLabels.setLastUpdatedLabel("上次更新时间：" + getUpdateTime());
		ILoadingLayout endLabels = view.getLoadingLayoutProxy(false, true);
		if (isLoad) {
			endLabels.setPullLabel("上拉加载...");
			endLabels.setRefreshingLabel("正在载入...");
			endLabels.setReleaseLabel("放开加载...");
		} else {
			endLabels.setPullLabel("已经全部加载完毕");
			endLabels.setRefreshingLabel("已经全部加载完毕");
			endLabels.setReleaseLabel("已经全部加载完毕");
		}
	}

	/** A request waits 10 s and is not sent twice (a repeated post could order twice). */
	public static void requestTime(Request<?> request) {
		request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1f));
	}

	public static boolean isNetWorkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Posts the bitmap as a JPEG file (multipart field "file") to url and returns the reply text,
	 * or null when the upload fails. Runs on the caller's thread.
	 */
	public static String uploadFile(Bitmap photo, String url) {
		String boundary = "----lbyx" + System.currentTimeMillis();
		HttpURLConnection conn = null;
		try {
			ByteArrayOutputStream image = new ByteArrayOutputStream();
			photo.compress(Bitmap.CompressFormat.JPEG, 90, image);
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			out.writeBytes("--" + boundary + "\r\n");
			out.writeBytes("Content-Disposition: form-data; name=\"file\"; filename=\"image.jpg\"\r\n");
			out.writeBytes("Content-Type: image/jpeg\r\n\r\n");
			out.write(image.toByteArray());
			out.writeBytes("\r\n--" + boundary + "--\r\n");
			out.flush();
			out.close();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				reply.write(buf, 0, n);
			}
			in.close();
			return reply.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** "张三丰" → "张*丰", "ab" → "a*"; empty stays empty. */
	public static String nick2Star(String nick) {
		if (nick == null || nick.length() == 0) {
			return "";
		}
		if (nick.length() <= 2) {
			return nick.charAt(0) + "*";
		}
		StringBuilder sb = new StringBuilder().append(nick.charAt(0));
		for (int i = 1; i < nick.length() - 1; i++) {
			sb.append('*');
		}
		return sb.append(nick.charAt(nick.length() - 1)).toString();
	}

	/** "13812345678" → "138****5678"; shorter texts are returned as they are. */
	public static String phone2Star(String phone) {
		if (phone == null || phone.length() < 8) {
			return phone;
		}
		return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
	}

	/** Now, for "上次更新时间". */
	public static String getUpdateTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date());
	}

	/** The date part (yyyy-MM-dd) of a server date-time text such as "2017-05-01 12:00:00". */
	public static String getDateTime(String dateTime) {
		if (dateTime == null) {
			return "";
		}
		int end = dateTime.indexOf(' ') > 0 ? dateTime.indexOf(' ') : dateTime.indexOf('T');
		return (end > 0 ? dateTime.substring(0, end) : dateTime).replace('/', '-');
	}

	/** Sets a list's height to that of all its rows, so it can sit inside a scroll view. */
	public static void getTotalHeightofListView(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + listView.getDividerHeight() * (adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}
}
