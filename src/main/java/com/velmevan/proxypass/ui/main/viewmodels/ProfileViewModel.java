/*
 * Holds a PreferencesRepository and nothing more; it starts no work and has no methods.
 */
package com.velmevan.proxypass.ui.main.viewmodels;

import androidx.lifecycle.ViewModel;

import com.velmevan.proxypass.data.repos.PreferencesRepository;

public final class ProfileViewModel extends ViewModel {
    public final PreferencesRepository repository;

    public ProfileViewModel(PreferencesRepository preferencesRepository) {
        super();
        this.repository = preferencesRepository;

    }

}
