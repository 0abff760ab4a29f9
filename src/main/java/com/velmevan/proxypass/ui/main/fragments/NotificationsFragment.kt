/*
 * Shows the stored notifications and keeps the list current while the screen is visible. Each time
 * the fragment resumes it cancels the system notifications tagged "push_notif" and registers a
 * local broadcast receiver, which onPause removes again. The receiver refetches notifications into
 * the view model on the IO dispatcher, and the LiveData observer set up in onViewCreated switches
 * between the list and the empty message. The same observer adds or removes the clear-all toolbar
 * item, and that item's handler asks for confirmation before clearing both the system
 * notifications and the stored ones.
 */
package com.velmevan.proxypass.ui.main.fragments

import app.ui.adapters.NotificationsAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.viewModelScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.velmevan.ads.BannerAds
import com.velmevan.proxypass.R
import com.velmevan.proxypass.data.models.Notification
import com.velmevan.proxypass.databinding.FragmentNotificationsBinding
import com.velmevan.proxypass.handlers.VpnNotificationManager
import com.velmevan.proxypass.helpers.gone
import com.velmevan.proxypass.helpers.visible
import com.velmevan.proxypass.ui.main.MainActivity
import com.velmevan.proxypass.ui.main.viewmodels.FetchAllIntoLiveDataCoroutine
import com.velmevan.proxypass.ui.main.viewmodels.ProfileLoadViewModel
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@AndroidEntryPoint
class NotificationsFragment : Hilt_NotificationsFragment<MainActivity, FragmentNotificationsBinding, ProfileLoadViewModel>() {

    @Inject
    lateinit var notifsHelper: VpnNotificationManager

    /**
     * Created with the fragment itself, so one adapter instance serves every view this fragment
     * creates.
     */
    private val adapter = NotificationsAdapter(this)

    override fun onResume() {
        super.onResume()
        // Opening this screen dismisses the pending push notifications, since their content is now
        // shown in the list.
        VpnNotificationManager.cancelNotificationsWithTag(notifsHelper.notificationManager, "push_notif")
        val filter = IntentFilter()
        filter.addAction("update_notifications_action")
        // Registration here and removal in onPause form a pair, so broadcasts are only handled
        // while the fragment is resumed.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(notificationsReceiver, filter)
    }

    override fun onPause() {
        super.onPause()
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(notificationsReceiver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The ad is loaded only when the fragment is attached to an activity.
        activity?.let { BannerAds.loadAndShowBannerAds(it, binding.bannerAdContainer) }
        binding.notifications.adapter = adapter
        // Tied to viewLifecycleOwner, so updates stop when the view is destroyed and never touch a
        // stale binding.
        viewModel.notifications.observe(viewLifecycleOwner, FunctionObserver { notificationsLocal: List<Notification> ->
            binding.loading.gone()
            if (notificationsLocal.isEmpty()) {
                binding.notifications.gone()
                binding.noNotifications.visible()
                // menuItemIds and the live menu change together, so both agree on whether
                // clearing is offered.
                menuItemIds.remove(R.id.menu_clear_notifications)
                hostActivity?.findToolbarItem(R.id.menu_clear_notifications)?.isVisible = false
            } else {
                adapter.submitItems(notificationsLocal)
                binding.notifications.visible()
                binding.noNotifications.gone()
                // The membership check keeps the ID from being added twice when the list updates
                // repeatedly.
                if (R.id.menu_clear_notifications !in menuItemIds) menuItemIds.add(R.id.menu_clear_notifications)
                hostActivity?.findToolbarItem(R.id.menu_clear_notifications)?.isVisible = true
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_clear_notifications -> {
                hostActivity?.settings?.let { settings ->
                    settings.showDialog(R.string.clear_all_notifications, R.string.clear_all_notifications_message, android.R.string.ok to {
                        // System notifications are cleared before the stored ones are deleted; the
                        // observer then sees the empty list and hides the clear item.
                        notifsHelper.clearAllNotifications()
                        viewModel.deleteAllNotifications()
                    }, android.R.string.cancel to null)
                }
            }
            else -> return false
        }
        return true
    }

    /** Reloads the list when a message is stored or deleted elsewhere. */
    private val notificationsReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent?.action == "update_notifications_action") {
                val vm = viewModel
                // The view model is captured once, and the fetch runs off the main thread in its
                // scope, so it survives this fragment's pause.
                vm.viewModelScope.launch(Dispatchers.IO) { FetchAllIntoLiveDataCoroutine(vm)() }
            }
        }
    }
}
