/*
 * Caches an object as a Java-serialized file named <name>.bin in the app's files directory, and
 * reads it back only while it is fresh. The to method writes with ObjectOutputStream and swallows
 * any error. The from method compares the file's modification time with an age limit before
 * deserializing. It returns null when the file is stale or on any failure.
 */
package com.dratetia.support.clutils.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 序列化缓存
 */
public class SerializableUtils {

    /**
     * 私有构造器
     */
    private SerializableUtils() {
        super();
    }

    /**
     * @param context 上下文
     * @param object  缓存对象
     * @param name    缓存文件名
     */
    public static void to(Context context, Object object, String name) {
        // Writing replaces any existing file with the same name, which also resets the age that
        // from checks.
        String cacheFile = String.format(context.getFilesDir() + "/%s.bin", name);
        try {
            ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(cacheFile));
            try {
                oos.writeObject(object);
            } finally {
                oos.close();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 从缓存中读取数据
     *
     * @param context      上下文
     * @param name         缓存文件名
     * @param expiredStamp 缓存过期时间
     * @return 缓存数据
     */
    public static Object from(Context context, String name, long expiredStamp) {
        String cacheFile = String.format(context.getFilesDir() + "/%s.bin", name);

        try {
            File file = new File(cacheFile);
            // A missing file reports lastModified 0, so its age is the whole current time; with
            // the one-hour default of 3,600,000 ms, it is treated as expired and null is returned.
            if (System.currentTimeMillis() - file.lastModified() > expiredStamp) {
                return null;
            }

            ObjectInputStream ois = new ObjectInputStream(new FileInputStream(file));
            try {
                // The caller must cast the result; a class that no longer matches the stored data
                // throws, and the catch turns that into null.
                return ois.readObject();
            } finally {
                ois.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    public static Object from(Context context, String name) {
        return SerializableUtils.from(context, name, 60 * 60 * 1000); // 默认缓存有效期为1小时
    }
}
