package com.velmevan.proxypass.ui.main.viewmodels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import com.velmevan.proxypass.data.models.Application;
import com.velmevan.proxypass.data.repos.InstalledAppsRepository;

import java.util.List;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class AccountViewModel extends ViewModel {
    public final MutableLiveData<List<Application>> mutableResults;
    public final LiveData<List<Application>> results;
    public final InstalledAppsRepository repository;

    public AccountViewModel(InstalledAppsRepository installedAppsRepository) {
        super();
        this.repository = installedAppsRepository;
        this.mutableResults = new MutableLiveData<>();
        // results and mutableResults are the same LiveData instance.
        this.results = mutableResults;

        // Fetch runs once per instance, off the main thread.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT,
                (scope, continuation) -> new FetchIntoLiveDataCoroutine(this).invoke(continuation));
    }

    /** The installed apps of the allowed-apps list. */
    public LiveData<List<Application>> getApps() {
        return results;
    }

    /** Keeps the app out of the VPN (a row of inactive_apps). */
    public void addInactiveApp(Application app) {
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT,
                (scope, continuation) -> new AddInactiveAppCoroutine(this, app).invoke(continuation));
    }

    /** Lets the app through the VPN again. */
    public void removeInactiveApp(Application app) {
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT,
                (scope, continuation) -> new RemoveInactiveAppCoroutine(this, app).invoke(continuation));
    }

    /** "Enable all": clears inactive_apps, then publishes the list again. */
    public void activeAllApps() {
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT,
                (scope, continuation) -> new LoadActiveAppsCoroutine(this).invoke(continuation));
    }
}
