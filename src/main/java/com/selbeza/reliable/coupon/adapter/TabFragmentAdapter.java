/*
 * TabFragmentAdapter pairs two lists by index: the fragments list supplies each page, and the
 * types list supplies its tab title. The page count comes from fragments alone, so types needs at
 * least as many entries, or getPageTitle goes out of range.
 */
package com.selbeza.reliable.coupon.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.selbeza.reliable.coupon.bean.CouponType;

import java.util.List;

/**
 * One page per coupon type; the tab shows the type's name.
 */
public class TabFragmentAdapter extends FragmentPagerAdapter {
    private List<CouponType> types;
    private List<Fragment> fragments;

    public TabFragmentAdapter(FragmentManager fm, List<CouponType> types, List<Fragment> fragments) {
        super(fm);
        this.types = types;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // This returns the given instance; FragmentPagerAdapter calls it only for a page it has
        // not yet added.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return types.get(position).getName();
    }
}
