/*
 * Supplies the five pages of a ViewPager, building a new fragment for each position in getItem,
 * and records the page the pager makes primary so getFragment can return it. FragmentPagerAdapter
 * keeps created fragments in the FragmentManager, so getItem runs only when that manager holds no
 * fragment for the position.
 */
package com.jaltarex.xinqi.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.jaltarex.xinqi.fragment.CurveFragment;
import com.jaltarex.xinqi.fragment.EquipmentFragment;
import com.jaltarex.xinqi.fragment.EventFragment;
import com.jaltarex.xinqi.fragment.HomePageFragment;
import com.jaltarex.xinqi.fragment.MapFragment2;

public class DetailViewPagerAdapter extends FragmentPagerAdapter {


    /**
     * Null until setPrimaryItem first runs; after that, the current page's fragment.
     */
    private Fragment currentFragment;

    public DetailViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new HomePageFragment();
                break;

            case 1:
                fragment = new CurveFragment();

                break;
            case 2:
                fragment = new MapFragment2();

                break;

            case 3:

                fragment = new EquipmentFragment();
                break;

            case 4:
                fragment = new EventFragment();
                break;

        }
        // Positions outside 0–4 yield null; getCount keeps the pager inside that range.
        return fragment;
    }

    @Override
    public int getCount() {
        return 5;
    }

    public synchronized Fragment getFragment() {
        return currentFragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        currentFragment = (Fragment) object;
        super.setPrimaryItem(container, position, object);
    }

}
