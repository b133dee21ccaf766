/*
 * Hosts the React Native root component and passes deep-link URLs to it. The launching intent's
 * URL becomes the initial "scheme_url" prop, and URLs from later intents replace the app
 * properties on the kept root view. Configuration changes are rebroadcast as an
 * "onConfigurationChanged" intent, and on API 21+ onCreate strips the top system inset on the
 * decor view.
 */
package com.daltaro;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowInsets;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactRootView;

public class MainActivity extends ReactActivity {
  ReactRootView rootView;
  @Override
  protected String getMainComponentName() {
    return "Daltaro";
  }

  @Override
  protected ReactActivityDelegate createReactActivityDelegate() {

    return new ReactActivityDelegate(this, getMainComponentName()) {
      @Override
      protected ReactRootView createRootView() {
        // The root view is kept in a field so onNewIntent can push new app properties through it;
        // it is only assigned once this method has run.
        rootView = new ReactRootView(getContext());
        return rootView;
      }

      @Override
      protected Bundle getLaunchOptions() {
        // Add additional launchOptions here
        Bundle initialProperties = new Bundle();
        // Without intent data, for example a plain launcher start, the bundle stays empty and JS
        // gets no scheme_url prop.
        if (getIntent() != null && getIntent().getData() != null) {
          Log.d("getLaunchOptions", getIntent().toString());
          initialProperties.putString("scheme_url", getIntent().getDataString());
        }
        return initialProperties;
      }
    };
  }
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Any receiver registered for this action gets the Configuration as the "newConfig" Parcelable
    // extra.
    Intent intent = new Intent("onConfigurationChanged");
    intent.putExtra("newConfig", newConfig);
    this.sendBroadcast(intent);

  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setupWindowInsets();
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    Log.d("onNewIntent: ------->","----------");
    if (intent != null && intent.getData() != null) {
      Log.d("getLaunchOptions1", intent.getDataString());
      Bundle initialProperties = new Bundle();

      String url = String.format("%s&time=%s",intent.getDataString(),System.currentTimeMillis());
      initialProperties.putString("scheme_url", url);
      // rootView is set only by createRootView, so this relies on the delegate having built the
      // view before a new intent arrives.
      rootView.setAppProperties(initialProperties);
    }
  }

  // Drops the top system window inset so content can draw under the status bar.
  private void setupWindowInsets() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      View decorView = getWindow().getDecorView();
      decorView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
        @Override
        public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
          // The default handling runs first; the copy keeps left, right and bottom but reports a
          // zero top inset.
          insets = v.onApplyWindowInsets(insets);
          return insets.replaceSystemWindowInsets(
                  insets.getSystemWindowInsetLeft(),
                  0,
                  insets.getSystemWindowInsetRight(),
                  insets.getSystemWindowInsetBottom()
          );
        }
      });
      decorView.requestApplyInsets();
    }
  }
}
