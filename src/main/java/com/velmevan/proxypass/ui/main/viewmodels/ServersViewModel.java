/*
 * Serves the free-server list for the servers screen. Construction starts one IO coroutine that
 * loads servers into a raw LiveData. Pinging and server selection are suspend-style calls run
 * inside the caller's coroutine rather than launched here.
 */
package com.velmevan.proxypass.ui.main.viewmodels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelKt;

import com.velmevan.proxypass.data.models.Server;
import com.velmevan.proxypass.data.repos.PreferencesRepository;
import com.velmevan.proxypass.data.repos.ServerRepository;
import com.velmevan.proxypass.ui.base.BaseViewModel;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class ServersViewModel extends BaseViewModel {
    
    /**
     * Raw type: getServers and getFreeServersLiveData return this same object.
     */
    public final MutableLiveData mutableResults;
    public final MutableLiveData results;

    public ServersViewModel(ServerRepository serverRepository, PreferencesRepository preferencesRepository) {
        super(serverRepository, preferencesRepository);
        
        this.mutableResults = new MutableLiveData();
        this.results = mutableResults;

        // Runs once per instance on the IO dispatcher and is cancelled with viewModelScope.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT,
                (scope, continuation) -> new LoadFreeServersCoroutine(this, serverRepository).invoke(continuation));
    }

    /** The free-server list: null while loading, else (refreshed, servers). */
    public LiveData getServers() {
        return results;
    }

    public MutableLiveData getFreeServersLiveData() {
        return mutableResults;
    }

    /**
     * Runs in the caller's coroutine with no launch; the callback is passed to
     * LoadAndPingServersCoroutine, and whatever its invoke returns, including a suspension marker,
     * is returned as is.
     */
    public Object loadAndPing(Function1<? super Server, Unit> onServerPingFinished, Continuation<? super Unit> continuation) {
        return new LoadAndPingServersCoroutine(this, onServerPingFinished).invoke(continuation);
    }

    /**
     * Runs directly in the caller's coroutine, passing the server and this view model to
     * SelectServerCoroutine.
     */
    public Object selectServer(Server server, Continuation<? super Unit> continuation) {
        return new SelectServerCoroutine(server, this).invoke(continuation);
    }
}
