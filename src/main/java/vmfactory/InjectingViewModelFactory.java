package vmfactory;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import app.support.ComponentHolder;
import app.viewmodel.HiltViewModelFactory;

import java.util.Set;

/**
 * An activity's or fragment's default view-model factory: a view model whose class name is one of
 * the keys is created by the view-model component (HiltViewModelFactory kind 0), with its
 * constructor's arguments; any other class goes to the delegate.
 */
public final class InjectingViewModelFactory implements ViewModelProvider.Factory {
    private final Set<String> keys;
    private final ViewModelProvider.Factory delegate;
    private final ViewModelProvider.Factory componentFactory;

    public InjectingViewModelFactory(Set<String> keys, ViewModelProvider.Factory delegate,
            ComponentHolder builder) {
        this.keys = keys;
        this.delegate = delegate;
        this.componentFactory = new HiltViewModelFactory(builder, 0);
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass, CreationExtras extras) {
        if (keys.contains(modelClass.getName())) {
            return componentFactory.create(modelClass, extras);
        }
        return delegate.create(modelClass, extras);
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        if (keys.contains(modelClass.getName())) {
            throw new IllegalStateException("A view model of the component needs creation extras: " + modelClass.getName());
        }
        return delegate.create(modelClass);
    }
}
