/*
 * Stores strings and serialized objects as files under one directory, one shared instance per
 * directory path. A write replaces the whole file, a read returns null when the file is missing or
 * unreadable, and a null value deletes the entry. Every instance method is synchronized, and
 * because get hands out one instance per absolute path, all users of a folder share one lock.
 * Write errors are printed and not thrown, so callers cannot tell whether a put succeeded.
 */
package com.dx168.framework.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Small file cache: one file per key in one folder, no expiry. Missing or unreadable entries read
 * as null.
 */
public class ACache {
    /**
     * Keyed by absolute path, so two File objects naming the same folder get one instance.
     */
    private static final Map<String, ACache> INSTANCES = new HashMap<>();

    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
        // The mkdirs result is ignored; write tries again before each file is written.
        cacheDir.mkdirs();
    }

    public static ACache get(Context context) {
        // Uses an "ACache" subfolder of the app's cache directory.
        return get(new File(context.getCacheDir(), "ACache"));
    }

    public static ACache get(File cacheDir) {
        synchronized (INSTANCES) {
            String path = cacheDir.getAbsolutePath();
            ACache cache = INSTANCES.get(path);
            if (cache == null) {
                cache = new ACache(cacheDir);
                INSTANCES.put(path, cache);
            }
            return cache;
        }
    }

    public synchronized void put(String key, String value) {
        if (value == null) {
            // A null value removes the entry instead of storing anything.
            remove(key);
            return;
        }
        try {
            write(key, value.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public synchronized void put(String key, Serializable value) {
        if (value == null) {
            remove(key);
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            // The stream is closed before toByteArray so every buffered serialized byte has
            // reached the byte array.
            out.close();
            write(key, bytes.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public synchronized String getAsString(String key) {
        byte[] data = read(key);
        if (data == null) {
            return null;
        }
        try {
            // Decodes with UTF-8 to match put(String, String).
            return new String(data, "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    public synchronized Object getAsObject(String key) {
        // The file is opened directly rather than through read. Any failure, such as an entry
        // written by put(String, String) that is not a serialization stream or a class that cannot
        // be found, gives null.
        File file = fileOf(key);
        if (!file.isFile()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            return in.readObject();
        } catch (Exception e) {
            return null;
        } finally {
            close(in);
        }
    }

    public synchronized boolean remove(String key) {
        // Returns false when no file existed for the key.
        return fileOf(key).delete();
    }

    public synchronized void clear() {
        // listFiles returns null when the folder is missing or cannot be listed.
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File file : files) {
                // Only top-level entries are deleted; a non-empty subfolder would make delete
                // fail.
                file.delete();
            }
        }
    }

    /**
     * Keys may hold any character, so the file is named by the key's MD5.
     */
    private File fileOf(String key) {
        return new File(cacheDir, MD5Util.encode(key));
    }

    private void write(String key, byte[] data) throws IOException {
        // Recreates the folder in case it was removed after construction.
        cacheDir.mkdirs();
        // FileOutputStream truncates an existing file, so a shorter value leaves none of the old
        // bytes behind.
        OutputStream out = new FileOutputStream(fileOf(key));
        try {
            out.write(data);
        } finally {
            close(out);
        }
    }

    private byte[] read(String key) {
        File file = fileOf(key);
        if (!file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // The file is read in 4096-byte chunks until read returns -1.
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            return null;
        } finally {
            close(in);
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }
}
