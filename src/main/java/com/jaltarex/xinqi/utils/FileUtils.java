/*
 * Reads a text file from the app's assets into one string.
 */
package com.jaltarex.xinqi.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class FileUtils {
    /**
     * description：获取assets的json文件
     *
     * @param context  context
     * @param fileName fileName
     * @return：
     */
    public static String getFromAssets(Context context, String fileName) {

        StringBuffer builder = new StringBuffer();

        try (InputStreamReader inputReader = new InputStreamReader(context.getResources().getAssets().open(fileName));
             BufferedReader bufReader = new BufferedReader(inputReader)) {
            String line = "";
            // readLine drops line breaks, so the lines are joined with nothing between them.
            while ((line = bufReader.readLine()) != null) {
                builder.append(line);
            }
        } catch (Exception e) {
            // Any failure, including a missing file, is only printed; the method then returns
            // whatever was read, possibly an empty string.
            e.printStackTrace();
        }

        return builder.toString();
    }
}
