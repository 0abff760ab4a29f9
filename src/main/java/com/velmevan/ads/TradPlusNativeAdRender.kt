/*
 * Renders a TradPlus native ad into a layout inflated from native_banner_tradplus. The media area
 * and the icon are each filled by a fixed priority: an SDK-provided view first, then a drawable,
 * then a URL. The title, subtitle, call-to-action, rating and advertiser fields are then set. The
 * text, button and image views are registered with the base render as the ad's click views. The
 * AdChoices wrapper starts hidden and is shown once the network adds a view into the choices
 * container.
 */
package com.velmevan.ads

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.velmevan.proxypass.R
import com.tradplus.ads.base.adapter.nativead.TPNativeAdView
import com.tradplus.ads.base.common.TPImageLoader
import com.tradplus.ads.open.nativead.TPNativeAdRender
import java.util.Locale

class TradPlusNativeAdRender(
    val activity: Activity,
    val container: ViewGroup
) : TPNativeAdRender() {

    /**
     * Inflates the banner template XML to create a base view for native assets.
     */
    override fun createAdLayoutView(): ViewGroup {
        val inflater = LayoutInflater.from(activity)
        // Because attachToRoot is false, the container only supplies layout params, and the
        // returned view is not added to it here.
        val view = inflater.inflate(R.layout.native_banner_tradplus, container, false)
        return view as ViewGroup
    }

    /**
     * Binds the native ad assets to a freshly inflated layout.
     */
    override fun renderAdView(tpNativeAdView: TPNativeAdView): ViewGroup? {
        // 1. Create the base container view
        val nativeAdView = createAdLayoutView()

        // 2. Initialize all UI references from the inflated XML
        val mainImageView = nativeAdView.findViewById<ImageView>(R.id.tp_mopub_native_main_image)
        // findViewById returns null for an id missing from the layout, so each view is used
        // through ?. and a missing one is skipped.
        val iconImageView = nativeAdView.findViewById<ImageView>(R.id.tp_native_icon_image)
        val titleText = nativeAdView.findViewById<TextView>(R.id.tp_native_title)
        val contentText = nativeAdView.findViewById<TextView>(R.id.tp_native_text)
        val actionButton = nativeAdView.findViewById<Button>(R.id.tp_native_cta_btn)
        val starRatingContainer =
            nativeAdView.findViewById<LinearLayout>(R.id.tp_star_container)
        val starRatingBar = nativeAdView.findViewById<RatingBar>(R.id.tp_native_star)
        val starRatingScoreText = nativeAdView.findViewById<TextView>(R.id.tp_star_score)
        val advertiserText = nativeAdView.findViewById<TextView>(R.id.tp_native_advertiser)
        val mediaViewContainer = nativeAdView.findViewById<CardView>(R.id.media_view_container)

        // 3. MEDIA & MAIN IMAGE HANDLING
        val mainImageContainer = nativeAdView.findViewById<FrameLayout>(R.id.tp_native_main_image)

        // Only the first matching branch runs, so an SDK media view wins over a drawable, and a
        // drawable wins over a URL.
        when {
            // Priority 1: Video or MediaView provided by the network SDK
            tpNativeAdView.mediaView != null -> {
                mediaViewContainer?.visibility = View.VISIBLE
                mainImageView?.visibility = View.GONE

                mainImageContainer?.removeAllViews()
                val mediaView = tpNativeAdView.mediaView
                // Prevent IllegalStateException by removing the view from any previous parent
                if (mediaView.parent != null) {
                    (mediaView.parent as ViewGroup).removeView(mediaView)
                }
                // MATCH_PARENT on both axes makes the SDK view fill the frame.
                mainImageContainer?.addView(
                    mediaView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                mainImageContainer?.visibility = View.VISIBLE
            }

            // Priority 2: Static Drawable image
            tpNativeAdView.mainImage != null -> {
                mediaViewContainer?.visibility = View.VISIBLE
                mainImageView?.visibility = View.VISIBLE
                // The drawable is shown at once, while the URL branch below hands loading to
                // TPImageLoader.
                mainImageView?.setImageDrawable(tpNativeAdView.mainImage)
                mainImageContainer?.visibility = View.VISIBLE
            }

            // Priority 3: Remote Image URL
            !tpNativeAdView.mainImageUrl.isNullOrEmpty() -> {
                mediaViewContainer?.visibility = View.VISIBLE
                mainImageView?.visibility = View.VISIBLE
                TPImageLoader.getInstance().loadImage(mainImageView, tpNativeAdView.mainImageUrl)
                mainImageContainer?.visibility = View.VISIBLE
            }

            // Fallback: Hide container if no asset is found
            else -> {
                // Only the outer card is hidden; the inner frame and image view are left as the
                // layout declares them.
                mediaViewContainer?.visibility = View.GONE
            }
        }

        // 4. ICON IMAGE HANDLING
        val iconImageContainer =
            nativeAdView.findViewById<CardView>(R.id.icon_container)
        val iconViewContainer =
            nativeAdView.findViewById<FrameLayout>(R.id.tp_native_icon_view_container)

        // The icon uses the same priority order as the media area.
        when {
            // Priority 1: Icon view provided by the network SDK
            tpNativeAdView.iconView != null -> {
                iconImageContainer?.visibility = View.VISIBLE
                iconImageView?.visibility = View.GONE
                iconViewContainer?.removeAllViews()
                val iconView = tpNativeAdView.iconView
                if (iconView.parent != null) {
                    (iconView.parent as ViewGroup).removeView(iconView)
                }
                iconViewContainer?.addView(iconView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                iconViewContainer?.visibility = View.VISIBLE
            }

            // Priority 2: Drawable Icon
            tpNativeAdView.iconImage != null -> {
                iconImageContainer?.visibility = View.VISIBLE
                iconImageView?.visibility = View.VISIBLE
                iconImageView?.setImageDrawable(tpNativeAdView.iconImage)
                iconViewContainer?.visibility = View.VISIBLE
            }

            // Priority 3: Remote Icon URL
            !tpNativeAdView.iconImageUrl.isNullOrEmpty() -> {
                iconImageContainer?.visibility = View.VISIBLE
                iconImageView?.visibility = View.VISIBLE
                TPImageLoader.getInstance().loadImage(iconImageView, tpNativeAdView.iconImageUrl)
                iconViewContainer?.visibility = View.VISIBLE
            }

            else -> {
                // With no icon asset, the whole icon card is hidden.
                iconImageContainer?.visibility = View.GONE
            }
        }

        // 5. INJECT METADATA ASSETS
        // Missing texts are shown as empty and their views hidden
        titleText?.text = tpNativeAdView.title ?: ""
        titleText?.visibility =
            if (tpNativeAdView.title.isNullOrEmpty()) View.GONE else View.VISIBLE

        contentText?.text = tpNativeAdView.subTitle ?: ""
        contentText?.visibility =
            if (tpNativeAdView.subTitle.isNullOrEmpty()) View.GONE else View.VISIBLE

        // CTA button defaults to 'Install'
        actionButton?.text = tpNativeAdView.callToAction ?: "Install"
        // The asset views are handed to the SDK as the ad's click views.
        titleText?.let { setTitleView(it, true) }
        contentText?.let { setSubTitleView(it, true) }
        actionButton?.let { setCallToActionView(it, true) }
        iconImageView?.let { setIconView(it, true) }
        // The main image view is registered even when the media branch hid it in favour of the SDK
        // view.
        mainImageView?.let { setImageView(it, true) }

        // 6. STAR RATING LOGIC (Metadata Scaling)
        var rating = tpNativeAdView.starRating ?: 0.0
        // Normalize rating to a 5.0 scale
        if (rating > 10.0) {
            // A rating above 10 is read as a 100-point scale, so 90 becomes 4.5. A rating between
            // 5 and 10 is read as a 10-point scale, so 8 becomes 4.0. A rating of 5 or less is
            // kept as it is.
            rating /= 20.0
        } else { if(rating > 5.0){ rating /= 2.0 } }
        // The cap catches ratings above 100: 150 divided by 20 gives 7.5, which is capped to 5.0.
        // A missing rating counts as 0 and is hidden below.
        val ratingValue = rating.coerceAtMost(5.0).toFloat()

        // Display stars only if rating is at least 3.0
        if (ratingValue >= 3.0f) {
            // A step of 0.1 lets the bar show values such as 3.7 instead of snapping to the
            // default half steps.
            starRatingBar?.stepSize = 0.1f
            starRatingBar?.rating = ratingValue
            // Locale.US keeps the dot as the decimal separator on every device, so 4.5 shows as
            // (4.5).
            starRatingScoreText?.text = String.format(Locale.US, "(%.1f)", ratingValue)
            starRatingContainer?.visibility = View.VISIBLE
        } else {
            starRatingContainer?.visibility = View.GONE
        }
        advertiserText?.text = tpNativeAdView.advertiserName ?: ""
        advertiserText?.visibility = if (tpNativeAdView.advertiserName.isNullOrEmpty()) View.GONE else View.VISIBLE
        val optionsWrapper = nativeAdView.findViewById<CardView>(R.id.tp_ad_options_wrapper)
        val choicesContainer =
            nativeAdView.findViewById<FrameLayout>(R.id.tp_ad_choices_container)
        val choiceView = nativeAdView.findViewById<ImageView>(R.id.tp_native_ad_choice)
        // The wrapper is hidden by default, so an ad with no AdChoices view shows no wrapper.
        optionsWrapper?.visibility = View.GONE
        choicesContainer?.apply {
            setAdChoicesContainer(this, true)
            // An AdChoices view added by the network shows the wrapper.
            setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
                override fun onChildViewAdded(parent: View?, child: View?) {
                    // post applies the change on a later main-loop pass, outside the add callback.
                    optionsWrapper?.post { optionsWrapper.visibility = View.VISIBLE }
                }

                // Removing the child does not hide the wrapper again.
                override fun onChildViewRemoved(parent: View?, child: View?) {}
            })
        }
        choiceView?.apply {
            setAdChoiceView(this, true)
            addOnLayoutChangeListener(NotificationViewModel(this, optionsWrapper))
        }
        // The returned view is not attached to the container by this class.
        return nativeAdView
    }
}
