/*
 * Measures and clears the activity's internal and external cache directories. Sizes are summed
 * recursively and formatted with K, M or G units.
 */
package cn.galdeza.b2c.common.utils;

import android.app.Activity;

import java.io.File;
import java.util.Locale;

/**
 * 应用缓存的大小与清除
 */
public class CacheUtils {

    public static String getTotalCacheSize(Activity activity) {
        long size = getFolderSize(activity.getCacheDir());
        // getExternalCacheDir may be null when external storage is unavailable; getFolderSize then
        // counts it as 0.
        size += getFolderSize(activity.getExternalCacheDir());
        return formatSize(size);
    }

    public static void clearInternalCache(Activity activity) {
        deleteContents(activity.getCacheDir());
    }

    public static void clearExternalCache(Activity activity) {
        deleteContents(activity.getExternalCacheDir());
    }

    /**
     * Walks the tree depth-first, adding file lengths. A missing path, null, or an unlistable
     * directory contributes 0.
     */
    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * The directory itself is kept. Subdirectories are emptied before being deleted, because
     * File.delete cannot remove a non-empty directory.
     */
    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteContents(child);
            }
            child.delete();
        }
    }

    /**
     * Locale.US forces a dot as the decimal separator. For example, 500 bytes gives "0K" and 1536
     * bytes gives 1.5 KB, "1.50K"; 3 MB (3145728 bytes) gives "3.00M".
     */
    private static String formatSize(long size) {
        double kb = size / 1024.0;
        if (kb < 1) {
            return "0K";
        }
        double mb = kb / 1024.0;
        if (mb < 1) {
            return String.format(Locale.US, "%.2fK", kb);
        }
        double gb = mb / 1024.0;
        if (gb < 1) {
            return String.format(Locale.US, "%.2fM", mb);
        }
        return String.format(Locale.US, "%.2fG", gb);
    }
}
