// Stand-in for the TradPlus ad SDK (an ad service, not rebuilt): only the members the app calls;
// every load reports no fill.
package com.tradplus.ads.open.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.tradplus.ads.base.common.NoFill;

public class TPSplash {
    private SplashAdListener listener;

    public TPSplash(Activity activity, String adUnitId) {}

    public void setAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(ViewGroup container) {
        SplashAdListener l = listener;
        if (l != null) NoFill.post(() -> l.onAdLoadFailed(NoFill.error()));
    }

    public boolean isReady() {
        return false;
    }

    public void showAd(ViewGroup container) {}

    public void onDestroy() {
        listener = null;
    }
}
