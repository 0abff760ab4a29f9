package com.velmevan.proxypass.ui.base

import android.net.ConnectivityManager
import androidx.lifecycle.ViewModelProvider
import com.velmevan.proxypass.utils.ConfirmDialogFactory

/**
 * Lazy initializers of [BaseActivity]: the connectivity manager (0), the view binding (1),
 * the view model (2) and the confirm dialog factory (any other kind).
 */
class BaseActivityLazyProvider(
    private val activity: BaseActivity<*, *>,
    private val kind: Int,
) : () -> Any {

    /**
     * The kind picks the value, and any unknown kind yields a dialog factory. Callers must cast
     * the result to the expected type.
     */
    override fun invoke(): Any =
        when (kind) {
            // The system service lookup can return null, so this cast would then throw.
            0 -> activity.getSystemService(ConnectivityManager::class.java) as ConnectivityManager

            1 -> activity.bindingFactory(activity.layoutInflater)

            2 -> ViewModelProvider(
                activity.viewModelStore,
                activity.defaultViewModelProviderFactory,
                activity.defaultViewModelCreationExtras,
            )[activity.viewModelClass]

            else -> ConfirmDialogFactory(activity)
        }
}
