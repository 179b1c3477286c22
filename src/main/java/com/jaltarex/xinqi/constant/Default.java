/*
 * Shared string constants for a device name, a guest and the zh-cn language tag.
 */
package com.jaltarex.xinqi.constant;

public class Default {
    public static final String DEVICE_NAME = "device_name";
    public static final String GUEST = "guest";
    public static final String LANGUAGE_ZH_CN = "zh-cn";
}
