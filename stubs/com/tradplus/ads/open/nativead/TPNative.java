// Stand-in for the TradPlus ad SDK (an ad service, not rebuilt): only the members the app calls;
// every load reports no fill.
package com.tradplus.ads.open.nativead;

import android.content.Context;
import android.view.ViewGroup;

import com.tradplus.ads.base.common.NoFill;

public class TPNative {
    private NativeAdListener listener;

    public TPNative(Context context, String adUnitId) {}

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        NativeAdListener l = listener;
        if (l != null) NoFill.post(() -> l.onAdLoadFailed(NoFill.error()));
    }

    /** Shows a loaded ad in the container through the renderer; the stand-in never has one. */
    public void showAd(ViewGroup container, TPNativeAdRender render, String sceneId) {}

    public void onDestroy() {
        listener = null;
    }
}
