/*
 * Sums the lengths of all files under the internal and external cache directories and formats the
 * total, or deletes everything inside both while keeping the directories themselves; a null
 * directory counts as zero and is skipped.
 */
package com.daltaro.modules;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * Measures and empties the app's cache dirs: getCacheDir() and getExternalCacheDir().
 */
public class CacheUtil {
  public static String getSize(Context context) {
    long size = size(context.getCacheDir()) + size(context.getExternalCacheDir());
    if (size < 1024) {
      return size + "B";
    }
    String[] units = {"KB", "MB", "GB"};
    double value = size / 1024.0;
    int unit = 0;
    // 1536 bytes gives 1.5 and stays "1.50KB"; the unit index stops at GB, so larger totals show
    // as 1024 or more GB.
    while (value >= 1024 && unit < units.length - 1) {
      value /= 1024;
      unit++;
    }
    return String.format(Locale.US, "%.2f%s", value, units[unit]);
  }

  public static void clear(Context context) {
    deleteContents(context.getCacheDir());
    deleteContents(context.getExternalCacheDir());
  }

  private static long size(File file) {
    File[] children = file == null ? null : file.listFiles();
    if (children == null) {
      return file == null ? 0 : file.length();
    }
    long size = 0;
    for (File child : children) {
      size += size(child);
    }
    return size;
  }

  private static void deleteContents(File dir) {
    File[] children = dir == null ? null : dir.listFiles();
    if (children != null) {
      for (File child : children) {
        // Children go first, since File.delete fails on a non-empty directory.
        deleteContents(child);
        child.delete();
      }
    }
  }
}
