/*
 * Wraps a loaded TPBaseAd as a CustomNativeAd. The constructor copies the ad's TPNativeView fields
 * into the base class. getAdMediaView returns the network's media view, and prepare registers
 * click views and places the AdChoice image.
 */
package com.velmevan.ads.adapters.tradplus

import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.torvolia.nativead.api.TUNativePrepareInfo
import com.torvolia.nativead.unitgroup.api.CustomNativeAd
import com.tradplus.ads.base.bean.TPBaseAd

/**
 * 无尽联盟 Native 原生广告适配器包装类
 */
class TradPlusNativeAd(
    private val context: Context,
    private val adObject: TPBaseAd
) : CustomNativeAd() {

    private var mediaView: View? = null
    private val TAG = "TradPlusNativeAd"

    init {
        // 提取 TPNativeView 能提供的原生 UI 视图信息
        val nativeView = adObject.getTPNativeView()
        if (nativeView != null) {
            setTitle(nativeView.title)
            setDescriptionText(nativeView.subTitle)
            setCallToActionText(nativeView.callToAction)
            // A missing label becomes "TradPlus" and a missing rating becomes 0.0; the other
            // fields are passed on even when null.
            setAdFrom(nativeView.sponsoredLabel ?: "TradPlus")
            setIconImageUrl(nativeView.iconImageUrl)
            setMainImageUrl(nativeView.mainImageUrl)
            setStarRating(nativeView.starRating ?: 0.0)
            setAdvertiserName(nativeView.advertiserName)
        }
    }

    override fun getAdMediaView(vararg objectParams: Any): View? {
        // Cached once it is non-null. A null result is not cached, so the next call asks the
        // native view again.
        if (mediaView == null) {
            mediaView = adObject.getTPNativeView()?.mediaView
        }
        return mediaView
    }

    override fun prepare(view: View, prepareInfo: TUNativePrepareInfo) {
        if (view !is ViewGroup) {
            Log.e(TAG, "Prepare view is not a ViewGroup, cannot register.")
            return
        }

        // 将可点击的控件注册到 TradPlus 原生信息中
        val clickViews = ArrayList<View>(
            prepareInfo.clickViewList
                ?: listOf(view)
        )
        adObject.registerClickView(view, clickViews)

        // 展示自家广告图标 (AdChoice / Logo)
        val adLogoFrame = prepareInfo.adLogoView
        // The icon is added only when the host gives a FrameLayout and the ad has an AdChoice
        // drawable. Clearing the frame first keeps repeated prepare calls from stacking icons.
        if (adLogoFrame is FrameLayout) {
            val adChoiceImg = adObject.getTPNativeView()?.adChoiceImage
            if (adChoiceImg != null) {
                val imageView = ImageView(context)
                imageView.setImageDrawable(adChoiceImg)
                adLogoFrame.removeAllViews()
                adLogoFrame.addView(imageView)
            }
        }
    }

    override fun destroy() {
        Log.d(TAG, "TradPlusNativeAd instance destroyed.")
    }
}
