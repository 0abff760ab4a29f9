package di;

import android.content.Context;

import app.di.RetainedComponentEntryPoint;
import app.di.ServiceEntryPoint;

import com.velmevan.proxypass.data.repos.PreferencesRepository;
import com.velmevan.proxypass.handlers.ProxyHandler;
import com.velmevan.proxypass.init.MyApp;

import java.util.Collections;
import java.util.Set;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.hilt.internal.GeneratedComponent;

/**
 * The singleton component, one per application (MyApp's component manager builds it once). It
 * holds the application-wide objects and is the parent of the retained, activity, fragment,
 * service and view-model components.
 */
public final class AppComponent implements GeneratedComponent, MyAppInjector, ServiceEntryPoint,
        RetainedComponentEntryPoint, FragmentGetContextFix.FragmentGetContextFixEntryPoint {
    public final ApplicationContextModule applicationContextModule;
    public final AppComponent singletonComponent = this;

    public AppComponent(MyApp application) {
        this.applicationContextModule = new ApplicationContextModule(application);
    }

    public Context applicationContext() {
        return ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule);
    }

    public PreferencesRepository preferencesRepository() {
        return new PreferencesRepository(applicationContext());
    }

    /** No @DisableFragmentGetContextFix binding: fragments keep the get-context fix off. */
    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
        return Collections.emptySet();
    }

    /** The ProxyHandler that MainActivity receives as its connection helper. */
    public ProxyHandler provideService() {
        return new ProxyHandler(applicationContext(), preferencesRepository());
    }
}
