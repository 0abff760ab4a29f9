package com.velmevan.payment

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.annotation.VisibleForTesting
import functions.VoidCallback

/**
 * Billing entry points without an in-app billing backend.
 *
 * Every purchase, subscription, price and restore entry point is a no-op, and the
 * premium probes ([isPremium]/[isLifetime]) report false. Only a test's own call
 * ([setPremiumForTest]) sets a premium answer.
 */
object VelmevanBilling {

    // UI product ids of the purchasable plans.
    const val PLAN_1W = "ui_1week"
    const val PLAN_1M = "ui_1month"
    const val PLAN_3M = "ui_3months"
    const val PLAN_6M = "ui_6months"
    const val PLAN_12M = "ui_12months"
    const val PLAN_LIFE = "ui_lifetime"

    /**
     * Nothing in this object adds entries, so productDetailsMap is always empty and lookups by
     * plan id return null.
     */
    private val productDetails = mutableMapOf<String, String>()

    /** Product details by UI product id; never filled here. */
    val productDetailsMap: Map<String, String>
        get() = productDetails

    fun handleActivityResult(
        activity: Activity,
        requestCode: Int,
        intent: Intent?,
        onSuccess: VoidCallback,
    ) = Unit

    fun launchPurchase(activity: Activity, uiProductId: String) = Unit

    @JvmStatic
    fun proceedIntent(intent: Intent) = Unit

    /** False (unpaid) unless a test sets it through [setPremiumForTest]. */
    @Volatile
    private var premium = false

    @VisibleForTesting
    fun setPremiumForTest(value: Boolean) {
        premium = value
    }

    /**
     * Premium probes: no active subscription or lifetime purchase is ever reported here.
     */
    @JvmStatic
    fun isPremium(context: Context): Boolean = premium

    @JvmStatic
    fun isLifetime(context: Context): Boolean = false

    @JvmStatic
    fun openManageSubscription(activity: Activity) = Unit

    fun fetchProductPrices(
        subsUiIds: List<String>,
        inAppUiIds: List<String>,
        callback: VoidCallback,
    ) {
        // Invoked at once, with no prices loaded, so callers waiting on it still continue.
        callback.invoke()
    }

    @JvmStatic
    fun queryActivePurchases(context: Context, onFinished: Runnable) = onFinished.run()

    fun initialize(context: Context) = Unit
}
