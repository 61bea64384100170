/*
 * Logs at error level, tagged with the simple class name, while the isShowLog switch is on.
 */
package sdk.md.com.mdlibrary.tools;

import android.util.Log;

/**
 * Log输出
 */

public class LogUtils {
    private static final boolean isShowLog = true;

    public static void log_e(Class c, String string) {
        if (isShowLog) {
            // Splitting the full name on dots and keeping the last piece turns a.b.Foo into the
            // tag Foo. A nested class keeps its $ part, as in Outer$Inner.
            String[] strs = c.getName().split("\\.");
            Log.e(strs[strs.length - 1], string);
        }
    }
}
