/*
 * Base for the app's activities. It locks them to portrait, requests a translucent status bar with
 * the decor view fitting system windows, and offers toast helpers that use the context stored in
 * onCreate.
 */
package com.jaltarex.xinqi.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.Toast;

public class BaseActivity extends AppCompatActivity {
    protected Activity mActivity;
    protected Context mContext;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        //强制为竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        mContext = this;
        mActivity = this;
        // Window flags are set before super.onCreate, so they are in place before a subclass sets
        // its content view.
        highApiEffects();

        super.onCreate(savedInstanceState);
    }


    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void highApiEffects() {
        /* 透明状态栏 API 19 */
        getWindow().getDecorView().setFitsSystemWindows(true);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
    
    /**
     * mContext is set only in onCreate, so these helpers must not run before it.
     */
    protected void showShort(CharSequence message){
        Toast.makeText(mContext,message,Toast.LENGTH_SHORT).show();
    }
    
    protected void showLong(CharSequence message){
        Toast.makeText(mContext,message,Toast.LENGTH_LONG).show();
    }

    protected void showToast(CharSequence message, int duration){
        Toast.makeText(mContext,message,duration).show();
    }
}
