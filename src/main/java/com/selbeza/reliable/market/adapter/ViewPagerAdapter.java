/*
 * Builds pager pages from a mixed list. View entries are added directly; any other entry is turned
 * into a string and loaded as an image url into a new ImageView.
 */
package com.selbeza.reliable.market.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selbeza.reliable.utils.ImageUtils;

import java.util.List;

/**
 * Pager over a list of pages. Each entry is either a View shown as it is, or an image url
 * shown in an ImageView.
 */
public class ViewPagerAdapter extends PagerAdapter {
	private Context context;
	private List<?> pages;

	public ViewPagerAdapter(Context context, List<?> pages) {
		this.context = context;
		this.pages = pages;
	}

	@Override
	public int getCount() {
		return pages == null ? 0 : pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Object page = pages.get(position);
		View view;
		if (page instanceof View) {
			view = (View) page;
		} else {
			ImageView imageView = new ImageView(context);
			imageView.setAdjustViewBounds(true);
			ImageUtils.showImage(String.valueOf(page), imageView);
			view = imageView;
		}
		// A view can have only one parent, and Android throws if it is added while still attached,
		// so a reused view is detached first.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged, so a
		// changed list is always shown.
		return POSITION_NONE;
	}
}
