/*
 * Reads and writes boolean flags in one named SharedPreferences file; put calls commit, which
 * writes to disk synchronously, so the caller blocks until the write is done.
 */
package com.daltaro.modules.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One SharedPreferences file; values are stored at once.
 */
public class Prefs {
  private final SharedPreferences preferences;

  public Prefs(Context context, String name, int mode) {
    this.preferences = context.getSharedPreferences(name, mode);
  }

  public void put(String key, boolean value) {
    preferences.edit().putBoolean(key, value).commit();
  }

  public boolean getBoolean(String key, boolean defaultValue) {
    return preferences.getBoolean(key, defaultValue);
  }
}
