// Stand-in for the TradPlus ad SDK (an ad service, not rebuilt): only the members the app calls;
// every load reports no fill.
package com.tradplus.ads.open.interstitial;

import android.app.Activity;
import android.content.Context;

import com.tradplus.ads.base.common.NoFill;

public class TPInterstitial {
    private InterstitialAdListener listener;

    public TPInterstitial(Context context, String adUnitId) {}

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        InterstitialAdListener l = listener;
        if (l != null) NoFill.post(() -> l.onAdFailed(NoFill.error()));
    }

    public boolean isReady() {
        return false;
    }

    public void showAd(Activity activity, String sceneId) {}

    public void onDestroy() {
        listener = null;
    }
}
