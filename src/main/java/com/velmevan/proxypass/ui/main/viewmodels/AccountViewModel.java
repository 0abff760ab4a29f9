package com.velmevan.proxypass.ui.main.viewmodels;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.i1_2;

import com.velmevan.proxypass.data.repos.InstalledAppsRepository;

public final class AccountViewModel extends ViewModel {
    public final MutableLiveData mutableResults;
    public final MutableLiveData results;
    public final InstalledAppsRepository repository;

    public AccountViewModel(InstalledAppsRepository installedAppsRepository) {
        super();
        this.repository = installedAppsRepository;
        this.mutableResults = new MutableLiveData();
        // results and mutableResults are the same LiveData instance.
        this.results = mutableResults;

        // Fetch runs once per instance. Unlike the other view models here, this one passes
        // kotlinx.coroutines.k0_2.a as the context argument.
        kotlinx.coroutines.b0_2.x(i1_2.g(this), kotlinx.coroutines.k0_2.a, new FetchIntoLiveDataCoroutine(this, null), 2);
    }
}
