/*
 * Bridges JS calls to the download layer and to local storage helpers. startDownload,
 * pauseDownload and deleteDownload look up or create a per-URL task in the DownloadManager
 * singleton, which emits state to JS. The list methods read DownloadTaskManager's stored records
 * and turn each into a map with the same keys, choosing a state from downloaded versus total
 * bytes. Other methods report or clear the cache size, prepare the X5 web engine and record a
 * successful install in preferences, or check for a file while creating its parent directory.
 */
package com.daltaro.modules;

import android.text.TextUtils;
import android.util.Log;

import com.daltaro.MainApplication;
import com.daltaro.modules.util.X5LogClient;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.tencent.smtt.sdk.QbSdk;

import download.client.android.lib.DownloadTaskManager;
import download.client.android.lib.base.CourseResource;
import download.client.android.lib.base.DownloadInfo;
import download.client.android.lib.base.DownloadState;
import download.client.android.lib.base.FileNameUtil;
import com.facebook.react.module.annotations.ReactModule;

import java.io.File;
import java.util.List;
import java.util.Objects;

/**
 * This bridge module is exposed to JS as "DaltaRoModule"; download progress reaches JS as events,
 * not as return values.
 */
@ReactModule(name = DaltaroModule.NAME)
public final class DaltaroModule extends ReactContextBaseJavaModule implements LifecycleEventListener {
  @Override
  public String getName() {
    return NAME;
  }

  public static final String NAME = "DaltaRoModule";

  /**
   * DownloadManager emits every download event under this name.
   */
  public static final String DOWNLOAD_EMITTER_NAME = "download_emitter_name";
  public DaltaroModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @ReactMethod
  public void startDownload(ReadableMap map){
    try {
      String url = map.getString("url");
      String name = map.getString("name");
      String type = map.getString("type");
      int courseId = map.getInt("courseId");
      int courseSectionId = map.getInt("courseSectionId");
      int courseResourceId = map.hasKey("courseResourceId") ? map.getInt("courseResourceId") : 0;
      CourseResource resource = new CourseResource(courseId, type, courseResourceId, name);
      resource.setCourseSectionId(courseSectionId);
      // If a task for this url already exists, download returns it unchanged and the resource
      // built here is not used.
      DownloadManager.getInstance(getReactApplicationContext()).download(url,resource).start();
    }catch (Exception e){
      e.printStackTrace();
    }
  }

  @ReactMethod
  public void pauseDownload(ReadableMap map){
    String url = map.getString("url");
    // The null resource matters only when no task exists yet. A new task is then created without
    // course data, and its events omit courseId and courseSectionId.
    DownloadManager.getInstance(getReactApplicationContext()).download(url,null).pause();
  }
  @ReactMethod
  public void deleteDownload(ReadableArray array,Promise promise){
    try {
      for (int i = 0; i < array.size(); i++) {
        ReadableMap map=array.getMap(i);
        if (map!=null){
          // A missing url becomes the empty string, which is still used as the task key.
          String url = map.hasKey("url")?map.getString("url"):"";
          int courseSectionId = map.getInt("courseSectionId");
          String name = map.getString("name");
          String type = map.getString("type");
          int courseId = map.getInt("courseId");
          int courseResourceId = map.hasKey("courseResourceId") ? map.getInt("courseResourceId") : 0;
          CourseResource resource = new CourseResource(courseId, type, courseResourceId, name);
          resource.setCourseSectionId(courseSectionId);
          DownloadManager.getInstance(getReactApplicationContext()).download(url,resource).cancel();
          DownloadManager.getInstance(getReactApplicationContext()).download(url,resource).delete();
          DownloadManager.getInstance(getReactApplicationContext()).removeTask(url);
        }
      }

      promise.resolve(true);
    }catch (Exception e){
      e.printStackTrace();
      promise.reject("-1","delete error");
    }
  }
  @ReactMethod
  public void getDownloadListByCid(String cid,Promise promise) {
    List<DownloadInfo> downloadInfos = DownloadTaskManager.getInstance().getListByCid(cid);
    WritableArray downloadList = Arguments.createArray();
    for (DownloadInfo info : downloadInfos) {
      // Records are filtered again by comparing courseId as text with cid; for example, cid "12"
      // keeps only courseId 12.
      if (TextUtils.equals(String.valueOf(info.getCourseId()), cid)) {
        WritableMap writableMap = Arguments.createMap();
        writableMap.putString("url", info.getUrl());
        writableMap.putDouble("tmpFileSize", info.getTmpFileSize());
        writableMap.putDouble("totalFileSize", info.getTotalFileSize());
        writableMap.putString("type", info.getType());
        writableMap.putInt("courseId", info.getCourseId());
        writableMap.putInt("courseResourceId", info.getCourseResourceId());
        writableMap.putInt("courseSectionId", info.getCourseSectionId());
        // State is FINISH once downloaded bytes reach the total; every unfinished record is
        // reported as PAUSE, even one that is running.
        writableMap.putInt("state", info.getTmpFileSize() >= info.getTotalFileSize()? DownloadState.FINISH.getValue():DownloadState.PAUSE.getValue());
        writableMap.putString("name", info.getName());
        // Progress is a float ratio; for example, 512 of 2048 bytes gives 0.25.
        writableMap.putDouble("progress", (info.getTmpFileSize() * 1.0f / info.getTotalFileSize()));
        downloadList.pushMap(writableMap);
      }
    }
    promise.resolve(downloadList);
  }
  @ReactMethod
  public void getDownloadingList(Promise promise) {
    List<DownloadInfo> downloadInfos = DownloadTaskManager.getInstance().getAllInfos();
    WritableArray downloadList = Arguments.createArray();
    for (DownloadInfo info : downloadInfos) {
      // Only unfinished records are listed, and each one gets the PAUSE state.
      if (info.getTmpFileSize() < info.getTotalFileSize()) {
        WritableMap writableMap = Arguments.createMap();
        writableMap.putString("url", info.getUrl());
        writableMap.putDouble("tmpFileSize", info.getTmpFileSize());
        writableMap.putDouble("totalFileSize", info.getTotalFileSize());
        writableMap.putString("type", info.getType());
        writableMap.putInt("courseId", info.getCourseId());
        writableMap.putInt("state", DownloadState.PAUSE.getValue());
        writableMap.putInt("courseResourceId", info.getCourseResourceId());
        writableMap.putInt("courseSectionId", info.getCourseSectionId());
        writableMap.putString("name", info.getName());
        writableMap.putDouble("progress", (info.getTmpFileSize() * 1.0f / info.getTotalFileSize()));
        downloadList.pushMap(writableMap);
      }
    }
    promise.resolve(downloadList);
  }


