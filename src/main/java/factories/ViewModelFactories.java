/*
 * Static helper, never instantiated, that builds a fragment's view-model factory from the host
 * activity's view-model keys and component holder, keeping the given delegate.
 */
package factories;

import android.util.Pair;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.support.ComponentHolder;

import dagger.hilt.EntryPoints;

import di.FragmentComponentImpl;

import java.util.Set;

import vmfactory.InjectingViewModelFactory;
import vmfactory.ViewModelEntryPoint;

/**
 * A fragment's default view-model factory: the host activity's view models, through the
 * fragment's component.
 */
public final class ViewModelFactories {
    private ViewModelFactories() {
    }

    public static ViewModelProvider.Factory attach(Fragment fragment, ViewModelProvider.Factory delegate) {
        // EntryPoints.get yields the fragment's component; the cast throws ClassCastException if
        // that component is not a FragmentComponentImpl.
        FragmentComponentImpl component =
                (FragmentComponentImpl) EntryPoints.get(fragment, ViewModelEntryPoint.class);
        Pair<Set<String>, ComponentHolder> parts = component.activityComponent.factoryParts();
        return new InjectingViewModelFactory(parts.first, delegate, parts.second);
    }
}
