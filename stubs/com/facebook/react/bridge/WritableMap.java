// Stand-in for React Native.
package com.facebook.react.bridge;

public class WritableMap extends ReadableMap {
  public void putString(String key, String value) {
    put(key, value);
  }

  /**
   * Stored as an Integer; React Native stores doubles.
   */
  public void putInt(String key, int value) {
    put(key, value);
  }

  public void putDouble(String key, double value) {
    put(key, value);
  }
}
