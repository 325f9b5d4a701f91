/*
 * Debug logging helpers that write through android.util.Log only while the static switch enabled
 * is true. Each line is prefixed with the calling thread id and the process id, so output from
 * several threads can be told apart.
 */
package jp.obtenor.app.ccpl.log;

import android.util.Log;

public class DebugLog {

    /**
     * Public and mutable; every method reads it on each call, so setting it to false silences
     * logging at once.
     */
    public static boolean enabled = true;

    public static void log(String tag, String message) {
        if (enabled) {
            Log.d(tag, "[TID: " + Thread.currentThread().getId() + "] [PID: " + android.os.Process.myPid() + "] " + message);
        }
    }

    public static void logDetailed(String tag, String message, String detailedMessage) {
        if (enabled) {
            Log.d(tag, "[TID: " + Thread.currentThread().getId() + "] [PID: " + android.os.Process.myPid() + "] {" + message + "} " + detailedMessage);
        }
    }

    public static void logError(String tag, String message, Exception ex) {
        if (enabled) {
            Log.e(tag, "[TID: " + Thread.currentThread().getId() + "] [PID: " + android.os.Process.myPid() + "] " + message, ex);
        }
    }
}
