/*
 * Static helpers that reach resources, package info, the main thread, a persistent install ID and
 * the current UTC time. All of them go through the application context or handler that
 * MyApplication exposes.
 */
package com.jaltarex.xinqi.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.jaltarex.xinqi.R;
import com.jaltarex.xinqi.application.MyApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * description：common helpers (resources, version, main thread, install id, time)
 */
public class Utils {

    /**
     * A separate preferences file, so SPUtil.clearData, which clears only its own file, does not
     * erase the install ID.
     */
    private static final String UUID_SP = "xinqi_uuid";
    private static final String UUID_KEY = "uuid";

    public static Context getContext() {
        return MyApplication.getContext();
    }

    public static String getString(int id) {
        return getContext().getResources().getString(id);
    }

    public static int getColor(int id) {
        return ContextCompat.getColor(getContext(), id);
    }

    public static Drawable getDrawable(int id) {
        return ContextCompat.getDrawable(getContext(), id);
    }

    /**
     * description：the language string: "zh-cn" for Chinese, anything else English
     */
    public static String getLanguage() {
        // Read from a string resource, so the value follows the resource set the current locale
        // selects.
        return getString(R.string.language);
    }

    /**
     * description：versionName, "" when unknown
     */
    public static String getVersion() {
        try {
            return getContext().getPackageManager()
                    .getPackageInfo(getContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * description：versionCode, 0 when unknown
     */
    public static int getVersionCode(Context context) {
        try {
            // Unlike getVersion it uses the Context passed in rather than the application context.
            return context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * description：runs on the main thread; at once when already there
     */
    public static void runOnUiThread(Runnable runnable) {
        // Runs at once when the calling thread is the main thread MyApplication recorded, keeping
        // the order of calls; any other thread posts to the main handler and returns before the
        // runnable runs.
        if (android.os.Process.myTid() == MyApplication.getMainTid()) {
            runnable.run();
        } else {
            MyApplication.getHandler().post(runnable);
        }
    }

    /**
     * description：id of this install, generated once and kept
     */
    public static synchronized String getUUID() {
        // Synchronized so two first calls cannot each generate and store a different ID; apply
        // updates memory at once, so the next call reads the stored value.
        SharedPreferences sp = getContext().getSharedPreferences(UUID_SP, Context.MODE_PRIVATE);
        String uuid = sp.getString(UUID_KEY, "");
        if (uuid.isEmpty()) {
            // Generated only while the stored value is empty, so the same ID comes back until the
            // app's data is cleared.
            uuid = UUID.randomUUID().toString();
            sp.edit().putString(UUID_KEY, uuid).apply();
        }
        return uuid;
    }

    /**
     * description：current UTC time as yyyy-MM-dd HH:mm:ss
     */
    public static String timeFormat() {
        // A new formatter per call, as SimpleDateFormat is not thread-safe; Locale.US keeps the
        // digits ASCII.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

}
