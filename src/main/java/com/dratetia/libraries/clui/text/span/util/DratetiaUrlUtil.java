/*
 * Turns a character range of a SpannableStringBuilder into a link. An image span covers the range,
 * and a four-character label inserted right after it gets a UrlImageSpan. The two spans are
 * cross-linked through setSpan and setTextSpan.
 */
package com.dratetia.libraries.clui.text.span.util;

import android.text.Spannable;
import android.text.SpannableStringBuilder;

import com.dratetia.libraries.clui.text.ForumTextDrawableCacheFactory;
import com.dratetia.libraries.clui.text.span.ImageUrlSpan;
import com.dratetia.libraries.clui.text.span.UrlImageSpan;
import com.dratetia.libraries.clui.text.span.listener.SpanClickListener;

/**
 * 网页链接工具类
 */
public class DratetiaUrlUtil {


    //====小图片====
    // 作用：链接部分字符串
    public static int setUrl(SpannableStringBuilder text, int start, int end, SpanClickListener listener, int textSize, String link) {

        //之前每个链接都插入了4个字符
        int length = text.getSpans(0, text.length(),
                UrlImageSpan.class).length * 4;

        // start and end are positions in the text before any label was inserted, so calls must run
        // in ascending order. For example, with two earlier links length is 8, range 10..20 maps
        // to 18..28, the label fills 28..32, and 12 is returned.
        int linkEnd = end + length;

        // 图片
        text.insert(linkEnd, "网页链接");
        ImageUrlSpan iSpan = new ImageUrlSpan(ForumTextDrawableCacheFactory.getInstance()
                .getLinkDrawable((int) (textSize * 0.8f)), link);
        iSpan.setOnClickListener(listener);
        // 覆盖文字
        text.setSpan(iSpan, start + length, linkEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        UrlImageSpan span = new UrlImageSpan(link);
        span.setOnClickListener(listener);

        text.setSpan(span, linkEnd,
                linkEnd + 4,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        span.setSpan(iSpan);
        iSpan.setTextSpan(span);

        length += 4;

        return length;
    }

}
