/*
 * Stores strings on disk through a single static instance bound to the FileCache folder in the
 * app's cache directory. put writes the expiry instant and the value into a file named from the
 * key, and records the file in a shared CacheState. get reads the file back, splits it at the
 * first newline, and deletes entries whose expiry has passed. get and put are synchronized on the
 * instance. CacheState uses atomic counters and a synchronized map because it is also handed to
 * the CacheScanner thread.
 */
package cn.fendedex.assistant.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 文件缓存：每个键一个文件，首行是过期时刻（毫秒），其后是内容
 */
public class FileCache {
    private static FileCache instance;

    private final CacheState state;

    private FileCache(File dir) {
        state = new CacheState(dir);
        // Every new instance starts its own scanner thread that shares this state object.
        new Thread(new CacheScanner(state)).start();
    }

    public static synchronized FileCache getInstance(Context context) {
        File dir = new File(context.getCacheDir(), "FileCache");
        // A new instance is created only on first use or when the context's cache directory
        // differs from the stored one.
        if (instance == null || !instance.state.cacheDir.equals(dir)) {
            if (!dir.exists()) {
                dir.mkdirs();
            }
            instance = new FileCache(dir);
        }
        return instance;
    }

    private File fileOf(String key) {
        // The file name is the key's hashCode and length; for example, key "ab" gives "3105_2". A
        // null key throws NullPointerException here, which in get is outside the try.
        return new File(state.cacheDir, String.valueOf(key.hashCode()) + "_" + key.length());
    }

    /**
     * 取未过期的内容；没有或已过期返回 null（过期的文件随即删除）
     */
    public synchronized String get(String key) {
        File f = fileOf(key);
        if (!f.exists()) {
            return null;
        }
        try {
            String text = read(f);
            int nl = text.indexOf('\n');
            // Only the first newline splits the file, so the value itself may contain newlines. A
            // file with no newline makes substring(0, -1) throw, and the catch turns that into
            // null without deleting the file.
            long expire = Long.parseLong(text.substring(0, nl));
            if (System.currentTimeMillis() > expire) {
                f.delete();
                state.fileTimes.remove(f);
                return null;
            }
            return text.substring(nl + 1);
        } catch (Exception e) {
            return null;
        }
    }

    public synchronized void put(String key, String value, Integer seconds) {
        File f = fileOf(key);
        // The 1000L keeps the multiplication in long arithmetic; for example, 60 seconds gives the
        // current time plus 60000 ms. A null seconds value throws on unboxing, which the
        // IOException catch does not cover.
        long expire = System.currentTimeMillis() + seconds * 1000L;
        try {
            FileOutputStream out = new FileOutputStream(f);
            try {
                out.write((expire + "\n" + value).getBytes("UTF-8"));
            } finally {
                out.close();
            }
            // Recorded only after a complete write; on failure, the map and the count are left as
            // they were.
            state.fileTimes.put(f, System.currentTimeMillis());
            state.fileCount.set(state.fileTimes.size());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static String read(File f) throws IOException {
        FileInputStream in = new FileInputStream(f);
        try {
            // Reads until the buffer is full or the stream ends, then decodes only the bytes
            // actually read.
            byte[] b = new byte[(int) f.length()];
            int off = 0;
            while (off < b.length) {
                int n = in.read(b, off, b.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            return new String(b, 0, off, "UTF-8");
        } finally {
            in.close();
        }
    }

    /**
     * 缓存目录的统计：文件数、总大小、每个文件的修改时间
     */
    public static class CacheState {
        final File cacheDir;
        final AtomicInteger totalSize = new AtomicInteger();
        final AtomicInteger fileCount = new AtomicInteger();
        final Map<File, Long> fileTimes = Collections.synchronizedMap(new HashMap<File, Long>());

        CacheState(File cacheDir) {
            this.cacheDir = cacheDir;
        }
    }
}
