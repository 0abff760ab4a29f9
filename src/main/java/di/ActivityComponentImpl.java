package di;

import android.util.Pair;

import app.component.RetainedComponentImpl;
import app.component.ViewModelComponentImpl;
import app.di.LocationsInitGuard;
import app.support.ComponentHolder;

import com.velmevan.proxypass.ui.main.MainActivityEntryPoint;
import com.velmevan.proxypass.utils.UtilMarker;

import dagger.hilt.internal.GeneratedComponent;

import entrypoints.IntroEntryPoint;

import java.util.Set;

import vmfactory.ViewModelEntryPoint;

/**
 * The activity component: one per activity instance, made from the singleton and the activity's
 * retained component. Parent of the fragment components.
 */
public final class ActivityComponentImpl implements GeneratedComponent, LocationsInitGuard,
        ViewModelEntryPoint, MainActivityEntryPoint, IntroEntryPoint, UtilMarker {
    public final AppComponent singletonComponent;
    public final RetainedComponentImpl retainedComponent;
    public final ActivityComponentImpl activityComponent = this;

    public ActivityComponentImpl(AppComponent singletonComponent, RetainedComponentImpl retainedComponent) {
        this.singletonComponent = singletonComponent;
        this.retainedComponent = retainedComponent;
    }

    /**
     * What the activity's view-model factory is made from: first the view-model keys, second the
     * view-model component builder.
     */
    public Pair<Set<String>, ComponentHolder> factoryParts() {
        return new Pair<>(ViewModelComponentImpl.KEYS, new ComponentHolder(singletonComponent, retainedComponent));
    }
}
