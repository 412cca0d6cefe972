/*
 * EditText that passes each range of newly inserted text to EmojiconHandler, so emoji are added as
 * text is typed or pasted, sized by mEmojiconSize, which starts at the text size.
 */
package com.dratetia.libraries.clui.text;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.dratetia.libraries.clui.text.emoji.EmojiconHandler;

public class RichEditText extends AppCompatEditText {

    private int mEmojiconSize;
    private boolean mUseSystemDefault = false;

    public RichEditText(Context context) {
        super(context);
        init(context);
    }

    public RichEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RichEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mEmojiconSize = (int) getTextSize();
        // Setting the existing text again runs it through onTextChanged, so text already present
        // at construction gets emoji handling too.
        setText(getText());
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // Pure deletions have lengthAfter 0 and are skipped; only the range of characters just
        // added is processed.
        if (lengthAfter > 0)
            updateText(start, lengthAfter);
    }

    private void updateText(int start,int lengthAfter) {
        if (!TextUtils.isEmpty(getText())) {
            EmojiconHandler.addEmojis(getContext(), getText(), mEmojiconSize, start, lengthAfter, mUseSystemDefault);
        }
    }

    public CharSequence getOriginalText() {
        return getText();
    }

    /**
     * Reprocesses the text from offset 0, passing -1 as the length to EmojiconHandler.
     */
    public void setEmojiconSize(int pixels) {
        mEmojiconSize = pixels;
        updateText(0,-1);
    }

    /**
     * Only stores the flag; text already processed stays as it is until it changes again.
     */
    public void setUseSystemDefault(boolean useSystemDefault) {
        mUseSystemDefault = useSystemDefault;
    }
}
