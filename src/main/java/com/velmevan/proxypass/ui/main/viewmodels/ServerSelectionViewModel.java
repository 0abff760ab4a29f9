package com.velmevan.proxypass.ui.main.viewmodels;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.i1_2;

import com.velmevan.proxypass.data.repos.PreferencesRepository;
import com.velmevan.proxypass.data.repos.ServerRepository;
import com.velmevan.proxypass.ui.base.BaseViewModel;

import java.util.HashMap;

public final class ServerSelectionViewModel extends BaseViewModel {
    
    /**
     * Starts empty and belongs to this instance. The raw type leaves keys and values unchecked.
     */
    public final HashMap itemMap = new HashMap<>();
    public final MutableLiveData mutableResults;
    public final MutableLiveData results;

    public ServerSelectionViewModel(ServerRepository serverRepository, PreferencesRepository preferencesRepository) {
        super(serverRepository, preferencesRepository);
        
        this.mutableResults = new MutableLiveData();
        this.results = mutableResults;

        u1.a_2 scope = i1_2.g(this);
        ti.e_2 dispatcher = kotlinx.coroutines.k0_2.a;
        // The full server list loads once at construction, from the repository that is also passed
        // to the base class.
        kotlinx.coroutines.b0_2.x(scope, ti.d_2.c, new LoadAllServersCoroutine(this, serverRepository, null), 2);
    }

}
