package com.dratetia.support.clutils.utils;

import android.content.res.Resources;

/**
 * dp to px by the system display metrics.
 */
public class DipUtils {

    public static int dip2px(float dp) {
        // Adds 0.5 before truncating: at density 2.75, 10dp gives 27.5, then 28.
        return (int) (dip2pxF(dp) + 0.5f);
    }

    public static float dip2pxF(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
