/*
 * Serves a fixed list of fragments to a ViewPager, with the tab title of each page at the same
 * index in titles.
 */
package com.selbeza.reliable.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages over a fixed list of fragments; titles.get(i) is the tab title of fragments.get(i).
 */
public class CommonFragmentAdapter extends FragmentPagerAdapter {
    private final List<String> titles;
    private final List<Fragment> fragments;

    /**
     * Both lists are kept as given; the page count comes from fragments, so titles needs an entry
     * for each fragment.
     */
    public CommonFragmentAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter asks for a fragment only when the manager does not already hold
        // that page, so the listed instance is used only the first time.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
