package com.dratetia.libraries.clui.text.emoji;

import android.content.Context;

import com.dratetia.libraries.clui.R;
import com.dratetia.support.clutils.utils.IOUtils;
import com.dratetia.support.clutils.utils.L;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Fetches the emoji images named by EmojiconHandler from the server set in
 * R.string.clui_text_emoji_server: first its index.txt (one file name a line), then each file.
 */
public final class EmojiDownloader {

    private static final String INDEX = "index.txt";

    private EmojiDownloader() {
    }

    public static String emojiDir(Context context) {
        return context.getFilesDir().getAbsolutePath() + File.separator + "emoji" + File.separator;
    }

    /**
     * Does nothing once the index is in emojiDir; it is saved last, so a broken download is
     * tried again on the next call.
     */
    public static void downEmoji(Context context) {
        final String dir = emojiDir(context);
        // This check runs on the calling thread; the download itself runs on a new thread.
        if (new File(dir, INDEX).exists()) return;
        final String server = context.getString(R.string.clui_text_emoji_server);
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(server, dir);
            }
        }).start();
    }

    private static void download(String server, String dir) {
        try {
            // The result of mkdirs is not checked; a missing folder shows up as an IOException
            // when saving.
            new File(dir).mkdirs();
            InputStream in = new URL(server + INDEX).openStream();
            String index;
            try {
                index = IOUtils.readString(in);
            } finally {
                IOUtils.closeQuietly(in);
            }
            // Any IOException ends the whole run before the index is saved, so the next call
            // starts over and rewrites every file.
            for (String name : index.split("\n")) {
                // trim also drops a trailing \r, so an index with CRLF line ends works.
                name = name.trim();
                if (name.isEmpty()) continue;
                // Names are appended to server as they are, so the server string must end with a
                // separator.
                save(new URL(server + name).openStream(), new File(dir, name));
            }
            save(new ByteArrayInputStream(index.getBytes("UTF-8")), new File(dir, INDEX));
        } catch (IOException e) {
            L.e(e);
        }
    }

    private static void save(InputStream in, File file) throws IOException {
        try {
            IOUtils.writeStream(file, in);
        } finally {
            IOUtils.closeQuietly(in);
        }
    }
}
