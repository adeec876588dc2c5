/*
 * Scans a cache folder once. For each direct entry it records the last-modified time in the shared
 * CacheState, then stores the total byte size and the file count.
 */
package cn.fendedex.assistant.util;

import java.io.File;

final class CacheScanner implements Runnable {
    final FileCache.CacheState state;

    CacheScanner(final FileCache.CacheState cacheState) {
        state = cacheState;
    }

    public final void run() {
        File[] arrayOfFile = state.cacheDir.listFiles();
        int i = 0;
        int j = 0;
        // If the folder cannot be listed, the previous totals are kept unchanged.
        if (arrayOfFile != null) {
            for (File localFile : arrayOfFile) {
                i = (int)(i + localFile.length());
                j += 1;
                state.fileTimes.put(localFile, Long.valueOf(localFile.lastModified()));
            }
            state.totalSize.set(i);
            state.fileCount.set(j);
        }
    }
}
