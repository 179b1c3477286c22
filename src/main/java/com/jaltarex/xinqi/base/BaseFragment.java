/*
 * Base fragment that builds its root view once and hands the same view back each time the
 * fragment's view is recreated. After the view is created it runs the subclass hooks initView,
 * initData and initListener, in that order. The layout comes from getContentLayout through the
 * default createView.
 */
package com.jaltarex.xinqi.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.jaltarex.xinqi.inter.FgBaseImp;

public abstract class BaseFragment extends Fragment implements FgBaseImp {
    protected Context mContext;
    protected View mRootView;

    @Nullable
    @SuppressWarnings("ConstantConditions")
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A reused view may still be attached to the container from the previous view cycle. A
        // view can have only one parent, so it is detached before being returned.
        if (mRootView != null) {
            ViewGroup viewGroup = (ViewGroup) mRootView.getParent();
            if (viewGroup != null) viewGroup.removeView(mRootView);
        } else {
            mRootView = createView(inflater, container, savedInstanceState);
        }
        mContext = mRootView.getContext();

        return mRootView;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getContentLayout(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // These hooks run on every onViewCreated, including when the cached view is reused, so
        // they must cope with a view that is already set up.
        initView();
        super.onViewCreated(view, savedInstanceState);

        initData();
        initListener();
    }


    protected void showShort(CharSequence message){
        Toast.makeText(mContext,message,Toast.LENGTH_SHORT).show();
    }
    
    protected void showLong(CharSequence message){
        Toast.makeText(mContext,message,Toast.LENGTH_LONG).show();
    }

    /**
     * The int overload of Toast.makeText treats message as a string resource id.
     */
    protected void showToast(int message, int duration){
        Toast.makeText(mContext,message,duration).show();
    }


    protected abstract void initData();

    protected abstract void initView();

    protected abstract void initListener();
}
