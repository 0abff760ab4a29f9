/*
 * Base for view models that keeps the ServerRepository handed in by the subclass constructor in a
 * final field for subclasses to use.
 */
package com.velmevan.proxypass.ui.base;

import androidx.lifecycle.ViewModel;

import com.velmevan.proxypass.data.repos.PreferencesRepository;
import com.velmevan.proxypass.data.repos.ServerRepository;

public abstract class BaseViewModel extends ViewModel {

    public final ServerRepository repository;

    public BaseViewModel(ServerRepository repository,
                         PreferencesRepository prefsRepository) {
        this.repository = repository;
    }
}
