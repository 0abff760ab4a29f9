package com.velmevan.proxypass.ui.base

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Collects the latest values of this [Flow] with [collect] in the lifecycle scope of [activity].
 *
 * The work for a value is cancelled when a newer value is emitted.
 *
 * @param activity Activity whose lifecycle scopes the collection.
 * @param collect Lambda function to process the latest value emitted by the flow.
 * @see Flow.collectLatest
 */
fun <T> Flow<T>.collectLast(
    activity: BaseActivity<*, *>,
    collect: suspend (value: T) -> Unit,
) {
    // lifecycleScope is cancelled when the activity is destroyed, which ends the collection and
    // any pending work for a value.
    activity.lifecycleScope.launch {
        activity.repeatOnLifecycle(Lifecycle.State.CREATED) {
            this@collectLast.collectLatest(collect)
        }
    }
}
