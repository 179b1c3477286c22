/*
 * Implements the main screen after login: a three-page view pager switched by a bottom bar, under
 * a title bar. The guest flag from the launching intent is read before any view setup, because
 * initView hides the right title button for guests and the adapter receives the flag too. The
 * bottom-bar handler maps list to page 0, distribution to page 1 and about to page 2, and updates
 * the title. It shows the create-station button only on the list page and only for non-guests.
 */
package com.jaltarex.xinqi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltarex.xinqi.R;
import com.jaltarex.xinqi.adapter.MainViewpagerAdapter;
import com.jaltarex.xinqi.base.BaseActivity;
import com.jaltarex.xinqi.customview.MainBottomLayout;
import com.jaltarex.xinqi.customview.MyBottomLayout;
import com.jaltarex.xinqi.customview.MyViewPager;
import com.jaltarex.xinqi.fragment.StationDistributionFragment;
import com.jaltarex.xinqi.fragment.StationListFragment;
import com.jaltarex.xinqi.utils.Utils;

public class MainActivity extends BaseActivity {


    private String userID = "10000";

    private MyViewPager mMyViewPager;
    private MainViewpagerAdapter mViewPagerAdapter;
    private MainBottomLayout mMyBottomLayout;
    private TextView tv_title;
    private ImageView iv_titlebar_right, iv_titlebar_left;

    private boolean isGuest = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // This defaults to false when the extra is missing, which treats the user as a full
        // account.
        isGuest = getIntent().getBooleanExtra("guest", false);
        getWindow()
                .setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        initView();
        initData();
        initListener();
    }


    private void initView() {
        mMyBottomLayout = findViewById(R.id.bottom_layout);
        mMyViewPager = findViewById(R.id.main_viewpager);
        tv_title = findViewById(R.id.tv_title);
        iv_titlebar_right = findViewById(R.id.iv_titlebar_right);
        iv_titlebar_left = findViewById(R.id.iv_titlebar_left);
        if (isGuest)
            iv_titlebar_right.setVisibility(View.GONE);

    }

    private void initData() {
        tv_title.setText(Utils.getString(R.string.station_list));
        mViewPagerAdapter = new MainViewpagerAdapter(getSupportFragmentManager(), isGuest);
        mMyViewPager.setAdapter(mViewPagerAdapter);
        // A limit of 2 keeps both neighbours of any page alive, so with three pages all fragments
        // stay created while switching.
        mMyViewPager.setOffscreenPageLimit(2);
    }

    private void initListener() {
        mMyBottomLayout.setOnCallbackListener(new MyBottomLayout.ICallbackListener() {
            @Override
            public void click(int id) {
                switch (id) {
                    case R.id.station_distribution:
                        // The page is switched before the fragment reported by getFragment() is
                        // checked, and getStationsMap() is called only if that fragment is a
                        // StationDistributionFragment.
                        mMyViewPager.setCurrentItem(1);
                        if (mViewPagerAdapter.getFragment() instanceof StationDistributionFragment) {
                            ((StationDistributionFragment) mViewPagerAdapter.getFragment()).getStationsMap();
                        }
                        tv_title.setText(Utils.getString(R.string.station_distribution));
                        if (iv_titlebar_right.getVisibility() != View.INVISIBLE)
                            iv_titlebar_right.setVisibility(View.INVISIBLE);
                        break;
                    case R.id.station_list:
                        // Here showDialog() runs before the page switch, on whatever fragment
                        // getFragment() reports, if it is a StationListFragment.
                        if (mViewPagerAdapter.getFragment() instanceof StationListFragment) {
                            ((StationListFragment) mViewPagerAdapter.getFragment()).showDialog();
                        }

                        mMyViewPager.setCurrentItem(0);
                        tv_title.setText(Utils.getString(R.string.station_list));
                        // The isGuest check keeps the create button hidden for guests even when
                        // they return to the list page.
                        if (!isGuest && iv_titlebar_right.getVisibility() != View.VISIBLE)
                            iv_titlebar_right.setVisibility(View.VISIBLE);
                        break;
                    case R.id.about:
                        mMyViewPager.setCurrentItem(2);
                        tv_title.setText(Utils.getString(R.string.about));
                        if (iv_titlebar_right.getVisibility() != View.INVISIBLE)
                            iv_titlebar_right.setVisibility(View.INVISIBLE);
                        break;
                    default:
                        break;
                }
            }
        });

        iv_titlebar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing returns to LoginActivity, which stays on the back stack.
                finish();
            }
        });

        iv_titlebar_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, CreateStationActivity.class));
            }
        });
    }
}
