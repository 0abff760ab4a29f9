// Stand-in for the TradPlus ad SDK (an ad service, not rebuilt): only the members the app calls;
// every load reports no fill.
package com.tradplus.ads.base.common;

import android.os.Handler;
import android.os.Looper;

import com.tradplus.ads.base.bean.TPAdError;

/** Hands a load's no-fill answer to its listener on the main thread, after the call returns. */
public final class NoFill {
    private NoFill() {}

    public static TPAdError error() {
        return new TPAdError("12", TPAdError.NO_FILL);
    }

    public static void post(Runnable report) {
        new Handler(Looper.getMainLooper()).post(report);
    }
}
