// Stand-in for the TradPlus ad SDK (an ad service, not rebuilt): only the members the app calls;
// every load reports no fill.
package com.tradplus.ads.open.splash;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.base.bean.TPBaseAd;

public interface SplashAdListener {
    void onAdLoaded(TPAdInfo adInfo, TPBaseAd baseAd);
    void onAdLoadFailed(TPAdError error);
    void onAdImpression(TPAdInfo adInfo);
    void onAdClicked(TPAdInfo adInfo);
    void onAdShowFailed(TPAdInfo adInfo, TPAdError error);
    void onAdClosed(TPAdInfo adInfo);
}
