/*
 * Logs with a class's simple name as the tag, and the error form also logs the stack trace.
 */
package net.sy599.olupdate.tools;

import android.util.Log;

public class ZLog {
    public static void i(Class<?> cls, String msg) {
        Log.i(cls.getSimpleName(), msg);
    }

    public static void e(Class<?> cls, Throwable e) {
        Log.e(cls.getSimpleName(), e.toString(), e);
    }
}
