/*
 * Works out one lazily computed value for MainActivity, chosen by kind: 0 gives the nav host's
 * controller, 1 the app bar configuration, and any other value the show-intro preference.
 */
package com.velmevan.proxypass.ui.main

import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration

import com.velmevan.proxypass.R

import prefs.ShowIntroPref

class MainActivityInitializer(
    private val activity: MainActivity,
    private val kind: Int
) : () -> Any {
    override fun invoke(): Any =
        when (kind) {
            0 -> {
                // The nav host fragment must already be attached, because the cast fails
                // otherwise.
                val fragment =
                    activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main)
                (fragment as NavHostFragment).navController
            }
            // Only the main fragment counts as top-level, the drawer layout is the openable
            // layout, and the fallback Up handler always returns false.
            1 -> AppBarConfiguration(
                setOf(
                    R.id.nav_fragment_main
                ),
                activity.binding.mainContainer
            ) { false }
            else -> activity.viewModel.getPreference(ShowIntroPref) as Boolean
        }
}
