package com.velmevan.proxypass.ui.main

import androidx.core.view.f_2
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.common.util.concurrent.w_2
import com.velmevan.proxypass.ui.base.BaseFragment
import com.velmevan.proxypass.ui.main.viewmodels.MainViewModel

class FragmentLifecycleListener(
    val activity: MainActivity,
) : FragmentManager.FragmentLifecycleCallbacks() {
    /**
     * Only BaseFragment instances become current, and any other fragment leaves the previous
     * current fragment in place.
     */
    override fun b(
        fm: FragmentManager,
        fragment: Fragment,
    ) {
        (fragment as? BaseFragment)?.let { newFragment ->
            activity.currentFragment = newFragment
            fragment.toString()
            f_2.w()
            if (!w_2.L((activity.viewModel as MainViewModel).serverFilter.state.value)) {
                activity.currentFragment?.refreshLayoutVisibility()
            }
        }
    }

    override fun a(
        fm: FragmentManager,
        fragment: Fragment,
    ) {
        // The reference is cleared only when the departing fragment is the current one, so a newer
        // current fragment is kept.
        if (activity.currentFragment == fragment) {
            activity.currentFragment = null
        }
    }
}
