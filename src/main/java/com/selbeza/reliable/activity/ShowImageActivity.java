/*
 * Pages through the image URLs passed in "imageurl", one ImageView per page, and titles the screen
 * with the current position out of the total. The start page comes from the 1-based "index" extra,
 * and a page listener updates the title on every change.
 */
package com.selbeza.reliable.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看图片: the pictures "imageurl" (a list of URLs) one a page, opened at the 1-based "index";
 * the title shows which one of how many.
 */
public class ShowImageActivity extends BaseActivity {
	private List<String> urls;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ll_title_left.setVisibility(View.VISIBLE);
		// A missing extra becomes an empty list: no pages and a blank title.
		urls = (List<String>) getIntent().getSerializableExtra("imageurl");
		if (urls == null) {
			urls = new ArrayList<>();
		}
		ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return urls.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// A fresh ImageView per page, returned as the page key, which is why
				// isViewFromObject compares the view itself and destroyItem removes it.
				ImageView iv = new ImageView(ShowImageActivity.this);
				iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
				ImageUtils.showImage(urls.get(position), iv);
				container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				return iv;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPosition(position);
			}
		});
		// For example index 3 with 5 URLs gives page 2 and the title "3/5"; a missing index or any
		// value out of range keeps page 0.
		int index = getIntent().getIntExtra("index", 1) - 1;
		if (index > 0 && index < urls.size()) {
			pager.setCurrentItem(index);
		}
		// Sets the title for the start page directly, since staying on page 0 fires no selection
		// event.
		showPosition(pager.getCurrentItem());
	}

	private void showPosition(int position) {
		// Positions are 0-based, so page 0 of 4 shows "1/4"; an empty list shows "".
		tv_title_center_text.setText(urls.isEmpty() ? "" : (position + 1) + "/" + urls.size());
	}

	@Override
	public int getLayout() {
		return R.layout.activity_show_image;
	}
}
