/*
 * Supplies the main ViewPager with its pages. Position 1 builds a generate page, position 2 a
 * history page, and every other position a scan page. The title list alone sets the page count and
 * the tab titles.
 */
package com.quanoro.qrbarkod.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.quanoro.qrbarkod.fragment.GenerateFragment;
import com.quanoro.qrbarkod.fragment.HistoryFragment;
import com.quanoro.qrbarkod.fragment.ScanFragment;

import java.util.ArrayList;

// Pages 0 = scan, 1 = generate, 2 = history, titled by the list in that order.
public class MainPagerAdapter extends FragmentPagerAdapter {
    /**
     * Page titles in page order; getCount returns its size, so the list decides how many positions
     * exist.
     */
    private ArrayList<String> mFragmentItems;

    public MainPagerAdapter(FragmentManager fragmentManager, ArrayList<String> fragmentItems) {
        super(fragmentManager);
        mFragmentItems = fragmentItems;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it holds no fragment for the position yet, so
        // each call builds a fresh instance.
        if (position == 1) {
            return new GenerateFragment();
        } else if (position == 2) {
            return new HistoryFragment();
        }
        return new ScanFragment();
    }

    @Override
    public int getCount() {
        return mFragmentItems.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mFragmentItems.get(position);
    }
}
