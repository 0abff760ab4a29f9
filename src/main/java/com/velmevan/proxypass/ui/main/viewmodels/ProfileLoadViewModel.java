package com.velmevan.proxypass.ui.main.viewmodels;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.i1_2;

import com.velmevan.proxypass.data.repos.NotificationsRepository;

public final class ProfileLoadViewModel extends ViewModel {
    public final NotificationsRepository repository;
    public final MutableLiveData mutableResults;
    public final MutableLiveData results;

    public ProfileLoadViewModel(NotificationsRepository notificationsRepository) {
        super();
        this.repository = notificationsRepository;
        this.mutableResults = new MutableLiveData();
        // The same object under two names, so a value set on mutableResults is seen through
        // results.
        this.results = mutableResults;

        u1.a_2 scope = i1_2.g(this);
        ti.e_2 dispatcher = kotlinx.coroutines.k0_2.a;
        // Started in the constructor, so the fetch runs once per ViewModel instance, not once per
        // observer.
        kotlinx.coroutines.b0_2.x(scope, ti.d_2.c, new FetchAllIntoLiveDataCoroutine(this, null), 2);
    }
}
