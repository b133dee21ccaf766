// Stand-in for React Native.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;

import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactContext extends ContextWrapper {
  public final Map<String, NativeModule> nativeModules = new LinkedHashMap<>();
  /** What reached the JS side: each entry is {event name, data}. */
  public final List<Object[]> events = new CopyOnWriteArrayList<>();
  private final RCTDeviceEventEmitter emitter = (eventName, data) -> {
    Log.i("ReactNativeJS", eventName + " " + data);
    events.add(new Object[] {eventName, data});
  };
  private Activity currentActivity;

  public ReactContext(Context base) {
    super(base);
  }

  /** Only RCTDeviceEventEmitter is served. */
  public <T> T getJSModule(Class<T> jsInterface) {
    // Other interfaces throw ClassCastException; React Native returns a proxy for each.
    return jsInterface.cast(emitter);
  }

  public NativeModule getNativeModule(String name) {
    return nativeModules.get(name);
  }

  public Activity getCurrentActivity() {
    return currentActivity;
  }

  /**
   * Unlike React Native, no lifecycle listeners are notified.
   */
  public void onHostResume(Activity activity) {
    currentActivity = activity;
  }
}
