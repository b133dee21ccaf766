// Stand-in for React Native: its bridge cannot run on the JVM.
package com.facebook.react.bridge;

import java.util.ArrayList;

/** Plain Java values in order. */
public class WritableNativeArray extends ArrayList<Object> implements WritableArray {
  @Override
  public ReadableMap getMap(int index) {
    return (ReadableMap) get(index);
  }

  @Override
  public void pushMap(ReadableMap map) {
    add(map);
  }
}
