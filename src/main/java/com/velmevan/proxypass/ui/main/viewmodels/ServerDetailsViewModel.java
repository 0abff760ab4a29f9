package com.velmevan.proxypass.ui.main.viewmodels;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.i1_2;

import com.velmevan.proxypass.data.repos.PreferencesRepository;
import com.velmevan.proxypass.data.repos.ServerRepository;
import com.velmevan.proxypass.ui.base.BaseViewModel;

public final class ServerDetailsViewModel extends BaseViewModel {
    
    public final MutableLiveData mutableResults;
    public final MutableLiveData results;

    public ServerDetailsViewModel(ServerRepository serverRepository, PreferencesRepository preferencesRepository) {
        super(serverRepository, preferencesRepository);
        
        this.mutableResults = new MutableLiveData();
        // One LiveData under two names; it stays empty until a value is set.
        this.results = mutableResults;

        u1.a_2 scope = i1_2.g(this);
        ti.e_2 dispatcher = kotlinx.coroutines.k0_2.a;
        // LocationsGrouper gets this and serverRepository, and runs once when the ViewModel is
        // created.
        kotlinx.coroutines.b0_2.x(scope, ti.d_2.c, new LocationsGrouper(this, serverRepository, null), 2);

    }

}
