/*
 * Lazily builds and caches a Hilt component for an activity, in one of two roles chosen by id. A
 * manager with id 1 reads a retained component from a ComponentViewModel kept in the activity's
 * ViewModelStore, so that component outlives activity recreation. A manager with id 0 builds a
 * fresh activity component from the entry point of its id-1 parent. Each role creates its
 * component once per manager, using double-checked locking on a volatile field and a private lock.
 */
package app.di;

import android.app.Activity;
import android.app.Application;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.viewmodel.CreationExtras;
import app.component.RetainedComponentImpl;
import app.viewmodel.HiltViewModelFactory;

import dagger.hilt.internal.GeneratedComponent;
import dagger.hilt.EntryPoints;
import dagger.hilt.internal.GeneratedComponentManager;

import di.ActivityComponentImpl;
import di.AppComponent;

import managers.SavedStateHolder;

public final class ActivityComponentManager implements GeneratedComponentManager {
    public final int id;
    public final Object lock;
    public final AppCompatActivity activity;
    /**
     * Declared as Object because it holds either the AppCompatActivity or an
     * ActivityComponentManager; the id tells which cast is valid.
     */
    public final Object parentComponent;
    public volatile GeneratedComponent component;

    // id 1 manages the retained component; any other id manages the activity component
    // and keeps a retained-component manager as its parent
    public ActivityComponentManager(AppCompatActivity activity,
            int id) {
        this.id = id;
        switch(id) {
            case 1:
                this.lock = new Object();
                this.activity = activity;
                this.parentComponent = activity;
                return;
            default:
                this.lock = new Object();
                this.activity = activity;
                this.parentComponent = new ActivityComponentManager(activity, 1);
                return;
        }
    }

    /**
     * Needs a manager as its parent, so it does not apply to id 1. It checks that the application
     * is a GeneratedComponentManager, then passes the singleton and retained parts of the parent's
     * entry point to a new ActivityComponentImpl.
     */
    public ActivityComponentImpl createActivityComponent() {
        Activity activity = this.activity;
        if(activity.getApplication() instanceof GeneratedComponentManager) {
            RetainedComponentImpl retainedComponent = (RetainedComponentImpl)(ActivityEntryPoint)EntryPoints.get(((ActivityComponentManager)this.parentComponent), ActivityEntryPoint.class);
            AppComponent singletonComponent = retainedComponent.singletonComponent;
            RetainedComponentImpl parentRetainedComponent = retainedComponent.retainedComponent;
            return new ActivityComponentImpl(singletonComponent, parentRetainedComponent);
        }

        // An application whose class is exactly android.app.Application gets a hint about the
        // manifest name attribute; any other class is reported by name.
        throw new IllegalStateException(new StringBuilder().append("Hilt Activity must be attached to an @HiltAndroidApp Application. ").append((Application.class.equals(activity.getApplication().getClass()) ? "Did you forget to specify your Application\'s class name in your manifest\'s <application />\'s android:name attribute?"
 : new StringBuilder().append("Found: ").append(activity.getApplication().getClass()).toString())).toString());
    }

    /**
     * Reads the ComponentViewModel cached for the parent id-1 manager and returns its saved-state
     * holder rather than its component.
     */
    public SavedStateHolder createViewModel() {
        ActivityComponentManager parentManager = (ActivityComponentManager)this.parentComponent;
        return ((ComponentViewModel)ActivityComponentManager.createViewModelProvider(parentManager.activity, ((AppCompatActivity)parentManager.parentComponent)).get(ComponentViewModel.class)).handle;
    }

    /**
     * The ViewModel lives in the first activity's store, so repeated lookups for the same activity
     * return one instance; only the factory comes from the second activity.
     */
    public static ViewModelProvider createViewModelProvider(AppCompatActivity activity, AppCompatActivity activity2) {
        HiltViewModelFactory factory = new HiltViewModelFactory(activity2, 1);
        ViewModelStore componentViewModelStore = activity.getViewModelStore();
        
        CreationExtras creationExtras = activity.getDefaultViewModelCreationExtras();
        return new ViewModelProvider(componentViewModelStore, factory, creationExtras);
    }

    @Override
    public final Object generatedComponent() {
        Object obj;
        // Any non-zero id takes the retained component from the ViewModel instead of building one.
        if(this.id != 0) {
            if(this.component == null) {
                obj = this.lock;
                synchronized(obj) {
                    if(this.component == null) {
                        this.component = ((ComponentViewModel)createViewModelProvider(this.activity, ((AppCompatActivity)this.parentComponent)).get(ComponentViewModel.class)).singletonComponent;
                    }
                }
            }

            return this.component;
        }

        if(this.component == null) {
            obj = this.lock;
            synchronized(obj) {
                if(this.component == null) {
                    this.component = this.createActivityComponent();
                }
            }
        }

        return this.component;
    }
}
