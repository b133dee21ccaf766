// Stand-in for React Native.
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;

public abstract class ReactActivity extends Activity {
  private ReactActivityDelegate delegate;

  protected String getMainComponentName() {
    return null;
  }

  protected ReactActivityDelegate createReactActivityDelegate() {
    return new ReactActivityDelegate(this, getMainComponentName());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    delegate = createReactActivityDelegate();
    delegate.loadApp();
  }

  /**
   * Unlike React Native, pause, destroy and new intents are not forwarded.
   */
  @Override
  protected void onResume() {
    super.onResume();
    delegate.getReactNativeHost().getReactContext().onHostResume(this);
  }
}
