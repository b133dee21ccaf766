/*
 * Drives DaltaroModule directly under Robolectric against a local HTTP server, and observes
 * downloads by polling the events the React context records under DOWNLOAD_EMITTER_NAME, filtered
 * by url. The server sends a fixed 200000-byte body. It starts at a numeric Range with status 206
 * and answers 404 for paths containing "missing". For "hold" paths it sends 50000 bytes and then
 * waits on a latch.
 */
package com.daltaro.modules;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.daltaro.MainActivity;
import com.daltaro.MainApplication;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.sun.net.httpserver.HttpServer;

import download.client.android.lib.DownloadTaskManager;
import download.client.android.lib.base.FileNameUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class DaltaroModuleTest {
  /**
   * Refilled with i % 251 in each setUp, so resumed bytes appended at a wrong offset fail the
   * comparisons unless the shift is a multiple of 251.
   */
  private static final byte[] BODY = new byte[200_000];
  private final CountDownLatch release = new CountDownLatch(1);
  private HttpServer server;
  private MainApplication app;
  private DaltaroModule module;

  @Before
  public void setUp() throws Exception {
    for (int i = 0; i < BODY.length; i++) {
      BODY[i] = (byte) (i % 251);
    }
    Robolectric.buildActivity(MainActivity.class).setup();
    app = MainApplication.getInstance();
    module = (DaltaroModule) app.getReactNativeHost().getReactContext().getNativeModule("DaltaRoModule");
    // Port 0 takes any free port, which url() reads back; backlog 0 leaves the queue length to the
    // system default.
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      String range = exchange.getRequestHeaders().getFirst("Range");
      // Non-digits are stripped, so "bytes=50000-" gives 50000; without Range the body starts at
      // 0.
      int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
      String path = exchange.getRequestURI().getPath();
      // A request carrying Range is never held, so a resumed download gets the rest at once.
      boolean hold = range == null && path.contains("hold");
      try (OutputStream out = exchange.getResponseBody()) {
        exchange.sendResponseHeaders(path.contains("missing") ? 404 : range == null ? 200 : 206, BODY.length - from);
        // A held answer declares the whole remaining length but writes only 50000 bytes, so the
        // client's read blocks after them until the latch opens or 10 s pass.
        out.write(BODY, from, hold ? 50_000 : BODY.length - from);
        out.flush();
        release.await(hold ? 10 : 0, TimeUnit.SECONDS);
      } catch (Exception clientGone) {
      }
    });
    server.start();
  }

  @After
  public void tearDown() {
    // Opens any held answer, so its handler does not wait out the 10 s.
    release.countDown();
    server.stop(0);
  }

  /**
   * Takes alternating keys and values, e.g. map("url", u) gives {url=u}; an odd count throws
   * ArrayIndexOutOfBoundsException.
   */
  private static WritableNativeMap map(Object... keysAndValues) {
    WritableNativeMap map = new WritableNativeMap();
    for (int i = 0; i < keysAndValues.length; i += 2) {
      map.put((String) keysAndValues[i], keysAndValues[i + 1]);
    }
    return map;
  }

  private String url(String name) {
    return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name + ".mp4";
  }

  private static WritableNativeMap course(String url) {
    return map("url", url, "name", "Lesson", "type", "video", "courseId", 7, "courseSectionId", 2);
  }

  private List<Map<?, ?>> events(String url) {
    List<Map<?, ?>> events = new ArrayList<>();
    for (Object[] event : app.getReactNativeHost().getReactContext().events) {
      if (event[0].equals(DaltaroModule.DOWNLOAD_EMITTER_NAME) && url.equals(((Map<?, ?>) event[1]).get("url"))) {
        events.add((Map<?, ?>) event[1]);
      }
    }
    return events;
  }

  /**
   * Polls up to 500 times 20 ms apart, about 10 s, for an event of that state once the url has at
   * least count events, so a count of 0 accepts any number; the state must be an Integer for
   * equals to match.
   */
  private Map<?, ?> await(String url, int state, int count) throws InterruptedException {
    for (int i = 0; i < 500; i++, Thread.sleep(20)) {
      List<Map<?, ?>> events = events(url);
      for (Map<?, ?> event : events) {
        if (event.get("state").equals(state) && events.size() >= count) {
          return event;
        }
      }
    }
    throw new AssertionError("no state " + state + " in " + events(url));
  }

  /**
   * Runs a promise-taking method and waits up to 10 s for its outcome; a rejection turns into
   * "reject " plus the code, e.g. "reject -1", and a promise that is never settled makes get throw
   * TimeoutException.
   */
  private static Object call(Consumer<Promise> method) throws Exception {
    CompletableFuture<Object> result = new CompletableFuture<>();
    method.accept(new Promise() {
      @Override
      public void resolve(Object value) {
        result.complete(value);
      }

      @Override
      public void reject(String code, String message) {
        result.complete("reject " + code);
      }
    });
    return result.get(10, TimeUnit.SECONDS);
  }

  private static Map<?, ?> first(Object list) {
    return (Map<?, ?>) ((List<?>) list).get(0);
  }

  private static File file(String url) {
    return new File(DownloadManager.DOWNLOAD_DIR, FileNameUtil.toFileName(url));
  }

  @Test
  public void downloadReportsProgressAndIsListed() throws Exception {
    String url = url("lesson");
    module.startDownload(course(url));
    Map<?, ?> finish = await(url, 3, 0);
    assertEquals(2, finish.get("courseSectionId"));
    List<Map<?, ?>> events = events(url);
    assertEquals(1, events.get(0).get("state"));
    // The second-to-last event is expected to report tmpFileSize 200000.0; assertEquals compares
    // boxed values, so it must be a Double.
    assertEquals((double) BODY.length, events.get(events.size() - 2).get("tmpFileSize"));
    assertArrayEquals(BODY, Files.readAllBytes(file(url).toPath()));
    Map<?, ?> listed = first(call(p -> module.getDownloadListByCid("7", p)));
    assertEquals(3, listed.get("state"));
    assertEquals(1.0, listed.get("progress"));
    String path = (String) first(call(module::getDownloadedCacheList)).get("localPath");
    assertEquals(file(url).getAbsolutePath(), path);
    assertEquals(path, module.getDownloadedCache(map("url", url)));
    // A url that was never downloaded is expected to give an empty string.
    assertEquals("", module.getDownloadedCache(map("url", url("other"))));
  }

  @Test
  public void pausedDownloadResumesWithRange() throws Exception {
    // the server holds back the rest of every answer without a Range; the first pause makes a
    // task without course data
    String url = url("hold");
    module.pauseDownload(map("url", url));
    module.startDownload(course(url));
    // The transfer has begun while the server still holds back all but the first 50000 bytes.
    await(url, 1, 2);
    module.pauseDownload(map("url", url));
    await(url, 2, 0);
    // Released only after the pause, so the resumed start must ask for the rest with a Range
    // header.
    release.countDown();
    assertEquals(url, first(call(module::getDownloadingList)).get("url"));
    module.startDownload(course(url));
    await(url, 3, 0);
    // A byte-for-byte match proves the resumed part was appended at the right offset.
    assertArrayEquals(BODY, Files.readAllBytes(file(url).toPath()));
  }

  @Test
  public void deleteRemovesFileAndRecord() throws Exception {
    String url = url("deleted");
    module.startDownload(course(url));
    await(url, 3, 0);
    WritableArray entries = new WritableArray();
    entries.add(course(url));
    assertEquals(true, call(p -> module.deleteDownload(entries, p)));
    await(url, 0, 0);
    assertFalse(file(url).exists());
    assertTrue(DownloadTaskManager.getInstance().getAllInfos().isEmpty());
    // The second delete, with a url-only map for a url no longer stored, is expected to reject
    // with -1.
    entries.set(0, map("url", url));
    assertEquals("reject -1", call(p -> module.deleteDownload(entries, p)));
  }

  @Test
  public void missingFileFails() throws Exception {
    module.startDownload(course(url("missing")));
    await(url("missing"), 4, 0);
  }

  @Test
  public void mapWithoutUrlStartsNothing() {
    WritableNativeMap map = course("");
    map.remove("url");
    module.startDownload(map);
    assertTrue(DownloadTaskManager.getInstance().getAllInfos().isEmpty());
  }

  @Test
  public void cacheIsMeasuredAndCleared() throws Exception {
    new File(app.getCacheDir(), "sub").mkdirs();
    Files.write(new File(app.getCacheDir(), "sub/a").toPath(), new byte[1024]);
    Files.write(new File(app.getExternalCacheDir(), "b").toPath(), new byte[512]);
    // 1024 + 512 = 1536 bytes across both cache directories, subdirectory included; 1536 / 1024 =
    // 1.5 gives "1.50KB".
    assertEquals("1.50KB", ((Map<?, ?>) call(module::getCacheSize)).get("totalCacheSize"));
    assertEquals(true, call(module::clearCacheSize));
    assertEquals(0, app.getCacheDir().list().length + app.getExternalCacheDir().list().length);
  }

  @Test
  public void x5InstallStoresTbsFlag() throws Exception {
    assertEquals(true, call(module::initX5Tbs));
    assertTrue(app.getSharedPreferences("Pref_file", 0).getBoolean("tbs_cache", false));
    assertEquals(true, call(module::initX5Tbs));
  }

  @Test
  public void checkFileDirExist() throws Exception {
    File file = new File(app.getFilesDir(), "a/b/c.txt");
    // A missing file gives false, yet its parent directories are expected to be created.
    assertEquals(false, call(p -> module.checkFileDirExist(map("filePath", file.getPath()), p)));
    assertTrue(file.getParentFile().isDirectory());
    file.createNewFile();
    assertEquals(true, call(p -> module.checkFileDirExist(map("filePath", file.getPath()), p)));
    // An empty path and a missing filePath key are both expected to reject with -1.
    assertEquals("reject -1", call(p -> module.checkFileDirExist(map("filePath", ""), p)));
    assertEquals("reject -1", call(p -> module.checkFileDirExist(map(), p)));
  }
}
