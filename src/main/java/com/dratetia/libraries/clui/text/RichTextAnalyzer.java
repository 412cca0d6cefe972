/*
 * Static helpers that mark up a Spannable: clickable links found with a URL pattern, clickable
 * mentions and linked names taken from caller-supplied strings, case-insensitive keyword
 * colouring, and an enlarged first character. init must be called first with a SpanListener,
 * because the three click listeners it stores are attached to link and mention spans created
 * afterwards. The link, keyword and first-character methods first remove spans of the type they
 * add, so calling them again replaces earlier markup instead of stacking it.
 */
package com.dratetia.libraries.clui.text;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.util.Linkify;

import com.dratetia.libraries.clui.text.model.RichLinkModel;
import com.dratetia.libraries.clui.text.span.AtSpan;
import com.dratetia.libraries.clui.text.span.EmojiconSpan;
import com.dratetia.libraries.clui.text.span.UrlImageSpan;
import com.dratetia.libraries.clui.text.span.UrlUnderlineSpan;
import com.dratetia.libraries.clui.text.span.listener.SpanClickListener;
import com.dratetia.libraries.clui.text.span.listener.SpanListener;
import com.dratetia.libraries.clui.text.span.util.DratetiaUrlUtil;
import com.dratetia.libraries.clui.text.util.PatternsUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 用来解析链接,@等span
 */
public class RichTextAnalyzer {

    private static final Pattern PATTERN_LINK = PatternsUtil.AUTOLINK_WEB_URL;
    private static final String[] SCHEMES = {"http://",
            "https://",
            "rtsp://",
            "dratetia://",
            "autopaiwz://",
            "newenergycar://",
            "cltransfer://"};

    private static SpanClickListener urlListener;
    private static SpanClickListener atListener;
    private static SpanClickListener highListener;

    private RichTextAnalyzer() {
    }

    public static void init(SpanListener spanListener) {
        urlListener = spanListener.getUrlListener();
        atListener = spanListener.getAtListener();
        highListener = spanListener.getHighListener();
    }


    /**
     * 创建超链接Span
     *
     * @param ssb
     * @param linkColor
     * @param type
     */
    public static void addLinks(SpannableStringBuilder ssb, int linkColor, int type) {
        if (TextUtils.isEmpty(ssb)) return;
        applyLink(ssb, linkColor, type);
    }

    /**
     * 创建@粉友Span
     *
     * @param ssb
     * @param atMap
     */
    public static void addAt(Spannable ssb, Map<String, String> atMap) {
        parseAtSpan(ssb, atMap);
    }

