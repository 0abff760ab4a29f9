/*
 * Extends BaseViewModel with both repositories and, on construction, starts one IO coroutine in
 * viewModelScope that hands the servers to LocationsGrouper. The grouped locations are published
 * through LiveData that stays unset until that job posts.
 */
package com.velmevan.proxypass.ui.main.viewmodels;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelKt;

import com.velmevan.proxypass.data.models.Location;
import com.velmevan.proxypass.data.repos.PreferencesRepository;
import com.velmevan.proxypass.data.repos.ServerRepository;
import com.velmevan.proxypass.ui.base.BaseViewModel;

import java.util.List;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class ServerDetailsViewModel extends BaseViewModel {
    
    /** The servers grouped by country: null while they load. */
    public final MutableLiveData<List<Location>> mutableResults;
    /**
     * The same object as mutableResults, under the same mutable type.
     */
    public final MutableLiveData<List<Location>> results;

    public ServerDetailsViewModel(ServerRepository serverRepository, PreferencesRepository preferencesRepository) {
        super(serverRepository, preferencesRepository);
        
        this.mutableResults = new MutableLiveData<>();
        this.results = mutableResults;

        // LocationsGrouper receives this view model as well as the repository, so it can post into
        // mutableResults.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT,
                (scope, continuation) -> new LocationsGrouper(this, serverRepository).invoke(continuation));
    }

}
