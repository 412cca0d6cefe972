/*
 * Saves and reads one integer font size in a private SharedPreferences file, under a fixed key.
 */
package com.dratetia.libraries.clui.text.sp;

import android.content.Context;
import android.content.SharedPreferences;

public class ClUiConfigPrefManager {

    private static String SETTING_CONFIG_PREFS = "clui_config_prefs";
    private static String SETTING_TEXT_FONT_SIZE = "setting_text_font_size";

    public static void saveFontSize(Context context, int fontSize) {
        SharedPreferences sp = context.getSharedPreferences(SETTING_CONFIG_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(SETTING_TEXT_FONT_SIZE, fontSize);
        // apply() writes to disk in the background, but a getFontSize call right after still sees
        // the new value from the in-memory preferences.
        editor.apply();
    }

    public static int getFontSize(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SETTING_CONFIG_PREFS, Context.MODE_PRIVATE);
        // Returns -1 when no size has been saved, so callers can tell "unset" apart from any
        // stored size.
        return sp.getInt(SETTING_TEXT_FONT_SIZE, -1);
    }

}
