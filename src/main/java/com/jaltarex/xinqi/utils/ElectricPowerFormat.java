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
     * One decimal at most, with trailing zeros dropped: 12.0 becomes "12" followed by the
     * R.string.du text.
     */
    public static String toFormatKWH(double care) {
        DecimalFormat decimalFormat = new DecimalFormat("#.#");
        String value = decimalFormat.format(care);
        return value + Utils.getString(R.string.du);
    }

    /**
     * Divides by 1000 while the value is above 1000: 2,500,000 gives "2.5GWh", while exactly 1000
     * stays "1000KWh".
     */
    public static String toFormatKWHen(double care) {
        int temp = 0;
        while (care > 1000) {
            care = care / 1000;
            ++temp;
        }
        DecimalFormat decimalFormat = new DecimalFormat("#.#");
        String value = decimalFormat.format(care);
        return value + unit2[temp];
    }

    public static String toFormatKW(double care) {
        DecimalFormat decimalFormat = new DecimalFormat("#.#");
        String value;
        int temp = 0;
        while (care > 1000) {
            care = care / 1000;
            ++temp;
        }
        value = decimalFormat.format(care);
        return value + Utils.getString(unit[temp]);
    }

    public static String toFormatPower(double care) {
        DecimalFormat decimalFormat = new DecimalFormat("#.#");
        if (care > 1000) {
            // Starting at -1, the first division selects unit[0]: 2500 gives "2.5" plus the
            // R.string.kw text. Values of 1000 or less use W.
            int temp = -1;
            while (care > 1000) {
                care = care / 1000;
                ++temp;
            }
            String value = decimalFormat.format(care);
            return value + Utils.getString(unit[temp]);
        }
        return decimalFormat.format(care) + Utils.getString(R.string.W);

    }
}
