package com.velmevan.proxypass.ui.main.fragments

import com.velmevan.proxypass.R
import util.showToast

// Tells the user that no default server has been set
suspend fun noDefaultServerCoroutine(fragment: SettingsFragment) {
    // requireContext throws if the fragment is detached by the time this runs.
    showToast(fragment.requireContext(), R.string.no_default_server_set)
}
