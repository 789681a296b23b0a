package com.tordaro.SmartMyWeb.Utils;

import android.util.Log;

public final class DebugLog {

    /**
     * While false, log() drops every message; otherwise it writes "logID : message" at info level.
     */
    private static boolean enabled = false;

    public static void log(String logID, String logTag, String message) {
        if (enabled) {
            final String formattedMessage = new StringBuilder(String.valueOf(logID)).append(" : ").append(message).toString();
            Log.i(logTag, formattedMessage);
        }
    }

}
