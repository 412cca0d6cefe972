/*
 * Re-exposes Android's web URL pattern under this package.
 */
package com.dratetia.libraries.clui.text.util;

import android.util.Patterns;

import java.util.regex.Pattern;

public class PatternsUtil {

    public static final Pattern AUTOLINK_WEB_URL = Patterns.WEB_URL;
}
