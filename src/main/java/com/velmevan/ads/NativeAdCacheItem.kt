/*
 * Pairs a native ad object with its ad info; both nullable.
 */
package com.velmevan.ads

import com.tradplus.ads.base.bean.TPAdInfo
import com.tradplus.ads.open.nativead.TPNative

data class NativeAdCacheItem(
    val tpNative: TPNative?,
    val tpAdInfo: TPAdInfo?
)
