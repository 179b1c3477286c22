/*
 * Lazily creates one shared instance that loads a JSON object of error messages keyed by code from
 * assets, picking the file by the current language. The loading runs on a background thread, and
 * errorMsg waits on that thread before reading the parsed object.
 */
package com.jaltarex.xinqi.utils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * description： 错误码
 */
public class ErrorCode {

    /**
     * volatile lets the double-checked locking in getInstance publish the fully built instance to
     * other threads.
     */
    private static volatile ErrorCode mInstance;
    private JsonObject mErrorCode;
    private Thread mParser;

    public static ErrorCode getInstance() {
        if (mInstance == null) {
            synchronized (ErrorCode.class) {
                if (mInstance == null) {
                    mInstance = new ErrorCode();
                }
            }
        }
        return mInstance;
    }

    private ErrorCode() {
        initCode();
    }

    private void initCode() {

        if (mErrorCode != null) {
            return;
        }

        // Parsing runs on a background thread, so the constructor returns while mErrorCode is
        // still null; errorMsg waits for it.
        mParser = new Thread(new Runnable() {
            @Override
            public void run() {
                String fileName;
                // Only the exact string "zh-cn" selects the Chinese file; every other language
                // gets the English one.
                if (Utils.getLanguage().equals("zh-cn")) {
                    fileName = "errorcode_cn.json";
                } else {
                    fileName = "errorcode_en.json";
                }
                mErrorCode  = new JsonParser().parse(FileUtils.getFromAssets(Utils.getContext(), fileName)).getAsJsonObject();
            }
        });
        mParser.start();


    }

    /**
     * description：获取错误码
     *
     * @param errorCode 错误码
     * @return：错误信息
     */
    public String errorMsg(String errorCode) {
        try {
            // join waits for the parse and makes its write to mErrorCode visible here; once the
            // thread has finished, later calls return at once.
            mParser.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return mErrorCode.get(errorCode).getAsString();
    }


}
