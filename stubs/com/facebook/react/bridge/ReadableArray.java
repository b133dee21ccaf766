// Stand-in for React Native: its bridge cannot run on the JVM.
package com.facebook.react.bridge;

public interface ReadableArray {
  int size();

  ReadableMap getMap(int index);
}
