package com.velmevan.proxypass.ui.main.fragments

import app.ui.adapters.NotificationsAdapter
import android.content.IntentFilter
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.exoplayer2.l1_2
import com.velmevan.ads.BannerAds
import com.velmevan.proxypass.R
import com.velmevan.proxypass.databinding.NotificationsBinding
import com.velmevan.proxypass.handlers.VpnNotificationManager
import com.velmevan.proxypass.ui.main.MainActivity
import com.velmevan.proxypass.ui.main.viewmodels.ProfileLoadViewModel
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Notifications screen. Each time it resumes, it dismisses pushed notifications and listens for
 * in-app updates; the list follows the view model.
 */
@AndroidEntryPoint
class NotificationsFragment : Hilt_NotificationsFragment<MainActivity, NotificationsBinding, ProfileLoadViewModel>(NotificationsBindingInflater) {

    @Inject
    lateinit var notifsHelper: VpnNotificationManager

    private val adapter = NotificationsAdapter(this)

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so notifications tagged "push_notif" are cleared whenever this
        // screen comes back into view.
        VpnNotificationManager.cancelNotificationsWithTag(notifsHelper.notificationManager, "push_notif")
        val filter = IntentFilter()
        filter.addAction("update_notifications_action")
        // A local broadcast stays inside this process, so only this app's
        // "update_notifications_action" intents reach the receiver.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(notificationsReceiver, filter)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.let { BannerAds.loadAndShowBannerAds(it, binding.bannerAdContainer) }
        binding.notificationsList.adapter = adapter
        // Tied to viewLifecycleOwner, so updates stop when the view is destroyed, even if the
        // fragment lives on.
        viewModel.notifications.observe(viewLifecycleOwner, FunctionObserver { adapter.submitItems(it) })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_clear_notifications -> {
                // With no host activity or settings, no dialog appears, yet the item still counts
                // as handled.
                hostActivity?.settings?.let { settings ->
                    settings.showDialog(R.string.clear_all_notifications, R.string.clear_all_notifications_message, android.R.string.ok to {
                        notifsHelper.clearAllNotifications()
                    }, android.R.string.cancel to null)
                }
            }
            else -> return false
        }
        return true
    }

    private val notificationsReceiver = l1_2(this, 3)
}
