// Replaces download.client.android.lib.
package download.client.android.lib.base;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

public class DownloadInfo {
  private final ContentValues row = new ContentValues();

  public DownloadInfo(Cursor cursor) {
    DatabaseUtils.cursorRowToContentValues(cursor, row);
  }

  public String getUrl() {
    return row.getAsString("url");
  }

  public String getName() {
    return row.getAsString("name");
  }

  public String getType() {
    return row.getAsString("type");
  }

  public int getCourseId() {
    return row.getAsInteger("courseId");
  }

  public int getCourseSectionId() {
    return row.getAsInteger("courseSectionId");
  }

  public int getCourseResourceId() {
    return row.getAsInteger("courseResourceId");
  }

  public long getTmpFileSize() {
    return row.getAsLong("tmpFileSize");
  }

  public long getTotalFileSize() {
    return row.getAsLong("totalFileSize");
  }
}
