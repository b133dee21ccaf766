// Stand-in for the X5 web core SDK (a renderer): the served tbssdk cannot preinstall its core here.
package com.tencent.smtt.utils;

import android.content.Context;

/** Receives the SDK's log lines; subclasses pass them on. */
public class TbsLogClient {
  public TbsLogClient(Context context) {
  }

  public void i(String tag, String msg) {
  }

  public void e(String tag, String msg) {
  }

  public void w(String tag, String msg) {
  }

  public void d(String tag, String msg) {
  }

  public void v(String tag, String msg) {
  }
}
