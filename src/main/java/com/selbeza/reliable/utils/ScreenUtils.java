/*
 * Static Android UI helpers: screen size, dp and px conversion, toasts, a progress dialog,
 * segmented tab styling, star rating icons, opening a static page screen and sizing a grid to its
 * rows. Methods without a Context parameter read resources from AppUtils.getApplication(), so that
 * object must exist before they run. No state is kept between calls.
 */
package com.selbeza.reliable.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.selbeza.reliable.R;
import com.selbeza.reliable.home.activity.StaticPageActivity;
import com.selbeza.reliable.net.util.AppUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 屏幕工具类
 */
public class ScreenUtils {
	private ScreenUtils() {
	}

	/**
	 * 获取屏幕的宽度px
	 * 
	 * @param context Context上下文
	 * @return 屏幕宽px
	 */
	public static int getScreenWidth(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// The width is in pixels, read from the default display of the context's window manager.
		int width = wm.getDefaultDisplay().getWidth();// 手机屏幕的宽度
		return width;
	}

	/**
	 * 获取屏幕的高度px
	 * 
	 * @param context 上下文
	 * @return 屏幕高px
	 */
	public static int getScreenHeight(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int height = wm.getDefaultDisplay().getHeight();// 手机屏幕的高度
		return height;
	}

	/**
	 * 通过反射设置popupwindow的touchModal
	 */
	public static void setPopupWindowTouchModal(PopupWindow popupWindow,
			boolean touchModal) {
		// A null popup is ignored.
		if (null == popupWindow) {
			return;
		}
		Method method;
		// setTouchModal is not public on PopupWindow, so it is found and opened by reflection. Any
		// failure is printed and swallowed, and the popup stays unchanged.
		try {
			method = PopupWindow.class.getDeclaredMethod("setTouchModal",
					boolean.class);
			method.setAccessible(true);
			method.invoke(popupWindow, touchModal);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * dp转px
	 */
	public static int dp2px(int dp) {
		DisplayMetrics metrics = AppUtils.getApplication().getResources()
				.getDisplayMetrics();
		// applyDimension multiplies by density and the cast truncates. For example, 3 dp at
		// density 1.5 is 4.5, which gives 4 px.
		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
															dp,
															metrics);
		return px;
	}

	/**
	* 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	*/
	public static int px2dp(float pxValue) {
		final float scale = AppUtils.getApplication().getResources()
				.getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to the nearest value. For example, 101 px at density 2
		// is 50.5, plus 0.5, which gives 51.
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * This resource overload shows a long toast, while the string overload shows a short one.
	 */
	public static void showMessage(int resId) {
		Toast.makeText(AppUtils.getApplication(), resId, Toast.LENGTH_LONG)
				.show();
	}

	public static void showMessage(String str) {
		Toast.makeText(AppUtils.getApplication(), str, Toast.LENGTH_SHORT)
				.show();
	}

	public static Dialog showProgressDialog(Context context, String message) {
		// The dialog is built but not shown, so the caller must call show() and later dismiss it.
		// A touch outside does not close it.
		Dialog mProgressDialog = new AlertDialog.Builder(context).create();
		mProgressDialog.setCanceledOnTouchOutside(false);
		View view = View.inflate(context, R.layout.view_progressdialog, null);
		TextView textview = (TextView) view.findViewById(R.id.tv_progress_name);
		textview.setText(message);
		mProgressDialog.setContentView(view);
		return mProgressDialog;
	}

	public static void changeTab(int currentIndex, List<TextView> mTabTextViewList) {
		// The selected tab gets a pressed background shaped by its position: first is left, last
		// is right, others are middle. With a single tab, the first branch wins.
		if(currentIndex == 0)
		{
			mTabTextViewList.get(currentIndex).setBackgroundResource(R.mipmap.bg_left_pressed);
		}
		else if(currentIndex == (mTabTextViewList.size() - 1))
		{
			mTabTextViewList.get(currentIndex).setBackgroundResource(R.mipmap.bg_right_pressed);
		}
		else
		{
			mTabTextViewList.get(currentIndex).setBackgroundResource(R.mipmap.bg_middle_pressed);
		}
		mTabTextViewList.get(currentIndex).setTextColor(AppUtils.getApplication().getResources().getColor(R.color.white));

		// Each other tab goes back to the normal background for its position and the title colour,
		// so a new call moves the highlight.
		for(int i = 0; i < mTabTextViewList.size(); i++){
			if(i != currentIndex)
			{
				if(i == 0)
				{
					mTabTextViewList.get(i).setBackgroundResource(R.mipmap.bg_left_normal);
				}
				else if(i == (mTabTextViewList.size() - 1))
				{
					mTabTextViewList.get(i).setBackgroundResource(R.mipmap.bg_right_normal);
				}
				else
				{
					mTabTextViewList.get(i).setBackgroundResource(R.mipmap.bg_middle_normal);
				}
				mTabTextViewList.get(i).setTextColor(AppUtils.getApplication().getResources().getColor(R.color.title_bg));
			}
		}
	}

	public static List<TextView> getTextViewList(TextView... textViews){
		List<TextView> mList = new ArrayList<TextView>();
		for(TextView mTextView : textViews){
			mList.add(mTextView);
		}
		return mList;
	}

	public static void gotoStaticPageActivity(Context context, int resId, String title){
		Intent intent = new Intent(context, StaticPageActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("resid", resId);
		// The receiving activity finds these values under the keys title, resid and scaleType.
		intent.putExtra("scaleType", 5);
		context.startActivity(intent);
	}

	public static void star(double num, ImageView star, int index){
		// index is the 1-based star position: full when num >= index, half when num has a fraction
		// and index is the next star above it, e.g. num 3.5 gives half at index 4 and full at index 3.
		if((int)num < num && (int)num + 1 == index){
			star.setImageResource(R.mipmap.star_half);
		}
		else if(num >= index){
			// A whole num fails the fraction test, so num 3.0 gives a full star at index 3 and an
			// unselected star at index 4.
			star.setImageResource(R.mipmap.star_selected);
		}
		else {
			star.setImageResource(R.mipmap.star_unselected);
		}
	}

	public static void star(double num, ImageView star){
		// This form has no half state. For example, 0.5 shows unselected.
		if(num >= 1){
			star.setImageResource(R.mipmap.star_selected);
		}
		else {
			star.setImageResource(R.mipmap.star_unselected);
		}
	}

	public static void setListViewHeightBasedOnChildren(GridView listView) {
		// 获取listview的adapter
		ListAdapter listAdapter = listView.getAdapter();
		// Without an adapter, the layout is left as it is.
		if (listAdapter == null) {
			return;
		}
		// 固定列宽，有多少列
		int col = listView.getNumColumns();
		int totalHeight = 0;
		// i每次加上列数
		for (int i = 0; i < listAdapter.getCount(); i += col) {
			// 获取listview的每一个item
			View listItem = listAdapter.getView(i, null, listView);
			// A spec of 0 means UNSPECIFIED mode, so the item takes its own preferred height.
			listItem.measure(0, 0);

			// 获取item的高度和
			totalHeight += listItem.getMeasuredHeight();
		}

		// 获取listview的布局参数
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// 设置高度
		params.height = totalHeight;
		// 设置margin
		((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);
		// 设置参数
		listView.setLayoutParams(params);
	}

}
