// Stand-in for the X5 web core SDK.
package com.tencent.smtt.utils;

import android.content.Context;

public class TbsLogClient {
  public TbsLogClient(Context context) {
  }

  public void i(String tag, String msg) {
  }

  public void e(String tag, String msg) {
  }
}
