/*
 * Formats a double with at most two decimals, so 3.14159 becomes "3.14" and 2.0 becomes "2".
 */
package com.jaltarex.xinqi.utils;

import java.text.DecimalFormat;

public class NumberUtils {
    public NumberUtils() {
    }

    public static String formatDouble(double d) {
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        return decimalFormat.format(d);
    }
}
