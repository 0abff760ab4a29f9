/*
 * Wraps one loaded HiSavana native ad as a TradPlus base ad. The constructor copies the ad's text,
 * image URLs and rating into a TPNativeAdView for TradPlus to render. registerClickView swaps the
 * layout's main image for an SDK TNativeView that holds a MediaView, adds the icon, AdChoices,
 * store-mark and close views, and registers the collected click views with the loader. The
 * current* fields record what was inserted so that cleanInternal can undo it, restoring the
 * original cover image, before each re-registration and on clean. isConsumed makes clean one-shot
 * and blocks any registration after it.
 */
package com.velmevan.ads.adapters.hisavana

import android.content.Context
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.cloud.hisavana.sdk.api.adx.TNative
import com.cloud.hisavana.sdk.api.view.AdChoicesView
import com.cloud.hisavana.sdk.api.view.AdCloseView
import com.cloud.hisavana.sdk.api.view.MediaView
import com.cloud.hisavana.sdk.api.view.StoreMarkView
import com.cloud.hisavana.sdk.api.view.TNativeView
import com.cloud.hisavana.sdk.common.bean.TaNativeInfo
import com.velmevan.proxypass.R
import com.tradplus.ads.base.adapter.nativead.TPNativeAdView
import com.tradplus.ads.base.bean.TPBaseAd
import java.util.ArrayList

/**
 * nativeLoader is used for registerViews and returned as the network object; nativeInfo is
 * released only by clean.
 */
