// Stand-in for the TopOn ad SDK's privacy entry points (an ad service, not rebuilt): only the
// members the app calls; it keeps the settings it is given.
package com.torvolia.core.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class TUSDK {
    private static final Map<String, Object> customMap = new HashMap<>();
    private static int gdprUploadDataLevel = -1;

    private TUSDK() {}

    public static synchronized void initCustomMap(Map<String, Object> map) {
        customMap.clear();
        if (map != null) customMap.putAll(map);
    }

    public static synchronized void setGDPRUploadDataLevel(Context context, int level) {
        gdprUploadDataLevel = level;
    }
}
