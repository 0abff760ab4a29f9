/*
 * Creates the app's view models on demand. providers() maps each view model's class name to a
 * Provider whose get() builds a new instance from repositories taken out of the singleton
 * component. KEYS is that map's key set, computed once from an instance with null parents. The
 * lambdas do not run while the map is built, so the null component is never read there.
 */
package app.component;

import app.viewmodel.AppsViewModel;

import dagger.hilt.internal.GeneratedComponent;

import di.AppComponent;

import androidx.lifecycle.ViewModel;

import com.velmevan.proxypass.ui.intro.vms.IntroViewModel;
import com.velmevan.proxypass.ui.main.viewmodels.AccountViewModel;
import com.velmevan.proxypass.ui.main.viewmodels.MainViewModel;
import com.velmevan.proxypass.ui.main.viewmodels.ProfileLoadViewModel;
import com.velmevan.proxypass.ui.main.viewmodels.ProfileViewModel;
import com.velmevan.proxypass.ui.main.viewmodels.ServerDetailsViewModel;
import com.velmevan.proxypass.ui.main.viewmodels.ServerSelectionViewModel;
import com.velmevan.proxypass.ui.main.viewmodels.ServersViewModel;
import com.velmevan.proxypass.ui.main.viewmodels.SettingsViewModel;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

/**
 * The view-model component: one per view model that the factory creates. It holds a provider
 * for each view model in the build, under the view model's class name (KEYS).
 */
public final class ViewModelComponentImpl implements GeneratedComponent, AppsViewModel {
    /** The class names of the view models this component provides. */
    public static final Set<String> KEYS = new ViewModelComponentImpl(null, null).providers().keySet();

    /**
     * Source of every repository the providers pass to constructors; it is null only in the
     * instance KEYS is built from.
     */
    public final AppComponent singletonComponent;
    public final RetainedComponentImpl retainedComponent;

    public ViewModelComponentImpl(AppComponent singletonComponent, RetainedComponentImpl retainedComponent) {
        this.singletonComponent = singletonComponent;
        this.retainedComponent = retainedComponent;
    }

    /** One provider per view model in the build, under its class name. */
    public Map<String, Provider<ViewModel>> providers() {
        // Captured by every lambda but read only when a provider's get() runs, which is why KEYS
        // can build this map with null parents.
        AppComponent app = singletonComponent;
        // A new map and new providers on each call, so a caller can keep or change its map without
        // touching later calls.
        Map<String, Provider<ViewModel>> map = new HashMap<>();
        // Each get() constructs a new MainViewModel; nothing here caches instances, so any reuse
        // is up to whoever keeps the result.
        map.put(MainViewModel.class.getName(), () -> new MainViewModel(app.applicationContext(),
                app.preferencesRepository(), app.notificationsRepository(), app.serverRepository(),
                app.settingSyncRepository()));
        map.put(IntroViewModel.class.getName(), () -> new IntroViewModel(app.serverRepository(), app.preferencesRepository()));
        map.put(ProfileViewModel.class.getName(), () -> new ProfileViewModel(app.preferencesRepository()));
        map.put(ServersViewModel.class.getName(), () -> new ServersViewModel(app.serverRepository(), app.preferencesRepository()));
        map.put(ServerSelectionViewModel.class.getName(), () -> new ServerSelectionViewModel(app.serverRepository(), app.preferencesRepository()));
        map.put(ServerDetailsViewModel.class.getName(), () -> new ServerDetailsViewModel(app.serverRepository(), app.preferencesRepository()));
        map.put(AccountViewModel.class.getName(), () -> new AccountViewModel(app.installedAppsRepository()));
        map.put(ProfileLoadViewModel.class.getName(), () -> new ProfileLoadViewModel(app.notificationsRepository()));
        // The notification manager provider is asked inside the lambda, so it is fetched each time
        // a SettingsViewModel is built, not when the map is made.
        map.put(SettingsViewModel.class.getName(), () -> new SettingsViewModel(app.preferencesRepository(),
                app.serverRepository(), app.vpnNotificationManagerProvider.get()));
        // Keys are Class.getName() values, so a lookup must use the same binary class name.
        return map;
    }
}
