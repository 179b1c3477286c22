/*
 * Stores strings in one private SharedPreferences file through a lazily created singleton. Each
 * call fetches the file from the application context given by Utils, and writes use apply, so they
 * are queued to disk but seen by reads at once.
 */
package com.jaltarex.xinqi.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * description：SharedPreferences helper. Its own file, apart from "thinkpowerappdata" (remembered password),
 * since LoginActivity clears this one at every start
 */
public class SPUtil {

    private static final String SP_NAME = "xinqi_sp";
    private static SPUtil mInstance;

    public static SPUtil getInstance() {
        // Checked again inside the lock, so two threads arriving together still create only one
        // instance.
        if (mInstance == null) {
            synchronized (SPUtil.class) {
                if (mInstance == null) {
                    mInstance = new SPUtil();
                }
            }
        }
        return mInstance;
    }

    private SPUtil() {
    }

    /**
     * Fetched on every call instead of being kept in a field.
     */
    private SharedPreferences getSp() {
        return Utils.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        getSp().edit().putString(key, value).apply();
    }

    /**
     * description："" when absent
     */
    public String getString(String key) {
        return getSp().getString(key, "");
    }

    public void removeData(String key) {
        getSp().edit().remove(key).apply();
    }

    public void clearData() {
        // Clears every key in this file only; files opened elsewhere by other names, such as the
        // install ID's, are untouched.
        getSp().edit().clear().apply();
    }

}
