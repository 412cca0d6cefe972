/*
 * Resolves text sizes from theme styles: a style tag picks one of the five FontStyle styles, and a
 * size tag picks which font-size attribute to read from it. textFontStr gives the display name for
 * the same style tag.
 */
package com.dratetia.libraries.clui.text.util;

import android.content.Context;
import android.content.res.TypedArray;

import com.dratetia.libraries.clui.R;

/**
 * 字体大小
 */
public class TextFontManager {
    public static int TITLE_FONT_TAG = 0;
    public static int CONTENT_FONT_TAG = 1;
    public static int TIPS_FONT_TAG = 2;
    public static int TITLE_ZHIDING_FONT_TAG = 3;

    /**
     * Array order matches the *_FONT_TAG values; for example, tag 3 reads best_topic_font.
     */
    private static int[] attrs = new int[]{
            R.attr.title_font, R.attr.content_font, R.attr.tips_font, R.attr.best_topic_font
    };


    public static float getTextSize(Context context, int styleTag, int tag) {

        int styleId = R.style.ClFontMedium;
        // A style tag past the last FontStyle falls back to ClFontMedium.
        if (styleTag < FontStyle.values().length) {
            styleId = FontStyle.values()[styleTag].getResId();
        }

        float size = 15;
        TypedArray a = context.obtainStyledAttributes(styleId, attrs);

        //获取字段大小
        int index = 0;
        // getIndex returns the tag-th attribute that the style actually defines, so tags line up
        // with attrs only when all four are set. A tag beyond that count reads index 0, and 15 is
        // returned when the attribute is absent.
        if (tag < a.getIndexCount()) {
            index = a.getIndex(tag);
        }
        size = a.getDimension(index, size);

        a.recycle();

        return size;
    }


    /**
     * 字号
     */
    public enum FontStyle {
        MIN(R.style.ClFontMin, "极小"),
        SMALL(R.style.ClFontSmall, "小"),
        MEDIUM(R.style.ClFontMedium, "中"),
        LARGE(R.style.ClFontLarge, "大"),
        MAXIMUM(R.style.ClFontXLarge, "极大");

        private int resId;
        private String title;


        public int getResId() {
            return resId;
        }

        public String getTitle() {
            return title;
        }

        FontStyle(int resId, String title) {
            this.resId = resId;
            this.title = title;
        }
    }

    /**
     * 显示字体字符
     */
    public static String textFontStr(int styleTag) {
        String fontStr = "默认";
        // A tag past the last FontStyle yields the default label instead.
        if (styleTag < FontStyle.values().length) {
            fontStr = FontStyle.values()[styleTag].getTitle();
        }

        return fontStr;
    }
}