  @ReactMethod
  public void getDownloadedCacheList(Promise promise) {
    List<DownloadInfo> downloadInfos = DownloadTaskManager.getInstance().getAllInfos();
    WritableArray downloadList = Arguments.createArray();
    for (DownloadInfo info : downloadInfos) {
      // Exact equality selects finished records, and localPath is rebuilt from the url with the
      // same file naming the task was given.
      if (info.getTmpFileSize() == info.getTotalFileSize()) {
        WritableMap writableMap = Arguments.createMap();
        writableMap.putString("url", info.getUrl());
        writableMap.putDouble("tmpFileSize", info.getTmpFileSize());
        writableMap.putDouble("totalFileSize", info.getTotalFileSize());
        writableMap.putString("type", info.getType());
        writableMap.putInt("courseId", info.getCourseId());
        writableMap.putInt("state", DownloadState.FINISH.getValue());
        writableMap.putInt("courseResourceId", info.getCourseResourceId());
        writableMap.putInt("courseSectionId", info.getCourseSectionId());
        writableMap.putString("name", info.getName());
        writableMap.putString("localPath", new File(DownloadManager.DOWNLOAD_DIR, FileNameUtil.toFileName(info.getUrl())).getAbsolutePath());

        writableMap.putDouble("progress", (info.getTmpFileSize() * 1.0f / info.getTotalFileSize()));
        downloadList.pushMap(writableMap);
      }
    }
    promise.resolve(downloadList);
  }

  /**
   * Runs synchronously on the JS thread and returns the file's absolute path, or "" when the file
   * does not exist.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  public String getDownloadedCache(ReadableMap map) {
    String url = map.getString("url");
    File cacheFile = new File(DownloadManager.DOWNLOAD_DIR, FileNameUtil.toFileName(url));
    if (cacheFile.exists()) {
      return cacheFile.getAbsolutePath();
    }
    return  "";
  }
  @ReactMethod
  public void getCacheSize(Promise promise){
    // requireNonNull throws when no activity is attached, and in that case the promise is never
    // settled.
    String cacheSize = CacheUtil.getSize(Objects.requireNonNull(getCurrentActivity()));
    WritableMap resultHashMap = new WritableNativeMap();
    resultHashMap.putString("totalCacheSize", cacheSize);
    promise.resolve(resultHashMap);
  }
  @ReactMethod
  public void clearCacheSize(Promise promise){
    CacheUtil.clear(Objects.requireNonNull(getCurrentActivity()));
    promise.resolve(true);
  }

  @ReactMethod
  public void initX5Tbs(Promise promise){
    QbSdk.setTbsLogClient(new X5LogClient(MainApplication.getInstance()));
    if (QbSdk.canLoadX5(MainApplication.getInstance())) {
      Log.i("TBS_X5", "已安装好，直接显示 canLoadX5 =" + QbSdk.canLoadX5(MainApplication.getInstance())+"===has=>"+MainApplication.getInstance().isTbsCacheEnabled());
      promise.resolve(true);
    } else {
      Log.i("TBS_X5", "新安装");
      new Thread(() -> {
        final boolean initX5 = QbSdk.preinstallStaticTbs(MainApplication.getInstance());
        Log.i("TBS_X5", "安装成功："+ initX5);
        if (initX5) {
          MainApplication.getInstance().setTbsCacheEnabled(initX5);
        }
        promise.resolve(true);
      }).start();
    }
  }
  @ReactMethod
  public void checkFileDirExist(ReadableMap map, Promise promise) {
    String filePath=map.hasKey("filePath")?map.getString("filePath"):"";
    if (!TextUtils.isEmpty(filePath)){
      File file=new File(filePath);
      if (file.exists()){
        promise.resolve(true);
      }else{
        File parentFile=file.getParentFile();
        if (!parentFile.exists()){
          parentFile.mkdirs();
        }
        promise.resolve(false);
      }
    }else{
      promise.reject("-1","file is not exist");
    }
  }
  @Override
  public void initialize() {
    super.initialize();
  }

  @Override
  public void onHostResume() {

  }

  @Override
  public void onHostPause() {

  }

  @Override
  public void onHostDestroy() {

  }



  @Override
  public void onCatalystInstanceDestroy() {
  }
}
