/*
 * Boots the app under Robolectric in one JUnit test, then drives its "DaltaRoModule" native module
 * from a script. launch.data, when set, becomes a VIEW intent's URI; launch.calls names a file
 * whose lines are either "sleep" with milliseconds or a method name followed by a JSON argument
 * array. Return values, promise outcomes and newly recorded JS events are printed to stdout.
 */
package com.daltaro;

import android.content.Intent;
import android.net.Uri;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableNativeMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** The start; the README tells how to run it. */
@RunWith(RobolectricTestRunner.class)
public class Launch {
  private ReactContext reactContext;
  /**
   * Counts events already printed, so each one is printed once.
   */
  private int printed;

  @Test
  public void launch() throws Exception {
    String data = System.getProperty("launch.data", "");
    Intent intent = data.isEmpty() ? new Intent(Intent.ACTION_MAIN) : new Intent(Intent.ACTION_VIEW, Uri.parse(data));
    MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    System.out.println("app properties: " + activity.rootView.getAppProperties());
    reactContext = MainApplication.getInstance().getReactNativeHost().getReactContext();
    System.out.println("native modules: " + reactContext.nativeModules.keySet());
    // Null when nothing has that name; the first scripted call then throws NullPointerException.
    NativeModule module = reactContext.getNativeModule("DaltaRoModule");
    String calls = System.getProperty("launch.calls", "");
    for (String line : calls.isEmpty() ? List.<String>of() : Files.readAllLines(Paths.get(calls))) {
      // Splits at the first whitespace run only, so the JSON may contain spaces; a blank line
      // trims to one empty part and is skipped.
      String[] parts = line.trim().split("\\s+", 2);
      if (parts[0].equals("sleep")) {
        // Polls every 20 ms so events from background threads print while waiting; "sleep" without
        // a number throws.
        for (long end = System.currentTimeMillis() + Long.parseLong(parts[1]); System.currentTimeMillis() < end; ) {
          printEvents();
          Thread.sleep(20);
        }
      } else if (!parts[0].isEmpty()) {
        call(module, parts[0], new JSONArray(parts.length > 1 ? parts[1] : "[]"));
      }
      printEvents();
    }
  }

  private void call(NativeModule module, String name, JSONArray arguments) throws Exception {
    for (Method method : module.getClass().getMethods()) {
      if (method.getName().equals(name) && method.isAnnotationPresent(ReactMethod.class)) {
        List<Object> values = new ArrayList<>();
        for (int i = 0; i < arguments.length(); i++) {
          values.add(fromJson(arguments.get(i)));
        }
        if (method.getParameterCount() > values.size()) {
          values.add(new Promise() {
            @Override
            public void resolve(Object value) {
              System.out.println(name + " resolved: " + value);
            }

            @Override
            public void reject(String code, String message) {
              System.out.println(name + " rejected: " + code + " " + message);
            }
          });
        }
        Object result = method.invoke(module, values.toArray());
        if (method.getReturnType() != void.class) {
          System.out.println(name + " returned: " + result);
        }
      }
    }
  }

  /**
   * Objects become WritableNativeMap and arrays WritableArray, recursively; other values,
   * including JSONObject.NULL rather than Java null, pass through unchanged.
   */
  private static Object fromJson(Object value) throws Exception {
    if (value instanceof JSONObject) {
      JSONObject object = (JSONObject) value;
      WritableNativeMap map = new WritableNativeMap();
      for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
        String key = keys.next();
        map.put(key, fromJson(object.get(key)));
      }
      return map;
    }
    if (value instanceof JSONArray) {
      WritableArray array = new WritableArray();
      for (int i = 0; i < ((JSONArray) value).length(); i++) {
        array.add(fromJson(((JSONArray) value).get(i)));
      }
      return array;
    }
    return value;
  }

  private void printEvents() {
    while (printed < reactContext.events.size()) {
      Object[] event = reactContext.events.get(printed++);
      System.out.println("event " + event[0] + ": " + event[1]);
    }
  }
}
