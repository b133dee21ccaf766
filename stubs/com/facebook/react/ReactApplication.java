// Stand-in for React Native: its bridge cannot run on the JVM.
package com.facebook.react;

public interface ReactApplication {
  ReactNativeHost getReactNativeHost();
}
