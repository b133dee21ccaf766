// Replaces download.client.android.lib.
package download.client.android.lib.base;

import android.net.Uri;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileNameUtil {
  /** The MD5 hex of the url plus the extension of its path, so each url has one stable file. */
  public static String toFileName(String url) {
    try {
      byte[] md5 = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
      String name = String.format("%032x", new BigInteger(1, md5));
      String path = Uri.parse(url).getPath();
      String last = path == null ? "" : path.substring(path.lastIndexOf('/') + 1);
      int dot = last.lastIndexOf('.');
      return dot < 0 ? name : name + last.substring(dot);
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }
}
