/*
 * Covers emoji handling in RichEditText. Typed or inserted emoji become EmojiconSpans sized by
 * setEmojiconSize, a size change rebuilds those spans in place, and setUseSystemDefault(true)
 * stops spans being made. It also checks that subStringApplyEmoji cuts strings without splitting
 * an emoji. Finally, it checks that initialising the drawable cache downloads emoji files from an
 * HttpServer on the configured server's port, and that the downloaded image draws at the requested
 * size.
 */
package com.dratetia.libraries.clui.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;

import com.dratetia.libraries.clui.R;
import com.dratetia.libraries.clui.text.emoji.EmojiDownloader;
import com.dratetia.libraries.clui.text.emoji.StringExtraKt;
import com.dratetia.libraries.clui.text.span.EmojiconSpan;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.net.URI;

import stubs.EmojiServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EmojiTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    private static EmojiconSpan[] spans(Editable text) {
        return text.getSpans(0, text.length(), EmojiconSpan.class);
    }

    @Test
    public void richEditTextTurnsTypedEmojiIntoSpans() {
        ForumTextDrawableCacheFactory.getInstance().init(app);
        RichEditText edit = new RichEditText(app);
        // The size is set before any text, so the spans are made at 40 px.
        edit.setEmojiconSize(40);
        // Appends three emoji: two chars, two chars and four chars long.
        edit.getText().append("hi \uD83D\uDE00 and \u2764\uFE0F \uD83D\uDC4D\uD83C\uDFFD");
        // An emoji inserted at index 0, not just appended, also gets a span.
        edit.getText().insert(0, "\uD83D\uDE02");

        Editable text = edit.getText();
        EmojiconSpan[] spans = spans(text);
        assertEquals(4, spans.length);
        // The expected string follows the order getSpans returns, with the prepended emoji last.
        // That emoji covers 0-2 and "hi " fills 2 to 4, so the next emoji covers 5-7. " and " ends
        // at 11, so the next covers 12-14, and after the space at 14 the last covers 15-19.
        StringBuilder covered = new StringBuilder();
        for (EmojiconSpan span : spans) {
            covered.append(text.getSpanStart(span)).append('-').append(text.getSpanEnd(span)).append(' ');
            assertEquals(40, span.getDrawable().getBounds().height());
        }
        // Over "\uD83D\uDE02hi \uD83D\uDE00 and \u2764\uFE0F \uD83D\uDC4D\uD83C\uDFFD": each emoji whole.
        assertEquals("5-7 12-14 15-19 0-2 ", covered.toString());

        // A new size redoes the spans, without doubling them.
        edit.setEmojiconSize(20);
        // Still four spans after resizing, so the old ones were removed rather than kept
        // alongside.
        assertEquals(4, spans(text).length);
        assertEquals(20, spans(text)[0].getDrawable().getBounds().height());

        RichEditText plain = new RichEditText(app);
        plain.setUseSystemDefault(true);
        plain.getText().append("hi \uD83D\uDE00");
        // With the system default on, emoji stay plain text.
        assertEquals(0, spans(plain.getText()).length);
    }

    @Test
    public void subStringApplyEmojiNeverSplitsAnEmoji() {
        // "a", the smile and "b" make 3 code points, and 1..3 returns the last two. For the double
        // smile there are only 2 code points, so 3 is read as a char index. The char indexes 1 and
        // 3 each fall inside an emoji and move back to 0 and 2, leaving one smile.
        String smile = "\uD83D\uDE00";
        // Three surrogate pairs joined by two U+200D chars: 8 chars and 5 code points.
        String family = "\uD83D\uDC68\u200D\uD83D\uDC69\u200D\uD83D\uDC67";
        // Code point indexes first.
        assertEquals(smile + "b", StringExtraKt.subStringApplyEmoji("a" + smile + "b", 1, 3));
        // Beyond the code point count: char indexes, each moved back to the emoji's start.
        assertEquals(smile, StringExtraKt.subStringApplyEmoji(smile + smile, 1, 3));
        // "x" plus the family is 6 code points. Char 7 falls inside the family and moves back to
        // its start at 1, leaving "x".
        assertEquals("x", StringExtraKt.subStringApplyEmoji("x" + family, 0, 7));
        // Bounds outside the string on both sides give back the whole string.
        assertEquals("a" + smile + "b", StringExtraKt.subStringApplyEmoji("a" + smile + "b", -2, 10));
    }

    @Test
    public void downEmojiFetchesFromServerAndSpanDrawsIt() throws Exception {
        // The local server listens on the port of the app's configured emoji server URL, so the
        // downloader reaches it unchanged.
        int port = URI.create(app.getString(R.string.clui_text_emoji_server)).getPort();
        File dir = new File(EmojiDownloader.emojiDir(app));
        HttpServer server = EmojiServer.start(port);
        try {
            ForumTextDrawableCacheFactory.getInstance().init(app);
            // Polls up to 200 times at 100 ms, about 20 s, for the download to write index.txt.
            for (int i = 0; i < 200 && !new File(dir, "index.txt").exists(); i++) {
                Thread.sleep(100);
            }
        } finally {
            // Stopped in finally, so the port is freed even if the wait fails.
            server.stop(0);
        }
        assertTrue(new File(dir, "index.txt").exists());
        assertTrue(new File(dir, "1f64f.png").exists());

        RichEditText edit = new RichEditText(app);
        edit.setEmojiconSize(36);
        edit.getText().append("ok \uD83D\uDE00");
        BitmapDrawable d = (BitmapDrawable) spans(edit.getText())[0].getDrawable();
        assertNotNull(d.getBitmap());
        // The bitmap keeps its own 64 px intrinsic height, while the bounds are scaled to the 36
        // px emoji size.
        assertEquals(64, d.getIntrinsicHeight());
        assertEquals(new Rect(0, 0, 36, 36), d.getBounds());
    }
}
