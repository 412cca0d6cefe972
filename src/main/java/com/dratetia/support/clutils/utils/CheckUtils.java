/*
 * Static null and non-null tests on any reference.
 */
package com.dratetia.support.clutils.utils;

public class CheckUtils {

    public static boolean isNull(Object object) {
        return object == null;
    }

    public static boolean isNotNull(Object object) {
        return object != null;
    }
}
