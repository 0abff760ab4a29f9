package app.viewmodel

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.i1_2
import androidx.lifecycle.o1_2
import androidx.lifecycle.r1_2
import androidx.room.v0_2
import app.chars.Preconditions2
import app.component.RetainedComponentImpl
import app.component.SingletonComponentImpl
import app.component.ViewModelComponentImpl
import app.di.ComponentViewModel
import app.di.RetainedComponentEntryPoint
import app.di.SavedStateHolder
import app.extras.InitializerEntry
import app.extras.ViewModelExtras
import app.inject.InstanceProvider
import app.lifecycle.CloseableRegistry
import app.support.ComponentHolder
import app.support.ProviderMapBuilder
import com.google.common.collect.p1_2
import com.google.common.collect.u_2
import functions.OneArgFunction
import java.io.Closeable

/**
 * kind chooses how payload is read: 0 a ComponentHolder, 1 an AppCompatActivity, any other value
 * an InitializerEntry array.
 */
class HiltViewModelFactory(val payload: Any, val kind: Int) : r1_2 {

    /**
     * Uses kind 2, so it takes the initializer-array branch.
     */
    constructor(initializers: Array<InitializerEntry<*>>) : this(initializers, 2)

    @Suppress("UNCHECKED_CAST")
    override fun <T : o1_2> c(modelClass: Class<T>, extras: ViewModelExtras): T {
        val viewModel: o1_2 = when (kind) {
            0 -> {
                val locationsInitGuard = LocationsInitGuard()
                val holder = payload as ComponentHolder
                i1_2.b(extras)
                val component = ViewModelComponentImpl(holder.singletonComponent, holder.retainedComponent)
                val viewModelComponent = v0_2.Y(component, AppsViewModel::class.java) as ViewModelComponentImpl
                u_2.e(9, "expectedSize")
                // Sized for the nine entries put below; adding an entry means raising this count.
                val builder = ProviderMapBuilder(9)
                builder.put("com.example.proxypass.ui.main.vms.e", viewModelComponent.mainEProvider)
                builder.put("com.example.proxypass.ui.main.vms.h", viewModelComponent.mainHProvider)
                builder.put("com.example.proxypass.ui.intro.vms.c", viewModelComponent.introCProvider)
                builder.put("com.example.proxypass.ui.main.vms.j", viewModelComponent.mainJProvider)
                builder.put("com.example.proxypass.ui.main.vms.v", viewModelComponent.mainVProvider)
                builder.put("com.example.proxypass.ui.main.vms.x", viewModelComponent.mainXProvider)
                builder.put("com.example.proxypass.ui.main.vms.c0", viewModelComponent.mainC0Provider)
                builder.put("com.example.proxypass.ui.main.vms.g0", viewModelComponent.mainG0Provider)
                builder.put("com.example.proxypass.ui.main.vms.u0", viewModelComponent.mainU0Provider)
                // Looked up by the class's full name; an unlisted class yields null here.
                val savedStateHandleProvider = builder.build().get(modelClass.name) as InstanceProvider<*>?
                val creationCallback =
                    extras.map.get(CreationCallbackKeys.creationCallback) as OneArgFunction<Any?, Any?>?
                v0_2.Y(component, AppsViewModel::class.java)
                // Exactly one of the map provider and the assisted factory may exist: both throws
                // AssertionError, neither throws IllegalStateException. A creation callback is
                // required with an assisted factory and rejected without one.
                val assistedFactory = p1_2.h.get(modelClass)
                val created: o1_2
                if (assistedFactory == null) {
                    if (creationCallback != null) {
                        throw IllegalStateException("Found creation callback but class ${modelClass.name} does not have an assisted factory specified in @HiltViewModel.")
                    }
                    if (savedStateHandleProvider == null) {
                        throw IllegalStateException("Expected the @HiltViewModel-annotated class ${modelClass.name} to be available in the multi-binding of @HiltViewModelMap but none was found.")
                    }
                    created = savedStateHandleProvider.get() as o1_2
                } else {
                    if (savedStateHandleProvider != null) {
                        throw AssertionError("Found the @HiltViewModel-annotated class ${modelClass.name} in both the multi-bindings of @HiltViewModelMap and @HiltViewModelAssistedMap.")
                    }
                    if (creationCallback == null) {
                        throw IllegalStateException("Found @HiltViewModel-annotated class ${modelClass.name} using @AssistedInject but no creation callback was provided in CreationExtras.")
                    }
                    created = creationCallback.invoke(assistedFactory) as o1_2
                }
                // Ties the guard's release to the view model's closeables, so it runs when the
                // view model is cleared.
                val operation = Closeable { locationsInitGuard.release() }
                // Closed right away if the view model was already cleared
                val registry = created.a_4
                if (registry != null) {
                    if (registry.cleared) {
                        CloseableRegistry.close(operation)
                    } else {
                        // Added under the registry's lock, the same lock that guards its
                        // closeables list.
                        synchronized(registry.lock) {
                            registry.closeables.add(operation)
                        }
                    }
                }
                created
            }

            1 -> {
                // A new RetainedComponentImpl is built on every call, from the singleton component
                // reached through the activity's entry point.
                val savedStateHolder = SavedStateHolder(extras)
                val singletonComponent = (Preconditions2.getEntryPoint(
                    payload as AppCompatActivity,
                    RetainedComponentEntryPoint::class.java
                ) as SingletonComponentImpl).singletonComponent

                val refCountedDependencyRetainer = RetainedComponentImpl(singletonComponent)

                ComponentViewModel(refCountedDependencyRetainer, savedStateHolder)
            }

            else -> {
                val modelKClass = modelClass.kotlin
                val entries = payload as Array<InitializerEntry<*>>
                // Searches a copy; the first entry whose modelClass equals the requested class
                // wins, and later duplicates are ignored.
                val initializers = entries.copyOf()
                val backendInitializer = initializers.firstOrNull { initializer -> initializer.modelClass == modelKClass }
                val installedViewModel =
                    if (backendInitializer != null) backendInitializer.factory.invoke(extras) as o1_2? else null
                // Throws IllegalArgumentException both when no entry matches and when the matching
                // factory returns null.
                requireNotNull(installedViewModel) { "No initializer set for given class ${modelKClass.qualifiedName}" }
            }
        }
        return viewModel as T
    }
}
