// Replaces download.client.android.lib.
package download.client.android.lib.base;

public enum DownloadState {
  DEFAULT(0), START(1), PAUSE(2), FINISH(3), FAIL(4);

  private final int value;

  DownloadState(int value) {
    this.value = value;
  }

  public int getValue() {
    return value;
  }
}
