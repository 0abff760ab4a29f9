package com.velmevan.proxypass.ui.main.viewmodels;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.i1_2;

import com.velmevan.proxypass.data.repos.PreferencesRepository;
import com.velmevan.proxypass.data.repos.ServerRepository;
import com.velmevan.proxypass.ui.base.BaseViewModel;

public final class ServersViewModel extends BaseViewModel {
    
    public final MutableLiveData mutableResults;
    public final MutableLiveData results;

    public ServersViewModel(ServerRepository serverRepository, PreferencesRepository preferencesRepository) {
        super(serverRepository, preferencesRepository);
        
        this.mutableResults = new MutableLiveData();
        // Both fields point to one LiveData, which has no value until something sets one.
        this.results = mutableResults;

        u1.a_2 scope = i1_2.g(this);
        ti.e_2 dispatcher = kotlinx.coroutines.k0_2.a;
        // Free servers load once, when the ViewModel is created, using the same serverRepository
        // given to the base class.
        kotlinx.coroutines.b0_2.x(scope, ti.d_2.c, new LoadFreeServersCoroutine(this, serverRepository, null), 2);
    }

}
