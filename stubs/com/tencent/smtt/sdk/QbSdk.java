// Stand-in for the X5 web core SDK: a marker file in private storage stands for the core.
package com.tencent.smtt.sdk;

import android.content.Context;

import com.tencent.smtt.utils.TbsLogClient;

import java.io.File;
import java.io.IOException;

public class QbSdk {
  private static TbsLogClient logClient = new TbsLogClient(null);

  public static void setTbsLogClient(TbsLogClient client) {
    logClient = client;
  }

  private static File core(Context context) {
    return new File(context.getFilesDir(), "x5core");
  }

  /**
   * Only the marker file decides here; the X5 SDK checks its installed web core.
   */
  public static boolean canLoadX5(Context context) {
    boolean installed = core(context).exists();
    logClient.i("QbSdk", "canLoadX5: " + installed);
    return installed;
  }

  public static boolean preinstallStaticTbs(Context context) {
    try {
      core(context).createNewFile();
    } catch (IOException e) {
      logClient.e("QbSdk", "preinstallStaticTbs: " + e);
    }
    return canLoadX5(context);
  }
}
