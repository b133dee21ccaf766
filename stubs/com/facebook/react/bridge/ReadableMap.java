// Stand-in for React Native.
package com.facebook.react.bridge;

import java.util.LinkedHashMap;
import java.util.NoSuchElementException;

/** Plain Java values by key; a missing key throws. */
public class ReadableMap extends LinkedHashMap<String, Object> {
  public boolean hasKey(String name) {
    return containsKey(name);
  }

  private Object require(String name) {
    if (!containsKey(name)) {
      throw new NoSuchElementException(name);
    }
    return get(name);
  }

  public String getString(String name) {
    return (String) require(name);
  }

  public int getInt(String name) {
    return ((Number) require(name)).intValue();
  }
}
