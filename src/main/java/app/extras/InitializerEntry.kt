package app.extras

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass

/** One view-model initializer of HiltViewModelFactory's initializer kind: the class and how to make it. */
class InitializerEntry<T : ViewModel>(val modelClass: KClass<T>, val factory: (CreationExtras) -> T)
