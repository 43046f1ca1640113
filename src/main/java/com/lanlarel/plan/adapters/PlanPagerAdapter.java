/*
 * Serves pages from two parallel lists held by reference. getItem and getPageTitle read the same
 * index from fragments and titles, but getCount follows fragments only, so titles needs at least
 * as many entries as fragments.
 */
package com.lanlarel.plan.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * One page of plans for each plan type, titled with the type.
 */
public class PlanPagerAdapter extends FragmentStatePagerAdapter {

    private final List<Fragment> fragments;
    private final List<String> titles;

    public PlanPagerAdapter(Context context, FragmentManager manager, List<Fragment> fragments, List<String> titles) {
        // Only the page on screen is resumed; the others stop at started.
        super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
        this.titles = titles;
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
        return titles.get(position);
    }
}
