/*
 * Reads an Android system property by calling the static get(String, String) of
 * android.os.SystemProperties through reflection and returning its string result.
 */
package se.zalredex.config;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class SysPropHelper {
  private static final String TAG = "SysPropHelper";

  private SysPropHelper() { }

  static String get(@NonNull String key, @Nullable String def) {
    String result = "";
    try {
      Class<?> c = Class.forName("android.os.SystemProperties");
      Class<?>[] types = new Class<?>[] {String.class, String.class};
      Method method = c.getMethod("get", types);
      // On any reflection failure the error is logged and the empty string is returned rather than
      // def.
      result = (String) method.invoke(c, key, def);
    } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
      Log.e(TAG, "Reflection exception: ", e);
    }
    return result;
  }
}
