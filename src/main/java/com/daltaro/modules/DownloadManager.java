/*
 * Keeps one download task per URL for the process and turns each task's callbacks into JS events.
 * download returns the cached task or creates one through DownloadTaskManager, set to resume, save
 * under DOWNLOAD_DIR, use a 1000 ms interval, and carry the optional CourseResource. Each callback
 * builds a map with url, a DownloadState value and, when a resource was given, courseId and
 * courseSectionId. It emits the map through the ReactContext last passed to getInstance.
 * removeTask drops a URL so that a later download call builds a new task.
 */
package com.daltaro.modules;

import android.os.Environment;
import android.util.Log;

import com.daltaro.MainApplication;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import download.client.android.lib.DownloadTaskManager;
import download.client.android.lib.base.CourseResource;
import download.client.android.lib.base.DownloadListener;
import download.client.android.lib.base.DownloadState;
import download.client.android.lib.base.FileNameUtil;

import java.io.File;
import java.util.LinkedHashMap;

public class DownloadManager {
  /**
   * Process-wide instance, created on the first getInstance call.
   */
  private static DownloadManager instance;
  /**
   * Replaced on every getInstance call; listeners read it when an event fires, not when the task
   * is created.
   */
  ReactContext reactContext;
  /**
   * Files are stored as <external storage>/daltaro/<FileNameUtil.toFileName(url)>, and DaltaroModule
   * rebuilds local paths with the same rule.
   */
  public static final String DOWNLOAD_DIR = Environment.getExternalStorageDirectory() + File.separator + "daltaro";
  /**
   * Task cache keyed by url. putTask, download or removeTask creates it lazily, whichever runs
   * first.
   */
  private LinkedHashMap<String, DownloadTaskManager.DownloadTask> tasks;
  private static final String TAG = "DownloadManager";

  // Total size per url, looked up once and reused for progress events.
  private LinkedHashMap<String, Long> totalSizes;

  private DownloadManager(ReactContext context) {
    this.reactContext = context;
    this.totalSizes = new LinkedHashMap<>();
  }

  /**
   * The latest context is kept, so events reach the JS side after a reload.
   */
  public static DownloadManager getInstance(ReactContext context) {
    if (instance == null) {
      synchronized (DownloadManager.class) {
        if (instance == null) {
          instance = new DownloadManager(context);
        }
      }
    }
    instance.reactContext = context;
    return instance;
  }

  /**
   * Callers pass the current field, so the event goes to the context stored by the most recent
   * getInstance.
   */
  private void sendEvent(ReactContext reactContext,
                         WritableMap params) {
    Log.e(TAG, "sendEvent: ");
    reactContext
            .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
            .emit(DaltaroModule.DOWNLOAD_EMITTER_NAME, params);
  }
  private void putTask(String url, DownloadTaskManager.DownloadTask task) {
    if (this.tasks == null) {
      this.tasks = new LinkedHashMap<>();
    }
    this.tasks.put(url, task);
  }

  static String getTag() {
    return TAG;
  }

