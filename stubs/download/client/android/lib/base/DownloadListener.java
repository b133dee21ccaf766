// Replaces download.client.android.lib.
package download.client.android.lib.base;

import java.io.File;

public interface DownloadListener {
  void onStart();

  void onProgress(long downloaded, float progress);

  void onPause();

  void onSuccess(File file);

  void onFail();

  void onDelete(boolean deleted);
}
