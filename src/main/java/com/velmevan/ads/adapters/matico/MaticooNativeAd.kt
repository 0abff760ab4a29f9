/*
 * Wraps a loaded Maticoo NativeAd as a CustomNativeAd for the mediation layer. The constructor
 * copies the headline, body, call-to-action, icon URL and media URL into the base-class fields.
 * getAdMediaView lazily builds and caches a MediaView. prepare moves the publisher's layout inside
 * a Maticoo NativeAdView and registers the clickable views. destroy releases the SDK ad and drops
 * the cached media view.
 */
package com.velmevan.ads.adapters.matico

import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.maticoo.sdk.ad.nativead.NativeAd
import com.maticoo.sdk.ad.nativead.view.MediaView
import com.maticoo.sdk.ad.nativead.view.NativeAdView
import com.torvolia.nativead.api.TUNativePrepareInfo
import com.torvolia.nativead.unitgroup.api.CustomNativeAd

class MaticooNativeAd(
    private val context: Context,
    private val maticooNativeAd: NativeAd
): CustomNativeAd() {

    /**
     * Cached by getAdMediaView so repeated calls return the same view; set back to null by
     * destroy.
     */
    private var mediaView: MediaView? = null

    private val TAG = "MaticooNativeAd"

    init {
        title = maticooNativeAd.headline
        descriptionText = maticooNativeAd.body
        callToActionText = maticooNativeAd.callToAction

        val icon = maticooNativeAd.icon
        iconImageUrl = icon?.url
        // Reading mediaContent is guarded so an exception from the SDK getter leaves mainImageUrl
        // unset instead of failing construction of the whole ad.
        try {
            val mediaContent = maticooNativeAd.mediaContent
            if (mediaContent != null) {
                mainImageUrl = mediaContent.contentUrl
                Log.d(TAG, "Maticoo mainImageUrl: $mainImageUrl")
            } else {
                Log.w(TAG, "No media content found in Maticoo native ad.")
            }
        } catch (e: Exception) {
            Log.w(TAG, "Error reading main image URL: ${e.message}")
        }

        adFrom = "Maticoo"
        // Fixed at 0.0 because no rating is read from the Maticoo ad.
        starRating = 0.0

    }

    /**
     * No container is supplied here; prepare builds its own NativeAdView wrapper instead.
     */
    override fun getCustomAdContainer(): ViewGroup? = null

    override fun destroy() {
        try {
            maticooNativeAd.destroy()
            mediaView = null
            Log.d(TAG, "Maticoo native ad destroyed successfully.")
        } catch (e: Exception) {
            Log.e(TAG, "Error destroying Maticoo ad: ${e.message}", e)
        }
    }

    override fun getAdMediaView(vararg objectParams: Any?): View? {
        if (mediaView == null) {
            mediaView = MediaView(context)
            try {
                val mc = maticooNativeAd.mediaContent
                if (mc != null) {
                    mediaView?.setMediaContent(mc)
                    Log.d(TAG, "Maticoo MediaView content attached.")
                }
            } catch (e: Exception) {
                Log.w(TAG, "Failed to attach MediaContent: ${e.message}")
            }
        }
        return mediaView
    }

    override fun prepare(view: View, prepareInfo: TUNativePrepareInfo) {
        // The root has to be a ViewGroup because it is re-parented into the NativeAdView below.
        if (view !is ViewGroup) {
            Log.e(TAG, "prepare() called with non-ViewGroup root, skipping registration.")
            return
        }

        val nativeAdView = NativeAdView(context)
        val parent = view.parent as? ViewGroup
        // The wrapper takes the root's slot in its parent at the same index and with the same
        // layout params, so the on-screen layout is kept. For example, a root at index 2 is
        // removed and the NativeAdView is added at index 2.
        if (parent != null) {
            val index = parent.indexOfChild(view)
            val params = view.layoutParams
            parent.removeView(view)
            parent.addView(nativeAdView, index, params)
        }
        nativeAdView.addView(
            view,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )

        // This is a new MediaView, separate from the one cached by getAdMediaView; it is the view
        // passed to registration.
        val mediaView = MediaView(context)
        nativeAdView.addView(mediaView)

        val mediaContent = maticooNativeAd.mediaContent
        if (mediaContent != null) {
            mediaView.setMediaContent(mediaContent)
            Log.d(TAG, "MediaContent attached to MediaView.")
        }

        // The clickViewList entries come first, then ctaView if it is not already listed. If both
        // give nothing, the whole root becomes clickable. For example, a list of [title, icon]
        // plus a CTA button gives 3 clickables.
        val clickables = mutableListOf<View>()
        prepareInfo.clickViewList?.let { clickables.addAll(it) }
        prepareInfo.ctaView?.let { if (!clickables.contains(it)) clickables.add(it) }
        if (clickables.isEmpty()) clickables.add(view)

        maticooNativeAd.registerViewForInteraction(nativeAdView, mediaView, clickables)
        nativeAdView.setNativeAd(maticooNativeAd)

        Log.d(TAG, "Maticoo NativeAd prepared with ${clickables.size} clickables.")
    }
}
