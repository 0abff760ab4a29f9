/*
 * Holds a fragment's links to the singleton and to its host activity's component and has no
 * bindings of its own. Its many interfaces let entry-point lookups made for a fragment resolve to
 * it, and ViewModelFactories casts it back to this class to reach the activity component's
 * view-model factory parts.
 */
package di;

import com.velmevan.proxypass.ui.intro.fragments.FirstLoadFragmentEntryPoint;
import com.velmevan.proxypass.ui.main.fragments.FragmentEntryPoint;
import com.velmevan.proxypass.ui.main.fragments.FragmentMarker;
import com.velmevan.proxypass.ui.main.fragments.FragmentMarkerM;
import com.velmevan.proxypass.ui.main.fragments.FragmentMarkerO;
import com.velmevan.proxypass.ui.main.fragments.ServersEntryPoint;
import com.velmevan.proxypass.ui.main.fragments.ServersEntryPointMarker;
import com.velmevan.proxypass.ui.main.fragments.SettingsEntryPoint;

import dagger.hilt.internal.GeneratedComponent;

import vmfactory.ViewModelEntryPoint;

/**
 * The fragment component: one per fragment instance, made from the singleton and the host
 * activity's component.
 */
public final class FragmentComponentImpl implements GeneratedComponent, ViewModelEntryPoint,
        FirstLoadFragmentEntryPoint, FragmentEntryPoint, FragmentMarker, FragmentMarkerM, FragmentMarkerO,
        ServersEntryPoint, ServersEntryPointMarker, SettingsEntryPoint {
    public final AppComponent singletonComponent;
    /**
     * Read by ViewModelFactories, so view models asked for by a fragment come from the activity's
     * factory parts.
     */
    public final ActivityComponentImpl activityComponent;

    public FragmentComponentImpl(AppComponent singletonComponent, ActivityComponentImpl activityComponent) {
        this.singletonComponent = singletonComponent;
        this.activityComponent = activityComponent;
    }
}
