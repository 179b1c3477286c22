/*
 * Supplies a ViewPager with six pages and builds each fragment by position in getItem: the income
 * views for day, month, year and total at 0–3, then the two contrast views at 4 and 5. getCount
 * fixes the page count at 6, so the switch covers every position the pager asks for.
 */
package com.jaltarex.xinqi.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jaltarex.xinqi.fragment.ContrastMonthFragment;
import com.jaltarex.xinqi.fragment.ContrastTotalFragment;
import com.jaltarex.xinqi.fragment.IncomeDayFragment;
import com.jaltarex.xinqi.fragment.IncomeMonthFragment;
import com.jaltarex.xinqi.fragment.IncomeTotalFragment;
import com.jaltarex.xinqi.fragment.IncomeYearFragment;

public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
    public MyFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new IncomeDayFragment(); //天
                break;
            case 1:
                fragment = new IncomeMonthFragment();//月
                break;
            case 2:
                fragment = new IncomeYearFragment();//年
                break;
            case 3:
                fragment = new IncomeTotalFragment();
                break;
            case 4:
                fragment = new ContrastMonthFragment();
                break;
            case 5:
                fragment = new ContrastTotalFragment();
                break;
        }
        // FragmentPagerAdapter calls getItem only when its FragmentManager holds no fragment for
        // the position, so each page is normally built once.
        return fragment;
    }

    @Override
    public int getCount() {
        return 6;
    }
}
