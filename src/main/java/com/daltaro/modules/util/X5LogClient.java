/*
 * Overrides only the info and error callbacks of the SDK's log client, writing each line to logcat
 * unchanged under the tag the SDK supplies.
 */
package com.daltaro.modules.util;

import android.content.Context;
import android.util.Log;

import com.tencent.smtt.utils.TbsLogClient;

/**
 * Passes the X5 SDK's log lines to android.util.Log.
 */
public class X5LogClient extends TbsLogClient {
  public X5LogClient(Context context) {
    super(context);
  }

  @Override
  public void i(String tag, String msg) {
    Log.i(tag, msg);
  }

  @Override
  public void e(String tag, String msg) {
    Log.e(tag, msg);
  }
}
