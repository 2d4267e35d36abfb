/*
 * Gives a fragment pager its pages and tab titles from two lists set from outside. The page count
 * follows the fragment list alone, so setTitles must be called with at least as many titles before
 * any title is asked for.
 */
package com.mivonor.moyu.uikit.business.session.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class LazyFragmentAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;
    private List<String> titles;

    public LazyFragmentAdapter(@NonNull FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    public List<Fragment> getFragments() {
        return fragments;
    }

    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
    }

    public void setTitles(List<String> titles) {
        this.titles = titles;
    }

    @Override
    public int getCount() {
        // Reports zero pages until setFragments has been called with a non-null list.
        return fragments == null ? 0 : fragments.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments == null ? null : fragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        String title = "page: " + titles.get(position);
        // Titles are read by the same position as fragments, so the titles list must be set and be
        // no shorter than the fragment list.
        return titles.get(position);
    }

}
