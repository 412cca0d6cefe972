/*
 * Tests RichTextAnalyzer's static span builders on SpannableStringBuilders: URL detection in two
 * styles, @mentions and highlighted link names. Each span's click goes to a listener registered in
 * setUp, which logs "at", "high" or "url" plus the link it received. Each test then clicks a span
 * and checks which listener ran and with which link.
 */
package com.dratetia.libraries.clui.text;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.view.View;

import com.dratetia.libraries.clui.text.model.RichLinkModel;
import com.dratetia.libraries.clui.text.span.AtSpan;
import com.dratetia.libraries.clui.text.span.ImageUrlSpan;
import com.dratetia.libraries.clui.text.span.UrlImageSpan;
import com.dratetia.libraries.clui.text.span.UrlUnderlineSpan;
import com.dratetia.libraries.clui.text.span.listener.SpanClickListener;
import com.dratetia.libraries.clui.text.span.listener.SpanListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RichTextAnalyzerTest {

    /**
     * Filled by the click listeners; each test instance gets a fresh list.
     */
    private final List<String> clicks = new ArrayList<>();
    private View view;

    @Before
    public void setUp() {
        view = new View(RuntimeEnvironment.getApplication());
        // init is static, so every test registers listeners again, each writing into that
        // instance's own clicks list.
        RichTextAnalyzer.init(new SpanListener() {
            public SpanClickListener getAtListener() {
                return (w, link) -> clicks.add("at " + link);
            }

            public SpanClickListener getHighListener() {
                return (w, link) -> clicks.add("high " + link);
            }

            public SpanClickListener getUrlListener() {
                return (w, link) -> clicks.add("url " + link);
            }
        });
    }

    /**
     * Returns the text a span covers, read from its start and end in the builder.
     */
    private static String covered(SpannableStringBuilder ssb, Object span) {
        return ssb.subSequence(ssb.getSpanStart(span), ssb.getSpanEnd(span)).toString();
    }

    @Test
    public void type1UnderlinesEachUrlButNotAfterAt() {
        SpannableStringBuilder ssb = new SpannableStringBuilder(
                "see www.example.com and Https://b.org/x?y=1 or me@www.mail.com");
        // Type 1 adds underline spans; the middle argument is the link colour.
        RichTextAnalyzer.addLinks(ssb, Color.BLUE, 1);
        // A second pass replaces the spans instead of adding more.
        RichTextAnalyzer.addLinks(ssb, Color.BLUE, 1);

        UrlUnderlineSpan[] spans = ssb.getSpans(0, ssb.length(), UrlUnderlineSpan.class);
        assertEquals(2, spans.length);
        assertEquals("www.example.com", covered(ssb, spans[0]));
        assertEquals("Https://b.org/x?y=1", covered(ssb, spans[1]));
        spans[0].onClick(view);
        spans[1].onClick(view);
        assertEquals(Arrays.asList("url http://www.example.com", "url https://b.org/x?y=1"), clicks);
    }

    @Test
    public void type2PutsIconSpanAndInsertedText() {
        ForumTextDrawableCacheFactory.getInstance().init(RuntimeEnvironment.getApplication());
        SpannableStringBuilder ssb = new SpannableStringBuilder("go www.example.com now");
        // Type 2; here 20 sits where the colour went above.
        RichTextAnalyzer.addLinks(ssb, 20, 2);

        // The link text is inserted right after the URL, and the URL itself stays in place.
        assertEquals("go www.example.com网页链接 now", ssb.toString());
        ImageUrlSpan[] icons = ssb.getSpans(0, ssb.length(), ImageUrlSpan.class);
        UrlImageSpan[] texts = ssb.getSpans(0, ssb.length(), UrlImageSpan.class);
        assertEquals(1, icons.length);
        assertEquals(1, texts.length);
        // The icon span covers the URL and holds the full http form of it. The text span covers
        // the inserted words, and its click reports that same URL.
        assertEquals("www.example.com", covered(ssb, icons[0]));
        assertEquals("http://www.example.com", icons[0].getUrl());
        assertEquals("网页链接", covered(ssb, texts[0]));
        texts[0].onClick(view);
        assertEquals(Collections.singletonList("url http://www.example.com"), clicks);

        // Short text and type 0 are left alone.
        SpannableStringBuilder shortText = new SpannableStringBuilder("a.cn");
        // At four chars, this text gets no span even with type 1.
        RichTextAnalyzer.addLinks(shortText, 20, 1);
        SpannableStringBuilder none = new SpannableStringBuilder("see www.example.com");
        RichTextAnalyzer.addLinks(none, 20, 0);
        assertEquals(0, shortText.getSpans(0, 4, Object.class).length);
        assertEquals(0, none.getSpans(0, none.length(), Object.class).length);
    }

    @Test
    public void addAtMarksEveryMention() {
        SpannableStringBuilder ssb = new SpannableStringBuilder("hi @Tom and @Tom!");
        // One user id mapped to the mention text, and every occurrence of that text gets a span.
        RichTextAnalyzer.addAt(ssb, Collections.singletonMap("u1", "@Tom"));

        AtSpan[] spans = ssb.getSpans(0, ssb.length(), AtSpan.class);
        assertEquals(2, spans.length);
        // The second "@Tom" starts at 12, right after the 12 chars of "hi @Tom and ".
        assertEquals(12, ssb.getSpanStart(spans[1]));
        // getName returns the mention without its leading '@'.
        assertEquals("Tom", spans[0].getName());
        spans[0].onClick(view);
        // A click passes the map key, not the shown name.
        assertEquals(Collections.singletonList("at u1"), clicks);
    }

    @Test
    public void addLinkHighlightMarksFirstOrEveryName() {
        // The model with a null name adds no span and does not make the call fail.
        List<RichLinkModel> models = Arrays.asList(new RichLinkModel("BMW", "l1"),
                new RichLinkModel(null, "l2"));
        SpannableStringBuilder once = new SpannableStringBuilder("BMW or BMW");
        SpannableStringBuilder all = new SpannableStringBuilder("BMW or BMW");
        RichTextAnalyzer.addLinkHighlight(once, models, false);
        RichTextAnalyzer.addLinkHighlight(all, models, true);

        // false marks only the first "BMW", and true marks each one, the second starting at index
        // 7.
        assertEquals(1, once.getSpans(0, once.length(), AtSpan.class).length);
        AtSpan[] spans = all.getSpans(0, all.length(), AtSpan.class);
        assertEquals(2, spans.length);
        assertEquals(7, all.getSpanStart(spans[1]));
        spans[1].onClick(view);
        // The highlight listener receives the model's link, not its name.
        assertEquals(Collections.singletonList("high l1"), clicks);
    }
}
