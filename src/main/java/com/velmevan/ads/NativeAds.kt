package com.velmevan.ads

import android.app.Activity
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.tradplus.ads.open.nativead.TPNative
import com.velmevan.proxypass.R
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * TradPlus native ads shown in containers (keyed by their identity hash), through
 * TradPlusNativeAdRender. A preloaded ad waits in the cache for the next container.
 */
object NativeAds {
    private const val TAG = "NativeAds"

    internal val mainScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    internal val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /** The ad shown in each container. */
    internal val activeNativeAds = ConcurrentHashMap<Int, NativeAdCacheItem>()
    internal val lastReloadTime = ConcurrentHashMap<Int, Long>()
    internal val isLoadingAd = AtomicBoolean(false)

    private val cache = ConcurrentLinkedQueue<NativeAdCacheItem>()
    private val containers = ConcurrentHashMap<Int, WeakReference<ViewGroup>>()
    // Containers that asked before the SDK was ready
    private val pendingRequests = ConcurrentHashMap<Int, WeakReference<ViewGroup>>()

    @JvmStatic
    fun loadAndShowNativeAd(activity: Activity, container: ViewGroup) {
        val hash = System.identityHashCode(container)
        if (AdsManager.isUserPremium(activity)) {
            container.visibility = View.GONE
            return
        }
        if (!AdsManager.isSdkInitialized()) {
            pendingRequests[hash] = WeakReference(container)
            container.visibility = View.GONE
            return
        }
        pendingRequests.remove(hash)
        // A container is watched once: each attach checks whether it still shows an ad.
        if (containers.put(hash, WeakReference(container)) == null) {
            container.addOnAttachStateChangeListener(NativeAdAttachListener(0))
        }
        val cached = cache.poll()
        if (cached != null) {
            onAdLoadSuccess(activity, container, cached)
            return
        }
        load(activity, container)
    }

    /** Loads one ad into the cache; a detached holder stands in for the container. */
    @JvmStatic
    fun preloadAds(activity: Activity) {
        if (AdsManager.isUserPremium(activity) || !AdsManager.isSdkInitialized()) return
        if (cache.isNotEmpty()) return
        load(activity, FrameLayout(activity))
    }

    private fun load(activity: Activity, container: ViewGroup) {
        if (isLoadingAd.getAndSet(true)) return
        val adUnitId = AdsConfig.adNetworkConfigs[AdsConfig.AdNetwork.TOPON]?.get("native")
        if (adUnitId.isNullOrEmpty() || activity.isFinishing || activity.isDestroyed) {
            isLoadingAd.set(false)
            return
        }
        val tpNative = TPNative(activity, adUnitId)
        tpNative.setAdListener(NativeAdLoadListener(tpNative, activity, container))
        tpNative.loadAd()
        Log.d(TAG, "Requesting TradPlus native...")
    }

    @JvmStatic
    fun isCacheEmptyAndNoPendingRequests(): Boolean = cache.isEmpty() && pendingRequests.isEmpty()

    @JvmStatic
    fun processPendingRequests() {
        val iterator = pendingRequests.iterator()
        while (iterator.hasNext()) {
            val layout = iterator.next().value.get()
            iterator.remove()
            if (layout != null && layout.isAttachedToWindow) {
                val activity = (layout.context as? Activity) ?: AdsManager.getCurrentActivity()
                activity?.let { loadAndShowNativeAd(it, layout) }
            }
        }
    }

    /** Shows the ad in its container when that is on screen; otherwise the ad is cached. */
    internal fun onAdLoadSuccess(activity: Activity, container: ViewGroup, item: NativeAdCacheItem) {
        isLoadingAd.set(false)
        val tpNative = item.tpNative ?: return
        if (!container.isAttachedToWindow || activity.isFinishing || activity.isDestroyed) {
            cache.add(item)
            return
        }
        val hash = System.identityHashCode(container)
        activeNativeAds.remove(hash)?.tpNative?.takeIf { it !== tpNative }?.onDestroy()
        activeNativeAds[hash] = item
        container.setTag(R.id.native_ad_tag, item)
        tpNative.showAd(container, TradPlusNativeAdRender(activity, container), "")
        container.visibility = View.VISIBLE
    }

    internal fun handleLoadFailure(container: ViewGroup) {
        isLoadingAd.set(false)
        val hash = System.identityHashCode(container)
        if (!activeNativeAds.containsKey(hash)) {
            container.setTag(R.id.native_ad_tag, null)
            container.visibility = View.GONE
        }
    }

    @JvmStatic
    fun onActivityDestroyed(activity: Activity) {
        val keys = containers.filter { (_, ref) -> ref.get().let { it == null || it.context == activity } }.keys
        keys.forEach { hash ->
            containers.remove(hash)?.get()?.apply {
                removeAllViews()
                setTag(R.id.native_ad_tag, null)
            }
            activeNativeAds.remove(hash)?.tpNative?.onDestroy()
            lastReloadTime.remove(hash)
            pendingRequests.remove(hash)
        }
    }
}
