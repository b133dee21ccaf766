// Stand-in for React Native: its bridge cannot run on the JVM.
package com.facebook.react.bridge;

public interface WritableArray extends ReadableArray {
  void pushMap(ReadableMap map);
}
