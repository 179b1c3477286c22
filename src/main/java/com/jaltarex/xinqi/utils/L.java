package com.jaltarex.xinqi.utils;

import android.util.Log;

/**
 * description：日志管理类
 */
public class L {

    /**
     * All three methods log at error priority, so the messages still appear under an error-only
     * logcat filter. Only the tags differ.
     */
    private static final String TAG_REQUEST = "request";
    private static final String TAG_DEBUG = "debug_xinqi";
    private static final String TAG_API = "api_xinqi";
    /**
     * description：请求的日志信息
     *
     * @param msg msg
     *            return：
     */
    public static void request(String msg) {

        Log.e(TAG_REQUEST, msg);

    }

    /**
     * description：接口的日志信息
     *
     * @param msg msg
     *            return：
     */
    public static void api(String msg) {

        Log.e(TAG_API, msg);

    }


    /**
     * description：日志
     *
     * @param msg msg
     *            return：
     */
    public static void e(String msg) {

        Log.e(TAG_DEBUG, msg);

    }

}
