/*
 * Hands a ViewPager the fragments it was given, by position, with the page count equal to the
 * list's size.
 */
package com.garreza.camera.pro.ram.infra.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages through a fixed list of fragments.
 */
public class Adapter_Fragmenet extends FragmentPagerAdapter {
    public final ArrayList<Fragment> fragments;

    public Adapter_Fragmenet(FragmentManager fragmentManager, ArrayList<Fragment> fragments) {
        // With this behaviour only the page on screen reaches the resumed state; the others stop
        // at started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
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
}
