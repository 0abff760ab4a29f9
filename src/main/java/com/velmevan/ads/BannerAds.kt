/*
 * Loads TradPlus banners into ViewGroups supplied by the caller, keying each container by its
 * identity hash. activeBanners maps that key to the live banner, pendingRequests holds containers
 * asked for before the SDK was initialized, and parentLayouts lets a container be cleared when its
 * banner is torn down. A request goes through the premium and SDK gates in loadAdInternal, drops
 * any earlier banner for the same container, and loadTradPlus then creates the banner and its
 * listener. showAdInParent attaches a banner on the UI thread, and destroyAdForParent tears it
 * down. processPendingRequests replays the queued containers, and onActivityDestroyed destroys the
 * banners belonging to a closed activity.
 */
package com.velmevan.ads

import android.app.Activity
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.velmevan.proxypass.R
import com.tradplus.ads.open.banner.TPBanner
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

object BannerAds {
    private const val TAG = "BannerAds"

    // track active banner views to clean up even if the parent reused
    internal val activeBanners = ConcurrentHashMap<Int, View>()

    // Storage for banners that tried to load before SDK was ready
    private val pendingRequests = ConcurrentHashMap<Int, WeakReference<ViewGroup>>()

    // track PARENT layout so it can be cleared when its banner is destroyed
    private val parentLayouts = ConcurrentHashMap<Int, WeakReference<ViewGroup>>()

    @JvmStatic
    fun loadAndShowBannerAds(activity: Activity, parentLayout: ViewGroup) {
        // The standard banner has no close button, and showAdInParent gives its container a fixed
        // height.
        loadAdInternal(activity, parentLayout, closeButton = false, initialDelay = 90)
    }

    @JvmStatic
    @JvmOverloads
    fun loadAndShowInlineBannerAds(activity: Activity, parentLayout: ViewGroup, initialDelay: Int = 100) {
        // The inline variant passes closeButton = true, so the container keeps the height its
        // layout already has.
        loadAdInternal(activity, parentLayout, closeButton = true, initialDelay = initialDelay)
    }

    private fun isTablet(activity: Activity): Boolean {
        // A smallest width of 600 dp or more counts as a tablet and gets the 90 dp banner height
        // instead of 50 dp.
        return activity.resources.configuration.smallestScreenWidthDp >= 600
    }

