/*
 * Bridges OnBackPressedCallback objects to a NavigationEventDispatcher that is created on first
 * use and wired to run fallbackCallback as its fallback. addCallback wraps a callback in a handler
 * tied to its LifecycleOwner. registerCallbacks connects a platform OnBackInvokedDispatcher to the
 * same dispatcher as two inputs.
 */
package app.ui

import android.window.OnBackInvokedDispatcher
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.navigation.NavigationEventRegistry
import app.navigation.OnBackInvokedCallbackAdapter
import app.utils.AppUtils

public class OnBackPressedDispatcherCompat(private val fallbackCallback: Runnable) {

    private val dispatcherLazy = AppUtils.createLazy {
        NavigationEventDispatcher(
            fallbackCallback = { fallbackCallback.run() }
        )
    }

    /**
     * Every call returns the same lazily created dispatcher, so handlers and inputs all share one
     * instance.
     */
    public fun getDispatcher(): NavigationEventDispatcher = dispatcherLazy.value

    public fun addCallback(owner: LifecycleOwner, onBackPressedCallback: OnBackPressedCallback) {
        val lifecycle = owner.lifecycle
        // A destroyed owner gets no handler at all. The call returns without registering anything.
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
            return
        }

        val handler = onBackPressedCallback.createNavigationEventHandler(
            OnBackPressedCallbackInfo(
                owner = owner,
                callback = onBackPressedCallback
            )
        )
        // The handler is added in a disabled state, so it handles nothing until something enables
        // it.
        handler.isEnabled = false
        NavigationEventRegistry.addHandler(getDispatcher().eventDispatcher, handler)

        val observer = OnBackPressedLifecycleObserver(handler, this, lifecycle)
        lifecycle.addObserver(observer)
        // Adding the observer as a closeable of the callback links the two, so closing the
        // callback also closes the observer.
        onBackPressedCallback.addCloseable(observer)
    }

    public fun registerCallbacks(dispatcher: OnBackInvokedDispatcher) {
        // Registers the platform dispatcher at default (0) and overlay (1000000) priority
        getDispatcher().eventDispatcher.addInput(OnBackInvokedCallbackAdapter(dispatcher, 0), 1)
        getDispatcher().eventDispatcher.addInput(OnBackInvokedCallbackAdapter(dispatcher, 1000000), 0)
    }
}
