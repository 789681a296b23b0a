/*
 * Holds device values computed once at class load: the API level parsed from the SDK string, plus
 * external storage paths.
 */
package com.tordaro.SmartMyWeb.Utils;

import android.os.Build;
import android.os.Environment;

public final class DeviceConfig {

    public static final int sdkVersion = Integer.parseInt(Build.VERSION.SDK);
    public static final String externalStorageDir = Environment.getExternalStorageDirectory().toString();
    public static final String smartManagerDir = externalStorageDir + "/smartmanager";
}
