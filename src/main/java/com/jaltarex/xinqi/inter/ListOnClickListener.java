package com.jaltarex.xinqi.inter;

import android.view.View;

import com.jaltarex.xinqi.base.BaseBean;

/**
 * 描述：点击的监听
 */
public interface ListOnClickListener<T extends BaseBean> {

    /**
     * 点击监听
     */
    void onClick(View view, int position);

    /**
     * 点击监听
     */
    void onClick(View view, int position, T bean);

}