  public DownloadTaskManager.DownloadTask download(String url, CourseResource resource) {
    if (this.tasks == null) {
      this.tasks = new LinkedHashMap<>();
    }
    // An existing task is returned as is, so a later call's resource and listener never apply to
    // that url.
    if (this.tasks.containsKey(url)) {
      return this.tasks.get(url);
    }
    DownloadTaskManager.DownloadTask task = DownloadTaskManager.getInstance(MainApplication.getInstance()).newTask(url);
    task.setAllowResume(true);
    task.setDestDir(DOWNLOAD_DIR);
    task.setFileName(FileNameUtil.toFileName(url));
    // onProgress reports speed as bytes since the previous callback, not divided by elapsed time.
    task.setInterval(1000L);
    task.setListener(new DownloadListener() {
      // Bytes downloaded at the previous progress callback of this task; zero until the first one.
      long lastDownloaded = 0;
      @Override
      public void onSuccess(File file) {
        Log.d(TAG, "onSuccess: -->" + file.getAbsolutePath());
        WritableMap params = Arguments.createMap();
        params.putDouble("progress", 1);
        params.putInt("state", DownloadState.FINISH.getValue());
        params.putString("url", url);
        if (resource != null) {
          params.putInt("courseSectionId", resource.getCourseSectionId());
          params.putInt("courseId", resource.getCourseId());
        }
        sendEvent(reactContext, params);
      }

      @Override
      public void onFail() {
        Log.d(TAG, "onFail: ");
        WritableMap params = Arguments.createMap();
        params.putInt("state", DownloadState.FAIL.getValue());
        params.putString("url", url);
        if (resource != null) {
          params.putInt("courseSectionId", resource.getCourseSectionId());
          params.putInt("courseId", resource.getCourseId());
        }
        sendEvent(reactContext, params);
      }

      @Override
      public void onProgress(long downloaded, float progress) {
        // Bytes since the previous callback; 1024 on the first one.
        long delta = this.lastDownloaded > 0 ? downloaded - this.lastDownloaded : 1024;
        // For example, callbacks at 4096 and then 10240 bytes send speeds of 1024 and then 6144.
        this.lastDownloaded = downloaded;

        Log.d(TAG, "onProgress: >" + progress);
        WritableMap params = Arguments.createMap();
        params.putDouble("progress", progress);
        params.putDouble("tmpFileSize", downloaded);
        long totalSize;
        // The total is fetched once per url and cached for the life of this manager; removeTask
        // does not clear it.
        if (totalSizes.containsKey(url)) {
          totalSize = totalSizes.get(url);
        } else {
          totalSize = DownloadTaskManager.getInstance().getTotalSize(url);
          totalSizes.put(url, totalSize);
        }
        // Events use the key totalSize, whereas DaltaroModule's lists use totalFileSize.
        params.putDouble("totalSize", totalSize);
        params.putDouble("speed", delta);
        // Progress events carry START, the same state as onStart.
        params.putInt("state", DownloadState.START.getValue());
        params.putString("url", url);
        if (resource != null) {
          params.putInt("courseSectionId", resource.getCourseSectionId());
          params.putInt("courseId", resource.getCourseId());
        }
        sendEvent(reactContext, params);
      }

      @Override
      public void onDelete(boolean deleted) {
        Log.d(TAG, "onDelete: " + deleted);
        WritableMap params = Arguments.createMap();
        // Deletion resets the reported state to DEFAULT.
        params.putInt("state", DownloadState.DEFAULT.getValue());
        params.putString("url", url);
        if (resource != null) {
          params.putInt("courseSectionId", resource.getCourseSectionId());
          params.putInt("courseId", resource.getCourseId());
        }
        sendEvent(reactContext, params);
      }

      @Override
      public void onPause() {
        Log.d(TAG, "onPause: ");
        WritableMap params = Arguments.createMap();
        params.putInt("state", DownloadState.PAUSE.getValue());
        params.putString("url", url);
        if (resource != null) {
          params.putInt("courseSectionId", resource.getCourseSectionId());
          params.putInt("courseId", resource.getCourseId());
        }
        sendEvent(reactContext, params);
      }

      @Override
      public void onStart() {
        Log.d(TAG, "onStart: ");
        WritableMap params = Arguments.createMap();
        params.putInt("state", DownloadState.START.getValue());
        params.putString("url", url);
        if (resource != null) {
          params.putInt("courseSectionId", resource.getCourseSectionId());
          params.putInt("courseId", resource.getCourseId());
        }
        sendEvent(reactContext, params);
      }
    });
    // Without a resource the task has no course data, and all its events omit courseId and
    // courseSectionId.
    if (resource != null) {
      task.setCourseResource(resource);
    }
    this.putTask(url, task);
    return task;
  }
  /**
   * Only drops the cached task without cancelling or deleting it, which is why deleteDownload does
   * both first.
   */
  public void removeTask(String key) {
    if (this.tasks == null) {
      this.tasks = new LinkedHashMap<>();
    }
    this.tasks.remove(key);
  }
}
