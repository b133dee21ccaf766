// Stand-in for React Native.
package com.facebook.react;

import java.util.ArrayList;
import java.util.List;

public class PackageList {
  public PackageList(ReactNativeHost reactNativeHost) {
  }

  /** No autolinked packages are part of this build. */
  public List<ReactPackage> getPackages() {
    return new ArrayList<>();
  }
}
