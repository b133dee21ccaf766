// Stand-in for React Native.
package com.facebook.react.bridge;

import java.util.ArrayList;

/** Plain Java values in order. */
public class ReadableArray extends ArrayList<Object> {
  public ReadableMap getMap(int index) {
    return (ReadableMap) get(index);
  }
}
