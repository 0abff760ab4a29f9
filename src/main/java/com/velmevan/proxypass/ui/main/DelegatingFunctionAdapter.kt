/*
 * Uses MainFunctionReference.function as the delegate for every instance, so any two adapters
 * compare equal regardless of identity.
 */
package com.velmevan.proxypass.ui.main

import kotlin.jvm.internal.FunctionAdapter

class DelegatingFunctionAdapter : FunctionAdapter {
    override val functionDelegate: Function<*>
        get() = MainFunctionReference.function

    override fun equals(other: Any?): Boolean {
        if (other is DelegatingFunctionAdapter) {
            return (
                functionDelegate ==
                    other.functionDelegate
                )
        }
        return false
    }

    /**
     * Hashes the same shared function, which keeps it consistent with equals across instances.
     */
    override fun hashCode(): Int = MainFunctionReference.function.hashCode()
}
