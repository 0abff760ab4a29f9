package di;

import com.velmevan.proxypass.ui.intro.fragments.FirstLoadFragmentEntryPoint;

import dagger.hilt.internal.GeneratedComponent;

import vmfactory.ViewModelEntryPoint;

/**
 * The fragment component: one per fragment instance, made from the singleton and the host
 * activity's component.
 */
public final class FragmentComponentImpl implements GeneratedComponent, ViewModelEntryPoint,
        FirstLoadFragmentEntryPoint {
    public final AppComponent singletonComponent;
    public final ActivityComponentImpl activityComponent;

    public FragmentComponentImpl(AppComponent singletonComponent, ActivityComponentImpl activityComponent) {
        this.singletonComponent = singletonComponent;
        this.activityComponent = activityComponent;
    }
}