    private fun loadAdInternal(
        activity: Activity,
        layout: ViewGroup,
        closeButton: Boolean,
        initialDelay: Int
    ) {
        // identityHashCode keys the container by object identity, so a repeat call on the same
        // ViewGroup hits the same entries and replaces its earlier banner.
        val currentHash = System.identityHashCode(layout)
        parentLayouts[currentHash] = WeakReference(layout)

        // 1. EXIT IMMEDIATELY IF PREMIUM
        if (AdsManager.isUserPremium(activity)) {
            layout.visibility = View.GONE
            return
        }

        // 2. SDK GATE: If not ready, save request and exit
        if (!AdsManager.isSdkInitialized()) {
            Log.d(TAG, "SDK not initialized. Queueing hash: $currentHash")
            // A WeakReference keeps a queued container from holding a closed screen in memory, and
            // processPendingRequests drops entries whose reference has been cleared.
            pendingRequests[currentHash] = WeakReference(layout)
            layout.visibility = View.GONE
            return
        }

        // 3. CLEANUP
        pendingRequests.remove(currentHash)
        // destroyAdForParent also removes the parentLayouts entry, which is why the next line puts
        // it back.
        destroyAdForParent(currentHash)
        parentLayouts[currentHash] = WeakReference(layout)

        val finalDelay = if (!closeButton && initialDelay == 0) 0 else initialDelay

        Log.d(TAG, "Starting Load | Hash: $currentHash | Network: TradPlus")

        try {
            loadTradPlus(
                activity,
                layout,
                closeButton,
                finalDelay,
                currentHash
            ) {
                Log.e(TAG, "TradPlus failed to load banner.")
                // The failure callback may come from any thread, so hiding and teardown are posted
                // to the UI thread.
                activity.runOnUiThread {
                    layout.visibility = View.GONE
                    destroyAdForParent(currentHash)
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Banner loading crashed during setup for hash: $currentHash", e)
            activity.runOnUiThread { layout.visibility = View.GONE }
        }
    }

    /**
     * Retries loading for any parents that were queued before the SDK was initialized.
     */
    @JvmStatic
    fun processPendingRequests() {
        if (pendingRequests.isEmpty()) return

        Log.d(TAG, "Processing pending requests...")
        val iterator = pendingRequests.iterator()
        while (iterator.hasNext()) {
            val (_, ref) = iterator.next()
            val layout = ref.get()
            // Only attached containers are replayed, and every entry is removed whether or not it
            // was replayed. Replays go through loadAndShowBannerAds, so an inline request comes
            // back as a standard banner.
            if (layout != null && layout.isAttachedToWindow) {
                // The activity comes from the container's context, falling back to the current
                // activity, and if neither is found the request is dropped.
                val activity = (layout.context as? Activity)
                    ?: AdsManager.getCurrentActivity()
                activity?.let { loadAndShowBannerAds(it, layout) }
                iterator.remove()
            } else {
                iterator.remove()
            }
        }
    }

    /**
     * Banners are not cached ahead of time: a preload replays the requests queued before the SDK
     * was ready.
     */
    @JvmStatic
    fun preloadAds(activity: Activity) {
        processPendingRequests()
    }

    @JvmStatic
    fun hideGroup(group: ViewGroup) {
        group.visibility = View.GONE
    }

    // TradPlus
    private fun loadTradPlus(
        activity: Activity,
        layout: ViewGroup,
        closeButton: Boolean,
        initialDelay: Int,
        parentHash: Int,
        onFailed: () -> Unit
    ) {
        val adId = AdsConfig.adNetworkConfigs[AdsConfig.AdNetwork.TOPON]?.get("banner")
        // A missing or empty banner id goes through onFailed, which hides the container.
        if (adId.isNullOrEmpty()) return onFailed()

        try {
            val banner = TPBanner(activity).apply {
                setBackgroundColor(0)
            }
            // The banner is registered before loading so that destroyAdForParent and
            // onActivityDestroyed can reach it while the load is in flight.
            activeBanners[parentHash] = banner
            layout.setTag(R.id.banner_ad_tag, banner)

            banner.setAdListener(
                BannerLoadListener(
                    parentHash,
                    activity,
                    layout,
                    banner,
                    closeButton,
                    initialDelay,
                    onFailed
                )
            )
            banner.loadAd(adId)
            Log.d(TAG, "Requesting TradPlus...")
        } catch (e: Exception) {
            Log.e(TAG, "TradPlus instantiation/load crashed for hash: $parentHash", e)
            // An exception unregisters the banner before the failure is reported.
            activeBanners.remove(parentHash)
            onFailed()
        }
    }

    internal fun showAdInParent(
        activity: Activity,
        container: ViewGroup,
        adView: View,
        parentHash: Int,
        closeButton: Boolean,
        initialDelay: Int
    ) {
        activity.runOnUiThread {
            try {
                if (!activity.isFinishing && !activity.isDestroyed) {
                    val adParent = adView.parent as? ViewGroup
                    // A View can have only one parent, so it is detached from any previous parent
                    // before addView.
                    adParent?.removeView(adView)
                    container.removeAllViews()
                    container.addView(adView)

                    val params = container.layoutParams
                    if (!closeButton) {
                        val density = activity.resources.displayMetrics.density
                        // Pixel height is the dp height times density, truncated: 50 dp at a
                        // density of 2.75 gives 137.5, so 137 px, and 90 dp gives 247 px.
                        params.height = ((if (isTablet(activity)) 90 else 50) * density).toInt()
                    }
                    container.layoutParams = params

                    if (adView is TPBanner) {
                        // Existing FrameLayout params are reused, otherwise match_parent params
                        // are created, and in both cases the banner is centered.
                        val bannerParams = (adView.layoutParams as? FrameLayout.LayoutParams)
                            ?: FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.MATCH_PARENT
                            )
                        bannerParams.gravity = Gravity.CENTER
                        adView.layoutParams = bannerParams
                    }
                    container.visibility = View.VISIBLE
                } else {
                    // For a finishing or destroyed activity the banner is torn down instead of
                    // attached.
                    destroyAdForParent(parentHash)
                }
            } catch (e: Exception) {
                Log.e(TAG, "CRITICAL: View attachment failed for hash $parentHash", e)
                destroyAdForParent(parentHash)
                container.visibility = View.GONE
            }
        }
    }

    private fun destroyAdForParent(hash: Int) {
        // View teardown runs only when a banner was registered, but the parentLayouts and
        // pendingRequests entries are removed in every case.
        val view = activeBanners.remove(hash)
        if (view != null) {
            try {
                destroyBannerView(view)
                parentLayouts[hash]?.get()?.apply {
                    if (childCount != 0) {
                        removeAllViews()
                    }
                    setTag(R.id.banner_ad_tag, null)
                    visibility = View.GONE
                }
                Log.d(TAG, "Banner destroyed for hash=$hash")
            } catch (e: Exception) {
                Log.w(TAG, "Banner destroy warning: ${e.message}")
            }
        }
        parentLayouts.remove(hash)
        pendingRequests.remove(hash)
    }

    private fun destroyBannerView(view: View) {
        // The banner is detached from its parent before TPBanner.onDestroy, and any exception is
        // only logged.
        try {
            (view.parent as? ViewGroup)?.removeView(view)
            when (view) {
                is TPBanner -> view.onDestroy()
            }
        } catch (e: Exception) {
            Log.w(TAG, "Error during banner destroy: ${e.message}")
        }
    }

    @JvmStatic
    fun onActivityDestroyed(activity: Activity) {
        // A banner is matched by its context, which is the activity passed to the TPBanner
        // constructor. Keys are collected into a new map first, so destroying them does not change
        // the map being filtered.
        val keysToRemove = activeBanners.filter { (_, v) -> v.context == activity }.keys
        keysToRemove.forEach { destroyAdForParent(it) }
    }
}
