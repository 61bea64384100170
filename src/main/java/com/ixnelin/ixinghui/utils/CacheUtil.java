/*
 * Measures and clears a folder tree: getCacheSize sums file lengths recursively and formats the
 * total through DataBaseUtil.FormetFileSize, while deleteFolderFile removes the contents
 * depth-first.
 */
package com.ixnelin.ixinghui.utils;

import com.ixnelin.ixinghui.datasqlite.uitl.DataBaseUtil;

import java.io.File;

public class CacheUtil {

    /**
     * Size of everything under the folder as text, e.g. "1.5M".
     */
    public static String getCacheSize(File file) {
        return DataBaseUtil.FormetFileSize(getFolderSize(file));
    }

    /**
     * listFiles gives null for a plain file or for a missing or unreadable path, so a file counts
     * its own length and anything else counts 0.
     */
    private static long getFolderSize(File file) {
        long size = 0;
        File[] files = file.listFiles();
        if (files == null) {
            return file.isFile() ? file.length() : 0;
        }
        for (File f : files) {
            size += f.isDirectory() ? getFolderSize(f) : f.length();
        }
        return size;
    }

    /**
     * Deletes everything under path; with deleteThisPath the folder itself goes too.
     */
    public static void deleteFolderFile(String path, boolean deleteThisPath) {
        File file = new File(path);
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                // Children go first, each with deleteThisPath true, because delete only removes a
                // directory once it is empty.
                deleteFolderFile(f.getAbsolutePath(), true);
            }
        }
        if (deleteThisPath) {
            file.delete();
        }
    }
}
