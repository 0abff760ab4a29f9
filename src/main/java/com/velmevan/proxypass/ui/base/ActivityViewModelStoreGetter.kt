/*
 * Yields the host activity's view-model store, so view models kept there outlive the fragment and
 * last as long as the activity.
 */
package com.velmevan.proxypass.ui.base

import androidx.lifecycle.ViewModelStore

class ActivityViewModelStorePtr(
    private val fragment: BaseFragment<*, *, *>,
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
