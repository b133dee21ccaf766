// Stand-in for SoLoader: the served one throws under Robolectric (no native library dir), and the
// React Native stand-in has no native library to load.
package com.facebook.soloader;

import android.content.Context;

public class SoLoader {
  public static void init(Context context, boolean nativeExopackage) {
  }
}
