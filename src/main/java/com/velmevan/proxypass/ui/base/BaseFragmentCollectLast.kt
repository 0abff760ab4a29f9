package com.velmevan.proxypass.ui.base

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Collects the latest values of this [Flow] with [collect] in the lifecycle scope of [fragment].
 *
 * The work for a value is cancelled when a newer value is emitted.
 *
 * @param fragment Fragment whose lifecycle scopes the collection.
 * @param collect Lambda function to process the latest value emitted by the flow.
 * @see Flow.collectLatest
 */
fun <T> Flow<T>.collectLast(
    fragment: BaseFragment<*, *, *>,
    collect: suspend (value: T) -> Unit,
) {
    // This is the fragment's lifecycle scope, not its view's, so collection outlives a destroyed
    // view until the fragment itself is destroyed.
    fragment.lifecycleScope.launch {
        fragment.repeatOnLifecycle(Lifecycle.State.CREATED) {
            this@collectLast.collectLatest(collect)
        }
    }
}
