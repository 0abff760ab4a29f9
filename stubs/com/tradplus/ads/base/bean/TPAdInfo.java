// Stand-in for the TradPlus ad SDK (an ad service, not rebuilt): only the members the app calls;
// every load reports no fill.
package com.tradplus.ads.base.bean;

public class TPAdInfo {
    public String adSourceName;
}
