/*
 * Gives a fragment its host activity's default view-model factory, looked up only when invoked.
 */
package com.velmevan.proxypass.ui.base

import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryPtr(private val fragment: BaseFragment<*, *, *>) :
    () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
