// Stand-in for React Native.
package com.facebook.react;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class ReactActivityDelegate {
  private final Activity activity;
  private final String mainComponentName;

  public ReactActivityDelegate(Activity activity, String mainComponentName) {
    this.activity = activity;
    this.mainComponentName = mainComponentName;
  }

  protected Context getContext() {
    return activity;
  }

  protected ReactRootView createRootView() {
    return new ReactRootView(getContext());
  }

  protected Bundle getLaunchOptions() {
    return null;
  }

  ReactNativeHost getReactNativeHost() {
    return ((ReactApplication) activity.getApplication()).getReactNativeHost();
  }

  /**
   * Unlike React Native, loading is synchronous and no JS bundle is fetched or run.
   */
  void loadApp() {
    ReactRootView rootView = createRootView();
    getReactNativeHost().getReactContext();
    rootView.startReactApplication(mainComponentName, getLaunchOptions());
    activity.setContentView(rootView);
  }
}
