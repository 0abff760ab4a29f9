/*
 * Builds PremiumActivity through Robolectric and reads its views through ActivityPremiumBinding,
 * bound to the premium_activity root. The tests check the unpaid layout and the premium layout.
 * The premium level is set with VelmevanBilling.setPremiumForTest before the activity is built,
 * and the After hook sets it back to false so it does not carry into the next test in this JVM.
 */
package com.velmevan.payment

import android.app.Application
import android.os.Looper
import android.view.View
import com.velmevan.proxypass.R
import com.velmevan.proxypass.databinding.ActivityPremiumBinding
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PremiumActivityTest {

    @After
    fun unpaidAgain() = VelmevanBilling.setPremiumForTest(false)

    @Test
    fun unpaidScreenKeepsLoadingPricesAndRestoreLeavesItUnpaid() {
        val activity = Robolectric.buildActivity(PremiumActivity::class.java).setup().get()
        val binding = ActivityPremiumBinding.bind(activity.findViewById<View>(R.id.premium_activity)!!)
        // Billing has no products: every retry (3 s apart) finds no prices.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15))

        // After 15 s of looper time, all five plan buttons still show the loading text, so no
        // retry has replaced it. The lifetime button stays hidden.
        val loading = activity.getString(R.string.loading_price)
        val plans = listOf(binding.btn1year, binding.btn6month, binding.btn3month, binding.btn1month, binding.btn1week)
        plans.forEach {
            assertEquals(loading, it.text.toString())
            assertEquals(View.VISIBLE, it.visibility)
        }
        assertEquals(View.GONE, binding.btnLifetime.visibility)
        assertEquals(View.VISIBLE, binding.btnRestore.visibility)
        assertEquals(View.VISIBLE, binding.tvRestoreInfo.visibility)
        // The title is premium_title with app_name filled in.
        assertEquals(activity.getString(R.string.premium_title, activity.getString(R.string.app_name)), binding.txtTitle.text.toString())

        // When billing finds nothing, Restore only shows the in-progress toast. The plain
        // description, the hidden manage button and the visible plan buttons show that the screen
        // stayed unpaid.
        binding.btnRestore.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(activity.getString(R.string.toast_restore_in_progress), ShadowToast.getTextOfLatestToast())
        assertEquals(activity.getString(R.string.premium_desc), binding.txtDesc.text.toString())
        assertEquals(View.GONE, binding.btnManageSub.visibility)
        assertEquals(View.VISIBLE, binding.btn1month.visibility)
    }

    @Test
    fun premiumLevelShowsTheActivePlanWithoutBuyButtons() {
        // Set before setup, so the activity's first render already sees the premium level.
        VelmevanBilling.setPremiumForTest(true)
        val activity = Robolectric.buildActivity(PremiumActivity::class.java).setup().get()
        val binding = ActivityPremiumBinding.bind(activity.findViewById<View>(R.id.premium_activity)!!)

        assertEquals(activity.getString(R.string.premium_desc_active_plan), binding.txtDesc.text.toString())
        assertEquals(View.VISIBLE, binding.btnManageSub.visibility)
        listOf(binding.btn1year, binding.btn1week, binding.btnLifetime, binding.btnRestore, binding.tvRestoreInfo).forEach {
            assertEquals(View.GONE, it.visibility)
        }
    }
}
