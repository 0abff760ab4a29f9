package com.velmevan.proxypass.ui.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController

/**
 * Lazy initializers of [BaseFragment]: the view model (0), the view binding (1)
 * and the controller found from the binding's root view (any other kind).
 */
class BaseFragmentLazyProvider(
    private val fragment: BaseFragment<*, *, *>,
    private val kind: Int,
) : () -> Any {

    /**
     * The kind picks the value, and any unknown kind looks up the controller. Callers must cast
     * the result.
     */
    override fun invoke(): Any =
        when (kind) {
            0 -> ViewModelProvider(
                fragment.viewModelStore,
                fragment.defaultViewModelProviderFactory,
                fragment.defaultViewModelCreationExtras,
            )[fragment.viewModelClass.asSubclass(ViewModel::class.java)]

            // The controller kind reads binding.root, so the binding must be readable before that
            // kind is invoked.
            1 -> fragment.bindingFactory(fragment.layoutInflater)

            else -> fragment.binding.root.findNavController()
        }
}
