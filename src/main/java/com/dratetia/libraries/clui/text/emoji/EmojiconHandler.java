package com.dratetia.libraries.clui.text.emoji;

import android.content.Context;
import android.text.Spannable;
import android.text.Spanned;

import com.dratetia.libraries.clui.text.span.EmojiconSpan;

/**
 * Finds emoji in text; each one's image is named by its code points in hex, joined by '_'
 * (variation selector FE0F left out), e.g. "1f600.png".
 */
public final class EmojiconHandler {

    private EmojiconHandler() {
    }

    /**
     * Puts an EmojiconSpan over each emoji in start..start+length; length -1 means to the end.
     */
    public static void addEmojis(Context context, Spannable text, int emojiSize, int start, int length,
                                 boolean useSystemDefault) {
        // With system rendering no spans are touched, so any EmojiconSpan already in the text
        // stays.
        if (useSystemDefault) return;
        // Example: start 5 and length 10 on a 12-char text give end 12.
        int end = length < 0 || start + length > text.length() ? text.length() : start + length;

        // Old spans go first so running twice never stacks spans; getSpans also returns spans that
        // reach outside start..end.
        EmojiconSpan[] old = text.getSpans(start, end, EmojiconSpan.class);
        for (EmojiconSpan span : old)
            text.removeSpan(span);

        int i = start;
        while (i < end) {
            int e = emojiEnd(text, i);
            if (e > i) {
                text.setSpan(new EmojiconSpan(fileName(text, i, e), emojiSize), i, e,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                i = e;
            } else {
                // Steps a whole code point so a surrogate pair is never split.
                i += Character.charCount(Character.codePointAt(text, i));
            }
        }
    }

    /**
     * Like String.substring(start, end) over chars, but an index inside an emoji moves back to
     * the emoji's start.
     */
    public static String subString(String s, int start, int end) {
        int i = 0;
        while (i < s.length()) {
            int e = emojiEnd(s, i);
            if (e == i) e = i + Character.charCount(s.codePointAt(i));
            if (start > i && start < e) start = i;
            // Example: for "a" + U+1F600 + "b", an end of 2 falls inside the emoji and becomes 1,
            // giving "a".
            if (end > i && end < e) end = i;
            i = e;
        }
        return s.substring(start, end);
    }

    private static boolean isEmoji(int cp) {
        return (cp >= 0x1F000 && cp <= 0x1FAFF) || (cp >= 0x2600 && cp <= 0x27BF);
    }

    private static boolean isRegional(int cp) {
        return cp >= 0x1F1E6 && cp <= 0x1F1FF;
    }

    /**
     * End of the emoji starting at i (with its FE0F, skin tone and ZWJ-joined parts, or a
     * two-letter flag), or i when none starts there.
     */
    private static int emojiEnd(CharSequence s, int i) {
        int cp = Character.codePointAt(s, i);
        if (!isEmoji(cp)) return i;
        int e = i + Character.charCount(cp);
        if (isRegional(cp) && e < s.length() && isRegional(Character.codePointAt(s, e))) {
            // Each regional indicator is a surrogate pair, so the flag ends two chars after the
            // first one.
            return e + 2;
        }
        while (e < s.length()) {
            int next = Character.codePointAt(s, e);
            if (next == 0xFE0F || (next >= 0x1F3FB && next <= 0x1F3FF)) {
                e += Character.charCount(next);
            } else if (next == 0x200D && e + 1 < s.length() && isEmoji(Character.codePointAt(s, e + 1))) {
                e += 1 + Character.charCount(Character.codePointAt(s, e + 1));
            } else {
                break;
            }
        }
        return e;
    }

    private static String fileName(CharSequence s, int start, int end) {
        StringBuilder sb = new StringBuilder();
        for (int i = start; i < end; ) {
            int cp = Character.codePointAt(s, i);
            i += Character.charCount(cp);
            // Example: U+1F44D U+1F3FD gives "1f44d_1f3fd.png"; U+2764 U+FE0F gives "2764.png".
            if (cp == 0xFE0F) continue;
            if (sb.length() > 0) sb.append('_');
            sb.append(Integer.toHexString(cp));
        }
        return sb.append(".png").toString();
    }
}
