/*
 * Builds and holds the application's shared objects. Six data and network objects come from lazily
 * built, cached providers, while the repository and helper methods build a new object on each call
 * from those cached parts and the application context. The application is kept only inside the
 * context module, which applicationContext reads on every call.
 */
package di;

import android.content.Context;

import app.di.RetainedComponentEntryPoint;
import app.di.ServiceEntryPoint;

import app.api.VpnApi;
import app.di2.ServiceProvider;

import com.velmevan.proxypass.data.local.AppDB;
import com.velmevan.proxypass.data.local.daos.ApplicationsDao;
import com.velmevan.proxypass.data.local.daos.NotificationsDao;
import com.velmevan.proxypass.data.local.daos.ServersDao;
import com.velmevan.proxypass.data.repos.InstalledAppsRepository;
import com.velmevan.proxypass.data.repos.NotificationsRepository;
import com.velmevan.proxypass.data.repos.PreferencesRepository;
import com.velmevan.proxypass.data.repos.ServerRepository;
import com.velmevan.proxypass.data.repos.SettingSyncRepository;
import com.velmevan.proxypass.handlers.VpnNotificationManager;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;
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
    /**
     * Wraps MyApp; applicationContext takes the context from here.
     */
    public final ApplicationContextModule applicationContextModule;
    public final AppComponent singletonComponent = this;

    /** Singletons, each built once by ServiceProvider under its id. */
    public final Provider<VpnNotificationManager> vpnNotificationManagerProvider = provider(0);
    /**
     * The numbers only select what ServiceProvider builds; each field needs the id whose result
     * has the field's type, or the unchecked cast in provider lets a wrong type through until the
     * value is used and a ClassCastException surfaces there.
     */
    public final Provider<NotificationsDao> notificationsDaoProvider = provider(1);
    public final Provider<AppDB> appDbProvider = provider(2);
    public final Provider<ApplicationsDao> applicationsDaoProvider = provider(3);
    public final Provider<VpnApi> vpnApiProvider = provider(4);
    public final Provider<ServersDao> serversDaoProvider = provider(5);

    /**
     * Field initializers run before this body, so the providers exist before the module is set;
     * they call ServiceProvider only on their first get.
     */
    public AppComponent(MyApp application) {
        this.applicationContextModule = new ApplicationContextModule(application);
    }

    @SuppressWarnings("unchecked")
    private <T> Provider<T> provider(int id) {
        // DoubleCheck keeps the first value it gets under a lock, so each provider hands back one
        // shared instance; the casts through Provider<Object> only satisfy the generic signature.
        return (Provider<T>) DoubleCheck.provider((Provider<Object>) new ServiceProvider(this, id));
    }

    public ServerRepository serverRepository() {
        // A new repository on every call, though it shares the cached VpnApi and ServersDao; it
        // also gets a new ProxyHandler from provideService.
        return new ServerRepository(vpnApiProvider.get(), serversDaoProvider.get(), provideService());
    }

    public NotificationsRepository notificationsRepository() {
        return new NotificationsRepository(notificationsDaoProvider.get());
    }

    public InstalledAppsRepository installedAppsRepository() {
        return new InstalledAppsRepository(applicationContext(), applicationsDaoProvider.get());
    }

    public SettingSyncRepository settingSyncRepository() {
        // preferencesRepository is built fresh here too, so this repository shares its
        // PreferencesRepository with no other caller.
        return new SettingSyncRepository(vpnApiProvider.get(), preferencesRepository());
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
