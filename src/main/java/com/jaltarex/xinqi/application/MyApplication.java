/*
 * Process-wide setup that runs when the app starts. It stores the application context, the main
 * thread id and a main-thread Handler in static fields behind static getters. It then starts crash
 * reporting, localizes the pull-to-refresh header and footer texts and replaces the StrictMode VM
 * policy. It installs a shared OkHttp client that adds a language header to each request, creates
 * the ErrorCode instance and turns on the map SDK's world grid map. The static getters return null
 * or 0 until onCreate has run.
 */
package com.jaltarex.xinqi.application;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.StrictMode;

import com.amap.api.maps.MapsInitializer;
import com.jaltarex.xinqi.R;
import com.jaltarex.xinqi.utils.ErrorCode;
import com.jaltarex.xinqi.utils.Utils;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tencent.bugly.crashreport.CrashReport;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MyApplication extends Application {
    private static Context mContext;
    private static Handler handler;
    private static int mainTid;
    private static final String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";        // bugly app ID


    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        // onCreate runs on the main thread, so this records that thread's id.
        mainTid = android.os.Process.myTid();
        // The no-argument constructor binds to the current thread's Looper, so work posted to this
        // handler runs on the main thread.
        handler = new Handler();
        initBugly();       // 初始化 bugly

        initRefreshContext();
        // 设置空的 VmPolicy
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        // The installed policy is built here with no detections enabled, so exposing file URIs to
        // other apps is not reported.
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

        /* HTTP Interceptor */
        Interceptor headerInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // The value is read from resources on each request. addHeader appends, so a
                // request that already has a Culture header ends up with two values.
                Request newRequest = request.newBuilder()
                            .addHeader("Culture", Utils.getString(R.string.language))
                        .build();

                return chain.proceed(newRequest);
            }
        };

        // 30000 ms is 30 seconds for both connect and read. initClient makes this client the one
        // OkHttpUtils sends its requests through.
        OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
                    .addInterceptor(headerInterceptor)
                    .connectTimeout(30000L, TimeUnit.MILLISECONDS)
                    .readTimeout(30000L, TimeUnit.MILLISECONDS)
                    .build();
        OkHttpUtils.initClient(mOkHttpClient);

        // The returned instance is discarded, so the call is made only for its side effect.
        ErrorCode.getInstance();

        MapsInitializer.loadWorldGridMap(true);
    }

    public static Context getContext(){
        return mContext;
    }

    public static int getMainTid(){
        return mainTid;
    }

    public static Handler getHandler(){
        return handler;
    }

    private void initRefreshContext(){
        // The library's static texts are overwritten with string resources so its classic header
        // and footer show localized wording.
        ClassicsHeader.REFRESH_HEADER_PULLDOWN = Utils.getString(R.string.can_be_refreshed);
        ClassicsHeader.REFRESH_HEADER_REFRESHING =  Utils.getString(R.string.refreshing);
        ClassicsHeader.REFRESH_HEADER_LOADING =  Utils.getString(R.string.loading);
        ClassicsHeader.REFRESH_HEADER_RELEASE =  Utils.getString(R.string.refresh);
        ClassicsHeader.REFRESH_HEADER_FINISH =  Utils.getString(R.string.refresh_finish);
        ClassicsHeader.REFRESH_HEADER_FAILED =  Utils.getString(R.string.refresh_failed);
        ClassicsHeader.REFRESH_HEADER_LASTTIME =  Utils.getString(R.string.last_update);

        ClassicsFooter.REFRESH_FOOTER_PULLUP =  Utils.getString(R.string.pull_up_more);
        ClassicsFooter.REFRESH_FOOTER_RELEASE =  Utils.getString(R.string.release_load);
        ClassicsFooter.REFRESH_FOOTER_LOADING =  Utils.getString(R.string.loading);
        ClassicsFooter.REFRESH_FOOTER_REFRESHING =  Utils.getString(R.string.refresh);
        ClassicsFooter.REFRESH_FOOTER_FINISH =  Utils.getString(R.string.load_finish);
        ClassicsFooter.REFRESH_FOOTER_FAILED =  Utils.getString(R.string.load_failed);
    }

    /* bugly */
    private void initBugly() {
        CrashReport.initCrashReport(getApplicationContext(), BUGLY_APP_ID, false);
        // Tags crash reports with the device's default language code, such as "en", under a key
        // meaning system language.
        CrashReport.putUserData(getApplicationContext(), "系统语言", Locale.getDefault().getLanguage());
    }
}
