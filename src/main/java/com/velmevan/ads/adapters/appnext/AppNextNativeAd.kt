/*
 * Adapts an AppNext NativeAd to TorvoLia's CustomNativeAd. The init block copies the title,
 * description, CTA, icon URL and star rating from adData into the base fields. prepare wraps the
 * publisher's view in a NativeAdView and fills the views supplied by TUNativePrepareInfo. It also
 * attaches a MediaView and registers the listener and clickable views on adLoader, so impressions
 * and clicks reach notifyAdImpression and notifyAdClicked. adData provides content and icon
 * download, while adLoader receives the listener, media view and view registration.
 */
package com.velmevan.ads.adapters.appnext

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.appnext.core.AppnextAdCreativeType
import com.appnext.core.AppnextError
import com.appnext.nativeads.MediaView
import com.appnext.nativeads.NativeAd
import com.appnext.nativeads.NativeAdListener
import com.appnext.nativeads.NativeAdView
import com.torvolia.nativead.api.TUNativePrepareInfo
import com.torvolia.nativead.unitgroup.api.CustomNativeAd

/**
 * TorvoLia Custom Native Ad implementation for AppNext.
 * We call notifyAdImpression/notifyAdClicked in AppNext NativeAdListener.
 */
class AppNextNativeAd(
    private val context: Context,
    private val adLoader: NativeAd,
    private val adData: NativeAd
) : CustomNativeAd() {

    private val TAG = "AppNextNativeAd"
    private var nativeAdViewWrapper: NativeAdView? = null

    init {
        title = adData.adTitle
        descriptionText = adData.adDescription
        callToActionText = adData.ctaText
        iconImageUrl = adData.iconURL

        setAdFrom("AppNext")
        // The rating string is parsed leniently: "4.5" gives 4.5, while null or a non-numeric text
        // gives 0.0.
        setStarRating(adData.storeRating?.toDoubleOrNull() ?: 0.0)
    }

    /**
     * Builds a new muted, clickable MediaView on every call and ignores params.
     */
    override fun getAdMediaView(vararg params: Any?): View? {
        val mediaView = MediaView(context)
        mediaView.setMute(true)
        mediaView.setClickEnabled(true)
        return mediaView
    }

    override fun prepare(view: View, prepareInfo: TUNativePrepareInfo) {
        // A View can have only one parent, so the NativeAdView takes its place in the parent
        // before the view is wrapped in it.
        nativeAdViewWrapper = NativeAdView(context)
        // When the view has no parent, the wrapper is not attached anywhere, and the caller has to
        // place it.
        view.parent?.let {
            val parent = it as ViewGroup
            // Keeping the index and layout params puts the wrapper into the same slot; a view at
            // index 2 is replaced by the wrapper at index 2 with the same params.
            val index = parent.indexOfChild(view)
            val params = view.layoutParams
            parent.removeView(view)
            parent.addView(nativeAdViewWrapper, index, params)
        }
        nativeAdViewWrapper?.addView(view)

        // The safe casts skip slots of the wrong type without error; a ctaView that is a plain
        // TextView and not a Button gets no text.
        prepareInfo.titleView?.let { (it as? TextView)?.text = title }
        prepareInfo.descView?.let { (it as? TextView)?.text = descriptionText }
        prepareInfo.ctaView?.let { (it as? Button)?.text = callToActionText }

        prepareInfo.iconView?.let { iconView ->
            iconImageUrl?.let { url ->
                if (url.isNotEmpty()) {
                    // Unlike the text slots, the icon slot is cast without a check, so a
                    // non-ImageView icon view throws ClassCastException.
                    adData.downloadAndDisplayImage(context, iconView as ImageView, url)
                }
            }
        }

        prepareInfo.mainImageView?.let { mainImageView ->
            if (mainImageView is ViewGroup) {
                val mediaView = getAdMediaView() as MediaView
                adLoader.setMediaView(mediaView)
                mainImageView.removeAllViews()
                mainImageView.addView(mediaView)
            }
        }

        adLoader.setAdListener(object : NativeAdListener() {
            // Load and error callbacks are no-ops here; only impression and click are forwarded.
            override fun onAdLoaded(ad: NativeAd, creativeType: AppnextAdCreativeType) {}
            override fun adImpression(ad: NativeAd) {
                notifyAdImpression()
            }
            override fun onAdClicked(ad: NativeAd) {
                notifyAdClicked()
            }
            override fun onError(ad: NativeAd, error: AppnextError) {}
        })

        // If no click list is supplied, the whole publisher view is registered as clickable.
        val clickableViews = prepareInfo.clickViewList ?: listOf(view)
        adLoader.registerClickableViews(clickableViews)
        adLoader.setNativeAdView(nativeAdViewWrapper)
    }

    override fun destroy() {
        // Only detaches the publisher view from the wrapper; the wrapper stays in its parent and
        // adLoader is not called.
        nativeAdViewWrapper?.removeAllViews()
        nativeAdViewWrapper = null
    }
}
