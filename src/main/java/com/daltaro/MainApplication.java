/*
 * Sets up the process-wide pieces the app relies on. These are a static instance handle, a React
 * Native host, and lazily created private preferences that hold the "tbs_cache" flag. The host
 * loads the "index" bundle with developer support off and adds DaltaroPackage to the autolinked
 * packages. onCreate stores the instance before it initializes native libraries, crash reporting,
 * push lifecycle tracking and the download task manager.
 */
package com.daltaro;

import android.app.Application;

import cn.jiguang.plugins.push.JPushModule;

import com.daltaro.modules.DaltaroPackage;
import com.daltaro.modules.util.Prefs;
import com.facebook.soloader.SoLoader;
import com.tencent.bugly.crashreport.CrashReport;

import download.client.android.lib.DownloadTaskManager;
import download.client.android.lib.config.DownloadConfig;
import com.facebook.react.PackageList;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;

import java.util.List;

public class MainApplication extends Application implements ReactApplication {
  /**
   * Assigned in onCreate; getInstance returns null before that.
   */
  static MainApplication instance;
  protected Prefs prefs;

  public static MainApplication getInstance() {
    return instance;
  }

  private final ReactNativeHost reactHost = new ReactNativeHost(
          this
  ) {
    @Override
    protected String getJSMainModuleName() {
      return "index";
    }

    @Override
    public boolean getUseDeveloperSupport() {
      return false;
    }

    @Override
    protected List<ReactPackage> getPackages() {
      List<ReactPackage> packages = new PackageList(this).getPackages();
      packages.add(new DaltaroPackage());
      return packages;
    }
  };
  @Override
  public ReactNativeHost getReactNativeHost() {
    return reactHost;
  }

  public void setTbsCacheEnabled(boolean enabled) {
    getPrefs().put("tbs_cache", enabled);
  }
  /**
   * Built on first use from the static instance, so it must not be called before onCreate assigns
   * instance.
   */
  public Prefs getPrefs() {
    if (this.prefs == null) {
        this.prefs = new Prefs(instance, "Pref_file", MODE_PRIVATE);
    }
    return this.prefs;
  }
  public boolean isTbsCacheEnabled() {
    return getPrefs().getBoolean("tbs_cache", false);
  }
  public void initDownloader() {
    DownloadTaskManager.init(new DownloadConfig(this));
  }
  @Override
  public void onCreate() {
    super.onCreate();
    // Set first because getPrefs and every caller of getInstance read it.
    instance = this;
    SoLoader.init(this, false);
    CrashReport.initCrashReport( getApplicationContext(),"YOUR_BUGLY_APP_ID", false);
    JPushModule.registerActivityLifecycle(this);
    initDownloader();
  }
}
