/*
 * Hands out one shared instance that turns downloaded emoji files, app resources and asset icons
 * into Drawables, decoding each bitmap once and keeping it in a static map of at most 120 entries
 * that drops the least recently used. init must run first: it stores the application context that
 * every lookup reads and starts EmojiDownloader, whose directory backs the name-based emoji
 * lookup. The three private loaders share one synchronized pattern: build a prefixed key, return a
 * cached bitmap, otherwise decode it and cache only non-null results. destroy recycles every
 * cached bitmap and empties the map.
 */
package com.dratetia.libraries.clui.text;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.dratetia.libraries.clui.R;
import com.dratetia.libraries.clui.text.emoji.EmojiDownloader;
import com.dratetia.support.clutils.utils.L;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ForumTextDrawableCacheFactory {
    /**
     * Access order is on, so each get moves an entry to the tail and removeEldestEntry evicts the
     * least recently used bitmap once a put makes the size 121; MAXENTRIES is a compile-time
     * constant, so reading it here works although it is declared below.
     */
    private static final Map<String, Bitmap> EMOJI_MAP = new LinkedHashMap<String, Bitmap>(180, 0.7f, true) {
        private static final long serialVersionUID = 4616919256086501893L;

        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
            return size() > MAXENTRIES;
        }
    };
    private static final int MAXENTRIES = 120;
    private static final int TYPE_TOPIC_ICON = 1;
    private static final Object mLock = new Object();
    private static ForumTextDrawableCacheFactory instance;
    private Context context;

    private ForumTextDrawableCacheFactory() {
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static ForumTextDrawableCacheFactory getInstance() {
        if (instance == null) {
            synchronized (mLock) {
                if (instance == null) {
                    instance = new ForumTextDrawableCacheFactory();
                }
            }
        }
        return instance;
    }

    /**
     * Keeps the application context rather than the one passed in, so the long-lived singleton
     * does not hold on to an Activity.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        EmojiDownloader.downEmoji(context);
    }

    /**
     * The bitmap may be null when the file is missing or cannot be decoded; a BitmapDrawable is
     * still returned around it.
     */
    public Drawable getEmojiDrawbale(String resName) {
        Bitmap rawBitmap = getBitmapFromResourceName(resName);
        return new BitmapDrawable(context.getResources(), rawBitmap);
    }

    public Drawable getEmojiDrawbale(int resId) {
        Bitmap rawBitmap = getBitmapFromResourceId(resId);
        return new BitmapDrawable(context.getResources(), rawBitmap);
    }

    public Drawable getTopicIconDrawable(String name) {
        Bitmap rawBitmap = getAssetsDrawable(TYPE_TOPIC_ICON, name);
        return new BitmapDrawable(context.getResources(), rawBitmap);
    }

    /**
     * For type 1 and name "hot" the key is "assets-1-hot" and the file read is
     * "forum_icon/hot.png"; any other type leaves the bitmap null, so nothing is cached and null
     * is returned.
     */
    private synchronized Bitmap getAssetsDrawable(int type, String name) {
        String key = generateKey(type, name);
        // get also refreshes the entry's place in the access order, keeping often used icons from
        // eviction.
        if (EMOJI_MAP.containsKey(key)) {
            return EMOJI_MAP.get(key);
        }
        Bitmap bitmap = null;
        if (type == TYPE_TOPIC_ICON) {
            String filePath = "forum_icon/" + name + ".png";
            try (InputStream in = context.getAssets().open(filePath)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                L.e(e);
                return null;
            }
        }
        if (bitmap != null) {
            EMOJI_MAP.put(key, bitmap);
        }
        return bitmap;
    }

    /**
     * Keys here share the "res-" prefix with name lookups but never clash with asset keys, which
     * start with "assets-".
     */
    private synchronized Bitmap getBitmapFromResourceId(int resId) {
        String key = "res-" + resId;
        if (EMOJI_MAP.containsKey(key)) {
            return EMOJI_MAP.get(key);
        }
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        } catch (Exception e) {
            L.e(e);
            return null;
        }
        if (bitmap != null) {
            EMOJI_MAP.put(key, bitmap);
        }
        return bitmap;
    }

    private synchronized Bitmap getBitmapFromResourceName(String resName) {
        String key = "res-" + resName;
        if (EMOJI_MAP.containsKey(key)) {
            return EMOJI_MAP.get(key);
        }
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeFile(EmojiDownloader.emojiDir(context) + resName);
        } catch (Exception e) {
            L.e(e);
            return null;
        }
        if (bitmap != null) {
            EMOJI_MAP.put(key, bitmap);
        }
        return bitmap;
    }

    /**
     * Returns null until init has stored a context; otherwise the width keeps the icon's aspect
     * ratio, e.g. a 48x32 intrinsic icon at height 24 gets width 24*48/32 = 36, and if that fails
     * (such as a zero intrinsic height) the drawable is returned with its bounds unchanged.
     */
    public Drawable getLinkDrawable(int height) {
        Resources resources = null;
        if (context != null) {
            resources = context.getResources();
        }
        if (resources == null)
            return null;

        Drawable lnkDa = resources.getDrawable(R.drawable.clui_text_web_icon);
        try {
            int dheight = height;
            int dwidth = dheight * lnkDa.getIntrinsicWidth() / lnkDa.getIntrinsicHeight();
            lnkDa.setBounds(0, 0, dwidth, dheight);
        } catch (Exception e) {
        }
        return lnkDa;
    }

    /**
     * Recycled bitmaps must not be drawn again, so Drawables handed out earlier should no longer
     * be used after this call.
     */
    public void destroy() {
        try {
            for (Bitmap bitmap : EMOJI_MAP.values())
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            EMOJI_MAP.clear();
        } catch (Exception e) {
            L.e(e);
        }
    }

    private String generateKey(int type, String name) {
        StringBuilder sb = new StringBuilder(30);
        sb.append("assets-").append(type).append("-").append(name);
        return sb.toString();
    }
}