    /**
     * 解析被@粉友返回来的数据,改变要@的粉友字体颜色,并增加span点击事件
     *
     * @param ssb   要改变的对象
     * @param atMap 要改变颜色的文字
     */
    private static void parseAtSpan(Spannable ssb, Map<String, String> atMap) {
        // Each entry's key becomes the span link and its value is the exact text searched for in
        // ssb.
        if (atMap == null || atMap.isEmpty()) return;
        Iterator<Map.Entry<String, String>> entries = atMap.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<String, String> entry = entries.next();
            int startIndex = 0;
            parseString(ssb, entry, startIndex);
        }
    }

    private static void parseString(Spannable ssb, Map.Entry<String, String> entry, int startIndex) {
        String ss = ssb.toString();
        String name = entry.getValue();
        int index = ss.indexOf(name, startIndex);
        if (index < 0) return;

        AtSpan span = new AtSpan();
        span.setLink(entry.getKey());
        String title = entry.getValue();
        span.setTitle(title);
        title = title.trim();
        span.setName(title.startsWith("@") ? title.substring(1) : title);
        span.setOnClickListener(atListener);
        ssb.setSpan(span, index, index + span.getTitle().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        parseString(ssb, entry, index + span.getTitle().length());
    }

    /**
     * 给要关联的隔数设置颜色
     *
     * @param ssb
     * @param model
     * @param index 开始寻找的index
     */
    private static void parseLinkHighlight(Spannable ssb, RichLinkModel model, int index, boolean needContinue) {
        String ss = ssb.toString();
        if (model == null || model.getName() == null) return;
        int findIndex = ss.indexOf(model.getName(), index);
        if (findIndex < 0) return;

        // Uses a fixed colour value and the highlight listener; without needContinue only the
        // first occurrence at or after index gets a span.
        AtSpan span = new AtSpan(-12753256);
        span.setLink(model.getLink());
        String title = model.getName();
        span.setTitle(title);
        span.setName(title);

        span.setOnClickListener(highListener);
        ssb.setSpan(span, findIndex, findIndex + title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (needContinue) {
            parseLinkHighlight(ssb, model, findIndex + title.length(), true);
        }
    }

    /**
     * 高亮显示关联隔数
     *
     * @param ssb
     * @param modelList
     * @param needRepeated
     */
    public static void addLinkHighlight(Spannable ssb, List<RichLinkModel> modelList, boolean needRepeated) {
        parseLinkHighlightSpan(ssb, modelList, needRepeated);
    }

    /**
     * 高亮关联隔数
     *
     * @param ssb
     * @param modelList
     */
    private static void parseLinkHighlightSpan(Spannable ssb, List<RichLinkModel> modelList, boolean needRepeated) {
        if (modelList == null || modelList.isEmpty()) return;
        // Each model is searched from offset 0 on its own, so overlapping names can each receive a
        // span.
        for (RichLinkModel model : modelList) {
            parseLinkHighlight(ssb, model, 0, needRepeated);
        }
    }

    /**
     * 添加首字放大
     *
     * @param ssb
     * @param size
     */
    public static void addFirstScale(Spannable ssb, float size) {
        if (TextUtils.isEmpty(ssb)) return;
        // Written as !(size > 0) so NaN is rejected along with zero and negative sizes.
        if (!(size > 0)) return;
        applyFirstScale(ssb, size);
    }

    /**
     * 应用首字放大
     *
     * @param ssb
     * @param size
     */
    private static void applyFirstScale(Spannable ssb, float size) {
        // Clearing size spans on the first character keeps repeated calls from stacking scales;
        // INCLUSIVE_EXCLUSIVE lets text inserted at position 0 take the enlarged size.
        RelativeSizeSpan[] styleS = ssb.getSpans(0, 1, RelativeSizeSpan.class);
        for (RelativeSizeSpan wace : styleS)
            ssb.removeSpan(wace);
        ssb.setSpan(new RelativeSizeSpan(size), 0, 1,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    /**
     * 添加高亮
     *
     * @param text : 需要高亮的文本
     * @param list : 需要高亮文本库
     * @param color
     */
    public static void addHighlight(Spannable text, ArrayList<String> list, int color) {
        if (TextUtils.isEmpty(text)) return;
        if (list == null || list.isEmpty()) return;
        applyHighlight(text, list, color);
    }

    /**
     * 应用高亮
     *
     * @param ssb
     * @param list
     * @param color
     */
    private static void applyHighlight(Spannable ssb, ArrayList<String> list, int color) {
        // Removes every ForegroundColorSpan in the text, including ones set by other code, before
        // colouring the new matches.
        ForegroundColorSpan[] styleS = ssb.getSpans(0, ssb.length(), ForegroundColorSpan.class);
        for (ForegroundColorSpan wace : styleS)
            ssb.removeSpan(wace);
        for (String ss : list) {
            if (TextUtils.isEmpty(ss)) continue;
            // Pattern.quote makes each keyword match literally and CASE_INSENSITIVE lets "abc"
            // match "ABC"; overlapping keywords each get their own span.
            Pattern pattern = Pattern.compile(Pattern.quote(ss), Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(ssb);
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                ssb.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * 应用超链接
     *
     * @param ssb
     * @param linkColor
     * @param type      0 不处理, 1 下划线链接, 2 长链接
     */
    private static void applyLink(SpannableStringBuilder ssb, int linkColor, int type) {
        // Any type other than 0, 1 or 2 still clears old link spans, image spans with their text,
        // and emoji spans inside matches, but adds no links.
        if (type == 0)
            return;
        // Text shorter than five characters is left untouched.
        if (ssb.length() < 5) return;
        int len = ssb.length();
        UrlUnderlineSpan[] sps = ssb.getSpans(0, len, UrlUnderlineSpan.class);
        for (UrlUnderlineSpan sp : sps)
            ssb.removeSpan(sp);//删除原有 UrlUnderlineSpan

        UrlImageSpan[] spi = ssb.getSpans(0, len, UrlImageSpan.class);
        for (UrlImageSpan sp : spi) {
            int start = ssb.getSpanStart(sp);
            int end = ssb.getSpanEnd(sp);
            ssb.removeSpan(sp);
            // Each image span is removed together with the text it covers, so ssb is shorter
            // before URL matching begins.
            ssb.replace(start, end, "");

        }
        // The matcher reads ssb while spans are being added; with type 2 DratetiaUrlUtil.setUrl
        // returns a count that shifts the emoji span lookup for later matches.
        Matcher matcher = PATTERN_LINK.matcher(ssb);
        // Starts at 0 and only type 2 changes it, so with type 1 emoji spans are looked up at each
        // match's own bounds.
        int linkMakeSpaceCount = 0;
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            EmojiconSpan[] emojiconSpans = ssb.getSpans(start + linkMakeSpaceCount, end + linkMakeSpaceCount, EmojiconSpan.class);//解决emoji表情和长链接的冲突
            for (EmojiconSpan emojiconSpan : emojiconSpans) {
                ssb.removeSpan(emojiconSpan);
            }
            if (sUrlMatchFilter.acceptMatch(ssb, start, end)) {
                String url = makeUrl(matcher.group(0), SCHEMES);// 替换
                if (type == 2) {
                    linkMakeSpaceCount = DratetiaUrlUtil.setUrl(ssb, start, end, urlListener, linkColor, url);
                } else if (type == 1) {
                    UrlUnderlineSpan urlSpan = new UrlUnderlineSpan(url);
                    urlSpan.setOnClickListener(urlListener);
                    ssb.setSpan(urlSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                }
            }
        }
    }

    private static final Linkify.MatchFilter sUrlMatchFilter = new Linkify.MatchFilter() {
        @Override
        public final boolean acceptMatch(CharSequence s, int start, int end) {
            // A match at offset 0 has no preceding character and is always accepted.
            return start == 0 || s.charAt(start - 1) != '@';
        }
    };

    private static String makeUrl(String url, String[] prefixes) {
        boolean hasPrefix = false;
        for (int i = 0; i < prefixes.length; i++) {
            if (url.regionMatches(true, 0, prefixes[i], 0, prefixes[i].length())) {
                hasPrefix = true;
                if (!url.regionMatches(false, 0, prefixes[i], 0, prefixes[i].length())) {
                    url = prefixes[i] + url.substring(prefixes[i].length());
                }
                break;
            }
        }

        if (!hasPrefix) {
            url = prefixes[0] + url;
        }

        return url;
    }
}
