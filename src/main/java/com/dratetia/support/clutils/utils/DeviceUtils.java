package com.dratetia.support.clutils.utils;

import android.os.Build;

public class DeviceUtils {

    /**
     * Whether the device maker is the given name, case ignored.
     */
    public static boolean isSpecifiedRom(String manufacturer) {
        // A null name gives false instead of throwing.
        return manufacturer != null && manufacturer.equalsIgnoreCase(Build.MANUFACTURER);
    }
}
