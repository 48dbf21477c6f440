/*
 * Keeps a first-seen timestamp in private SharedPreferences. On the first call
 * getOrCreateTimestamp stores the current time in milliseconds, encoded with Base64Cipher, and
 * every call returns the decoded stored value. The file name and key are fixed strings computed at
 * class load, so all calls share one entry. A successful call also removes a legacy key from the
 * same file through removePreference.
 */
package com.lormeto.cyfsecurity;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.lormeto.cyfsecurity.crypto.Base64Cipher;
import com.lormeto.cyfsecurity.util.Log;

public class CYFTimestampUtils {

  static String prefsName = StringDecoder.decodeValue("", 460);
  static String timestampKey = StringDecoder.decodeString("",
        CYFIntegrityChecker.timestampKeySeed >>> 16 & 0xFFFF ^ 0xdb89);
  static String timestampValue = StringDecoder.decodeText("",
        CYFIntegrityChecker.timestampDefaultSeed & 0xFFFF ^ 0x6e7f);
  static String legacyKey = StringDecoder.decodeText("", 47);
  static String nullContextMessage = StringDecoder.decodeLiteral("",
        CYFIntegrityChecker.contextMessageSeed & 0xFFFF ^ 0x72a9);
  private static final String logTag = CYFTimestampUtils.class.getSimpleName();

  public static void removePreference(Context context, String key) {
    SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    // The contains check means a missing key causes no editor write; apply saves in the
    // background.
    if (prefs.contains(key)) {
      SharedPreferences.Editor editor = prefs.edit();
      editor.remove(key);
      editor.apply();
    }
  }

  public static String currentTimestamp() {
    return String.valueOf(System.currentTimeMillis());
  }

  /**
   * Returns an empty string when the base context is null, and the default timestampValue when any
   * step throws.
   */
  public static String getOrCreateTimestamp(Application application) {
    String appTimestamp = timestampValue;
    try {
      Context context = application.getBaseContext();
      if (context == null) {
        Log.warn(logTag, nullContextMessage);
        return "";
      }
      SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);

      String storedValue = prefs.getString(timestampKey, "");

      // An empty string is both the getString default and the marker of a missing entry; commit
      // writes synchronously before the value is read back below.
      if (storedValue.isEmpty()) {
        SharedPreferences.Editor editor = prefs.edit();
        storedValue = currentTimestamp();
        String encodedValue = Base64Cipher.encode(storedValue);
        editor.putString(timestampKey, encodedValue);
        editor.commit();
      }
      // Reads the stored encoded form back instead of using storedValue, so the new and existing
      // cases take the same decode path; a first call at 12345 ms stores the encoding of "12345"
      // and returns "12345".
      String decodedValue = prefs.getString(timestampKey, appTimestamp);
      appTimestamp = Base64Cipher.decode(decodedValue);
      // Passes the Application itself as the Context; it opens the same preference file by name.
      removePreference(application, legacyKey);
    } catch (Exception e) {
      Log.warn(logTag, e.getMessage());
    }
    return appTimestamp;
  }
}
