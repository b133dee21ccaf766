// Stand-in for React Native.
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class ReactRootView extends FrameLayout {
  private String jsModuleName;
  private Bundle appProperties;

  public ReactRootView(Context context) {
    super(context);
  }

  /**
   * Only stores both; React Native starts the JS app here.
   */
  public void startReactApplication(String moduleName, Bundle initialProperties) {
    this.jsModuleName = moduleName;
    this.appProperties = initialProperties;
  }

  public String getJSModuleName() {
    return jsModuleName;
  }

  public Bundle getAppProperties() {
    return appProperties;
  }

  public void setAppProperties(Bundle appProperties) {
    this.appProperties = appProperties;
  }
}
