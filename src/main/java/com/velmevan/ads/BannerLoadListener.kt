/*
 * Receives TradPlus load results for one banner. On success it passes the loaded TPBanner to
 * BannerAds.showAdInParent with its container, id, close-button flag and position. On failure it
 * drops the banner from BannerAds.activeBanners, clears the container's banner tag and then calls
 * the caller's fallback.
 */
package com.velmevan.ads

import android.app.Activity
import android.util.Log
import android.view.ViewGroup
import com.velmevan.proxypass.R
import com.tradplus.ads.base.bean.TPAdError
import com.tradplus.ads.base.bean.TPAdInfo
import com.tradplus.ads.open.banner.BannerAdListener
import com.tradplus.ads.open.banner.TPBanner

class BannerLoadListener(
    private val bannerId: Int,
    private val activity: Activity,
    private val container: ViewGroup,
    private val banner: TPBanner,
    private val withCloseButton: Boolean,
    private val position: Int,
    private val failureCallback: () -> Unit,
) : BannerAdListener() {

    override fun onAdLoaded(tpAdInfo: TPAdInfo) {
        Log.d("BannerAds", "TradPlus Loaded ($bannerId)")

        Log.d(
            "BannerAds",
            "Ads shown successfully from network: ${tpAdInfo.adSourceName}"
        )

        BannerAds.showAdInParent(
            activity,
            container, banner, bannerId, withCloseButton, position
        )
    }

    override fun onAdClosed(tpAdInfo: TPAdInfo) {
    }

    override fun onAdLoadFailed(tpAdError: TPAdError) {
        Log.w("BannerAds", "TradPlus Error: ${tpAdError.errorMsg}")

        // Both registrations are undone before failureCallback runs, so no record of this banner
        // is left when the fallback starts.
        BannerAds.activeBanners.remove(bannerId)
        container.setTag(R.id.banner_ad_tag, null)

        failureCallback()
    }
}
