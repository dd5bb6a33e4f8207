package com.selbeza.reliable.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.selbeza.reliable.home.bean.GoodsType;

import java.util.List;

/**
 * One goods fragment a category; the tab title of page i is the name of type i.
 */
public class GoodsTypeFragmentAdapter extends FragmentPagerAdapter {
	private List<GoodsType> types;
	private List<Fragment> fragments;

	public GoodsTypeFragmentAdapter(FragmentManager fm, List<GoodsType> types, List<Fragment> fragments) {
		super(fm);
		this.types = types;
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return types.get(position).getTypeName();
	}
}
