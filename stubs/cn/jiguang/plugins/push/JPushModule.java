// Stand-in for the JPush React Native plugin: it builds only inside a real React Native app against
// JPush's native SDK, and push is a remote service, so nothing is registered here.
package cn.jiguang.plugins.push;

import android.app.Application;

public class JPushModule {
  public static void registerActivityLifecycle(Application application) {
  }
}
