// Replaces download.client.android.lib.
package download.client.android.lib;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import download.client.android.lib.base.CourseResource;
import download.client.android.lib.base.DownloadInfo;
import download.client.android.lib.base.DownloadListener;
import download.client.android.lib.config.DownloadConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** Downloads over HTTP; one record per url in SQLite. */
public class DownloadTaskManager {
  private static final String TABLE = "downloads";
  private static DownloadTaskManager instance;
  private final SQLiteOpenHelper database;

  private DownloadTaskManager(Context context) {
    database = new SQLiteOpenHelper(context, "downloads.db", null, 1) {
      @Override
      public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (url TEXT PRIMARY KEY, name TEXT, type TEXT,"
            + " courseId INTEGER DEFAULT 0, courseSectionId INTEGER DEFAULT 0,"
            + " courseResourceId INTEGER DEFAULT 0, tmpFileSize INTEGER DEFAULT 0,"
            + " totalFileSize INTEGER DEFAULT 0)");
      }

      @Override
      public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      }
    };
  }

  public static synchronized void init(DownloadConfig config) {
    instance = new DownloadTaskManager(config.getContext());
  }

  public static DownloadTaskManager getInstance() {
    return instance;
  }

  public static synchronized DownloadTaskManager getInstance(Context context) {
    if (instance == null) {
      init(new DownloadConfig(context));
    }
    return instance;
  }

  public DownloadTask newTask(String url) {
    return new DownloadTask(url);
  }

  public List<DownloadInfo> getListByCid(String cid) {
    return query("courseId = ?", cid);
  }

  public List<DownloadInfo> getAllInfos() {
    return query(null);
  }

  public long getTotalSize(String url) {
    List<DownloadInfo> infos = query("url = ?", url);
    return infos.isEmpty() ? 0 : infos.get(0).getTotalFileSize();
  }

  private List<DownloadInfo> query(String selection, String... selectionArgs) {
    List<DownloadInfo> infos = new ArrayList<>();
    try (Cursor cursor = database.getReadableDatabase()
        .query(TABLE, null, selection, selectionArgs, null, null, null)) {
      while (cursor.moveToNext()) {
        infos.add(new DownloadInfo(cursor));
      }
    }
    return infos;
  }

  private int update(String url, ContentValues values) {
    return database.getWritableDatabase().update(TABLE, values, "url = ?", new String[] {url});
  }

  public class DownloadTask {
    private final String url;
    private boolean allowResume;
    private String destDir;
    private String fileName;
    private long interval;
    private DownloadListener listener;
    private CourseResource courseResource;
    /** The thread of the running transfer; null while not running. */
    private Thread worker;

    DownloadTask(String url) {
      this.url = url;
    }

    public void setAllowResume(boolean allowResume) {
      this.allowResume = allowResume;
    }

    public void setDestDir(String destDir) {
      this.destDir = destDir;
    }

    public void setFileName(String fileName) {
      this.fileName = fileName;
    }

    public void setInterval(long interval) {
      this.interval = interval;
    }

    public void setListener(DownloadListener listener) {
      this.listener = listener;
    }

    public void setCourseResource(CourseResource courseResource) {
      this.courseResource = courseResource;
    }

    private File file() {
      return new File(destDir, fileName);
    }

    private void save(String column, long value) {
      ContentValues values = new ContentValues();
      values.put(column, value);
      update(url, values);
    }

    public synchronized void start() {
      if (worker != null) {
        return;
      }
      ContentValues values = new ContentValues();
      values.put("url", url);
      if (courseResource != null) {
        values.put("name", courseResource.getName());
        values.put("type", courseResource.getType());
        values.put("courseId", courseResource.getCourseId());
        values.put("courseSectionId", courseResource.getCourseSectionId());
        values.put("courseResourceId", courseResource.getCourseResourceId());
      }
      if (update(url, values) == 0) {
        database.getWritableDatabase().insert(TABLE, null, values);
      }
      worker = new Thread(this::run);
      worker.start();
    }

    /** Ends the thread's transfer if it is the running one; a blocked read can't be cut short. */
    private synchronized boolean end(Thread thread) {
      if (worker == null || worker != thread) {
        return false;
      }
      worker = null;
      save("tmpFileSize", file().length());
      return true;
    }

    private void run() {
      Thread self = Thread.currentThread();
      listener.onStart();
      File file = file();
      long downloaded = allowResume ? file.length() : 0;
      try {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (downloaded > 0) {
          connection.setRequestProperty("Range", "bytes=" + downloaded + "-");
        }
        int code = connection.getResponseCode();
        if (code / 100 != 2) {
          throw new IOException("HTTP " + code);
        }
        if (code != HttpURLConnection.HTTP_PARTIAL) {
          downloaded = 0;
        }
        long total = downloaded + connection.getContentLengthLong();
        save("totalFileSize", total);
        InputStream in = connection.getInputStream();
        OutputStream out;
        synchronized (this) {
          if (worker != self) {
            return;
          }
          file.getParentFile().mkdirs();
          out = new FileOutputStream(file, downloaded > 0);
        }
        try (in; out) {
          byte[] buffer = new byte[8192];
          long lastProgress = 0;
          for (int n; (n = in.read(buffer)) != -1; ) {
            synchronized (this) {
              if (worker != self) {
                return;
              }
              out.write(buffer, 0, n);
              downloaded += n;
              if (System.currentTimeMillis() - lastProgress >= interval) {
                lastProgress = System.currentTimeMillis();
                save("tmpFileSize", downloaded);
                listener.onProgress(downloaded, downloaded / (float) total);
              }
            }
          }
        }
        synchronized (this) {
          if (!end(self)) {
            return;
          }
          listener.onProgress(downloaded, downloaded / (float) total);
        }
        listener.onSuccess(file);
      } catch (IOException e) {
        if (end(self)) {
          listener.onFail();
        }
      }
    }

    public synchronized void pause() {
      if (end(worker)) {
        listener.onPause();
      }
    }

    public synchronized void cancel() {
      end(worker);
    }

    public synchronized void delete() {
      end(worker);
      boolean deleted = file().delete();
      database.getWritableDatabase().delete(TABLE, "url = ?", new String[] {url});
      listener.onDelete(deleted);
    }
  }
}
