// Replaces download.client.android.lib.
package download.client.android.lib.config;

import android.content.Context;

public class DownloadConfig {
  private final Context context;

  public DownloadConfig(Context context) {
    this.context = context;
  }

  public Context getContext() {
    return context;
  }
}
