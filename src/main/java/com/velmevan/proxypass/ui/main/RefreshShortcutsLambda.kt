/*
 * Reacts to an AutoSelectFlagKey value by starting notification updates and hiding the
 * full-features drawer item. It then refreshes the current fragment's layout visibility. Finally
 * it disables every manifest, dynamic and pinned shortcut of the connection helper's context with
 * the subscription-required text.
 */
package com.velmevan.proxypass.ui.main

import androidx.core.content.pm.ShortcutManagerCompat
import com.velmevan.proxypass.R
import app.prefs.AutoSelectFlagKey

class RefreshShortcutsLambda(
    private val mainActivity: MainActivity,
) {
    suspend operator fun invoke(value: AutoSelectFlagKey) {
        value.toString()

        mainActivity.notifsHelper.startNotificationUpdates()

        mainActivity.binding.navDrawer.navView.menu
            .findItem(R.id.nav_full_features)
            ?.isVisible = false

        // Nothing is refreshed while no fragment is resumed and currentFragment is null.
        mainActivity.currentFragment?.refreshLayoutVisibility()

        mainActivity.connectionHelper.let { shortcutsHandler ->
            val context = shortcutsHandler.context
            // The three flags are ORed, so the query returns shortcuts of all three kinds, and all
            // of them are then disabled.
            val shortcuts = ShortcutManagerCompat.getShortcuts(
                context,
                ShortcutManagerCompat.FLAG_MATCH_MANIFEST or ShortcutManagerCompat.FLAG_MATCH_DYNAMIC or
                    ShortcutManagerCompat.FLAG_MATCH_PINNED,
            )
            val shortcutIds = shortcuts.map { it.id }
            val disabledMessage = context.getString(R.string.subscription_required)
            // The collected shortcut IDs are disabled with the subscription-required message; the
            // compat call also tells the shortcut listeners of the context.
            ShortcutManagerCompat.disableShortcuts(context, shortcutIds, disabledMessage)
        }
    }
}
