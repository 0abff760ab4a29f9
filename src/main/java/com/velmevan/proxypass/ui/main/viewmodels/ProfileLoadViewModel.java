/*
 * Exposes the stored notifications through LiveData, backed by NotificationsRepository. The
 * constructor starts the first fetch, and delete, insert and delete-all each launch their own
 * coroutine in viewModelScope on the IO dispatcher. Of these, only delete-all changes the
 * published list here, posting an empty list after it succeeds.
 */
package com.velmevan.proxypass.ui.main.viewmodels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import com.velmevan.proxypass.data.models.Notification;
import com.velmevan.proxypass.data.repos.NotificationsRepository;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class ProfileLoadViewModel extends ViewModel {
    public final NotificationsRepository repository;
    /**
     * Posted to from background coroutines; results is this same object under a read-only type.
     */
    public final MutableLiveData<List<Notification>> mutableResults;
    public final LiveData<List<Notification>> results;

    public ProfileLoadViewModel(NotificationsRepository notificationsRepository) {
        super();
        this.repository = notificationsRepository;
        this.mutableResults = new MutableLiveData<>();
        this.results = mutableResults;

        // This fetch uses EmptyCoroutineContext, so it runs on the scope's own dispatcher, unlike
        // the IO-bound operations below.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> new FetchAllIntoLiveDataCoroutine(this).invoke(continuation));
    }

    /** The stored messages, newest first. */
    public LiveData<List<Notification>> getNotifications() {
        return results;
    }

    /**
     * Only the row with this id is removed; the published list is not changed here.
     */
    public void deleteNotification(long id) {
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT,
                (scope, continuation) -> DeleteByIdCoroutineKt.deleteByIdCoroutine(repository, id, continuation));
    }

    /** Stores the notification again under its id (the undo of a delete). */
    public void insertNotification(Notification notification) {
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT,
                (scope, continuation) -> new InsertNotificationCoroutine(this, notification).invoke(continuation));
    }

    /** Deletes every stored message, then publishes the empty list. */
    public void deleteAllNotifications() {
        // A Job is returned, so a completion handler can be attached to the deleting coroutine.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT,
                (scope, continuation) -> DeleteAllCoroutineKt.deleteAllCoroutine(repository, continuation))
                .invokeOnCompletion(failure -> {
                    // A null cause means the delete finished normally; on cancellation or an error
                    // the old list stays published.
                    if (failure == null) {
                        // postValue because the handler may run on an IO worker thread.
                        mutableResults.postValue(Collections.emptyList());
                    }
                    return Unit.INSTANCE;
                });
    }
}
