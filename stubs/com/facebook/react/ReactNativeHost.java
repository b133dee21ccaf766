// Stand-in for React Native.
package com.facebook.react;

import android.app.Application;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.List;

public abstract class ReactNativeHost {
  private final Application application;
  private ReactApplicationContext reactContext;

  protected ReactNativeHost(Application application) {
    this.application = application;
  }

  protected String getJSMainModuleName() {
    return "index";
  }

  public abstract boolean getUseDeveloperSupport();

  protected abstract List<ReactPackage> getPackages();

  /** Built once, with every package's native modules. */
  public synchronized ReactApplicationContext getReactContext() {
    // Unlike React Native, which builds its context in the background through an instance manager,
    // the first call builds it here.
    if (reactContext == null) {
      reactContext = new ReactApplicationContext(application);
      for (ReactPackage reactPackage : getPackages()) {
        for (NativeModule module : reactPackage.createNativeModules(reactContext)) {
          reactContext.nativeModules.put(module.getName(), module);
        }
      }
      for (NativeModule module : reactContext.nativeModules.values()) {
        module.initialize();
      }
    }
    return reactContext;
  }
}
