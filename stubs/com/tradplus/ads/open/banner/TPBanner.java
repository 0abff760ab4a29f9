// Stand-in for the TradPlus ad SDK (an ad service, not rebuilt): only the members the app calls;
// every load reports no fill.
package com.tradplus.ads.open.banner;

import android.content.Context;
import android.widget.FrameLayout;

import com.tradplus.ads.base.common.NoFill;

public class TPBanner extends FrameLayout {
    private BannerAdListener listener;

    public TPBanner(Context context) {
        super(context);
    }

    public void setAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId) {
        loadAd(adUnitId, "");
    }

    public void loadAd(String adUnitId, String sceneId) {
        BannerAdListener l = listener;
        if (l != null) NoFill.post(() -> l.onAdLoadFailed(NoFill.error()));
    }

    public void onDestroy() {
        listener = null;
        removeAllViews();
    }
}
