/*
 * Turns energy and power amounts into short display strings with at most one decimal place. The
 * scaling methods divide by 1000 until the value is at most 1000 and pick the unit suffix by the
 * number of divisions.
 */
package com.jaltarex.xinqi.utils;

import com.jaltarex.xinqi.R;

import java.text.DecimalFormat;

/**
 * description：电量格式化工具类
 */
public class ElectricPowerFormat {

    private static final int[] unit =
            {R.string.kw,
                    R.string.MW,
                    R.string.GW,
                    R.string.TW,
                    R.string.PW};
    private static final String[] unit2 =
            {"KWh",
                    "MWh",
                    "GWh",
                    "TWh",
                    "PWh"};

    /**
     * No scaling here, so 12.34 becomes "12.3" followed by the R.string.du text.
     */
    public static String toFormatKWH(double amount) {
        DecimalFormat decimalFormat = new DecimalFormat("#.#");
        String value = decimalFormat.format(amount);
        return value + Utils.getString(R.string.du);
    }

    public static String toFormatKWHen(double amount) {
        int unitIndex = 0;
        // The test is strictly greater than 1000, so 1000 stays "1000KWh", while 2,500,000 is
        // divided twice to "2.5GWh"; the five units cover amounts up to 10^15.
        while (amount > 1000) {
            amount = amount / 1000;
            ++unitIndex;
        }
        DecimalFormat decimalFormat = new DecimalFormat("#.#");
        String value = decimalFormat.format(amount);
        return value + unit2[unitIndex];
    }

    public static String toFormatKW(double amount) {
        DecimalFormat decimalFormat = new DecimalFormat("#.#");
        String value;
        int unitIndex = 0;
        while (amount > 1000) {
            amount = amount / 1000;
            ++unitIndex;
        }
        value = decimalFormat.format(amount);
        return value + Utils.getString(unit[unitIndex]);
    }

    public static String toFormatPower(double amount) {
        DecimalFormat decimalFormat = new DecimalFormat("#.#");
        // unitIndex starts at −1 so the first division lands on unit[0]: 2500 gives "2.5" plus
        // R.string.kw, while 800 stays "800" plus R.string.W.
        if (amount > 1000) {
            int unitIndex = -1;
            while (amount > 1000) {
                amount = amount / 1000;
                ++unitIndex;
            }
            String value = decimalFormat.format(amount);
            return value + Utils.getString(unit[unitIndex]);
        }
        return decimalFormat.format(amount) + Utils.getString(R.string.W);

    }
}
