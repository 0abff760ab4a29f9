/*
 * Lets a fragment fetch its host activity's default view-model creation extras on demand.
 */
package com.velmevan.proxypass.ui.base

import androidx.lifecycle.viewmodel.CreationExtras

class ActivityCreationExtrasPtr(
    private val fragment: BaseFragment<*, *, *>,
) : () -> CreationExtras {

    private val extrasProducer: (() -> CreationExtras)? = null

    /**
     * With no producer set, this reads the activity's extras; requireActivity throws while the
     * fragment is not attached.
     */
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
}
