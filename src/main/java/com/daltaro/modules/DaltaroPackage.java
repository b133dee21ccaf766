/*
 * Hands React Native a list holding one new DaltaroModule built on the given context; the host
 * registers it under the name that module reports.
 */
package com.daltaro.modules;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers DaltaroModule, so JS reaches it as "DaltaRoModule".
 */
public class DaltaroPackage implements ReactPackage {
  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    List<NativeModule> modules = new ArrayList<>();
    modules.add(new DaltaroModule(reactContext));
    return modules;
  }
}
