package com.velmevan.proxypass.ui.main

import android.content.pm.ShortcutManager
import androidx.core.view.f_2
import com.velmevan.proxypass.R
import app.prefs.AutoSelectFlagKey

class RefreshShortcutsLambda(
    private val mainActivity: MainActivity,
) {
    suspend operator fun invoke(value: AutoSelectFlagKey) {
        value.toString()
        f_2.w()

        mainActivity.notifsHelper.startNotificationUpdates()

        // If the menu item is absent, the safe call skips hiding it.
        mainActivity.binding.navDrawer.navView.menu
            .findItem(R.id.nav_full_features)
            ?.isVisible = false

        mainActivity.currentFragment?.refreshLayoutVisibility()

        mainActivity.shortcutsHandler.let { shortcutsHandler ->
            val context = shortcutsHandler.context
            val shortcuts = l0.d_2.z(context, 7)
            val shortcutIds = shortcuts.map { (it as l0.b_2).b }
            val disabledMessage = context.getString(R.string.subscription_required)
            // The collected shortcut IDs are disabled with the subscription-required message, and
            // then each listener obtained for the context receives the same ID list.
            context.getSystemService(ShortcutManager::class.java).disableShortcuts(
                shortcutIds,
                disabledMessage,
            )
            l0.d_2.y(context)
            l0.d_2.x(context).forEach {
                (it as l0.a_2).a(shortcutIds)
            }
        }
    }
}
