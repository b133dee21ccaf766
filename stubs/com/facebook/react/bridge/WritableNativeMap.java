// Stand-in for React Native: its bridge cannot run on the JVM.
package com.facebook.react.bridge;

import java.util.LinkedHashMap;
import java.util.NoSuchElementException;

/** Plain Java values by key. */
public class WritableNativeMap extends LinkedHashMap<String, Object> implements WritableMap {
  @Override
  public boolean hasKey(String name) {
    return containsKey(name);
  }

  private Object require(String name) {
    if (!containsKey(name)) {
      throw new NoSuchElementException(name);
    }
    return get(name);
  }

  @Override
  public String getString(String name) {
    return (String) require(name);
  }

  @Override
  public int getInt(String name) {
    return ((Number) require(name)).intValue();
  }

  @Override
  public void putString(String key, String value) {
    put(key, value);
  }

  @Override
  public void putInt(String key, int value) {
    put(key, value);
  }

  @Override
  public void putDouble(String key, double value) {
    put(key, value);
  }
}
