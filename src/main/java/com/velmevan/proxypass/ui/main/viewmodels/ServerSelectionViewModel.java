package com.velmevan.proxypass.ui.main.viewmodels;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelKt;

import com.velmevan.proxypass.data.models.Server;
import com.velmevan.proxypass.data.repos.PreferencesRepository;
import com.velmevan.proxypass.data.repos.ServerRepository;
import com.velmevan.proxypass.ui.base.BaseViewModel;

import java.util.HashMap;
import java.util.List;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class ServerSelectionViewModel extends BaseViewModel {
    
    /**
     * The chosen filters, by spinner key (by_access, by_ping, ...) to the chosen index. Starts empty
     * and belongs to this instance.
     */
    public final HashMap<String, Integer> itemMap = new HashMap<>();
    /** The listed servers: null while a load or query runs. */
    public final MutableLiveData<List<Server>> mutableResults;
    public final MutableLiveData<List<Server>> results;

    public ServerSelectionViewModel(ServerRepository serverRepository, PreferencesRepository preferencesRepository) {
        super(serverRepository, preferencesRepository);
        
        this.mutableResults = new MutableLiveData<>();
        this.results = mutableResults;

        // The full server list loads once at construction, from the repository that is also passed
        // to the base class.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT,
                (scope, continuation) -> new LoadAllServersCoroutine(this, serverRepository).invoke(continuation));
    }

}
