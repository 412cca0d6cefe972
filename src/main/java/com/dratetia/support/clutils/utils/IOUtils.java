package com.dratetia.support.clutils.utils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IOUtils {

    /**
     * Reads the stream to its end as UTF-8. The stream is left open.
     */
    public static String readString(InputStream in) throws IOException {
        // Holds the whole stream in memory before decoding it.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(in, out);
        return out.toString("UTF-8");
    }

    /**
     * Writes the stream to the file, replacing it. The stream is left open.
     */
    public static void writeStream(File file, InputStream in) throws IOException {
        // FileOutputStream truncates an existing file; the parent folder must already exist.
        OutputStream out = new FileOutputStream(file);
        try {
            copy(in, out);
        } finally {
            closeQuietly(out);
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // ignored
            }
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        // Copies in 8192-byte chunks until read returns -1 at the end of the stream.
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }
}
