/*
 * Tracks which BaseFragment is resumed in MainActivity by storing it as currentFragment on resume
 * and clearing it on pause. On resume it also refreshes layout visibility unless the view model's
 * current vpnAvailabilityFlow value counts as premium.
 */
package com.velmevan.proxypass.ui.main

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.velmevan.proxypass.ui.base.BaseFragment
import com.velmevan.proxypass.ui.main.viewmodels.MainViewModel
import prefs.isPremium

class FragmentLifecycleListener(
    val activity: MainActivity,
) : FragmentManager.FragmentLifecycleCallbacks() {
    override fun onFragmentResumed(
        fm: FragmentManager,
        fragment: Fragment,
    ) {
        (fragment as? BaseFragment<*, *, *>)?.let { newFragment ->
            activity.currentFragment = newFragment
            fragment.toString()
            if (!isPremium((activity.viewModel as MainViewModel).vpnAvailabilityFlow.value)) {
                activity.currentFragment?.refreshLayoutVisibility()
            }
        }
    }

    override fun onFragmentPaused(
        fm: FragmentManager,
        fragment: Fragment,
    ) {
        // Clears only when the paused fragment is still the stored one, so a late pause cannot
        // wipe a fragment that resumed after it.
        if (activity.currentFragment == fragment) {
            activity.currentFragment = null
        }
    }
}
