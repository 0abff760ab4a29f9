// Stand-in for the TradPlus ad SDK (an ad service, not rebuilt): only the members the app calls;
// every load reports no fill.
package com.tradplus.ads.open.nativead;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.base.bean.TPBaseAd;

public class NativeAdListener {
    public void onAdLoaded(TPAdInfo adInfo, TPBaseAd baseAd) {}
    public void onAdLoadFailed(TPAdError error) {}
    public void onAdImpression(TPAdInfo adInfo) {}
    public void onAdClicked(TPAdInfo adInfo) {}
    public void onAdClosed(TPAdInfo adInfo) {}
    public void onAdShowFailed(TPAdError error, TPAdInfo adInfo) {}
}
