// Stand-in for React Native: its bridge cannot run on the JVM.
package com.facebook.react.bridge;

public interface ReadableMap {
  boolean hasKey(String name);

  String getString(String name);

  int getInt(String name);
}
