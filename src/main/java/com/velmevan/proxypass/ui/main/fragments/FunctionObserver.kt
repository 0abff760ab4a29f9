package com.velmevan.proxypass.ui.main.fragments

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

// Observer that wraps a function and compares equal to other wrappers of the same function
class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T>,
    FunctionAdapter {
    override fun onChanged(value: T) {
        function(value)
    }
    /**
     * LiveData can match and remove a wrapper by its function; hashCode follows the function to
     * stay consistent.
     */
    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter && function == other.functionDelegate
    override fun getFunctionDelegate(): Function<*> = function
    override fun hashCode(): Int = function.hashCode()
}
