/*
 * ViewModelProvider.Factory whose kind picks one of three creation paths. Kind 0 resolves the
 * model through a Hilt component built from a ComponentHolder. Kind 1 builds a ComponentViewModel
 * over a new retained component for an activity. Kind 2 runs the first initializer registered for
 * the requested class. Each path ends in an unchecked cast to T.
 */
package app.viewmodel

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras
import app.component.RetainedComponentImpl
import app.component.ViewModelComponentImpl
import app.di.ComponentViewModel
import app.di.RetainedComponentEntryPoint
import app.extras.InitializerEntry
import app.support.ComponentHolder
import com.google.common.collect.ImmutableMap
import dagger.hilt.EntryPoints
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory.CREATION_CALLBACK_KEY
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl
import di.AppComponent
import java.io.Closeable
import javax.inject.Provider
import managers.SavedStateHolder

class HiltViewModelFactory(val payload: Any, val kind: Int) : ViewModelProvider.Factory {

    /**
     * Shortcut for kind 2, with the initializer array as the payload.
     */
    constructor(initializers: Array<InitializerEntry<*>>) : this(initializers, 2)

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        val viewModel: ViewModel = when (kind) {
            0 -> {
                // Its dispatchOnCleared runs when the created view model is cleared, through the
                // Closeable added at the end of this branch.
                val locationsInitGuard = RetainedLifecycleImpl()
                val holder = payload as ComponentHolder
                // The returned handle is discarded here.
                extras.createSavedStateHandle()
                val component = ViewModelComponentImpl(holder.singletonComponent, holder.retainedComponent)
                val viewModelComponent = EntryPoints.get(component, AppsViewModel::class.java) as ViewModelComponentImpl
                val builder = ImmutableMap.builder<String, Provider<out ViewModel>>().putAll(viewModelComponent.providers())
                // One entry per view model in the build, keyed by its class name (as in
                // ViewModelComponentImpl.KEYS).
                // Looked up by the class's full name; an unlisted class yields null here.
                val savedStateHandleProvider = builder.build().get(modelClass.name)
                val creationCallback =
                    extras[CREATION_CALLBACK_KEY]
                EntryPoints.get(component, AppsViewModel::class.java)
                val assistedFactory = ImmutableMap.of<Class<*>, Any>().get(modelClass)
                val created: ViewModel
                // Without an assisted factory, the class must be in the provider map and no
                // creation callback may be given. With one, the rules invert: the callback is
                // required and a provider entry is an error.
                if (assistedFactory == null) {
                    if (creationCallback != null) {
                        throw IllegalStateException("Found creation callback but class ${modelClass.name} does not have an assisted factory specified in @HiltViewModel.")
                    }
                    if (savedStateHandleProvider == null) {
                        throw IllegalStateException("Expected the @HiltViewModel-annotated class ${modelClass.name} to be available in the multi-binding of @HiltViewModelMap but none was found.")
                    }
                    created = savedStateHandleProvider.get()
                } else {
                    if (savedStateHandleProvider != null) {
                        throw AssertionError("Found the @HiltViewModel-annotated class ${modelClass.name} in both the multi-bindings of @HiltViewModelMap and @HiltViewModelAssistedMap.")
                    }
                    if (creationCallback == null) {
                        throw IllegalStateException("Found @HiltViewModel-annotated class ${modelClass.name} using @AssistedInject but no creation callback was provided in CreationExtras.")
                    }
                    // The callback receives the assisted factory and returns the built instance.
                    created = creationCallback.invoke(assistedFactory)
                }
                val operation = Closeable { locationsInitGuard.dispatchOnCleared() }
                // Closed right away if the view model was already cleared
                created.addCloseable(operation)
                created
            }

            1 -> {
                // Kind 1 expects the payload to be an AppCompatActivity, whose application
                // supplies the singleton component through RetainedComponentEntryPoint.
                val savedStateHolder = SavedStateHolder(extras)
                val singletonComponent = (EntryPoints.get(
                    (payload as AppCompatActivity).application,
                    RetainedComponentEntryPoint::class.java
                ) as AppComponent).singletonComponent

                // A new retained component is built on every create call and handed to the
                // ComponentViewModel together with the saved state holder.
                val refCountedDependencyRetainer = RetainedComponentImpl(singletonComponent)

                ComponentViewModel(refCountedDependencyRetainer, savedStateHolder)
            }

            else -> {
                val modelKClass = modelClass.kotlin
                val entries = payload as Array<InitializerEntry<*>>
                // The search runs over a copy of the array, and the first entry whose modelClass
                // equals the requested KClass wins, so a later duplicate is never used.
                val initializers = entries.copyOf()
                val backendInitializer = initializers.firstOrNull { initializer -> initializer.modelClass == modelKClass }
                val installedViewModel =
                    if (backendInitializer != null) backendInitializer.factory.invoke(extras) as ViewModel? else null
                // No matching entry and a factory that returns null both end in
                // IllegalArgumentException naming the qualified class.
                requireNotNull(installedViewModel) { "No initializer set for given class ${modelKClass.qualifiedName}" }
            }
        }
        // T is erased, so a result of the wrong type fails with ClassCastException at the caller
        // rather than here.
        return viewModel as T
    }
}
