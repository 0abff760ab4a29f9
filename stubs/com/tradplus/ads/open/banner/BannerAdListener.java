// Stand-in for the TradPlus ad SDK (an ad service, not rebuilt): only the members the app calls;
// every load reports no fill.
package com.tradplus.ads.open.banner;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;

public class BannerAdListener {
    public void onAdLoaded(TPAdInfo adInfo) {}
    public void onAdLoadFailed(TPAdError error) {}
    public void onAdImpression(TPAdInfo adInfo) {}
    public void onAdClicked(TPAdInfo adInfo) {}
    public void onAdClosed(TPAdInfo adInfo) {}
}