class HiSavanaNativeAd(
    private val context: Context,
    private val nativeLoader: TNative,
    private val nativeInfo: TaNativeInfo
) : TPBaseAd() {

    private var currentStoreMarkView: StoreMarkView? = null
    private var currentAdChoiceView: AdChoicesView? = null
    private var currentAdCloseView: AdCloseView? = null
    private var currentMediaView: MediaView? = null
    // Referensi disimpan agar bisa dibersihkan eksplisit di clean().
    private var currentTNativeView: TNativeView? = null
    /**
     * The layout's original main-image view, taken out during registration and put back into the
     * same slot by cleanInternal.
     */
    private var currentCoverImageView: ImageView? = null
    /**
     * Set only by clean and never reset, so a cleaned instance cannot be registered again.
     */
    private var isConsumed = false;

    private var mNativeAdView: TPNativeAdView? = null

    init {
        mNativeAdView = TPNativeAdView().apply {
            title = nativeInfo.title
            subTitle = nativeInfo.description
            callToAction = nativeInfo.ctatext
            adSource = "HiSavana"
            iconImageUrl = nativeInfo.iconImage?.imgUrl
            mainImageUrl = nativeInfo.image?.imgUrl
            // The rating arrives as text: "4.5" gives 4.5, while null or non-numeric text such as
            // "abc" gives 0.0.
            starRating = nativeInfo.rating?.toDoubleOrNull() ?: 0.0
        }
    }

    /**
     * Lepas dan hancurkan view SDK dari registrasi sebelumnya.
     * Tidak menghancurkan nativeInfo.
     */
    private fun cleanInternal() {
        // One try covers every step, so an exception skips the remaining detaches and is only
        // logged.
        try {
            currentAdCloseView?.let { view ->
                (view.parent as? ViewGroup)?.removeView(view)
                currentAdCloseView = null
            }
            currentStoreMarkView?.let { view ->
                (view.parent as? ViewGroup)?.removeView(view)
                currentStoreMarkView = null
            }
            currentAdChoiceView?.let { view ->
                (view.parent as? ViewGroup)?.removeView(view)
                currentAdChoiceView = null
            }
            // The media view is destroyed before it is detached from its parent.
            currentMediaView?.let { view ->
                view.destroy()
                (view.parent as? ViewGroup)?.removeView(view)
                currentMediaView = null
            }
            // Destroy TNativeView juga.
            currentTNativeView?.let { view ->
                val parent = view.parent as? ViewGroup
                // Index and params are captured before removal so the cover goes back exactly
                // where the TNativeView sat; a TNativeView at index 2 is replaced by the cover at
                // index 2.
                val index = parent?.indexOfChild(view) ?: -1
                val params = view.layoutParams
                view.removeAllViews()
                view.destroy()
                parent?.removeView(view)
                // The cover is re-added only when it has no parent, because Android's addView
                // throws for a view that is still attached elsewhere.
                currentCoverImageView?.let { cover ->
                    if (parent != null && cover.parent == null) {
                        if (params != null) parent.addView(cover, index, params) else parent.addView(cover, index)
                    }
                }
                // Only cleared while a TNativeView exists, since the cover is tracked only when
                // one was inserted.
                currentCoverImageView = null
                currentTNativeView = null
            }
        } catch (e: Exception) {
            Log.e("HiSavanaNativeAd", "Error in cleanInternal", e)
        }
    }

    override fun clean() {
        if (isConsumed) {
            Log.w("HiSavanaNativeAd", "Ad already consumed, skipping clean")
            return
        }
        isConsumed = true
        
        Log.d("HiSavanaNativeAd", "Cleaning HiSavanaNativeAd")
        // The SDK views are detached before nativeInfo is destroyed, so no registered view
        // outlives the ad data.
        cleanInternal()
        try {
            nativeInfo.destroy()
            Log.d("HiSavanaNativeAd", "nativeInfo destroyed successfully")
        } catch (e: Exception) {
            Log.e("HiSavanaNativeAd", "Error destroying nativeInfo", e)
        }
    }

    override fun registerClickView(viewGroup: ViewGroup, clickViews: ArrayList<View>) {
        if (isConsumed) {
            Log.w("HiSavanaNativeAd", "Ad already consumed, skipping registerClickView")
            return
        }

        // Bersihkan referensi lama sebelum register view baru.
        cleanInternal()

        // 1. Setup TNativeView
        val tNativeView = TNativeView(context)
        // Always created, even when the layout has no main image slot; in that case it stays
        // detached but still receives the icon, store-mark and close views.
        currentTNativeView = tNativeView

        // Pasang TNativeView di slot gambar utama, lalu MediaView SDK di dalamnya.
        val coverImageView = viewGroup.findViewById<ImageView>(R.id.tp_mopub_native_main_image)

        val parentGroup = (coverImageView?.parent as? ViewGroup)
        // Without the main image view or its parent, no MediaView is created and the slot is left
        // as it is.
        if (coverImageView != null && parentGroup != null) {
            val indexToInsert = parentGroup.indexOfChild(coverImageView)
            val coverParams = coverImageView.layoutParams

            // Lepas ImageView lama supaya TNativeView bisa dipasang di slot yang sama.
            parentGroup.removeView(coverImageView)
            currentCoverImageView = coverImageView

            // Pastikan belum ada parent sebelum addView.
            if (tNativeView.parent != null) {
                (tNativeView.parent as ViewGroup).removeView(tNativeView)
            }
            // Inserted at the cover's index with the cover's layout params, so it takes exactly
            // the same space in the layout.
            parentGroup.addView(tNativeView, indexToInsert, coverParams)

            val mediaView = MediaView(context)
            currentMediaView = mediaView
            
            // Bersihkan child lama TNativeView.
            tNativeView.removeAllViews()
            
            tNativeView.addView(
                mediaView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            
            // Daftarkan mediaView ke TNativeView.
            tNativeView.setMediaView(mediaView, ImageView.ScaleType.CENTER_CROP)
            // Both the media area and its container become clickable.
            clickViews.add(mediaView)
            clickViews.add(tNativeView)
        }

        // 2. Icon
        val iconView = viewGroup.findViewById<ImageView>(R.id.tp_native_icon_image)
        if (iconView != null) {
            tNativeView.setIconView(iconView)
            // The contains check keeps the caller's list free of duplicates when it already
            // includes these views.
            if (!clickViews.contains(iconView)) clickViews.add(iconView)
        }

        // 3. AdChoices (18dp, di tengah container)
        val adChoicesContainer = viewGroup.findViewById<FrameLayout>(R.id.tp_ad_choices_container)
        if (adChoicesContainer != null) {
            val adChoicesView = AdChoicesView(context)
            currentAdChoiceView = adChoicesView
            // Converts 18dp to pixels; at density 2.0 that gives 36px, and toInt truncates any
            // fraction.
            val size = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                18f,
                context.resources.displayMetrics
            ).toInt()
            val params = FrameLayout.LayoutParams(size, size)
            params.gravity = android.view.Gravity.CENTER
            adChoicesView.layoutParams = params
            // Clearing the container stops repeated registrations from stacking AdChoices views.
            adChoicesContainer.removeAllViews()
            adChoicesContainer.addView(adChoicesView)
            tNativeView.setAdChoiceView(adChoicesView)
        }

        // 4. Other SDK views
        StoreMarkView(context).let { storeMarkView ->
            currentStoreMarkView = storeMarkView
            // The store-mark and close views are new on every call, so they are added without a
            // duplicate check.
            tNativeView.addView(storeMarkView)
            tNativeView.setPsMarkView(storeMarkView)
            clickViews.add(storeMarkView)
        }
        AdCloseView(context).let { adCloseView ->
            currentAdCloseView = adCloseView
            tNativeView.addView(adCloseView)
            tNativeView.setAdCloseView(adCloseView)
            clickViews.add(adCloseView)
        }

        // 5. Title, Subtitle, CTA
        viewGroup.findViewById<View>(R.id.tp_native_title)?.let { if (!clickViews.contains(it)) clickViews.add(it) }
        viewGroup.findViewById<View>(R.id.tp_native_text)?.let { if (!clickViews.contains(it)) clickViews.add(it) }
        viewGroup.findViewById<View>(R.id.tp_native_cta_btn)?.let { if (!clickViews.contains(it)) clickViews.add(it) }

        // 6. Register views ke SDK
        nativeLoader.registerViews(tNativeView, clickViews, nativeInfo)

        // Paksa layout ulang setelah view SDK dipasang.
        tNativeView.post {
            // Runs on a later pass of the UI thread, after the SDK views have been attached.
            tNativeView.requestLayout()
            tNativeView.invalidate()
        }
    }

    /**
     * Returns the view model filled in the constructor; it never changes after construction.
     */
    override fun getTPNativeView(): TPNativeAdView? = mNativeAdView

    override fun getNativeAdType(): Int = 0

    override fun getNetworkObj(): Any {
        // Exposes the TNative loader rather than the per-ad TaNativeInfo.
        return nativeLoader
    }

    override fun getMediaViews(): List<View>? = null

    override fun getRenderView(): View? = null

    override fun getCustomAdContainer(): ViewGroup? = null

    /**
     * Forwards an impression to the TradPlus show listener, if one is set.
     */
    fun onAdViewShown() {
        mShowListener?.onAdShown()
    }

    /**
     * Forwards a click to the TradPlus show listener, if one is set.
     */
    fun onAdViewClicked() {
        mShowListener?.onAdClicked()
    }
}
