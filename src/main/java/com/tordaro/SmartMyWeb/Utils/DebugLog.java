/*
 * Writes info-level Android log lines as "ID : message" under the given tag, only while the static
 * enabled flag, initially false, is true.
 */
package com.tordaro.SmartMyWeb.Utils;

import android.util.Log;

public final class DebugLog {

    private static boolean enabled = false;

    public static void log(String logID, String logTag, String message) {
        if (enabled) {
            final String formattedMessage = logID + " : " + message;
            Log.i(logTag, formattedMessage);
        }
    }

}
