/*
 * Sets a placeholder on the calling thread, decodes the url on a shared thread pool, then posts
 * the bitmap to the main looper. A decode that yields null or throws leaves the view as it was.
 */
package com.dratetia.support.climageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads an image from a url (http, https or file) off the main thread into an ImageView.
 */
public class ImageLoader {

    /**
     * Threads are made on demand and reused, so concurrent loads don't wait behind one another.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /**
     * Shows the placeholder at once; the loaded image replaces it on the main thread. A failed
     * load leaves the placeholder.
     */
    public static void displayImage(Context context, final ImageConfig config) {
        final ImageView view = config.imageView;
        if (config.placeholder != 0) {
            // Touches the view directly, so displayImage must be called on the main thread.
            view.setImageResource(config.placeholder);
        }
        // A null or empty url stops after the placeholder, with no background work.
        if (TextUtils.isEmpty(config.url)) {
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(config.url);
                if (bitmap == null) {
                    return;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The scale type is set only for centerCrop and never reset, so a view
                        // keeps any scale type set earlier.
                        if (config.centerCrop) {
                            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        }
                        view.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }

    private static Bitmap load(String url) {
        try {
            URLConnection connection = new URL(url).openConnection();
            // Try-with-resources closes the stream; decodeStream returns null for data it cannot
            // decode.
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            } finally {
                // Disconnect applies only to http and https connections; file connections are
                // skipped.
                if (connection instanceof HttpURLConnection) {
                    ((HttpURLConnection) connection).disconnect();
                }
            }
        } catch (Exception e) {
            // Any failure, including a malformed url, is printed and reported as null.
            e.printStackTrace();
            return null;
        }
    }
}
