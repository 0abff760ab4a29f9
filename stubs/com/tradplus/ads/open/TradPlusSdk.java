// Stand-in for the TradPlus ad SDK (an ad service, not rebuilt): only the members the app calls;
// every load reports no fill.
package com.tradplus.ads.open;

import android.content.Context;

public final class TradPlusSdk {
    private static volatile String appId;

    private TradPlusSdk() {}

    public static void initSdk(Context context, String appId) {
        TradPlusSdk.appId = appId;
    }

    public static String getSdkVersion() {
        return "stand-in";
    }
}
