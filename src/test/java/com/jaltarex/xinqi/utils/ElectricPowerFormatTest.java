/*
 * Pins ElectricPowerFormat's output strings: exactly 1000 keeps its unit, larger values move up by
 * thousands (1500 kW becomes 1.5MW and 2500000 KWh becomes 2.5GWh), 999.94 W rounds to 999.9W, and
 * 12.0 prints without a decimal.
 */
package com.jaltarex.xinqi.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ElectricPowerFormatTest {

    @Test
    public void unitsStepByThousandsAboveOneThousand() {
        assertEquals("1000KWh", ElectricPowerFormat.toFormatKWHen(1000));
        assertEquals("2.5GWh", ElectricPowerFormat.toFormatKWHen(2500000));
        assertEquals("1000kW", ElectricPowerFormat.toFormatKW(1000));
        assertEquals("1.5MW", ElectricPowerFormat.toFormatKW(1500));
        assertEquals("999.9W", ElectricPowerFormat.toFormatPower(999.94));
        assertEquals("2.5kW", ElectricPowerFormat.toFormatPower(2500));
        assertEquals("12kWh", ElectricPowerFormat.toFormatKWH(12.0));
    }
}
