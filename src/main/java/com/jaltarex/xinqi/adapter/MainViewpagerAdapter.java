/*
 * Supplies three pages to a ViewPager and records the primary page for getFragment. The
 * two-argument constructor builds one Bundle holding the "guest" flag, and getItem passes it as
 * arguments to pages 0 and 2. Page 1 gets no arguments.
 */
package com.jaltarex.xinqi.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.jaltarex.xinqi.fragment.AboutFragment;
import com.jaltarex.xinqi.fragment.StationDistributionFragment;
import com.jaltarex.xinqi.fragment.StationListFragment;

public class MainViewpagerAdapter extends FragmentPagerAdapter {
    private Fragment currentFragment;
	private boolean isGuest;
	private Bundle mBundle;

	/**
	 * Leaves isGuest false and mBundle null, so pages 0 and 2 get null arguments.
	 */
	public MainViewpagerAdapter(FragmentManager fm) {
        super(fm);
    }

	public MainViewpagerAdapter(FragmentManager fm, boolean isGuest) {
		super(fm);
		this.isGuest=isGuest;
		this.mBundle=new Bundle();
		mBundle.putBoolean("guest",isGuest);
	}

	@Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
				fragment = new StationListFragment();
				fragment.setArguments(mBundle);
				break;
            case 1:
                fragment = new StationDistributionFragment();

                break;
			case 2:
				fragment = new AboutFragment();
				fragment.setArguments(mBundle);
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 3;
    }

	public synchronized Fragment getFragment() {
		return currentFragment;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		// Set each time the pager changes its primary page; null before the first call.
		currentFragment = (Fragment) object;
		super.setPrimaryItem(container, position, object);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Only delegates to FragmentPagerAdapter, which detaches the fragment but keeps it in the
		// FragmentManager for later reattachment.
		super.destroyItem(container, position,object);


	}
}
